/*
 * Base activity that requests ads from the AdManager singleton and learns through EventBus when
 * they close. Every ad method first checks AdConfig.adDisable, then chooses the ad kind from
 * AdConfig.vacation. The static curVideoClass records which screen class asked for the latest
 * video, so only that screen runs its callback; AdFragment writes the same field. Events are
 * received only between registration in onCreate and unregistration in onDestroy.
 */
package com.qualevio.xuan.ad;

import android.os.Bundle;
import android.view.ViewGroup;

import com.qualevio.xuan.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdActivity extends BaseActivity {

    /**
     * Static, so all subclasses share it: only the first loadDialogAd call in the process is
     * skipped.
     */
    private static boolean isFirstDialog = true;
    // 播放视频前的类，用于回调时
    public static String curVideoClass;

    protected boolean isShowDialog = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void showVideoAd() {
        showVideoAd1();
    }

    protected void showVideoAd1() {

        if (AdConfig.adDisable) {
            // With ads off, the callback runs at once, so the subclass continues as if the video
            // had been watched.
            adCloseCallBack();
            return;
        }

        curVideoClass = getClass().getName();

        // Any non-zero vacation value (off work or holiday) takes the reward video path.
        if(AdConfig.vacation != AdConfig.VACATION_WORKING){ // 非工作日
            AdManager.getInstance().setActivity(this).showRewardVideoAd();
        }else{
            AdManager.getInstance().setActivity(this).showFullVideoAd();
        }
    }

    private void loadDialogAd() {

        if (AdConfig.adDisable  || isFirstDialog) {
            isFirstDialog = false;
            return;
        }

        //第二次进入页面才展示icon对话框
        isShowDialog = true;
        AdManager.getInstance().setActivity(this).loadDialogAdNew();
    }

    protected void loadVacationDialog() {

        if (AdConfig.adDisable  || AdConfig.vacation == AdConfig.VACATION_WORKING ) {
            return;
        }

        isShowDialog = true;
        AdManager.getInstance().setActivity(this).loadDialogAdNew();
    }

    private void showBannerAd(ViewGroup container) {
        if (AdConfig.adDisable) {
            return;
        }
        AdManager.getInstance().setActivity(this).showBannerBottom(container);
    }

    private void showMidBannerAd(ViewGroup container) {
        if (AdConfig.adDisable) {
            return;
        }
        AdManager.getInstance().setActivity(this).showBannerMiddle(container);
    }

    private void showSecondPageAd_BigBanner(ViewGroup container) {
        loadVacationDialog();
        showMidBannerAd(container);
    }

    protected void showSecondPage_SmallBanner(ViewGroup container) {
        loadVacationDialog();
        showBannerAd(container);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent event) {
        // If two live instances of the same class both receive the event, the first one clears
        // curVideoClass, so the second no longer matches and the callback runs once.
        if (getClass().getName().equals(curVideoClass)) {
            curVideoClass = null;
            adCloseCallBack();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(ADDialogCloseEvent event) {
        if (isShowDialog) {
            isShowDialog = false;
        }
    }

    /**
     * Empty hook for subclasses; it runs after the requested video closes, or at once when ads are
     * disabled.
     */
    protected void adCloseCallBack(){

    }
}
