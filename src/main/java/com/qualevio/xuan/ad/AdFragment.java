/*
 * Fragment counterpart of AdActivity. It registers with EventBus for its own lifetime, asks
 * AdManager for ads on behalf of the host activity from getActivity(), and runs fragmentAdClose
 * when the video it requested closes. It writes its class name into AdActivity.curVideoClass, so
 * fragments and activities share one slot, and the latest requester is the one notified.
 */
package com.qualevio.xuan.ad;

import android.os.Bundle;

import com.qualevio.xuan.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdFragment extends BaseFragment {

    private boolean isShowDialog = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void showVideoAd() {
        showVideoAd1();
    }

    protected void showVideoAd1() {

        if (AdConfig.adDisable  ) {
            fragmentAdClose();
            return;
        }

        AdActivity.curVideoClass = getClass().getName();

        if(AdConfig.vacation != AdConfig.VACATION_WORKING){ // 非工作日
            AdManager.getInstance().setActivity(getActivity()).showRewardVideoAd();
        }else{
            AdManager.getInstance().setActivity(getActivity()).showFullVideoAd();
        }
    }

    /**
     * Unlike the AdActivity version, this has no first-time skip: each call with ads enabled loads
     * the dialog.
     */
    private void loadDialogAd() {

        if (AdConfig.adDisable) {
            return;
        }

        isShowDialog = true;
        AdManager.getInstance().setActivity(getActivity()).loadDialogAdNew();
    }

    protected void loadVacationDialog() {

        if (AdConfig.adDisable  || AdConfig.vacation == AdConfig.VACATION_WORKING ) {
            return;
        }

        isShowDialog = true;
        AdManager.getInstance().setActivity(getActivity()).loadDialogAdNew();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent event) {
        // Matching is by class name, so two live instances of one fragment class get a single
        // callback: the first clears the field.
        if (getClass().getName().equals(AdActivity.curVideoClass)) {
            AdActivity.curVideoClass = null;
            fragmentAdClose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(ADDialogCloseEvent event) {
        if (isShowDialog) {
            isShowDialog = false;
        }
    }

    /**
     * Empty hook for subclasses; it runs when this class's video closes, or at once when ads are
     * disabled.
     */
    protected void fragmentAdClose(){

    }
}
