/*
 * Application subclass that keeps the process-wide instance in statics and sets up the app's
 * libraries at process start. attachBaseContext installs MultiDex before onCreate runs. onCreate
 * then records the instance before initializing the swipe-back manager, RxHttpManager, LitePal,
 * scoped storage for XXPermissions and the UMConfigure pre-init. The full UMConfigure.init runs
 * later, in LauncherActivity, and only when ads are enabled.
 */
package com.qualevio.xuan;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.umeng.commonsdk.UMConfigure;
import com.qualevio.xuan.ad.AdConfig;
import com.qualevio.xuan.util.RxHttpManager;

import org.litepal.LitePal;

/**
 * Name: App
 * Des: 全局上下文
 */
public class App extends Application {
    private static Context context;
    private static App app;

    public static App getContext() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        app = this;
        QMUISwipeBackActivityManager.init(this);
        RxHttpManager.init(this);
        LitePal.initialize(this);
        XXPermissions.setScopedStorage(true);
        UMConfigure.preInit(this, AdConfig.UmengId, getString(R.string.channel));
    }

    public static App getInstance() {
        return app;
    }

    /**
     * Returns the external files "image" directory with a trailing slash, so callers can append a
     * file name directly.
     */
    public String getImgPath() {
        return getExternalFilesDir("image").getPath()+"/";
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
