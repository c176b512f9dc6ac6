/*
 * Robolectric tests for the launcher splash and the ad manager, run with ads on and fixed ad ids.
 * The splash reads a JSON config from a server set up by Flow.configServer and writes the results
 * into the static fields of AdConfig before MainActivity is opened, and the tests read those
 * fields afterwards. Every load in TTAdNative posts onError to the main looper. The tests
 * therefore idle the looper, then count log entries under AD_LOG_TAG and ADCloseEvent posts as the
 * sign that a load was made. AdConfig state is static and shared, so tests set the fields they
 * rely on before acting.
 */
package com.qualevio.xuan.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.qualevio.xuan.Flow;
import com.qualevio.xuan.MainActivity;
import com.qualevio.xuan.R;
import com.qualevio.xuan.activty.AboutActivity;
import com.qualevio.xuan.activty.LauncherActivity;
import com.qualevio.xuan.activty.ZixunListActivity;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SplashAndAdsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void reset() throws Exception {
        Flow.reset();
        AdConfig.adDisable = false;
        AdConfig.setSplashCodeId("887420001");
        AdConfig.setAdAppId("5120001");
    }

    /** Starts the splash against a config server that holds config under the key the splash asks for. */
    private LauncherActivity splash(String config) throws Exception {
        // With an app id of "1", the entry is keyed by the package name instead.
        // withoutAnAppIdTheSplashTakesTheAdIdsFromTheConfig relies on this.
        String key = "1".equals(AdConfig.getAdAppId()) ? "com.qualevio.xuan" : AdConfig.getAdAppId();
        File file = folder.newFile();
        // For example, config "{}" with app id 5120001 writes {"5120001": {}}.
        Files.write(file.toPath(), ("{\"" + key + "\": " + config + "}").getBytes(StandardCharsets.UTF_8));
        HttpServer server = Flow.configServer(file);
        try {
            LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            // Waiting until MainActivity is started means the splash has handled the config before
            // the caller reads AdConfig.
            assertEquals(MainActivity.class.getName(), Flow.awaitStarted(splash).getComponent().getClassName());
            return splash;
        } finally {
            // Stopped even when the assertion fails, so the server from one call does not stay up
            // into the next.
            server.stop(0);
        }
    }

    @Test
    public void splashAppliesTheConfigThenOpensMainAfterOneSecond() throws Exception {
        File file = new File("stubs/configserver/config.json");
        // -1 marks the field as not yet written. The await returns only once the splash has set it
        // to 0.
        AdConfig.vacation = -1;
        AdConfig.setAdAppId("YOUR_AD_APP_ID");
        HttpServer server = Flow.configServer(file);
        try {
            LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            Flow.await(() -> AdConfig.vacation == 0 ? true : null);
            assertEquals(10, AdConfig.rewardAmount);
            assertEquals(8, AdConfig.dialogAdAmount);
            assertFalse(AdConfig.adDisable);
            // In looper time, nothing is started after 900 ms and MainActivity is started after
            // 100 ms more, so the open comes at one second and not before.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
            assertNull(shadowOf(splash).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void closeAdFollowsTheChannelAndStatus() throws Exception {
        // closeAd 1 turns ads off.
        splash("{\"closeAd\": 1, \"obj\": {\"huawei\": \"1.1\"}}");
        assertTrue(AdConfig.adDisable);
        // With closeAd -1 the outcome follows obj.huawei: "1.2" turns ads off and "1.1" leaves
        // them on.
        splash("{\"closeAd\": -1, \"obj\": {\"huawei\": \"1.2\"}}");
        assertTrue(AdConfig.adDisable);
        // Reset because the case before left ads off, and the next case must show the flag ending
        // false.
        AdConfig.adDisable = false;
        splash("{\"closeAd\": -1, \"obj\": {\"huawei\": \"1.1\"}}");
        assertFalse(AdConfig.adDisable);
        // closeAd 0 with status "0" and huawei "1.2" also turns ads off.
        splash("{\"closeAd\": 0, \"obj\": {\"status\": \"0\", \"huawei\": \"1.2\"}}");
        assertTrue(AdConfig.adDisable);
        // Starting from ads off, a config with no entry for the app id turns them back on.
        AdConfig.adDisable = true;
        AdConfig.setAdAppId("no-such-key");
        splash("{}");
        assertFalse(AdConfig.adDisable);
    }

    @Test
    public void amountsFollowStatusVacationAndTheOverrides() throws Exception {
        // status "0" gives the full amounts 10 and 8 and sets vacation to 0, even though the
        // config says 2.
        splash("{\"vacation\": 2, \"obj\": {\"status\": \"0\"}}");
        assertEquals(0, AdConfig.vacation);
        assertEquals(10, AdConfig.rewardAmount);
        assertEquals(8, AdConfig.dialogAdAmount);
        // Without status, vacation 1 gives 3 and 3, and vacation 2 gives 1 and 1.
        splash("{\"vacation\": 1, \"obj\": {}}");
        assertEquals(3, AdConfig.rewardAmount);
        assertEquals(3, AdConfig.dialogAdAmount);
        splash("{\"vacation\": 2, \"obj\": {}}");
        assertEquals(1, AdConfig.rewardAmount);
        assertEquals(1, AdConfig.dialogAdAmount);
        // A numeric meizu value sets rewardAmount to 6, while the value "many" leaves
        // dialogAdAmount at 3.
        splash("{\"vacation\": 1, \"obj\": {\"meizu\": \"6\", \"baidu\": \"many\"}}");
        assertEquals(6, AdConfig.rewardAmount);
        assertEquals(3, AdConfig.dialogAdAmount);
        // vacation 0 is expected to end as 2, and the amounts are 1 and 1 despite the meizu and
        // wandoujia values.
        splash("{\"vacation\": 0, \"obj\": {\"meizu\": \"6\", \"wandoujia\": \"2\"}}");
        assertEquals(2, AdConfig.vacation);
        assertEquals(1, AdConfig.rewardAmount);
        assertEquals(1, AdConfig.dialogAdAmount);
    }

    @Test
    public void withoutAnAppIdTheSplashTakesTheAdIdsFromTheConfig() throws Exception {
        // App id "1" makes the splash take the ids from obj. appName becomes the app id, and
        // huawei, vivo, xiaomi, oppo and three become the splash, video, dialog, banner and
        // 600x150 banner code ids.
        AdConfig.setAdAppId("1");
        splash("{\"vacation\": 1, \"closeAd\": 0, \"obj\": {\"appName\": \"5120002\", \"huawei\": \"887\","
                + " \"vivo\": \"945\", \"xiaomi\": \"946\", \"oppo\": \"947\", \"three\": \"948\"}}");
        assertEquals("5120002", AdConfig.getAdAppId());
        assertEquals("887", AdConfig.getSplashCodeId());
        assertEquals("945", AdConfig.getVideoCodeId());
        assertEquals("946", AdConfig.getDialogCodeId());
        assertEquals("947", AdConfig.getBannerCodeId());
        assertEquals("948", AdConfig.getBannerCodeId_600x150());
        assertEquals(4, AdConfig.rewardAmount);
        assertEquals(3, AdConfig.dialogAdAmount);
        assertFalse(AdConfig.adDisable);
    }

    @Test
    public void threeFailedTriesStillOpenMain() throws Exception {
        AtomicInteger tries = new AtomicInteger();
        // Uses the port of base_url so that the splash's requests reach this server. Every request
        // gets 500 with no body (-1).
        int port = android.net.Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            tries.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            assertEquals(MainActivity.class.getName(), Flow.awaitStarted(splash).getComponent().getClassName());
            // Exactly three tries are made, and MainActivity still opens.
            assertEquals(3, tries.get());
        } finally {
            server.stop(0);
        }
    }

    /**
     * Counts ADCloseEvent posts. It is registered on the default EventBus in the video test.
     */
    public static class Closes {
        int count;

        @Subscribe
        public void onClose(ADCloseEvent event) {
            count++;
        }
    }

    @Test
    public void videoIsAskedForOnlyBelowTheRewardAmountAndTheCloseComesEitherWay() {
        Closes closes = new Closes();
        EventBus.getDefault().register(closes);
        AdManager ads = AdManager.getInstance().setActivity(Robolectric.buildActivity(AboutActivity.class).setup().get());
        // With showVideoCount equal to rewardAmount, no load is made, yet each of the two calls
        // still posts a close event.
        AdConfig.rewardAmount = 2;
        AdConfig.showVideoCount = 2;
        ads.showRewardVideoAd();
        ads.showFullVideoAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, closes.count);
        assertTrue(ShadowLog.getLogsForTag(AdConfig.AD_LOG_TAG).isEmpty());

        // One below the amount, each call makes a load, giving one log entry per call and still
        // one close each, so 4 closes in all.
        AdConfig.showVideoCount = 1;
        ads.showRewardVideoAd();
        ads.showFullVideoAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, closes.count);
        assertEquals(2, ShadowLog.getLogsForTag(AdConfig.AD_LOG_TAG).size());
    }

    @Test
    public void secondPagesAskForTheDialogAndBannerOnlyWithAdsOnAndOffWork() {
        Intent list = new Intent(RuntimeEnvironment.getApplication(), ZixunListActivity.class).putExtra("title", "科学喂养");
        // The dialog count 0 is below the amount 3, but with ads off no load is made.
        AdConfig.vacation = 1;
        AdConfig.showDialogAdCount = 0;
        AdConfig.dialogAdAmount = 3;
        AdConfig.adDisable = true;
        Robolectric.buildActivity(ZixunListActivity.class, list).setup();
        assertTrue(ShadowLog.getLogsForTag(AdConfig.AD_LOG_TAG).isEmpty());

        AdConfig.adDisable = false;
        // With ads on, the page asks for both a dialog and a banner, giving 2 log entries, and
        // isShowDialog stays false.
        ZixunListActivity page = Robolectric.buildActivity(ZixunListActivity.class, list).setup().get();
        assertEquals(2, ShadowLog.getLogsForTag(AdConfig.AD_LOG_TAG).size());
        assertFalse(page.isShowDialog);

        // With the count at the amount, only one more entry is logged, for the banner. The log is
        // cumulative within the test, hence 3.
        AdConfig.showDialogAdCount = 3;
        Robolectric.buildActivity(ZixunListActivity.class, list).setup();
        assertEquals(3, ShadowLog.getLogsForTag(AdConfig.AD_LOG_TAG).size());
    }
}
