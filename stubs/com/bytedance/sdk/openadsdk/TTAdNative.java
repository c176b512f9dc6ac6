/*
 * Plain stand-in for the ad SDK (no ad service can be had on this machine): only the members the app calls.
 * Every load answers onError on the main thread, after the call returns, as the SDK does: there is no ad service here.
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class TTAdNative {
    public static final int NO_SERVICE_CODE = -1;
    public static final String NO_SERVICE = "no ad service on this machine";

    private static void fail(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        fail(() -> listener.onError(NO_SERVICE_CODE, NO_SERVICE));
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        fail(() -> listener.onError(NO_SERVICE_CODE, NO_SERVICE));
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        fail(() -> listener.onError(NO_SERVICE_CODE, NO_SERVICE));
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        fail(() -> listener.onError(NO_SERVICE_CODE, NO_SERVICE));
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
