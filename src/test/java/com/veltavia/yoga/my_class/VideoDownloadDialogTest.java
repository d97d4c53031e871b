/*
 * Runs the Poses screen's download-all action against a local HTTP server started for each test
 * from the stubs media folder, with external storage mounted. setUp points
 * AppConfig.VIDEO_BASE_URL at that server, starts the app, and loads the class list whose video
 * names give the expected files in the app's external video_yoga folder; tearDown stops the
 * server. Tests then poll the dialog, toasts and files, with real sleeps giving download threads
 * time and main-looper idles delivering their results.
 */
package com.veltavia.yoga.my_class;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.veltavia.yoga.AppDriver;
import com.veltavia.yoga.R;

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

/** Poses' "download all videos" against the media stand-in (stubs/mediaserver) on a free local port. */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadDialogTest {

    private static final File MEDIA = new File("stubs/mediaserver/media");
    private Context context;
    private AppDriver app;
    private HttpServer server;
    private ArrayList<YogaClass> classes;
    private File folder;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress.
        server = MediaServer.start(0, MEDIA);
        // AppConfig.VIDEO_BASE_URL follows the media-host setting; here it is pointed at this port
        AppConfig.VIDEO_BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/yoga_video/";
        // External storage is marked mounted so the video folder under it can be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        context = RuntimeEnvironment.getApplication();
        folder = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/video_yoga");
        app = AppDriver.start();
        app.closeOffer();
        classes = new YogaClass(context).loadAllClasses();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private File video(int index) {
        // Expected file name: "video" + videoName + "n.mp4", e.g. videoName 1_0 gives
        // video1_0n.mp4.
        return new File(folder, "video" + classes.get(index).videoName + "n.mp4");
    }

    /** Explore's Poses card, then the Poses action button: "download all videos". */
    private Dialog start() {
        app.tab(2);
        RecyclerView cards = app.top().getView().findViewById(R.id.recyclerOption);
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        app.idle();
        app.top().getView().findViewById(R.id.buttonAction).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private void disconnect() {
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void downloadsEveryClassVideoUnderThePlayersNameAndCloses() throws Exception {
        assertTrue(classes.size() > 1);
        Dialog dialog = start();
        assertTrue(dialog.isShowing());
        // Polls for at most 1000 rounds of 10 ms of real time plus a looper idle.
        for (int i = 0; i < 1000 && dialog.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertFalse(dialog.isShowing());
        // At close the label is expected to show one less than the total, e.g. 4/5 with five
        // classes.
        assertEquals("Downloading video " + (classes.size() - 1) + "/" + classes.size(),
                ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
        // Each saved video is expected to match the placeholder file byte for byte.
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
        // Waits until the main looper has work queued, the first result, so it is handled only
        // after the network is gone.
        for (int i = 0; i < 100 && shadowOf(getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        // Handling that result without a connection closes the dialog and no further file is
        // written.
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(video(0).exists());
        for (int i = 1; i < classes.size(); i++) {
            assertFalse(video(i).exists());
        }
    }
}
