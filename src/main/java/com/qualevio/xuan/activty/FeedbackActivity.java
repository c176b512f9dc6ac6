/*
 * Feedback screen: init sets up the top bar and its back button. A submit click reaches
 * onViewClick through the binding class, shows a success tip anchored to the text field and then
 * clears the field.
 */
package com.qualevio.xuan.activty;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qualevio.xuan.R;
import com.qualevio.xuan.base.BaseActivity;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.top_bar)
    QMUITopBarLayout topBar;
    @BindView(R.id.et_content)
    EditText etContent;

    @Override
    protected void init() {
        topBar.setTitle("建议反馈");
        topBar.addLeftImageButton(R.mipmap.back_icon, R.id.qmui_topbar_item_left_back).setOnClickListener(v -> finish());
    }

    @OnClick({R.id.btnSubmit})
    public void onViewClick(View view) {
        // btnSubmit is the only id listed in @OnClick, so this is the only branch that runs.
        if (view.getId() == R.id.btnSubmit) {
            showSuccessTip(etContent, "提交成功");
            etContent.setText("");
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback;
    }
}
