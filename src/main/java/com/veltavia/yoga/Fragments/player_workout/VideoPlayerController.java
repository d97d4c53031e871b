/*
 * Drives one ExoPlayer attached to a given PlayerView, either as a playlist built from a list of
 * YogaClass entries or as a single video chosen by id. For each video it plays a local mp4 from
 * the app's external-storage video_yoga directory when that file exists, and otherwise an HLS
 * stream whose address goes through AppConfig.media. restore must run before initializePlayer,
 * since it supplies the data source factory and the start window, position and autoplay flag.
 * releasePlayer copies the player's state back into fields and drops the player, after which the
 * steering methods leave the player alone and only update stored fields.
 */
package com.veltavia.yoga.Fragments.player_workout;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.Player;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.my_class.YogaClass;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoPlayerController {
    private Activity activity;
    private ExoPlayer player;
    private PlayerView playerView;
    /**
     * Play flag reapplied by selectVideo and playNextWindow; restore sets it and saveState
     * refreshes it from the player.
     */
    private boolean playWhenReady = true;
    /**
     * Null until restore is called; initializePlayer passes it to every media source factory it
     * creates.
     */
    private DataSource.Factory dataSourceFactory;
    /**
     * Start window, set by restore, saveState and the selection methods; initializePlayer seeks to
     * it together with positionMs when it builds a playlist.
     */
    private int windowIndex;
    private long positionMs;
    /**
     * Allows one automatic retry in onPlayerError; cleared there and set again when playback
     * reaches STATE_READY.
     */
    private boolean playbackOk = true;
    private String videoDirectory;
    private ArrayList<YogaClass> videoList;
    private String singleVideoId;
    /**
     * Start flag for a newly built player and for the error retry, kept apart from playWhenReady;
     * restore sets it true, releasePlayer false, and setPlayWhenReady to its argument.
     */
    private boolean autoPlay;

    /**
     * Playlist mode: singleVideoId stays null, and initializePlayer builds one media source per
     * entry when the list is non-empty.
     */
    public VideoPlayerController(Activity activity, ArrayList<YogaClass> videoList, PlayerView playerView){
        this.activity = activity;
        this.videoList = videoList;
        this.playerView = playerView;
        // For example, package com.veltavia.yoga gives <external
        // storage>/Android/data/com.veltavia.yoga/video_yoga/.
        videoDirectory = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/"
                +activity.getPackageName()+"/video_yoga/";
    }

    /**
     * Single-video mode: videoList stays null, so onVideoSelected with selected true must not be
     * called here, and selectVideo only resumes or pauses.
     */
    public VideoPlayerController(Activity activity,String singleVideoId,PlayerView playerView){
        this.activity = activity;
        this.playerView = playerView;
        this.singleVideoId = singleVideoId;
        videoDirectory = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/"
                +activity.getPackageName()+"/video_yoga/";
    }

    /**
     * currentWindow is the current index; the target is one past it (2 gives 3). Nothing happens
     * when that passes the last entry, e.g. 3 with three entries.
     */
    private void playNextWindow(int currentWindow) {
        int nextWindow = currentWindow+1;
        if(nextWindow < videoList.size()) {
            // Stored even when no player exists, so getCurrentWindow can still report it.
            windowIndex = nextWindow;
            if (player != null) {
                // C.TIME_UNSET starts the item at its default position rather than at a saved
                // offset.
                player.seekTo(nextWindow, C.TIME_UNSET);
                player.setPlayWhenReady(playWhenReady);
            }
        }
    }
    private void pausePlayback(){
        if(player != null){
            player.setPlayWhenReady(false);
        }
    }
    /**
     * Copies the live player's item index, position and play flag into fields; with no player the
     * previous values stay.
     */
    private void saveState() {
        if (player != null) {
            positionMs = player.getCurrentPosition();
            windowIndex = player.getCurrentMediaItemIndex();
            playWhenReady = player.getPlayWhenReady();
        }
    }

    public void selectVideo(boolean selected,int window){
        if(selected){
            // Seeks only when a list exists and window is below its size. Window 5 with three
            // entries, or any call in single-video mode, just resumes playback at the current
            // item.
            if(videoList != null && window<videoList.size() && player != null) {
                player.seekTo(window, C.TIME_UNSET);
                player.setPlayWhenReady(playWhenReady);
            }else{
                if(player != null){
                    player.setPlayWhenReady(playWhenReady);
                }
            }
        }else{
            pausePlayback();
        }
        // Stored in every case, even when out of range or not selected.
        windowIndex = window;

    }
    public void onVideoSelected(boolean selected,int currentWindow){
        if(selected){
            playNextWindow(currentWindow);
        }else{
            pausePlayback();
        }
        // Runs after playNextWindow, so windowIndex ends at currentWindow even when playback moved
        // on to currentWindow+1.
        windowIndex = currentWindow;
    }

    /**
     * Prefers the live player's index; once the player is released it returns the last stored
     * index.
     */
    public Integer getCurrentWindow(){
        if(player != null){
            return player.getCurrentMediaItemIndex();
        }
        return windowIndex;
    }
    public ExoPlayer getPlayer(){
        return player;
    }

    /**
     * With no saved bundle it starts at window 0, position 0 and playing; otherwise it reads the
     * keys play_when_ready, window and position. autoPlay is set true either way.
     */
    public void restore(Bundle savedInstanceState,DataSource.Factory dataSourceFactory){
        if (savedInstanceState == null) {
            playWhenReady = true;
            windowIndex = 0;
            positionMs = 0;
        } else {
            playWhenReady = savedInstanceState.getBoolean("play_when_ready");
            windowIndex = savedInstanceState.getInt("window");
            positionMs = savedInstanceState.getLong("position");
        }
        autoPlay = true;
        this.dataSourceFactory = dataSourceFactory;
    }

    public void initializePlayer() {
        Log.d("TestPlay","shouldAutoPlay->"+autoPlay);
        playerView.requestFocus();
        // Each call builds a fresh player and replaces the reference without releasing the old
        // one, so call releasePlayer before calling this again.
        player = new ExoPlayer.Builder(activity).build();
        playerView.setPlayer(player);
        // REPEAT_MODE_ONE loops the current item instead of advancing when it ends.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.setPlayWhenReady(autoPlay);

        // An empty or null list falls through to the single-video branch.
        if(videoList != null && !videoList.isEmpty()){
            for(int i =0;i<videoList.size();i++){
                // Every entry adds exactly one source, local or HLS, so player item i matches
                // videoList entry i. For example, videoName 12 gives video12n.mp4 here and
                // .../video12n/playlist.m3u8 below.
                String nameVideo = videoDirectory+"video"+videoList.get(i).videoName+"n.mp4";
                File file = new File(nameVideo);
                if(file.exists()){
                    ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                            .createMediaSource(MediaItem.fromUri(nameVideo));
                    player.addMediaSource(mediaSource);
                }else{
                    String nameVideoHls = AppConfig.media("https://streams.example/yoga_streams/video"+videoList.get(i).videoName+"n/playlist.m3u8");
                    Log.d("TestNameHLS","nameVideoHls-->"+nameVideoHls);
                    HlsMediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                            .createMediaSource(MediaItem.fromUri(nameVideoHls));

                    player.addMediaSource(mediaSource);
                }

            }
            // C.INDEX_UNSET means no start window was saved
            boolean haveStartPosition = windowIndex != C.INDEX_UNSET;
            if (haveStartPosition) {
                // Seeking before prepare makes loading begin at the saved window and offset.
                player.seekTo(windowIndex, positionMs);
            }
            player.prepare();
        }else {
            // Single-file names lack the trailing n of list files, so id 7 gives video7.mp4. The
            // saved window and position are not applied in this branch.
            String singleNameVideo = videoDirectory+"video"+singleVideoId+".mp4";
            File singleFile = new File(singleNameVideo);
            if(singleFile.exists()){
                ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(singleNameVideo));
                player.setMediaSource(mediaSource);
            }else {
                String nameVideoHls = AppConfig.media("https://streams.example/yoga_streams/video"+singleVideoId+"/playlist.m3u8");
                HlsMediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(nameVideoHls));

                player.setMediaSource(mediaSource);
            }

            player.prepare();
        }

        // Mutes the player for every source it plays.
        player.setVolume(0f);

        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerError(PlaybackException error) {
                // Retried once at first and once after each time playback got ready, so a source
                // that keeps failing is not retried without end.
                boolean retry = playbackOk;
                playbackOk  = false;
                if(player != null && retry){
                    player.stop();
                    player.prepare();
                    // Restarts with autoPlay, not with the last playWhenReady.
                    player.setPlayWhenReady(autoPlay);

                }
                // Only connection failures and timeouts show a toast; every error is logged.
                if(error.errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED
                        || error.errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT) {
                    Toast.makeText(activity,error.getMessage(), Toast.LENGTH_SHORT).show();
                }
                Log.d("TestError","error player-->"+error.getMessage());
            }
            // This one logs the state and notes when playback got ready; the remaining callbacks do nothing.
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                Log.d("TestPlayer","Clicked state->"+playbackState);
                if (playbackState == Player.STATE_READY) playbackOk = true;
            }

            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
            }

            @Override
            public void onTracksChanged(Tracks tracks) {
            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onAvailableCommandsChanged(Player.Commands commands) {
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
            }
            @Override
            public void onVolumeChanged(float volume) {
            }

            @Override
            public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
            }

            @Override
            public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            @Override
            public void onEvents(Player eventPlayer, Player.Events events) {
            }
            @Override
            public void onDeviceVolumeChanged(int volume, boolean muted) {
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            }

            @Override
            public void onSkipSilenceEnabledChanged(boolean enabled) {
            }

            @Override
            public void onRenderedFirstFrame() {
            }

            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int reason) {
            }

            @Override
            public void onCues(CueGroup cueGroup) {
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            }

            @Override
            public void onSurfaceSizeChanged(int width, int height) {
            }

            @Override
            public void onMetadata(Metadata metadata) {
            }

            @Override
            public void onPlayerErrorChanged(PlaybackException error) {
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onCues(List cues) {
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
            }

            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }
        });

    }

    public void releasePlayer() {
        if (player != null) {
            Log.d("TestRelease","Release Player");
            // Runs before stop and release, so the position and index are read from a live player.
            saveState();
            autoPlay = player.getPlayWhenReady();
            // autoPlay ends false, so a later initializePlayer starts paused unless restore or
            // setPlayWhenReady sets it again.
            autoPlay = false;
            Log.d("TestPlay","shouldAutoPlay 2->"+autoPlay);
            player.stop();

            player.release();
            // With the reference null, the guarded methods skip the player and getCurrentWindow
            // falls back to windowIndex.
            player = null;
        }
    }
    /**
     * Delegates to ExoPlayer's own next/previous handling; windowIndex is not updated here.
     */
    public void seekToNext(){
        if(player != null){
            player.seekToNext();
        }
    }
    public void seekToPrevious(){
        if(player != null){
            player.seekToPrevious();
        }
    }
    /**
     * Also stores value in autoPlay, so it applies to the next player built and to the error
     * retry.
     */
    public void setPlayWhenReady(boolean value){
        if(player != null){
            player.setPlayWhenReady(value);
        }
        autoPlay = value;
    }
}
