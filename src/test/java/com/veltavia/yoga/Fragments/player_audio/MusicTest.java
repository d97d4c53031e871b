package com.veltavia.yoga.Fragments.player_audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.veltavia.yoga.Fragments.TabRootFragment;
import com.veltavia.yoga.Fragments.explore.SelectOptionFragment;
import com.veltavia.yoga.Fragments.explore.presenter.ExplorePresenter;
import com.veltavia.yoga.Fragments.music.model.Song;
import com.veltavia.yoga.Fragments.player_audio.list.ListSongFragment;
import com.veltavia.yoga.Fragments.player_audio.player.PlayerAudioFragment;
import com.veltavia.yoga.MainYoga_new;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** The music list and the audio player, opened in the Explore tab as its cards open them. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    private MainYoga_new activity;
    private FragmentManager explore;
    private final ArrayList<Song> sleep = new ExplorePresenter(null).getSleepTracks();

    @Before
    public void startApp() {
        AppConfig.DEFAULT_TAB = "tab2";
        activity = Robolectric.buildActivity(MainYoga_new.class).setup().get();
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabRootFragment) explore = f.getChildFragmentManager();
        }
    }

    private Fragment open(Fragment fragment) {
        explore.beginTransaction().replace(R.id.fragment, fragment).addToBackStack("frag_explorer").commit();
        return shown();
    }

    private Fragment shown() {
        explore.executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return explore.findFragmentById(R.id.fragment);
    }

    @Test
    public void listShowsTheCardsTracksAndOpensThePlayerAtTheTappedOne() {
        Fragment list = open(ListSongFragment.newInstance(sleep, "Sleep"));
        View view = list.getView();
        assertEquals("Sleep", ((TextView) view.findViewById(R.id.textView4)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.buttonAction).getVisibility());
        RecyclerView songs = view.findViewById(R.id.recyclerSong);
        songs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        songs.layout(0, 0, 1080, 4000);
        assertEquals(10, songs.getAdapter().getItemCount());
        View fourth = songs.getLayoutManager().findViewByPosition(3);
        assertEquals("Oriro", ((TextView) fourth.findViewById(R.id.titleSong)).getText().toString());
        assertEquals("2 min", ((TextView) fourth.findViewById(R.id.durationSong)).getText().toString());

        fourth.performClick();
        Fragment player = shown();
        assertTrue(player instanceof PlayerAudioFragment);
        assertEquals(3, player.getArguments().getInt("KEY_POSITION_SONG"));

        activity.onBackPressed();
        assertTrue(shown() instanceof ListSongFragment);
        shown().getView().findViewById(R.id.actionBackMenu).performClick();
        assertTrue(shown() instanceof SelectOptionFragment);
    }

    @Test
    public void playerQueuesTheCardFromTheTappedTrackAndReleasesOnLeaving() throws Exception {
        Fragment fragment = open(PlayerAudioFragment.newInstance(sleep, 2));
        View view = fragment.getView();
        Player player = ((PlayerView) view.findViewById(R.id.playerAudio)).getPlayer();
        assertEquals(10, player.getMediaItemCount());
        assertEquals(2, player.getCurrentMediaItemIndex());
        assertEquals(sleep.get(2).getAudioUrl(), player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(player.getPlayWhenReady());
        assertTrue(view.findViewById(R.id.exo_progress) instanceof DefaultTimeBar);

        view.findViewById(R.id.exo_pause).performClick();
        assertFalse(player.getPlayWhenReady());
        view.findViewById(R.id.exo_play).performClick();
        assertTrue(player.getPlayWhenReady());
        view.findViewById(R.id.exo_next).performClick();
        assertEquals(3, player.getCurrentMediaItemIndex());
        view.findViewById(R.id.exo_prev).performClick();
        assertEquals(2, player.getCurrentMediaItemIndex());

        View background = view.findViewById(R.id.backgrPlayer);
        assertEquals(Color.WHITE, ((ColorDrawable) background.getBackground()).getColor());
        view.findViewById(R.id.buttonAction).performClick();
        assertEquals(Color.parseColor("#372a4c"), ((ColorDrawable) background.getBackground()).getColor());
        assertFalse(activity.getSharedPreferences("my_yoga_go", Context.MODE_PRIVATE).getBoolean("KEY_MODE_LIGHT", true));

        activity.onBackPressed();
        shown();
        java.lang.reflect.Field field = PlayerAudioFragment.class.getDeclaredField("player");
        field.setAccessible(true);
        assertNull(field.get(fragment));
    }
}
