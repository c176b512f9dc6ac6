/*
 * Splash screen that fetches ad settings from the server, stores them in AdConfig, and then either
 * shows a splash ad or goes straight to MainActivity. init starts one of two config requests:
 * queryAdMethod, keyed by the package name, or initAdConfig, keyed by the stored app id. Each
 * request retries through loadCount and ends in showMain. showMain waits one second, initializes
 * analytics and the ad SDK when ads are enabled, and calls loadSplashAd. The callbacks of
 * loadSplashAd send load errors, timeouts, skips and countdown ends to goToMainActivity.
 */
package com.qualevio.xuan.activty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.rxjava.rxlife.RxLife;
import com.uc.crashsdk.export.CrashApi;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.qualevio.xuan.MainActivity;
import com.qualevio.xuan.R;
import com.qualevio.xuan.ad.AdConfig;
import com.qualevio.xuan.ad.TTAdManagerHolder;
import com.qualevio.xuan.ad.UIUtils;
import com.qualevio.xuan.base.BaseActivity;
import com.qualevio.xuan.entity.AdConfigModel;

import io.reactivex.rxjava3.observers.ResourceObserver;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;

/**
 * Name: LauncherActivity
 * Des:启动页
 */
public class LauncherActivity extends BaseActivity {
    /**
     * Holds the splash ad view; it is filled in onSplashAdLoad and emptied in onDestroy.
     */
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    //开屏广告加载超时时间（毫秒）
    private final static int AD_TIME_OUT = 3000;
    /**
     * Created in loadSplashAd from the shared ad manager and used only for the splash request.
     */
    private TTAdNative mTTAdNative;
    /**
     * Request attempt counter for the config query. It starts at 1 and is checked before each
     * retry, so three requests run in total: failures at 1 and 2 retry, and the failure at 3 goes
     * on to showMain.
     */
    private int loadCount = 1;

