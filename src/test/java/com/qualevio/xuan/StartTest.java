package com.qualevio.xuan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.qualevio.xuan.activty.LauncherActivity;
import com.qualevio.xuan.activty.StartActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherGoesThroughDialogAndSplashToMainWithThreeTabs() throws Exception {
        HttpServer server = Flow.configServer(new File("stubs/configserver/config.json"));
        try {
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree).performClick();
            Intent launcher = shadowOf(start).getNextStartedActivity();
            assertEquals(LauncherActivity.class.getName(), launcher.getComponent().getClassName());

            LauncherActivity splash = Flow.open(launcher);
            Intent main = Flow.awaitStarted(splash);
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

            MainActivity mainActivity = Flow.open(main);
            QMUITabSegment tabs = mainActivity.findViewById(R.id.tabSegment);
            assertEquals(3, tabs.getTabCount());
        } finally {
            server.stop(0);
        }
    }
}
