package com.veltavia.yoga.Fragments.player_audio.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.b2;
import com.google.android.exoplayer2.d2;
import com.google.android.exoplayer2.l3;
import com.google.android.exoplayer2.m2;
import com.google.android.exoplayer2.m3;
import com.google.android.exoplayer2.n2;
import com.google.android.exoplayer2.source.m0;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.b;
import com.google.android.exoplayer2.upstream.r;
import com.google.android.exoplayer2.upstream.x;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.v2;
import com.google.android.exoplayer2.video.a0;
import com.google.android.exoplayer2.w2;
import com.veltavia.yoga.Fragments.audio.model.Song;
import com.veltavia.yoga.image.loader.UILApplication;
import com.veltavia.yoga.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a list of songs as one queue read through the download cache. It shows the current item's
 * title and cover, and uses a light or dark theme kept in preferences.
 */
public class PlayerAudioFragment
  extends Fragment {

  @BindView
  View backgrPlayer;

  @BindView
  Button actionBackMenu;

  @BindView
  ImageButton buttonAction;

  @BindView
  TextView currentTime;


  @BindView
  ImageView coverSong;

  @BindView
  ImageButton exoNext;

  @BindView
  ImageButton exoPrev;

  @BindView
  TextView title;

  @BindView
  TextView nameSong;

  @BindView
  PlayerView playerView;

  @BindView
  DefaultTimeBar progress;

  @BindView
  ImageButton repeatToggle;

  @BindView
  ImageButton shuffle;

  private Context context;

  private r.a dataSourceFactory;
  private d2 player;

  private boolean lightMode = true;

  private PreferenceStore preferences;

  /**
   * Both survive player rebuilds. savePlaybackState refreshes them from the player and
   * initializePlayer seeks to them, so a rebuilt player resumes at the same item and position.
   */
  private int startIndex = 0;
  private long resumePosition = 0L;

  private ArrayList<Song> songs = new ArrayList<>();

  private void toggleLightMode(View view) {
    // XOR with true flips the flag. The new value is applied at once and stored, so the next b1
    // reads it back.
    this.lightMode ^= true;
    applyTheme(this.lightMode);
    this.preferences.putBoolean("KEY_MODE_LIGHT", this.lightMode);
  }

  private void onBackClicked(View view) {
    if (R() != null) {
      R().onBackPressed();
    }
  }

  public static PlayerAudioFragment newInstance(ArrayList<Song> songs, int position) {
    Bundle bundle = new Bundle();
    bundle.putInt("KEY_POSITION_SONG", position);
    bundle.putParcelableArrayList("KEY_LIST_SONG", songs);
    PlayerAudioFragment playerAudioFragment = new PlayerAudioFragment();
    playerAudioFragment.j2(bundle);
    return playerAudioFragment;
  }

  /**
   * Touches only bound views, so it must run after ButterKnife.bind. Dark mode clears the color
   * filters so the icons show their own colors.
   */
  private void applyTheme(boolean isLight) {
    if (isLight) {
      backgrPlayer.setBackgroundColor(Color.parseColor("#ffffff"));
      playerView.setShutterBackgroundColor(Color.parseColor("#ffffff"));
      buttonAction.setBackgroundResource(com.veltavia.yoga.R.drawable.ic_icons_mode_dark);
      actionBackMenu.setBackgroundResource(com.veltavia.yoga.R.drawable.ic_navigation_arrow_back_);
      nameSong.setTextColor(Color.parseColor("#000000"));
      // Alpha 0x80 is 128 of 255, so the time text is about half transparent.
      currentTime.setTextColor(Color.parseColor("#80303f4e"));
      shuffle.setColorFilter(Color.parseColor("#000000"));
      repeatToggle.setColorFilter(Color.parseColor("#000000"));
      exoNext.setColorFilter(Color.parseColor("#000000"));
      exoPrev.setColorFilter(Color.parseColor("#000000"));
    } else {
      backgrPlayer.setBackgroundColor(Color.parseColor("#372a4c"));
      playerView.setShutterBackgroundColor(Color.parseColor("#372a4c"));
      buttonAction.setBackgroundResource(com.veltavia.yoga.R.drawable.ic_icons_mode_light);
      actionBackMenu.setBackgroundResource(com.veltavia.yoga.R.drawable.ic_navigation_arrow_back);
      nameSong.setTextColor(Color.parseColor("#ffffff"));
      currentTime.setTextColor(Color.parseColor("#80FFFFFF"));
      shuffle.setColorFilter(null);
      repeatToggle.setColorFilter(null);
      exoNext.setColorFilter(null);
      exoPrev.setColorFilter(null);
    }
  }

  private void savePlaybackState() {
    if (player != null) {
      resumePosition = player.c0();
      startIndex = player.x();
      player.n();
    }
  }

  // Audio is read through the shared download cache.
  private r.a createDataSourceFactory() {
    Cache downloadCache = UILApplication.getDownloadCache(Y());
    x.a upstreamFactory = new x.a(Y());
    CacheDataSink.a cacheFactory = new CacheDataSink.a();
    // The sink and the read side are given the same cache instance, so data written while playing
    // is what later reads find.
    cacheFactory.b(downloadCache);
    cacheFactory.c(-1L);
    b.c cacheBuild = new b.c();
    cacheBuild.d(downloadCache);
    cacheBuild.g(upstreamFactory);
    cacheBuild.e(cacheFactory);
    cacheBuild.f(2);
    return cacheBuild;
  }

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    ButterKnife.bind(this, view);
    title.setVisibility(View.GONE);
    buttonAction.setOnClickListener(view1 -> toggleLightMode(view1));
    actionBackMenu.setOnClickListener(view1 -> {
          onBackClicked(view1);
        }
    );
    // The mode was already read in b1, and it is applied here because the views are bound only
    // now.
    applyTheme(this.lightMode);
  }

  /**
   * Saves the index and position before tearing down, so the next initializePlayer resumes there.
   * Setting the field to null lets w1 build a new player.
   */
  public void releasePlayer() {
    if (player != null) {
      savePlaybackState();
      player.n();
      player.stop();
      player.a();
      player = null;
    }
  }

  @Override
  public void b1(Bundle bundle) {
    super.b1(bundle);
    context = Y();
    // Built once per fragment creation and shared by every player built later, including rebuilds
    // after errors.
    dataSourceFactory = createDataSourceFactory();
    Bundle arguments = W();
    if (arguments != null) {
      // Bundle.getInt returns 0 when the key is missing, which matches the field's default.
      startIndex = arguments.getInt("KEY_POSITION_SONG");
      songs = arguments.getParcelableArrayList("KEY_LIST_SONG");
    }
    preferences = new PreferenceStore(context);
    lightMode = preferences.getBoolean("KEY_MODE_LIGHT", true);
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
    return layoutInflater.inflate(com.veltavia.yoga.R.layout.layout_player_audio, container, false);
  }

  @Override
  public void g1() {
    super.g1();
    // The player is released here and built again in w1 or y1.
    releasePlayer();
  }

  @Override
  public void r1() {
    super.r1();
  }

  // Up to API 23 the player is created here, or whenever none exists yet.
  @Override
  public void w1() {
    super.w1();
    if (Util.SDK_INT <= 23 || player == null) {
      initializePlayer();
    }
  }

  // Above API 23 the player is created here.
  @Override
  public void y1() {
    super.y1();
    if (Util.SDK_INT > 23) {
      initializePlayer();
    }
  }

  /**
   * Each call builds a new player and overwrites the field. It queues one item per song whose
   * audio URL is not null, in list order, and skips the rest.
   */
  public void initializePlayer() {
    player = new d2.b(context).a();
    playerView.setPlayer(player);

    player.A(true);
    // With a null or empty list nothing is queued or sought; only the listener is added.
    if (songs != null && !songs.isEmpty()) {
      for (int i = 0; i < songs.size(); i++) {
        if (songs.get(i).getAudioUrl() != null) {
          m0 mediaSource = new m0.b(dataSourceFactory)
              .a(m2.c(songs.get(i).getAudioUrl()));
          player.b(mediaSource);
        }
      }

      // A startIndex of -1 skips the seek. Otherwise the value comes from the arguments or from
      // the last saved player index. The seek is issued before g().
      boolean hasStartIndex = startIndex != -1 ? true : false;
      if (hasStartIndex) {
        player.l(startIndex, resumePosition);
      }

      player.g();
    }

    player.D(new w2.d_2() {
      @Override
      public void A(w2.e_2 oldPosition, w2.e_2 newPosition, int reason) {
        w2.d_2.super.A(oldPosition, newPosition, reason);
      }

      @Override
      public void B(int playbackState) {
        w2.d_2.super.B(playbackState);
      }

      @Override
      public void C(boolean isLoading) {
        w2.d_2.super.C(isLoading);
      }

      @Override
      public void D(int repeatMode) {
        w2.d_2.super.D(repeatMode);
      }

      @Override
      public void F(m3 mediaMetadata) {
        w2.d_2.super.F(mediaMetadata);
      }

      @Override
      public void H(boolean shuffleModeEnabled) {
        w2.d_2.super.H(shuffleModeEnabled);
      }

      @Override
      public void J() {
        w2.d_2.super.J();
      }

      // On a playback error the player is rebuilt from the saved position.
      @Override
      public void K(PlaybackException error) {
        // releasePlayer saves the index and position first, so the rebuilt player restarts the
        // same item at the same point. The new player gets its own listener, so an error that
        // repeats causes another rebuild each time.
        releasePlayer();
        initializePlayer();
        w2.d_2.super.K(error);
      }

      @Override
      public void L(w2.b eventFlags) {
        w2.d_2.super.L(eventFlags);
      }

      @Override
      public void N(l3 timeline, int reason) {
        Log.d("StatePlayer", "getPeriodCount->" + timeline.s());
      }

      @Override
      public void O(float volume) {
        w2.d_2.super.O(volume);
      }

      @Override
      public void Q(int state) {
        Log.d("StatePlayer", "state->" + state);
      }

      @Override
      public void S(b2 mediaItem) {
        w2.d_2.super.S(mediaItem);
      }

      @Override
      public void U(n2 trackGroups) {
        // Here player is the fragment field, not a listener parameter. Its current index is used
        // directly as an index into songs, which holds only while every song has been queued.
        int index = player.x();
        nameSong.setText(songs.get(index).getTitle());
        Glide.with(PlayerAudioFragment.this.Y()).load(songs.get(index).getCoverUrl()).c()
            .apply(new RequestOptions().l0(new com.bumptech.glide.load.resource.bitmap.x(300))).into(coverSong);
      }

      @Override
      public void V(boolean isPlaying) {
        w2.d_2.super.V(isPlaying);
      }

      @Override
      public void W(w2 player, w2.c events) {
        w2.d_2.super.W(player, events);
      }

      @Override
      public void Z(int playbackState, boolean playWhenReady) {
        w2.d_2.super.Z(playbackState, playWhenReady);
      }

      @Override
      public void a0(boolean playWhenReady, int reason) {
        w2.d_2.super.a0(playWhenReady, reason);
      }

      @Override
      public void b(boolean shuffleModeEnabled) {
        w2.d_2.super.b(shuffleModeEnabled);
      }

      @Override
      public void c0() {
        w2.d_2.super.c0();
      }

      @Override
      public void d0(m2 mediaItem, int reason) {
        w2.d_2.super.d0(mediaItem, reason);
      }

      @Override
      public void h(com.google.android.exoplayer2.text.e_2 cues) {
        w2.d_2.super.h(cues);
      }

      @Override
      public void h0(boolean playWhenReady, int playbackState) {
        w2.d_2.super.h0(playWhenReady, playbackState);
      }

      @Override
      public void j0(int width, int height) {
        w2.d_2.super.j0(width, height);
      }

      @Override
      public void k(com.google.android.exoplayer2.r3.a metadata) {
        w2.d_2.super.k(metadata);
      }

      @Override
      public void m0(PlaybackException error) {
        w2.d_2.super.m0(error);
      }

      @Override
      public void o(int audioSessionId) {
        w2.d_2.super.o(audioSessionId);
      }

      @Override
      public void p(List cues) {
        w2.d_2.super.p(cues);
      }

      @Override
      public void p0(boolean isPlaying) {
        w2.d_2.super.p0(isPlaying);
      }

      @Override
      public void v(a0 videoSize) {
        w2.d_2.super.v(videoSize);
      }

      @Override
      public void x(v2 error) {
        w2.d_2.super.x(error);
      }
    });
  }
}
