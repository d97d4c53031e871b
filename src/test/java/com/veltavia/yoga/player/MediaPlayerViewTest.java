package com.veltavia.yoga.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5 of issue 7: the music and voice panel (MediaPlayerView) on its layout. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerViewTest {

    private Activity activity;

    @Before
    public void setUp() {
        // the placeholder tracks "play" 3 s under Robolectric's MediaPlayer
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getSharedPreferences("my_body_yoga", 0).edit().clear().commit();
    }

    /** A panel on a freshly inflated layout, set up as a player's first build does it. */
    private View panel(MediaPlayerView[] out) {
        View view = LayoutInflater.from(activity).inflate(R.layout.media_player_panel, null);
        MediaPlayerView player = new MediaPlayerView(activity, view);
        player.setupListeners();
        player.restartPlaylist();
        shadowOf(getMainLooper()).idle();
        out[0] = player;
        return view;
    }

    private static String title(View view) {
        return ((TextView) view.findViewById(R.id.musicName)).getText().toString();
    }

    @Test
    public void freeUsersHearTheFavouritesAndSkipBetweenThem() {
        AppConfig.isLoaded = false;
        MediaPlayerView[] player = new MediaPlayerView[1];
        View view = panel(player);
        List<String> favourites = Arrays.asList("Calm Morning", "Soft Rain");
        String first = title(view);
        assertTrue(first, favourites.contains(first));
        assertTrue(player[0].mp.isPlaying());

        view.findViewById(R.id.next_audio).performClick();
        shadowOf(getMainLooper()).idle();
        assertNotEquals(first, title(view));
        assertTrue(favourites.contains(title(view)));

        view.findViewById(R.id.close).performClick();
        assertEquals(View.INVISIBLE, view.findViewById(R.id.media).getVisibility());
        player[0].stopPlayback();
    }

    @Test
    public void premiumUsersGetEveryTrack() {
        AppConfig.isLoaded = true;
        MediaPlayerView[] player = new MediaPlayerView[1];
        View view = panel(player);
        java.util.Set<String> heard = new java.util.HashSet<>();
        for (int i = 0; i < 4; i++) {
            heard.add(title(view));
            view.findViewById(R.id.next_audio).performClick();
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(4, heard.size());
        player[0].stopPlayback();
        AppConfig.isLoaded = false;
    }

    @Test
    public void switchesAndVolumesAreKeptForTheNextLayout() {
        MediaPlayerView[] player = new MediaPlayerView[1];
        View view = panel(player);
        Switch music = view.findViewById(R.id.enableAudio);
        Switch voice = view.findViewById(R.id.enableTTS);
        Switch count = view.findViewById(R.id.enableCount);
        assertTrue(music.isChecked() && voice.isChecked() && count.isChecked());
        assertTrue(player[0].isCountEnabled());

        SeekBar musicVolume = view.findViewById(R.id.volume_sound);
        musicVolume.setProgress(3);
        voice.setChecked(false);
        count.setChecked(false);
        assertFalse(player[0].isCountEnabled());
        assertFalse(((SeekBar) view.findViewById(R.id.seek_bar_tts)).isEnabled());
        player[0].stopPlayback();

        // after a rotation the panel is built again on the new layout
        View rotated = panel(player);
        assertTrue(((Switch) rotated.findViewById(R.id.enableAudio)).isChecked());
        assertFalse(((Switch) rotated.findViewById(R.id.enableTTS)).isChecked());
        assertFalse(((Switch) rotated.findViewById(R.id.enableCount)).isChecked());
        assertFalse(player[0].isCountEnabled());
        assertEquals(3, ((SeekBar) rotated.findViewById(R.id.volume_sound)).getProgress());
        player[0].stopPlayback();
    }

    @Test
    public void volumeObserverReportsOnlyTheStreamThatChanged() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int[] reported = {-1, -1};
        VolumeObserver observer = new VolumeObserver(activity, new Handler(), new VolumeChangeListener() {
            @Override
            public void setSoundVolume(int vol) { reported[0] = vol; }

            @Override
            public void setTtsVolume(int vol) { reported[1] = vol; }
        });
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 5 ? 6 : 5, 0);
        observer.onChange(false);
        assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), reported[1]);
        assertEquals(-1, reported[0]);
    }
}
