/*
 * Plain stand-in for the ad SDK (no ad service can be had on this machine): only the members the app calls.
 */
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int DOWNLOAD_TYPE_NO_POPUP = 0;
    public static final int DOWNLOAD_TYPE_POPUP = 1;
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    private TTAdConstant() {
    }
}
