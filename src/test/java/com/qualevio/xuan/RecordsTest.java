/*
 * Robolectric tests for the diary records, the picture picker and the download helper. Records are
 * entered through JiluActivity and checked in LitePal directly, then through the records tab of a
 * freshly built MainActivity. The picker runs against a fake media store provider. Downloads go to
 * a local HttpServer that can answer normally, with 404, or with a short body. Before each test,
 * storage permissions are granted and ads are turned off. addRecord counts rows before and after,
 * so it does not depend on what is already stored.
 */
package com.qualevio.xuan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.qualevio.xuan.activty.JiluActivity;
import com.qualevio.xuan.activty.PickerPicturesActivity;
import com.qualevio.xuan.ad.AdConfig;
import com.qualevio.xuan.entity.JiluEntity;
import com.qualevio.xuan.util.DownloadListener;
import com.qualevio.xuan.util.DownloadUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    /**
     * Both storage permissions: granted before each test, and denied during part of the picker
     * test.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void reset() throws Exception {
        Flow.reset();
        // AdConfig fields are static, so this value holds for the whole test unless a test changes
        // it.
        AdConfig.adDisable = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    /**
     * Switches MainActivity to the second tab (index 1). It then idles the main looper so that
     * work posted by the switch has run before the list is looked up.
     */
    private static RecyclerView recordsTab(MainActivity main) {
        ((QMUITabSegment) main.findViewById(R.id.tabSegment)).selectTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.list);
    }

    /**
     * Adds one record through JiluActivity, opened from the intent that from has just started, so
     * the caller must first click something that starts it. The first save tap comes before any
     * field is filled. It must show a dialog, keep the activity open and store nothing, which the
     * row counts before and after prove. A non-null picture is fed back as the picker result under
     * "imgList". The second tap must finish the activity.
     */
    private static void addRecord(Activity from, String title, String picture) {
        int count = LitePal.order("id desc").find(JiluEntity.class).size();
        JiluActivity add = Flow.open(Flow.awaitStarted(from));
        Flow.tap(add.findViewById(R.id.qmui_dialog_edit_right_icon));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(add.isFinishing());
        assertEquals(count, LitePal.order("id desc").find(JiluEntity.class).size());
        ((EditText) add.findViewById(R.id.etTitle)).setText(title);
        ((EditText) add.findViewById(R.id.etContent)).setText("吃了半碗粥");
        if (picture != null) {
            add.findViewById(R.id.ivAdd).performClick();
            Intent picker = shadowOf(add).getNextStartedActivity();
            assertEquals(PickerPicturesActivity.class.getName(), picker.getComponent().getClassName());
            // receiveResult hands the answer straight to JiluActivity without running
            // PickerPicturesActivity.
            shadowOf(add).receiveResult(picker, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("imgList", new ArrayList<>(Arrays.asList(picture))));
        }
        Flow.tap(add.findViewById(R.id.qmui_dialog_edit_right_icon));
        assertTrue(add.isFinishing());
    }

    @Test
    public void recordsAreAddedListedNewestFirstAndDeleted() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = recordsTab(main);
        View empty = main.findViewById(R.id.layoutEmpty);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // Clicking the empty view is what starts JiluActivity for addRecord.
        empty.performClick();
        addRecord(main, "早餐", null);
        main.findViewById(R.id.layoutEmpty).performClick();
        addRecord(main, "午餐", "/sdcard/DCIM/lunch.png");

        // The rows are ordered by id descending, so the second record added, with its picture,
        // comes first. Its date string is today's date in MM-dd form.
        List<JiluEntity> saved = LitePal.order("id desc").find(JiluEntity.class);
        assertEquals("午餐", saved.get(0).getTitle());
        assertEquals("/sdcard/DCIM/lunch.png", saved.get(0).getImage());
        assertEquals(new SimpleDateFormat("MM-dd").format(new Date()), saved.get(0).getDateString());

        // A new MainActivity loads the list from the database again. The two stored rows show and
        // the empty view is gone.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = recordsTab(main);
        assertEquals(View.GONE, main.findViewById(R.id.layoutEmpty).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        // Deleting the top row removes the newest record, which leaves the first record added at
        // the top of the database.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnDel).performClick();
        assertEquals("早餐", LitePal.order("id desc").find(JiluEntity.class).get(0).getTitle());
        // Idles so that the adapter update from the delete has run before position 0 is looked up
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnDel).performClick();
        // With no rows left, the empty view is shown again.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutEmpty).getVisibility());
    }

    /** The device's media store, newest first. */
    public static class Pictures extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Answers every query with the same three paths in the DATA column, whatever the uri,
            // selection or sort order.
            MatrixCursor pictures = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : new String[]{"/sdcard/c.png", "/sdcard/b.png", "/sdcard/a.png"}) {
                pictures.addRow(new Object[]{path});
            }
            return pictures;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickerListsTheDevicePicturesAndReturnsExactlyMaxCount() {
        // Registers the fake provider under the media store authority so that the picker's queries
        // reach it.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickerPicturesActivity.class).putExtra("maxCount", 2);
        // With storage denied, confirming with nothing chosen gives the toast asking for 2
        // pictures, and the picker stays open.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        PickerPicturesActivity refused = Robolectric.buildActivity(PickerPicturesActivity.class, intent).setup().get();
        refused.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        assertEquals("请选择2张照片", ShadowToast.getTextOfLatestToast());
        assertFalse(refused.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        PickerPicturesActivity picker = Robolectric.buildActivity(PickerPicturesActivity.class, intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recycler_pictures_picker);
        // The adapter is set later, so the test waits until it is non-null. All three provider
        // rows are then listed.
        Flow.await(() -> grid.getAdapter());
        assertEquals(3, grid.getAdapter().getItemCount());

        // Position 2 is /sdcard/a.png, since the provider lists c, b, a. One picture out of 2
        // still gives the same prompt.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        picker.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        assertEquals("请选择2张照片", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        // Picking c.png reaches the maximum of 2, so picking b.png as well is refused with the
        // maximum toast.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("最多选择2张", ShadowToast.getTextOfLatestToast());

        picker.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result keeps the order of choosing: a.png first, then c.png. b.png was refused.
        assertArrayEquals(new Object[]{"/sdcard/a.png", "/sdcard/c.png"},
                shadowOf(picker).getResultIntent().getStringArrayListExtra("imgList").toArray());
    }

    @Test
    public void downloadsSaveIntoTheImagePath() throws Exception {
        byte[] body = "picture-bytes".getBytes();
        AtomicInteger requests = new AtomicInteger();
        // Bound to the loopback address on port 0, so the system picks a free port. Every request
        // is counted.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            String path = exchange.getRequestURI().getPath();
            // "/missing/" answers not found; "/cut/" drops the connection halfway through the body.
            exchange.sendResponseHeaders(path.startsWith("/missing/") ? 404 : 200,
                    path.startsWith("/cut/") ? body.length * 2 : body.length);
            // The body is 13 bytes. For /cut/ the header declares 26, so the connection closes
            // before the declared length has been sent.
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        String base = host + "/files/";
        // The mp3 is expected under the image path, with the file name taken from the URL.
        File song = new File(App.getInstance().getImgPath() + "song.mp3");
        try {
            DownloadUtil.Companion.downloadMp3(base + "song.mp3");
            // Waits until the whole 13-byte body is on disk.
            Flow.await(() -> song.length() == body.length ? song : null);
            // Downloading the same name again makes no request: after 300 ms the server count is
            // still 1.
            DownloadUtil.Companion.downloadMp3(base + "song.mp3");
            Thread.sleep(300);
            assertEquals(1, requests.get());
            DownloadUtil.Companion.downloadMp3(host + "/missing/gone.mp3");
            DownloadUtil.Companion.downloadMp3(host + "/cut/half.mp3");
            // A count of three means both broken URLs were fetched. The sleep gives the failures
            // time to finish before the directory is listed.
            Flow.await(() -> requests.get() == 3 ? requests : null);
            Thread.sleep(300);
            // Neither the 404 nor the short body may leave a file behind, so only song.mp3 is in
            // the directory.
            assertEquals(Arrays.asList("song.mp3"), Arrays.asList(song.getParentFile().list()));

            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // A one-slot array lets the anonymous listener store the outcome that the test awaits.
            // It is set to null before each call so that an old answer is not read.
            String[] answer = new String[1];
            DownloadListener listener = new DownloadListener() {
                @Override
                public void fail() {
                    answer[0] = "fail";
                }

                @Override
                public void success(String destAddr) {
                    answer[0] = destAddr;
                }
            };
            DownloadUtil.Companion.downloadFile(activity, base + "cover", listener);
            String saved = Flow.await(() -> answer[0]);
            // success must give a .png path under the image path that holds exactly the body, and
            // that path must have been passed to the media scanner.
            assertTrue(saved.startsWith(App.getInstance().getImgPath()) && saved.endsWith(".png"));
            assertArrayEquals(body, Files.readAllBytes(new File(saved).toPath()));
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved));
            // The 404 and the short body must each end in fail and leave no file, so the directory
            // holds only song.mp3 and the cover.
            for (String broken : new String[]{"/missing/cover", "/cut/cover"}) {
                answer[0] = null;
                DownloadUtil.Companion.downloadFile(activity, host + broken, listener);
                assertEquals("fail", Flow.await(() -> answer[0]));
            }
            assertEquals(2, song.getParentFile().list().length);

            // Once the server is stopped, the connection itself fails, and that must also end in
            // fail.
            server.stop(0);
            answer[0] = null;
            DownloadUtil.Companion.downloadFile(activity, base + "cover", listener);
            assertEquals("fail", Flow.await(() -> answer[0]));
        } finally {
            server.stop(0);
        }
    }
}
