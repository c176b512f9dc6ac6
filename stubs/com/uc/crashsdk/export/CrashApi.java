/*
 * Plain stand-in for the crash SDK's CrashApi (the served com.umeng.umsdk:apm needs a native library built for
 * Android devices only): it keeps the custom info it is given and reports nothing.
 */
package com.uc.crashsdk.export;

import android.os.Bundle;

public final class CrashApi {
    private static final CrashApi instance = new CrashApi();
    private final Bundle customInfo = new Bundle();

    public static CrashApi getInstance() {
        return instance;
    }

    public void updateCustomInfo(Bundle info) {
        customInfo.putAll(info);
    }
}
