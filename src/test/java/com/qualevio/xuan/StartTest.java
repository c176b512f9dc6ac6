/*
 * Runs the whole start, from launch to the main screen, against a config server fed from the stub
 * config file, and expects three tabs. The server is stopped in finally even when the start fails.
 */
package com.qualevio.xuan;

import static org.junit.Assert.assertEquals;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherGoesThroughDialogAndSplashToMainWithThreeTabs() throws Exception {
        HttpServer server = Flow.configServer(new File("stubs/configserver/config.json"));
        try {
            MainActivity main = Flow.startToMain();
            assertEquals(3, ((QMUITabSegment) main.findViewById(R.id.tabSegment)).getTabCount());
        } finally {
            server.stop(0);
        }
    }
}
