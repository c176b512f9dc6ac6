/*
 * Shows the About screen: init titles the top bar, makes its back button finish the activity, and
 * prints "V" plus BuildConfig.VERSION_NAME, which gives "V1.2" with the shown build values.
 */
package com.qualevio.xuan.activty;

import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qualevio.xuan.BuildConfig;
import com.qualevio.xuan.R;
import com.qualevio.xuan.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.top_bar)
    QMUITopBarLayout topBar;

    @Override
    protected void init() {
        topBar.setTitle("关于我们");
        topBar.addLeftImageButton(R.mipmap.back_icon, R.id.qmui_topbar_item_left_back).setOnClickListener(v -> finish());

        version.setText("V" + BuildConfig.VERSION_NAME);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.about_ui;
    }

}
