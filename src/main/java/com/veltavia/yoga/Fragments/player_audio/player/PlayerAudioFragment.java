/*
 * Plays a list of songs as one ExoPlayer queue from a chosen song and shows the current song's
 * title and cover. It also switches between a light and a dark theme that is kept in preferences.
 * onCreate reads the list and position, turns the position into a queue index, builds a cached
 * data source factory and reads the stored mode, and onViewCreated binds the views and applies
 * that mode. The player is built and released at lifecycle points that depend on the API level,
 * and startIndex and resumePosition carry the queue index and position from each release to the
 * next build. A listener on each player rebuilds it after an error and updates the title and cover
 * on each metadata change.
 */
package com.veltavia.yoga.Fragments.player_audio.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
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
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.Player;
import com.veltavia.yoga.Fragments.music.model.Song;
import com.veltavia.yoga.image.loader.UILApplication;
import com.veltavia.yoga.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class PlayerAudioFragment
  extends Fragment {

  /**
   * Root background recolored by applyTheme, and bound as a plain View.
   */
  @BindView(com.veltavia.yoga.R.id.backgrPlayer)
  View backgrPlayer;

  @BindView(com.veltavia.yoga.R.id.actionBackMenu)
  Button actionBackMenu;

  @BindView(com.veltavia.yoga.R.id.buttonAction)
  ImageButton buttonAction;

  /**
   * Only recolored in this class; no code here sets its text.
   */
  @BindView(com.veltavia.yoga.R.id.exo_position)
  TextView currentTime;


  @BindView(com.veltavia.yoga.R.id.coverSong)
  ImageView coverSong;

  @BindView(com.veltavia.yoga.R.id.exo_next)
  ImageButton exoNext;

  @BindView(com.veltavia.yoga.R.id.exo_prev)
  ImageButton exoPrev;

  @BindView(com.veltavia.yoga.R.id.textView4)
  TextView title;

  @BindView(com.veltavia.yoga.R.id.nameSong)
  TextView nameSong;

  /**
   * Receives each newly built player in initializePlayer, so it must be bound before the first
   * build.
   */
  @BindView(com.veltavia.yoga.R.id.playerAudio)
  PlayerView playerView;

  @BindView(com.veltavia.yoga.R.id.exo_progress)
  DefaultTimeBar progress;

  @BindView(com.veltavia.yoga.R.id.exo_repeat_toggle)
  ImageButton repeatToggle;

  @BindView(com.veltavia.yoga.R.id.exo_shuffle)
  ImageButton shuffle;

  /**
   * Captured in onCreate and used for PreferenceStore and every ExoPlayer.Builder, so
   * initializePlayer relies on onCreate having run.
   */
  private Context context;

  /**
   * Built once in onCreate and shared by every media source of every player instance.
   */
  private DataSource.Factory dataSourceFactory;
  /**
   * Null before the first build and after each releasePlayer; onResume uses that null to decide
   * whether to build.
   */
  private ExoPlayer player;

  /**
   * Replaced in onCreate by the stored mode before applyTheme first reads it.
   */
  private boolean lightMode = true;

  private PreferenceStore preferences;

  /**
   * Index into the player's queue, not into songs: onCreate converts the argument position, and
   * savePlaybackState stores the player's own index.
   */
  private int startIndex = 0;
  /**
   * Millisecond offset into the item at startIndex; it stays 0 until a player is released, so a
   * first build starts at the item's beginning.
   */
  private long resumePosition = 0L;

  /**
   * The full list as received, including songs without an audio URL; media ids map queue items
   * back into it.
   */
  private ArrayList<Song> songs = new ArrayList<>();

  private void toggleLightMode(View view) {
    // XOR with true flips the flag. The new value is applied at once and stored, so the next onCreate
    // reads it back.
    this.lightMode ^= true;
    applyTheme(this.lightMode);
    this.preferences.putBoolean("KEY_MODE_LIGHT", this.lightMode);
  }

  private void onBackClicked(View view) {
    if (getActivity() != null) {
      getActivity().onBackPressed();
    }
  }

  /**
   * position is an index into songs that counts songs without an audio URL, and onCreate turns it
   * into a queue index. The list goes into the bundle as passed, with no copy.
   */
  public static PlayerAudioFragment newInstance(ArrayList<Song> songs, int position) {
    Bundle bundle = new Bundle();
    bundle.putInt("KEY_POSITION_SONG", position);
    bundle.putParcelableArrayList("KEY_LIST_SONG", songs);
    PlayerAudioFragment playerAudioFragment = new PlayerAudioFragment();
    playerAudioFragment.setArguments(bundle);
    return playerAudioFragment;
  }

  /**
   * Needs all bound views, so it runs only from onViewCreated and toggleLightMode. Light mode sets
   * white backgrounds and black tints on the four control buttons, and dark mode clears those
   * tints with null so the icons keep their own colors.
   */
  private void applyTheme(boolean isLight) {
    if (isLight) {
      backgrPlayer.setBackgroundColor(Color.parseColor("#ffffff"));
      playerView.setShutterBackgroundColor(Color.parseColor("#ffffff"));
      buttonAction.setBackgroundResource(com.veltavia.yoga.R.drawable.ic_icons_mode_dark);
      actionBackMenu.setBackgroundResource(com.veltavia.yoga.R.drawable.ic_navigation_arrow_back_);
      nameSong.setTextColor(Color.parseColor("#000000"));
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

  /**
   * Stores the current queue index and millisecond position for the next initializePlayer to seek
   * to, and does nothing without a player.
   */
  private void savePlaybackState() {
    if (player != null) {
      resumePosition = player.getCurrentPosition();
      startIndex = player.getCurrentMediaItemIndex();
      player.getPlayWhenReady();
    }
  }

  // Audio is read through the shared download cache.
  private DataSource.Factory createDataSourceFactory() {
    // Reads go through this cache, and DefaultDataSource fetches what is not yet cached and writes
    // it back through the sink.
    Cache downloadCache = UILApplication.getDownloadCache(getContext());
    DefaultDataSource.Factory upstreamFactory = new DefaultDataSource.Factory(getContext());
    CacheDataSink.Factory cacheSinkFactory = new CacheDataSink.Factory();
    cacheSinkFactory.setCache(downloadCache);
    // C.LENGTH_UNSET tells the sink not to split a cached stream into fragment files.
    cacheSinkFactory.setFragmentSize(C.LENGTH_UNSET);
    CacheDataSource.Factory cacheDataSourceFactory = new CacheDataSource.Factory();
    cacheDataSourceFactory.setCache(downloadCache);
    cacheDataSourceFactory.setUpstreamDataSourceFactory(upstreamFactory);
    cacheDataSourceFactory.setCacheWriteDataSinkFactory(cacheSinkFactory);
    // With this flag a cache error makes the source bypass the cache and read from upstream.
    cacheDataSourceFactory.setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
    return cacheDataSourceFactory;
  }

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    // Binding must come before applyTheme and the click listeners, which all touch the bound
    // fields.
    ButterKnife.bind(this, view);
    title.setVisibility(View.GONE);
    buttonAction.setOnClickListener(v -> toggleLightMode(v));
    actionBackMenu.setOnClickListener(v -> {
          onBackClicked(v);
        }
    );
    // The mode was already read in onCreate, and it is applied here because the views are bound only
    // now.
    applyTheme(this.lightMode);
  }

  /**
   * Saves the index and position before tearing down, so the next initializePlayer resumes there.
   * Setting the field to null lets onResume build a new player.
   */
  public void releasePlayer() {
    if (player != null) {
      savePlaybackState();
      player.getPlayWhenReady();
      player.stop();
      player.release();
      player = null;
    }
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    context = getContext();
    // Built before any player exists, since initializePlayer passes it to each media source.
    dataSourceFactory = createDataSourceFactory();
    Bundle arguments = getArguments();
    if (arguments != null) {
      // getInt falls back to 0 when the key is absent.
      startIndex = arguments.getInt("KEY_POSITION_SONG");
      songs = arguments.getParcelableArrayList("KEY_LIST_SONG");
      // The queue skips songs without an audio URL, so those before the position are not counted.
      for (int i = startIndex - 1; songs != null && i >= 0; i--) {
        if (songs.get(i).getAudioUrl() == null) {
          startIndex--;
        }
      }
    }
    preferences = new PreferenceStore(context);
    // true is passed as the fallback, matching the field's initial value.
    lightMode = preferences.getBoolean("KEY_MODE_LIGHT", true);
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
    return layoutInflater.inflate(com.veltavia.yoga.R.layout.layout_player_audio, container, false);
  }

  /**
   * releasePlayer does nothing if onPause or onStop already released the player.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    // The player is released here and built again in onResume or onStart.
    releasePlayer();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Up to API 23 the player lives from onResume to onPause, and above that from onStart to
    // onStop.
    if (Util.SDK_INT <= Build.VERSION_CODES.M) {
      releasePlayer();
    }
  }

  // Up to API 23 the player is created here, or whenever none exists yet.
  @Override
  public void onResume() {
    super.onResume();
    // Above API 23 onStart has already built a player, so the null check stops a second build.
    if (Util.SDK_INT <= Build.VERSION_CODES.M || player == null) {
      initializePlayer();
    }
  }

  // Above API 23 the player is created here.
  @Override
  public void onStart() {
    super.onStart();
    if (Util.SDK_INT > Build.VERSION_CODES.M) {
      initializePlayer();
    }
  }

  // Above API 23 the player is released here, and onStart builds it again.
  @Override
  public void onStop() {
    super.onStop();
    if (Util.SDK_INT > Build.VERSION_CODES.M) {
      releasePlayer();
    }
  }

  public void initializePlayer() {
    // Builds a new player on each call without releasing an existing one; each caller in this
    // class runs it when player is null or right after releasePlayer.
    player = new ExoPlayer.Builder(context).build();
    playerView.setPlayer(player);

    // Playback starts by itself once prepare has buffered enough.
    player.setPlayWhenReady(true);
    // With a null or empty list nothing is queued and prepare is skipped, which leaves an idle
    // player that has only the listener.
    if (songs != null && !songs.isEmpty()) {
      for (int i = 0; i < songs.size(); i++) {
        // Songs without an audio URL get no media source, which is why queue indices can be lower
        // than indices into songs.
        if (songs.get(i).getAudioUrl() != null) {
          // In the A, B, C, D example from onCreate, D gets media id 3 while it sits at queue
          // index 2.
          ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
              .createMediaSource(new MediaItem.Builder().setUri(songs.get(i).getAudioUrl()).setMediaId(String.valueOf(i)).build());
          player.addMediaSource(mediaSource);
        }
      }

      // A startIndex of -1 skips the seek. Otherwise the value comes from the arguments or from
      // the last saved player index. The seek is issued before prepare().
      if (startIndex != -1) {
        player.seekTo(startIndex, resumePosition);
      }

      player.prepare();
    }

    // Only onPlayerError, onMediaMetadataChanged, onTimelineChanged and onPlaybackStateChanged do
    // work, and every other override forwards to the interface default. The listener reads the
    // fragment's player field, which points at the new player after a rebuild.
    player.addListener(new Player.Listener() {
      @Override
      public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
      }

      @Override
      public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
      }

      @Override
      public void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
      }

      @Override
      public void onRepeatModeChanged(int repeatMode) {
        Player.Listener.super.onRepeatModeChanged(repeatMode);
      }

      @Override
      public void onTracksChanged(Tracks tracks) {
        Player.Listener.super.onTracksChanged(tracks);
      }

      @Override
      public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
      }

      @Override
      public void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
      }

      // On a playback error the player is rebuilt from the saved position.
      @Override
      public void onPlayerError(PlaybackException error) {
        // releasePlayer saves the index and position first, so the rebuilt player restarts the
        // same item at the same point. An error at the point the player was built from is not
        // rebuilt again, so an error that persists stops there.
        if (player.getCurrentMediaItemIndex() != startIndex || player.getCurrentPosition() != resumePosition) {
          // releasePlayer nulls the field, then initializePlayer assigns a new player with its own
          // new listener.
          releasePlayer();
          initializePlayer();
        }
        Player.Listener.super.onPlayerError(error);
      }

      @Override
      public void onAvailableCommandsChanged(Player.Commands availableCommands) {
        Player.Listener.super.onAvailableCommandsChanged(availableCommands);
      }

      @Override
      public void onTimelineChanged(Timeline timeline, int reason) {
        // Only logs the period count and, unlike most overrides, does not call the default.
        Log.d("StatePlayer", "getPeriodCount->" + timeline.getPeriodCount());
      }

      @Override
      public void onVolumeChanged(float volume) {
        Player.Listener.super.onVolumeChanged(volume);
      }

      @Override
      public void onPlaybackStateChanged(int state) {
        // state is one of Player's STATE_ constants and is only logged.
        Log.d("StatePlayer", "state->" + state);
      }

      @Override
      public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
      }

      @Override
      public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        // Here player is the fragment field, not a listener parameter. Each item's media id is its
        // index into songs, which the player's own index is not when songs were skipped.
        int index = Integer.parseInt(player.getCurrentMediaItem().mediaId);
        // The title comes from songs, not from the mediaMetadata argument.
        nameSong.setText(songs.get(index).getTitle());
        // The player's cover uses a 300-pixel corner radius, against 30 in the list rows.
        Glide.with(PlayerAudioFragment.this.getContext()).load(songs.get(index).getCoverUrl()).centerCrop()
            .apply(new RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(300))).into(coverSong);
      }

      @Override
      public void onIsPlayingChanged(boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);
      }

      @Override
      public void onEvents(Player player, Player.Events events) {
        Player.Listener.super.onEvents(player, events);
      }

      @Override
      public void onDeviceVolumeChanged(int volume, boolean muted) {
        Player.Listener.super.onDeviceVolumeChanged(volume, muted);
      }

      @Override
      public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
      }

      @Override
      public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
      }

      @Override
      public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Player.Listener.super.onMediaItemTransition(mediaItem, reason);
      }

      @Override
      public void onCues(com.google.android.exoplayer2.text.CueGroup cues) {
        Player.Listener.super.onCues(cues);
      }

      @Override
      public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
      }

      @Override
      public void onSurfaceSizeChanged(int width, int height) {
        Player.Listener.super.onSurfaceSizeChanged(width, height);
      }

      @Override
      public void onMetadata(com.google.android.exoplayer2.metadata.Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
      }

      @Override
      public void onPlayerErrorChanged(PlaybackException error) {
        Player.Listener.super.onPlayerErrorChanged(error);
      }

      @Override
      public void onAudioSessionIdChanged(int audioSessionId) {
        Player.Listener.super.onAudioSessionIdChanged(audioSessionId);
      }

      @Override
      public void onCues(List cues) {
        Player.Listener.super.onCues(cues);
      }

      @Override
      public void onLoadingChanged(boolean isLoading) {
        Player.Listener.super.onLoadingChanged(isLoading);
      }

      @Override
      public void onVideoSizeChanged(VideoSize videoSize) {
        Player.Listener.super.onVideoSizeChanged(videoSize);
      }

      @Override
      public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
      }
    });
  }
}
