package com.veltavia.yoga.my_class;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.veltavia.yoga.R;
import com.veltavia.yoga.data.local.LocalDatabaseHelper;
import com.veltavia.yoga.db.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import mediaserver.MediaServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "Download all videos" against the media stand-in (stubs/mediaserver) on a free local port. */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadDialogTest {

    private static final File MEDIA = new File("stubs/mediaserver/media");
    private Context context;
    private HttpServer server;
    private ArrayList<YogaClass> classes;
    private File folder;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        new DatabaseHelper(context).createDatabaseIfMissing();
        new LocalDatabaseHelper(context).ensureDatabase();
        server = MediaServer.start(0, MEDIA);
        // AppConfig.VIDEO_BASE_URL follows the media-host setting; here it is pointed at this port
        AppConfig.class.getField("VIDEO_BASE_URL").set(null, "http://127.0.0.1:" + server.getAddress().getPort() + "/yoga_video/");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        folder = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/video_yoga");
        classes = new YogaClass(context).loadAllClasses();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private File video(int index) {
        return new File(folder, "video" + classes.get(index).videoName + "n.mp4");
    }

    private Dialog start() {
        new VideoDownloadDialog(classes, context).showDownloadDialog(classes, context);
        return ShadowDialog.getLatestDialog();
    }

    private void disconnect() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void downloadsEveryClassVideoUnderThePlayersNameAndCloses() throws Exception {
        assertTrue(classes.size() > 1);
        Dialog dialog = start();
        assertTrue(dialog.isShowing());
        for (int i = 0; i < 1000 && dialog.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertFalse(dialog.isShowing());
        assertEquals("Downloading video " + (classes.size() - 1) + "/" + classes.size(),
                ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
        byte[] placeholder = Files.readAllBytes(new File(MEDIA, "placeholder/placeholder.mp4").toPath());
        for (int i = 0; i < classes.size(); i++) {
            assertArrayEquals(placeholder, Files.readAllBytes(video(i).toPath()));
        }
    }

    @Test
    public void withoutAConnectionItTellsTheUserAndStops() {
        disconnect();
        Dialog dialog = start();
        assertFalse(dialog.isShowing());
        assertEquals("Please check your wi-fi or cellular internet connection!", ShadowToast.getTextOfLatestToast());
        assertFalse(video(0).exists());
    }

    @Test
    public void aDownloadThatFailsForLackOfConnectionStopsTheBatch() throws Exception {
        Dialog dialog = start();
        // the first file arrives; its result waits on the main looper until idle()
        for (int i = 0; i < 500 && !video(0).exists(); i++) {
            Thread.sleep(10);
        }
        disconnect();
        for (int i = 0; i < 100 && shadowOf(getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(video(0).exists());
        for (int i = 1; i < classes.size(); i++) {
            assertFalse(video(i).exists());
        }
    }
}
