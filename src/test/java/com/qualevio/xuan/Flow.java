package com.qualevio.xuan;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.Supplier;

import configserver.ConfigServer;

/** Test helpers: the config server on the app's base URL, and waiting on the main looper. */
public final class Flow {
    private Flow() {
    }

    /** Drops the subscribers of earlier tests' screens, which the default EventBus keeps across tests. */
    public static void reset() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** A tap, then the main looper runs: ButterKnife's debounce turns taps back on through a posted task. */
    public static void tap(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String title(Activity activity, int topBarId) {
        return ((QMUITopBarLayout) activity.findViewById(topBarId)).getTopBar().getTitle().toString();
    }

    public static HttpServer configServer(File config) throws IOException {
        Uri base = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url));
        return ConfigServer.start(config, base.getPort());
    }

    /** Runs the main looper until value gives non-null, for up to ten seconds. */
    public static <T> T await(Supplier<T> value) {
        for (int i = 0; i < 200; i++) {
            T result = value.get();
            if (result != null) {
                return result;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        T result = value.get();
        assertNotNull("nothing came within ten seconds", result);
        return result;
    }

    public static Intent awaitStarted(Activity from) {
        return await(() -> shadowOf(from).getNextStartedActivity());
    }

    /** From the manifest's launcher activity, through agree in the privacy dialog and the splash, to the main screen. */
    public static MainActivity startToMain() {
        Application app = RuntimeEnvironment.getApplication();
        Activity start = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree).performClick();
        Activity splash = open(shadowOf(start).getNextStartedActivity());
        return open(awaitStarted(splash));
    }

    /** Starts the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
