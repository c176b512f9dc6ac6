/*
 * Starts the ad SDK with AdConfig's app id and the app's name, reporting the outcome through the
 * callback. get returns the SDK's manager, from which AdManager makes a loader for each request.
 */
package com.qualevio.xuan.ad;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qualevio.xuan.App;
import com.qualevio.xuan.R;

/**
 * Starts the ad SDK with AdConfig's app id and hands out its manager.
 */
public class TTAdManagerHolder {

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(TTAdSdk.InitCallback callback) {
        App app = App.getInstance();
        TTAdSdk.init(app, new TTAdConfig.Builder()
                .appId(AdConfig.getAdAppId())
                .appName(app.getString(R.string.app_name))
                .build(), callback);
    }
}
