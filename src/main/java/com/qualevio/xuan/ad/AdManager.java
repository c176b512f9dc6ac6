/*
 * Holds one shared loader that asks the ad SDK for reward, full-screen, dialog and banner ads and
 * shows them on the activity last passed to setActivity. Reward and full-screen videos count
 * against one budget, AdConfig.showVideoCount against AdConfig.rewardAmount. The counter grows
 * when a video is shown, not when it loads. When a requested video closes, is skipped, fails to
 * load or is over budget, an ADCloseEvent goes out on the EventBus so a waiting screen can go on.
 * The dialog ad keeps its own count and posts ADDialogCloseEvent instead.
 */
package com.qualevio.xuan.ad;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Loads and shows the ads for the activity set last. Whenever a video ends, fails or is not asked for,
 * ADCloseEvent is posted; the dialog ad posts ADDialogCloseEvent likewise.
 */
public class AdManager {
    private static AdManager instance;
    /**
     * Kept between calls, and every later load and show uses it, so callers set it before asking
     * for an ad.
     */
    private Activity activity;
    // 预加载的全屏视频
    private TTFullScreenVideoAd fullVideoAd;

    /**
     * Created on the first call and reused after that, so the activity and any preloaded video are
     * shared by all callers.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public AdManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * A new SDK loader is made for each request and bound to the current activity.
     */
    private TTAdNative adNative() {
        return TTAdManagerHolder.get().createAdNative(activity);
    }

    /**
     * Every request uses the same accepted view size; only the code id differs between ad kinds.
     */
    private static AdSlot slot(String codeId) {
        return new AdSlot.Builder().setCodeId(codeId).setExpressViewAcceptedSize(350, 0).build();
    }

    /**
     * Example: with rewardAmount 10 and showVideoCount 10 this gives false, so the callers skip
     * loading and post ADCloseEvent at once.
     */
    private static boolean canShowVideo() {
        return AdConfig.showVideoCount < AdConfig.rewardAmount;
    }

    private static void videoClosed() {
        EventBus.getDefault().post(new ADCloseEvent());
    }

    /**
     * A video that closes or is skipped lets the waiting screen go on.
     */
    private static class VideoCloseListener implements TTRewardVideoAd.RewardAdInteractionListener,
            TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        @Override
        public void onAdClose() {
            videoClosed();
        }

        @Override
        public void onSkippedVideo() {
            videoClosed();
        }
    }

    // 激励视频
    public void showRewardVideoAd() {
        if (!canShowVideo()) {
            videoClosed();
            return;
        }
        adNative().loadRewardVideoAd(slot(AdConfig.getVideoCodeId()), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(AdConfig.AD_LOG_TAG, "激励视频加载失败: " + message);
                videoClosed();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Counted on show, so a failed load does not use up the budget.
                AdConfig.showVideoCount++;
                ad.setRewardAdInteractionListener(new VideoCloseListener());
                ad.showRewardVideoAd(activity);
            }
        });
    }

    // 全屏视频
    public void showFullVideoAd() {
        loadFullVideoAd(true);
    }

    /**
     * Loads a full-screen video; with show false it is kept for the next showFullVideoAd.
     */
    public void loadFullVideoAd(boolean show) {
        if (!canShowVideo()) {
            if (show) {
                videoClosed();
            }
            return;
        }
        // A video kept by loadFullVideoAd(false) is shown without a new request. The field is then
        // cleared so that video is shown only once; the budget check above still applies first.
        if (show && fullVideoAd != null) {
            showFullVideo(fullVideoAd);
            fullVideoAd = null;
            return;
        }
        adNative().loadFullScreenVideoAd(slot(AdConfig.getVideoCodeId()), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(AdConfig.AD_LOG_TAG, "全屏视频加载失败: " + message);
                // With show false, a failed preload stays silent and a loaded one is kept for the
                // next showFullVideoAd.
                if (show) {
                    videoClosed();
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                if (show) {
                    showFullVideo(ad);
                } else {
                    fullVideoAd = ad;
                }
            }
        });
    }

    private void showFullVideo(TTFullScreenVideoAd ad) {
        AdConfig.showVideoCount++;
        ad.setFullScreenVideoAdInteractionListener(new VideoCloseListener());
        ad.showFullScreenVideoAd(activity);
    }

    // 插屏（对话框）广告
    public void loadDialogAdNew() {
        // Example: with dialogAdAmount 2 and showDialogAdCount 2, nothing is loaded and
        // ADDialogCloseEvent is posted straight away.
        if (AdConfig.showDialogAdCount >= AdConfig.dialogAdAmount) {
            EventBus.getDefault().post(new ADDialogCloseEvent());
            return;
        }
        adNative().loadFullScreenVideoAd(slot(AdConfig.getDialogCodeId()), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(AdConfig.AD_LOG_TAG, "插屏广告加载失败: " + message);
                EventBus.getDefault().post(new ADDialogCloseEvent());
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                AdConfig.showDialogAdCount++;
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdClose() {
                        EventBus.getDefault().post(new ADDialogCloseEvent());
                    }

                    // A skip posts nothing here; the dialog event comes only from onAdClose.
                    @Override
                    public void onSkippedVideo() {
                    }
                });
                ad.showFullScreenVideoAd(activity);
            }
        });
    }

    public void showBannerBottom(ViewGroup container) {
        showBanner(container, AdConfig.getBannerCodeId());
    }

    public void showBannerMiddle(ViewGroup container) {
        showBanner(container, AdConfig.getBannerCodeId_600x150());
    }

    private void showBanner(ViewGroup container, String codeId) {
        adNative().loadBannerExpressAd(slot(codeId), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(AdConfig.AD_LOG_TAG, "横幅广告加载失败: " + message);
                // On failure the container is emptied.
                container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty answer leaves the container as it was.
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                // Only the first ad is used; its view replaces whatever the container held, then
                // it is rendered.
                container.removeAllViews();
                container.addView(ad.getExpressAdView());
                ad.render();
            }
        });
    }
}
