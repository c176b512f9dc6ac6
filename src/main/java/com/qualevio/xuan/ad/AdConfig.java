/*
 * Holds process-wide mutable ad settings: switches, counters, and the app and slot ids. Other code
 * reads the ids through the getters and may replace them through the setters. Nothing here is
 * synchronized, and every value starts again from these initial ones whenever the class is loaded
 * in a new process.
 */
package com.qualevio.xuan.ad;

public class AdConfig {




    /**
     * Public and read directly, unlike the ids below, which are reached only through getters and
     * setters.
     */
    public static String UmengId = "YOUR_UMENG_APP_KEY";

    private static String AD_APP_ID = "YOUR_AD_APP_ID";

    private static String SplashCodeId = "YOUR_SPLASH_CODE_ID";
    private static String DialogCodeId = "YOUR_DIALOG_CODE_ID";
    private static String BannerCodeId = "YOUR_BANNER_CODE_ID";

    private static String VideoCodeId = "YOUR_VIDEO_CODE_ID";

    private static String BannerCodeId_600x150 = "";

    public static boolean isShowAd = true;
    public static int showDialogAdCount = 0;
    public static int dialogAdAmount = 6;
    public static int showVideoCount =0;
    public static int rewardAmount = 8;

    // adDisable优先级高于vacation，即使vacation工作日打开广告，而adDisable为true，也不应该出现广告
    public static boolean adDisable = false;

    /**
     * AdActivity and AdFragment compare only against VACATION_WORKING, so OFF_WORK and HOLIDAY
     * behave alike there: both get the reward video and the vacation dialog.
     */
    public static final int VACATION_WORKING = 0;
    public static final int VACATION_OFF_WORK  = 1;
    public static final int VACATION_HOLIDAY  = 2; // 节假日
    public static int vacation = VACATION_WORKING; // 默认工作日




    public static final String AD_LOG_TAG = "广告TAG";

    public static String getAdAppId() {
        return AD_APP_ID;
    }

    public static String getSplashCodeId() {
        return SplashCodeId;
    }

    public static String getVideoCodeId() {
        return VideoCodeId;
    }

    public static String getDialogCodeId() {
        return DialogCodeId;
    }

    public static String getBannerCodeId() {
        return BannerCodeId;
    }

    /**
     * A setter affects only getter calls made after it; ids already handed out are not changed.
     */
    public static void setAdAppId(String adAppId) {
        AD_APP_ID = adAppId;
    }

    public static void setSplashCodeId(String codeId) {
        SplashCodeId = codeId;
    }

    public static void setVideoCodeId(String codeId) {
        VideoCodeId = codeId;
    }

    public static void setDialogCodeId(String codeId) {
        DialogCodeId = codeId;
    }

    public static void setBannerCodeId(String codeId) {
        BannerCodeId = codeId;
    }


    public static String getBannerCodeId_600x150() {
        return BannerCodeId_600x150;
    }

    public static void setBannerCodeId_600x150(String id) {
        BannerCodeId_600x150 = id;
    }

}