    //是否以半屏高度展示开屏广告
    private boolean mIsHalfSize = false;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content view is set, so the no-title and
        // fullscreen settings come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        //判断应用是否已在运行并被带到前台
        boolean isBroughtToFront = ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0);
        //已在运行时不再重复显示启动页，直接finish
        if (isBroughtToFront) {
            // Returning here skips the config request, so an existing task comes back without a
            // new splash.
            finish();
            return;
        }
        //重置广告展示计数
        AdConfig.showVideoCount = 0;
        AdConfig.showDialogAdCount = 0;
        //获取开屏广告信息
        if ("1".equals(AdConfig.getAdAppId()) || TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            // When the stored app id is "1" or no splash code id is set, the config is fetched
            // with the package name as key, which also fills in the ad ids. Otherwise initAdConfig
            // queries with the stored app id and leaves the ids unchanged.
            queryAdMethod();
        } else {
            initAdConfig();
        }

    }

    /**
     * Completes the analytics setup that UMConfigure.preInit started in App, turns on automatic
     * page collection and passes a custom flag to CrashApi; showMain calls it only when adDisable
     * is false.
     */
    private void initUmeng() {
        UMConfigure.init(this, AdConfig.UmengId, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        Bundle params = new Bundle();
        params.putBoolean("mCallNativeDefaultHandler", true);
        CrashApi.getInstance().updateCustomInfo(params);
    }

    @Override
    public void finish() {
        super.finish();
        //关闭Activity时不显示系统动画
        overridePendingTransition(0, 0);
    }

    //进入APP
    private void showMain() {
        // An empty splash code id forces ads off whatever the server returned, so loadSplashAd is
        // never reached without a code id.
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adDisable = true;
        }
        // The delayed task runs on the thread that called showMain, which is the main thread here
        // because both config observers are moved there by RxLife.toMain.
        new Handler().postDelayed(() -> {
            if (!AdConfig.adDisable) {
                initUmeng();
                Log.i(AdConfig.AD_LOG_TAG, "开始初始化");
                // If the ad SDK already reports a successful init, the splash loads at once.
                // Otherwise TTAdManagerHolder.init runs first, and loadSplashAd waits for its
                // success callback; a failure turns ads off and moves on.
                if (TTAdSdk.isInitSuccess()) {
                    Log.i(AdConfig.AD_LOG_TAG, "初始化成功1");
                    loadSplashAd();
                } else {
                    TTAdManagerHolder.init(new TTAdSdk.InitCallback() {
                        @Override
                        public void success() {
                            Log.i(AdConfig.AD_LOG_TAG, "初始化成功");
                            loadSplashAd();
                        }

                        @Override
                        public void fail(int code, String msg) {
                            Log.i(AdConfig.AD_LOG_TAG, "初始化失败");
                            AdConfig.adDisable = true;
                            goToMainActivity();
                        }
                    });
                }
            } else {
                goToMainActivity();
            }
        }, 1000);
    }

    //查询广告开关
    private void queryAdMethod() {
        // Posts the package name as key. RxLife.toMain delivers the results on the main thread and
        // ties the subscription to this activity's lifecycle.
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", "com.qualevio.xuan")
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel adConfigModel) {
                        // Only a code of 200 with a non-null obj map updates the ids, mode and
                        // amounts. Any other response sets only adDisable from closeAd and leaves
                        // the rest of AdConfig as it was.
                        if (adConfigModel.getCode() == 200) {
                            Map<String, String> stringObjectMap = adConfigModel.getObj();
                            if (stringObjectMap != null) {
                                // Each ad id is read from the map entry whose key is a store name;
                                // a missing key passes null to the setter.
                                AdConfig.setAdAppId(stringObjectMap.get("appName"));
                                AdConfig.setSplashCodeId(stringObjectMap.get("huawei"));
                                AdConfig.setVideoCodeId(stringObjectMap.get("vivo"));
                                AdConfig.setDialogCodeId(stringObjectMap.get("xiaomi"));
                                AdConfig.setBannerCodeId(stringObjectMap.get("oppo"));
                                AdConfig.setBannerCodeId_600x150(stringObjectMap.get("three"));
                                String channel = getString(R.string.channel);
                                // With closeAd -1, or on any channel other than huawei and vivo,
                                // ads are off when the map's entry under this build's channel
                                // equals "1.2", ignoring case. On huawei or vivo with another
                                // closeAd, ads are off only when closeAd is 1. Example: closeAd 0
                                // on channel vivo leaves ads on whatever the map holds.
                                if (adConfigModel.getCloseAd() == -1) {
                                    AdConfig.adDisable = "1.2".equalsIgnoreCase(stringObjectMap.get(getString(R.string.channel)));
                                } else {
                                    if ("huawei".equals(channel) || "vivo".equals(channel)) {
                                        AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                                    } else {
                                        AdConfig.adDisable = "1.2".equalsIgnoreCase(stringObjectMap.get(getString(R.string.channel)));
                                    }
                                }
                                // Vacation comes from the response, but status "0" in the map
                                // forces working. The amounts follow the mode: working gives
                                // rewardAmount 10 and dialogAdAmount 8, off-work gives 4 and 3,
                                // holiday gives 1 and 1. Any other vacation value keeps the
                                // previous amounts.
                                AdConfig.vacation = adConfigModel.getVacation();
                                if ("0".equals(stringObjectMap.get("status"))) {
                                    AdConfig.vacation = AdConfig.VACATION_WORKING;
                                    AdConfig.rewardAmount = 10;
                                    AdConfig.dialogAdAmount = 8;
                                } else {
                                    if (AdConfig.vacation == AdConfig.VACATION_WORKING) {
                                        AdConfig.rewardAmount = 10;
                                        AdConfig.dialogAdAmount = 8;
                                    } else if (AdConfig.vacation == AdConfig.VACATION_OFF_WORK) {
                                        AdConfig.rewardAmount = 4;
                                        AdConfig.dialogAdAmount = 3;
                                    } else if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
                                        AdConfig.rewardAmount = 1;
                                        AdConfig.dialogAdAmount = 1;
                                    }
                                }
                                // Non-empty "meizu" and "baidu" entries replace rewardAmount and
                                // dialogAdAmount. A non-numeric value only prints a stack trace,
                                // and the amount set by the mode stays.
                                String meizu = stringObjectMap.get("meizu");
                                if (!TextUtils.isEmpty(meizu)) {
                                    try {
                                        AdConfig.rewardAmount = Integer.parseInt(meizu);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                String baidu = stringObjectMap.get("baidu");
                                if (!TextUtils.isEmpty(baidu)) {
                                    try {
                                        AdConfig.dialogAdAmount = Integer.parseInt(baidu);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // A "wandoujia" entry of "1" or "2" is applied last and overrides
                                // both vacation and the amounts, including the numeric overrides
                                // above. Example: working mode with meizu "6" and wandoujia "1"
                                // takes rewardAmount from 10 to 6 and then to 3.
                                String wandoujia = stringObjectMap.get("wandoujia");
                                if ("1".equals(wandoujia)) {
                                    AdConfig.vacation = AdConfig.VACATION_OFF_WORK;
                                    AdConfig.rewardAmount = 3;
                                    AdConfig.dialogAdAmount = 3;
                                } else if ("2".equals(wandoujia)) {
                                    AdConfig.vacation = AdConfig.VACATION_HOLIDAY;
                                    AdConfig.rewardAmount = 1;
                                    AdConfig.dialogAdAmount = 1;
                                }
                            } else {
                                AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                        }
                        // Reached after every branch above, so each successful response leads to
                        // showMain exactly once.
                        showMain();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Retries the same request until loadCount exceeds 2, then continues to
                        // showMain with whatever AdConfig already holds.
                        if (loadCount > 2) {
                            showMain();
                        } else {
                            loadCount++;
                            queryAdMethod();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    //查询广告开关
    private void initAdConfig() {
        // Same request and parsing as queryAdMethod, but keyed by the stored app id and without
        // touching the ad ids. It adds one extra disable rule, and its off-work amounts are 3 and
        // 3 instead of 4 and 3.
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", AdConfig.getAdAppId())
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel adConfigModel) {
                        if (adConfigModel.getCode() == 200) {
                            Map<String, String> stringObjectMap = adConfigModel.getObj();
                            if (stringObjectMap != null) {
                                String status = stringObjectMap.get("status");
                                // Status "0" together with a channel entry of "1.2" turns ads off
                                // outright, before closeAd is looked at; all other cases follow
                                // the same closeAd and channel rule as queryAdMethod.
                                if ("0".equals(status) && "1.2".equalsIgnoreCase(stringObjectMap.get(getString(R.string.channel)))) {
                                    AdConfig.adDisable = true;
                                } else {
                                    String channel = getString(R.string.channel);
                                    if (adConfigModel.getCloseAd() == -1) {
                                        AdConfig.adDisable = "1.2".equalsIgnoreCase(stringObjectMap.get(getString(R.string.channel)));
                                    } else {
                                        if ("huawei".equals(channel) || "vivo".equals(channel)) {
                                            AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                                        } else {
                                            AdConfig.adDisable = "1.2".equalsIgnoreCase(stringObjectMap.get(getString(R.string.channel)));
                                        }
                                    }
                                }
                                // Mode and amounts are derived in the same order as in
                                // queryAdMethod, reusing the status read above.
                                AdConfig.vacation = adConfigModel.getVacation();
                                if ("0".equals(status)) {
                                    AdConfig.vacation = AdConfig.VACATION_WORKING;
                                    AdConfig.rewardAmount = 10;
                                    AdConfig.dialogAdAmount = 8;
                                } else {
                                    if (AdConfig.vacation == AdConfig.VACATION_WORKING) {
                                        AdConfig.rewardAmount = 10;
                                        AdConfig.dialogAdAmount = 8;
                                    } else if (AdConfig.vacation == AdConfig.VACATION_OFF_WORK) {
                                        AdConfig.rewardAmount = 3;
                                        AdConfig.dialogAdAmount = 3;
                                    } else if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
                                        AdConfig.rewardAmount = 1;
                                        AdConfig.dialogAdAmount = 1;
                                    }
                                }
                                String meizu = stringObjectMap.get("meizu");
                                if (!TextUtils.isEmpty(meizu)) {
                                    try {
                                        AdConfig.rewardAmount = Integer.parseInt(meizu);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                String baidu = stringObjectMap.get("baidu");
                                if (!TextUtils.isEmpty(baidu)) {
                                    try {
                                        AdConfig.dialogAdAmount = Integer.parseInt(baidu);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                String wandoujia = stringObjectMap.get("wandoujia");
                                if ("1".equals(wandoujia)) {
                                    AdConfig.vacation = AdConfig.VACATION_OFF_WORK;
                                    AdConfig.rewardAmount = 3;
                                    AdConfig.dialogAdAmount = 3;
                                } else if ("2".equals(wandoujia)) {
                                    AdConfig.vacation = AdConfig.VACATION_HOLIDAY;
                                    AdConfig.rewardAmount = 1;
                                    AdConfig.dialogAdAmount = 1;
                                }

                            } else {
                                AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                        }
                        showMain();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Uses the same loadCount as queryAdMethod, but init starts only one of
                        // the two, so this request also gets up to three attempts.
                        if (loadCount > 2) {
                            showMain();
                        } else {
                            loadCount++;
                            initAdConfig();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * Builds an AdSlot sized to the screen and requests a splash ad with AD_TIME_OUT of 3000 ms.
     * The code id comes from AdConfig, and the download prompt is the popup type only when
     * vacation is working.
     */
    final void loadSplashAd() {

        // The express size is given in dp and the image size in pixels, so the height is read in
        // pixels and converted with px2dip.
        float expressViewWidth = UIUtils.getScreenWidthDp(this);
        int screenWidth = UIUtils.getScreenWidthInPx(this);
        int screenHight = UIUtils.getScreenHeight(this);
        float expressViewHight = UIUtils.px2dip(this, screenHight);
        // Half size keeps four fifths of the height in both units; for example, 2000 px becomes
        // 1600 px.
        if (mIsHalfSize) {
            expressViewHight = 4 * expressViewHight;
            expressViewHight /= 5;
            screenHight = (int) (4 * screenHight / 5.0f);
        }

        //step1:创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdManagerHolder.get().createAdNative(LauncherActivity.this);
        //step2:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId())
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHight)
                .setImageAcceptedSize(screenWidth, screenHight)
                .setDownloadType(AdConfig.vacation == AdConfig.VACATION_WORKING ? TTAdConstant.DOWNLOAD_TYPE_POPUP : TTAdConstant.DOWNLOAD_TYPE_NO_POPUP)
                .build();
        //step3:请求广告,调用开屏广告异步请求接口,对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

            // A load error or the SDK's own timeout skips the ad and opens MainActivity.
            @Override
            public void onError(int code, String message) {
                Log.d(AdConfig.AD_LOG_TAG, String.valueOf(message));
                goToMainActivity();
            }

            @Override
            public void onTimeout() {
                goToMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(AdConfig.AD_LOG_TAG, "开屏广告请求成功");
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // The view is attached only while the container is still bound and the activity is
                // not finishing. Otherwise the app moves on at once, though the listeners below
                // are still set on the ad.
                if (view != null && mSplashContainer != null && !LauncherActivity.this.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                    mSplashContainer.setVisibility(View.VISIBLE);
                    //广告关闭时禁止点击广告
                    if (AdConfig.adDisable) {
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        view.setClickable(false);
                        view.setEnabled(false);
                    }
                } else {
                    goToMainActivity();
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(AdConfig.AD_LOG_TAG, "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(AdConfig.AD_LOG_TAG, "onAdShow");
                    }

                    // Skipping and the end of the countdown are the two ways a displayed splash
                    // leads to MainActivity; clicks and shows are only logged.
                    @Override
                    public void onAdSkip() {
                        Log.d(AdConfig.AD_LOG_TAG, "onAdSkip");
                        goToMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(AdConfig.AD_LOG_TAG, "onAdTimeOver");
                        goToMainActivity();
                    }
                });
                // Download-type ads get a listener whose only state is hasShow, which is set on
                // the first active progress event.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
        }, AD_TIME_OUT);

    }

    /**
     * Starts MainActivity and finishes this screen; the finish override suppresses the closing
     * animation.
     */
    final void goToMainActivity() {
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }

    /**
     * Emptying the container before super.onDestroy detaches the splash ad view from this
     * activity's view hierarchy.
     */
    @Override
    protected void onDestroy() {
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }

}
