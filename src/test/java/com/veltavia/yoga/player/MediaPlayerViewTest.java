/*
 * Robolectric tests of the workout player's music and voice panel. openPanel starts the app, picks
 * free or premium through AppConfig.isLoaded, taps the start button, builds the player activity
 * from the intent the main activity started, and opens the panel. The panel under test is then
 * reached through the static AppConfig.currentPlayer, which is cleared before each test. The tests
 * cover the tracks a free user (two) and a premium user (four) hears, the switches, leftover fade
 * timers when skipping, the release of a playing track on restart, and what VolumeObserver
 * reports.
 */
package com.veltavia.yoga.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.veltavia.yoga.AppDriver;
import com.veltavia.yoga.Fragments.player_workout.PlayerWorkoutActivity;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The music and voice panel (MediaPlayerView) in the workout player. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerViewTest {

    @Before
    public void setUp() {
        // currentPlayer is static, so without clearing it a panel from an earlier test would still
        // be seen.
        AppConfig.currentPlayer = null;
        // the placeholder tracks "play" 3 s under Robolectric's MediaPlayer
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** Tab 1's start button opens the workout player; its music button opens the panel. */
    private static PlayerWorkoutActivity openPanel(boolean premium) {
        AppDriver app = AppDriver.start();
        // The upgrade offer covers the screen at start and must be closed before tab 1's button
        // can be clicked.
        app.closeOffer();
        // isLoaded is set before the player activity is built, so the panel opens as free or
        // premium.
        AppConfig.isLoaded = premium;
        app.click(R.id.nextQuery);
        // Robolectric does not launch started activities itself; the intent is taken from the main
        // activity's shadow and setup() runs the player through create, start and resume.
        PlayerWorkoutActivity player = Robolectric.buildActivity(PlayerWorkoutActivity.class,
                shadowOf(app.main).getNextStartedActivity()).setup().get();
        // Running the queued main-looper work lets the panel load and start its first track before
        // the test clicks.
        shadowOf(getMainLooper()).idle();
        player.findViewById(R.id.buttonList).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.media).getVisibility());
        return player;
    }

    private static String title(PlayerWorkoutActivity player) {
        return ((TextView) player.findViewById(R.id.musicName)).getText().toString();
    }

    private static void nextTrack(PlayerWorkoutActivity player) {
        player.findViewById(R.id.next_audio).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void freeUserHearsTheFavouritesAndSetsMusicVoiceAndCount() {
        PlayerWorkoutActivity player = openPanel(false);
        MediaPlayerView panel = AppConfig.currentPlayer;
        String first = title(player);
        // The first track is one of the two free favourites in either order; the title doubles as
        // the failure message.
        assertTrue(first, Arrays.asList("Calm Morning", "Soft Rain").contains(first));
        assertTrue(panel.mp.isPlaying());
        nextTrack(player);
        // With two tracks, next must always land on the other one.
        assertNotEquals(first, title(player));
        assertTrue(Arrays.asList("Calm Morning", "Soft Rain").contains(title(player)));

        Switch voice = player.findViewById(R.id.enableTTS);
        Switch count = player.findViewById(R.id.enableCount);
        // All three switches start checked, so the count is enabled until its switch is turned
        // off.
        assertTrue(((Switch) player.findViewById(R.id.enableAudio)).isChecked() && voice.isChecked() && count.isChecked());
        assertTrue(panel.isCountEnabled());
        voice.setChecked(false);
        count.setChecked(false);
        assertFalse(panel.isCountEnabled());
        // Turning voice off disables the voice volume seek bar.
        assertFalse(((SeekBar) player.findViewById(R.id.seek_bar_tts)).isEnabled());

        player.findViewById(R.id.close).performClick();
        // Close hides the panel with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, player.findViewById(R.id.media).getVisibility());
    }

    @Test
    public void premiumUserGetsEveryTrack() {
        PlayerWorkoutActivity player = openPanel(true);
        Set<String> heard = new HashSet<>();
        // Four titles read around four presses of next must all differ, so a premium user cycles
        // through four distinct tracks.
        for (int i = 0; i < 4; i++) {
            heard.add(title(player));
            nextTrack(player);
        }
        assertEquals(4, heard.size());
    }

    /** Next, previous, and previous at the first track, all while fading in: no fade goes on without its track. */
    @Test
    public void noFadeOutlivesItsTrack() throws InterruptedException {
        PlayerWorkoutActivity player = openPanel(false);
        // Threads alive before the clicks are excluded, so only a new java.util.Timer thread,
        // named "Timer-" plus a number, counts as a leftover fade.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // The three clicks run without idling the looper, so each one comes while the previous
        // track is still fading in.
        player.findViewById(R.id.next_audio).performClick();
        player.findViewById(R.id.previous_audio).performClick();
        player.findViewById(R.id.previous_audio).performClick();
        // Previous at the first track leaves the panel with no MediaPlayer at all.
        assertNull(AppConfig.currentPlayer.mp);
        // Half a second gives any fade timer that was not cancelled time to show up in the thread
        // list.
        Thread.sleep(500);
        for (Thread fade : Thread.getAllStackTraces().keySet()) {
            assertFalse(fade.getName(), fade.getName().startsWith("Timer-") && !before.contains(fade));
        }
    }

    /** Play and pause, then the playlist restarts: the playing track is released, not left playing under the new one. */
    @Test
    public void restartingThePlaylistReleasesThePlayingTrack() {
        PlayerWorkoutActivity player = openPanel(false);
        MediaPlayer first = AppConfig.currentPlayer.mp;
        player.findViewById(R.id.play).performClick();
        // Two presses of play a second apart must end with the first player still playing, the
        // case the restart has to handle.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        player.findViewById(R.id.play).performClick();
        assertTrue(first.isPlaying());
        AppConfig.currentPlayer.restartPlaylist();
        // The shadow reports State.END only after release(), so the old player was released and
        // not left playing.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void volumeObserverReportsOnlyTheStreamThatChanged() {
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // -1 marks a callback that was never called.
        int[] reported = {-1, -1};
        VolumeObserver observer = new VolumeObserver(context, new Handler(), new VolumeChangeListener() {
            @Override
            public void setSoundVolume(int vol) { reported[0] = vol; }

            @Override
            public void setTtsVolume(int vol) { reported[1] = vol; }
        });
        // The new volume is 6 when it is already 5 and 5 otherwise, so the music stream always
        // changes.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 5 ? 6 : 5, 0);
        // onChange is called directly instead of waiting for the system to notify the content
        // observer.
        observer.onChange(false);
        // The music stream's new volume arrives through setTtsVolume in reported[1], while
        // setSoundVolume is never called.
        assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), reported[1]);
        assertEquals(-1, reported[0]);
    }
}
