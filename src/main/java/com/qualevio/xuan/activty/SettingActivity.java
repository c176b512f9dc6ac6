/*
 * Settings screen whose three rows open the privacy policy, the about page and the feedback page.
 * ButterKnife routes clicks on those rows into onViewClick, which picks the target screen by view
 * id. The top bar shows a title and a back button that finishes the screen.
 */
package com.qualevio.xuan.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qualevio.xuan.R;
import com.qualevio.xuan.base.BaseActivity;

public class SettingActivity extends BaseActivity {
    public static void showSetting(Context activity ){
        Intent intent = new Intent(activity,SettingActivity.class);
        activity.startActivity(intent);
    }

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @Override
    protected void init() {
        topBar.setTitle("设置");

        topBar.addLeftBackImageButton()
                .setOnClickListener(v -> finish());

    }

    @OnClick({R.id.layoutPrivacy,R.id.layoutAbout ,R.id.layoutFeedback })
    void onViewClick(View view){
        // Only the ids listed in the @OnClick annotation reach this method; any other id would
        // fall through every branch and do nothing.
        if(view.getId() == R.id.layoutPrivacy){
            PrivacyActivity.showRule(this,PrivacyActivity.ShowPolicy);
        }else if(view.getId() == R.id.layoutAbout){
            startActivity(new Intent(this,AboutActivity.class));
        }else if(view.getId() == R.id.layoutFeedback){
            startActivity(new Intent(this,FeedbackActivity.class));
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.setting_ui;
    }

}
