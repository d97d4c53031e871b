/*
 * Drives Explore's Meditation, Relaxation and Sleep cards: each card's track list, and the
 * ExoPlayer-based audio player that a tapped track opens. Track URLs are built from the static
 * AppConfig.MEDIA_HOST, so the player tests point it at a local MediaServer before the songs or
 * the app are created. Loading, metadata and errors arrive asynchronously from the player, so the
 * tests wait in bounded loops that sleep and idle the main looper. The last test also registers an
 * mp3 decoder with Robolectric's codec shadows and replays the activity lifecycle to check that
 * the player is released and built again.
 */
package com.veltavia.yoga.Fragments.player_audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaFormat;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.sun.net.httpserver.HttpServer;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.veltavia.yoga.AppDriver;
import com.veltavia.yoga.Fragments.explore.SelectOptionFragment;
import com.veltavia.yoga.Fragments.explore.presenter.ExplorePresenter;
import com.veltavia.yoga.Fragments.music.model.Song;
import com.veltavia.yoga.Fragments.player_audio.list.ListSongFragment;
import com.veltavia.yoga.Fragments.player_audio.player.PlayerAudioFragment;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;

import mediaserver.MediaServer;

/** The music lists and the audio player, opened from Explore's Meditation, Relaxation and Sleep cards. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    private static String text(View parent, int id) {
        // Reads a TextView's text as a String; fails if the id under parent is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void eachMusicCardListsItsTracksAndBackReturnsToExplore() {
        AppDriver app = AppDriver.start();
        app.tab(2);
        // Each entry holds the Explore row position, the list title and the name of the track at
        // row 1.
        String[][] cards = {{"3", "Meditation", "Strom"}, {"4", "Relaxation", "Blood Orange"}, {"5", "Sleep", "A Rising Sun"}};
        for (String[] card : cards) {
            app.row(R.id.recyclerOption, Integer.parseInt(card[0])).performClick();
            app.idle();
            assertTrue(app.top() instanceof ListSongFragment);
            assertEquals(card[1], text(app.top().getView(), R.id.textView4));
            // The action button is hidden on the track lists.
            assertEquals(View.GONE, app.top().getView().findViewById(R.id.buttonAction).getVisibility());
            assertEquals(10, ((RecyclerView) app.top().getView().findViewById(R.id.recyclerSong)).getAdapter().getItemCount());
            assertEquals(card[2], text(app.row(R.id.recyclerSong, 1), R.id.titleSong));
            // The list's own back arrow returns to Explore, so the next card is tapped from there.
            app.click(R.id.actionBackMenu);
            assertTrue(app.top() instanceof SelectOptionFragment);
        }
    }

    /** The tracks come from the media stand-in (stubs/mediaserver) on a free local port, set as the media host. */
    @Test
    public void tappedTrackPlaysTheCardFromThereAndLeavingReleasesThePlayer() throws Exception {
        // Port 0 makes the server pick a free port, read back through getAddress for the host URL.
        HttpServer server = MediaServer.start(0, new File("stubs/mediaserver/media"));
        // Set before the app starts so the Sleep list is built with this host.
        AppConfig.MEDIA_HOST = "http://127.0.0.1:" + server.getAddress().getPort();
        AppDriver app = AppDriver.start();
        app.tab(2);
        // Row 5 is the Sleep card, and row 3 of its list is the fourth track.
        app.row(R.id.recyclerOption, 5).performClick();
        app.idle();
        View track = app.row(R.id.recyclerSong, 3);
        assertEquals("2 min", text(track, R.id.durationSong));
        track.performClick();
        app.idle();
        Fragment fragment = app.top();
        assertTrue(fragment instanceof PlayerAudioFragment);

        View view = fragment.getView();
        Player player = ((PlayerView) view.findViewById(R.id.playerAudio)).getPlayer();
        // The whole card, ten tracks, is queued, starting at the tapped index 3.
        assertEquals(10, player.getMediaItemCount());
        assertEquals(3, player.getCurrentMediaItemIndex());
        // Spaces in the file name are percent-encoded in the URL.
        assertEquals(AppConfig.MEDIA_HOST + "/yoga_soundtrack/type/sleep/ES_Oriro%20-%20Anders%20Schill%20Paulsen.mp3",
                player.getCurrentMediaItem().localConfiguration.uri.toString());
        // The tapped track starts playing right away.
        assertTrue(player.getPlayWhenReady());
        assertTrue(view.findViewById(R.id.exo_progress) instanceof DefaultTimeBar);

        view.findViewById(R.id.exo_pause).performClick();
        assertFalse(player.getPlayWhenReady());
        view.findViewById(R.id.exo_play).performClick();
        assertTrue(player.getPlayWhenReady());
        view.findViewById(R.id.exo_next).performClick();
        // Next and previous move one item through the queue, from 3 to 4 and back.
        assertEquals(4, player.getCurrentMediaItemIndex());
        view.findViewById(R.id.exo_prev).performClick();
        assertEquals(3, player.getCurrentMediaItemIndex());
        // paused, so that it stays on this track: the stand-in serves the whole path, and the player leaves buffering
        view.findViewById(R.id.exo_pause).performClick();
        // Up to 100 passes of 50 ms, about five seconds, for the player to load the served file.
        for (int i = 0; i < 100 && player.getPlaybackState() != Player.STATE_READY; i++) {
            Thread.sleep(50);
            app.idle();
        }
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        // The server is stopped once the track has loaded.
        server.stop(0);

        View background = view.findViewById(R.id.backgrPlayer);
        // Light mode paints the player background white; the action button switches to the dark
        // colour and stores KEY_MODE_LIGHT false in my_yoga_go.
        assertEquals(Color.WHITE, ((ColorDrawable) background.getBackground()).getColor());
        app.click(R.id.buttonAction);
        assertEquals(Color.parseColor("#372a4c"), ((ColorDrawable) background.getBackground()).getColor());
        assertFalse(app.main.getSharedPreferences("my_yoga_go", Context.MODE_PRIVATE).getBoolean("KEY_MODE_LIGHT", true));

        app.click(R.id.actionBackMenu);
        assertTrue(app.top() instanceof ListSongFragment);
        // The player field is private, so it is read by reflection; null after leaving the screen
        // shows it was released.
        java.lang.reflect.Field field = PlayerAudioFragment.class.getDeclaredField("player");
        field.setAccessible(true);
        assertNull(field.get(fragment));
    }

    /**
     * The first track has no audio URL, and the host has only the tapped one (tagged, so the player
     * reads its metadata): the player starts at the tapped track and names it, is released at stop
     * and built again at start, and stops at the next track's error.
     */
    @Test
    public void trackWithoutAudioStopAndStartAndATrackThatFails() throws Exception {
        // The temp directory becomes the media root, and the file sits at the Sleep track's URL
        // path with its spaces unescaped, so the server can answer that one request.
        File root = Files.createTempDirectory("media").toFile();
        File tagged = new File(root, "yoga_soundtrack/type/sleep/ES_Oriro - Anders Schill Paulsen.mp3");
        tagged.getParentFile().mkdirs();
        byte[] tag = {'I', 'D', '3', 3, 0, 0, 0, 0, 0, 16, 'T', 'I', 'T', '2', 0, 0, 0, 6, 0, 0, 0, 'T', 'i', 't', 'l', 'e'};
        // The tag bytes are written first and the placeholder mp3 is appended after them.
        Files.write(tagged.toPath(), tag);
        Files.write(tagged.toPath(), Files.readAllBytes(new File("stubs/mediaserver/media/placeholder/placeholder.mp3").toPath()), StandardOpenOption.APPEND);
        // Only this file exists under the root, so any other Sleep track fails to load.
        HttpServer server = MediaServer.start(0, root);
        // an mp3 decoder, so the player selects the track and reads the tag
        MediaFormat mp3 = new MediaFormat();
        mp3.setString(MediaFormat.KEY_MIME, "audio/mpeg");
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("mp3").setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(mp3).build()).build());
        // The decoder copies each input buffer to its output, enough for the player to accept the
        // track.
        ShadowMediaCodec.addDecoder("mp3", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        // Clears ExoPlayer's cached decoder lookups so the codec added above is seen.
        MediaCodecUtil.clearDecoderInfoCache();
        // The host is null while the no-audio song is created and set to the server only
        // afterwards, before the Sleep list is built from it.
        AppConfig.MEDIA_HOST = null;
        Song noAudio = new Song(0, "No audio", 0, "1 min", null, null);
        AppConfig.MEDIA_HOST = "http://127.0.0.1:" + server.getAddress().getPort();
        // ExplorePresenter gives the Sleep tracks; the first is replaced by the song without
        // audio.
        ArrayList<Song> songs = new ExplorePresenter(null).getSleepTracks();
        songs.set(0, noAudio);
        AppDriver app = AppDriver.start();
        app.tab(2);
        // The list is put straight into the tab's container with commitNow, so it is on screen
        // before the row tap without an idle.
        app.tabScreens().beginTransaction().replace(R.id.fragment, ListSongFragment.newInstance(songs, "Sleep")).commitNow();
        app.row(R.id.recyclerSong, 3).performClick();
        View view = app.top().getView();
        PlayerView playerView = view.findViewById(R.id.playerAudio);
        Player player = playerView.getPlayer();
        // Nine items, not ten: the track without audio is left out, yet the tapped row 3 still
        // plays songs.get(3).
        assertEquals(9, player.getMediaItemCount());
        assertEquals(songs.get(3).getAudioUrl(), player.getCurrentMediaItem().localConfiguration.uri.toString());
        // paused, so that it stays on this short track
        view.findViewById(R.id.exo_pause).performClick();
        // Waits until the name field is filled from the track's metadata.
        for (int i = 0; i < 100 && text(view, R.id.nameSong).isEmpty(); i++) {
            Thread.sleep(50);
            app.idle();
        }
        assertEquals("Oriro", text(view, R.id.nameSong));

        // the app goes to the background and comes back
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(app.main);
        instrumentation.callActivityOnStop(app.main);
        // Pause and stop release the player, leaving it idle.
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
        instrumentation.callActivityOnRestart(app.main);
        instrumentation.callActivityOnStart(app.main);
        instrumentation.callActivityOnResume(app.main);
        // Restart, start and resume build a new player, fetched again from the view, on the same
        // track.
        assertEquals(songs.get(3).getAudioUrl(), playerView.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        view.findViewById(R.id.exo_pause).performClick();

        // the next track is not on the host
        view.findViewById(R.id.exo_next).performClick();
        for (int i = 0; i < 100 && playerView.getPlayer().getPlayerError() == null; i++) {
            Thread.sleep(50);
            app.idle();
        }
        Player failed = playerView.getPlayer();
        assertNotNull(failed.getPlayerError());
        // More idle passes after the error keep the same player instance in the view.
        for (int i = 0; i < 10; i++) app.idle();
        assertEquals(failed, playerView.getPlayer());
        server.stop(0);
    }
}
