package com.veltavia.yoga.Fragments.player_workout;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.b2;
import com.google.android.exoplayer2.d2;
import com.google.android.exoplayer2.l3;
import com.google.android.exoplayer2.m2;
import com.google.android.exoplayer2.m3;
import com.google.android.exoplayer2.n2;
import com.google.android.exoplayer2.r3.a;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.m0;
import com.google.android.exoplayer2.text.e_2;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.r;
import com.google.android.exoplayer2.v2;
import com.google.android.exoplayer2.video.a0;
import com.google.android.exoplayer2.w2;
import com.google.android.exoplayer2.x2;
import com.veltavia.yoga.my_class.YogaClass;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one player over either a list of classes or a single video id. Each video plays from a
 * local file under videoDirectory when one exists, otherwise from an HLS stream.
 */
public class VideoPlayerController {
    private Activity activity;
    private d2 player;
    private PlayerView playerView;
    private boolean playWhenReady = true;
    private r.a dataSourceFactory;
    private int windowIndex;
    private long positionMs;
    private boolean playbackOk;
    private String videoDirectory;
    private ArrayList<YogaClass> videoList;
    private String singleVideoId;
    private boolean autoPlay;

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
     * videoList stays null here, so initializePlayer always takes the single-video branch.
     */
    public VideoPlayerController(Activity activity,String singleVideoId,PlayerView playerView){
        this.activity = activity;
        this.playerView = playerView;
        this.singleVideoId = singleVideoId;
        videoDirectory = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/"
                +activity.getPackageName()+"/video_yoga/";
    }

    /**
     * nextWindow is the current index; the target is one past it (2 gives 3). Nothing happens when
     * that passes the last entry, e.g. 3 with three entries.
     */
    private void playNextWindow(int nextWindow) {
        int current = nextWindow+1;
        if(current < videoList.size()) {
            windowIndex = current;
            if (player != null) {
                player.l(current, -9223372036854775807L);
                player.A(playWhenReady);
            }
        }
    }
    private void pausePlayback(){
        if(player != null){
            player.A(false);
        }
    }
    /**
     * Does nothing once player is null, so call it before the player is released.
     */
    private void saveState() {
        if (player != null) {
            positionMs = player.c0();
            windowIndex = player.x();
            playWhenReady = player.n();
        }
    }

    /**
     * Jumps only when a list exists, window is below its size and a player is live; otherwise the
     * current item just gets playWhenReady. windowIndex records window in every case, which
     * getCurrentWindow reports while no player exists.
     */
    public void selectVideo(boolean selected,int window){
        if(selected){
            if(videoList != null && window<videoList.size() && player != null) {
                player.l(window, -9223372036854775807L);
                player.A(playWhenReady);
            }else{
                if(player != null){
                    player.A(playWhenReady);
                }
            }
        }else{
            pausePlayback();
        }
        windowIndex = window;

    }
    /**
     * The final assignment wins: windowIndex ends as currentWindow even when playNextWindow stored
     * currentWindow + 1.
     */
    public void onVideoSelected(boolean selected,int currentWindow){
        if(selected){
            playNextWindow(currentWindow);
        }else{
            pausePlayback();
        }
        windowIndex = currentWindow;
    }

    /**
     * The live player's value takes priority; the stored index is used only when no player exists.
     * Never null.
     */
    public Integer getCurrentWindow(){
        if(player != null){
            return player.x();
        }
        return windowIndex;
    }
    public d2 getPlayer(){
        return player;
    }

    /**
     * Must run before initializePlayer, which builds every media source with dataSourceFactory.
     * With no saved state, playback starts at window 0, position 0, playing. The three keys must
     * match the saving side; missing keys read as false, 0 and 0.
     */
    public void restore(Bundle savedInstanceState,r.a dataSourceFactory){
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
        Handler mainHandler = new Handler();
        this.dataSourceFactory = dataSourceFactory;
    }

    /**
     * Creates a new player on every call; releasePlayer releases only the one currently held in
     * the field.
     */
    public void initializePlayer() {
        Log.d("TestPlay","shouldAutoPlay->"+autoPlay);
        playerView.requestFocus();
        player = new d2.b(activity).a();
        playerView.setPlayer(player);
        player.N(1);
        player.A(autoPlay);

        // Each entry adds exactly one source, local or streamed, so window i always matches
        // videoList index i.
        if(videoList != null && !videoList.isEmpty()){
            for(int i =0;i<videoList.size();i++){
                // videoId 12 gives video12n.mp4. The single-video branch omits the "n", giving
                // video12.mp4.
                String nameVideo = videoDirectory+"video"+videoList.get(i).videoId+"n.mp4";
                File file = new File(nameVideo);
                if(file.exists()){
                    m0 mediaSource = new m0.b(dataSourceFactory)
                            .a(m2.c(nameVideo));
                    player.b(mediaSource);
                }else{
                    String nameVideoHls = "https://streams.example/yoga_streams/video"+videoList.get(i).videoId+"n/playlist.m3u8";
                    Log.d("TestNameHLS","nameVideoHls-->"+nameVideoHls);
                    HlsMediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                            .a(m2.c(nameVideoHls));

                    player.b(mediaSource);
                }

            }
            // -1 means no start window was saved
            boolean haveStartPosition = windowIndex != -1;
            if (haveStartPosition) {
                player.l(windowIndex, positionMs);
            }
            player.g();
        }else {
            String singleNameVideo = videoDirectory+"video"+singleVideoId+".mp4";
            File singleFile = new File(singleNameVideo);
            if(singleFile.exists()){
                m0 mediaSource = new m0.b(dataSourceFactory)
                        .a(m2.c(singleNameVideo));
                player.c(mediaSource);
            }else {
                String nameVideoHls = "https://streams.example/yoga_streams/video"+singleVideoId+"/playlist.m3u8";
                HlsMediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                        .a(m2.c(nameVideoHls));

                player.c(mediaSource);
            }

            player.g();
        }

        player.h(0f);

        player.D(new w2.d_2() {
            @Override
            public void K(PlaybackException error) {
                playbackOk  = false;
                if(player != null){
                    player.stop();
                    player.g();
                    player.A(autoPlay);

                }
                x2.q(this,error);
                int r = error.p;
                if(r == 2001 || r == 2002) {
                    Toast.makeText(activity,error.getMessage(), Toast.LENGTH_SHORT).show();
                }
                Log.d("TestError","error player-->"+error.getMessage());
            }
            // This and the remaining callbacks only forward to x2 with their own arguments.
            @Override
            public void Q(int idClicked) {
                x2.o(this,idClicked);
                Log.d("TestPlayer","Clicked state->"+idClicked);
            }

            @Override
            public void A(w2.e_2 oldPosition, w2.e_2 newPosition, int i) {
                x2.u(this,oldPosition,newPosition,i);
            }

            @Override
            public void B(int i) {
                x2.p(this,i);
            }

            @Override
            public void C(boolean b) {
                x2.i(this,b);
            }

            @Override
            public void D(int i) {
                x2.t(this,i);
            }

            @Override
            public void F(m3 tracks) {
                x2.C(this,tracks);
            }

            @Override
            public void H(boolean b) {
                x2.g(this,b);
            }

            @Override
            public void J() {
                x2.x(this);
            }

            @Override
            public void L(w2.b commands) {
                x2.a(this,commands);
            }

            @Override
            public void N(l3 timeline, int i) {
                x2.B(this,timeline,i);
            }
            @Override
            public void O(float v) {
                x2.E(this,v);
            }

            @Override
            public void S(b2 deviceInfo) {
                x2.d(this,deviceInfo);
            }

            @Override
            public void U(n2 mediaMetadata) {
                x2.k(this,mediaMetadata);
            }

            @Override
            public void V(boolean b) {
                x2.y(this,b);
            }

            @Override
            public void W(w2 eventPlayer, w2.c events) {
                x2.f(this,eventPlayer,events);
            }
            @Override
            public void Z(int i, boolean b) {
                x2.e(this,i,b);
            }

            @Override
            public void a0(boolean b, int i) {
                x2.s(this,b,i);
            }

            @Override
            public void b(boolean enabled) {
                x2.z(this,enabled);
            }

            @Override
            public void c0() {
                x2.v(this);
            }

            @Override
            public void d0(m2 mediaItem, int i) {
                x2.j(this,mediaItem,i);
            }

            @Override
            public void h(e_2 cues) {
                x2.b(this,cues);
            }

            @Override
            public void h0(boolean b, int i) {
                x2.m(this,b,i);
            }

            @Override
            public void j0(int width, int height) {
                x2.A(this,width,height);
            }

            @Override
            public void k(a metadata) {
                x2.l(this,metadata);
            }

            @Override
            public void m0(PlaybackException e) {
                x2.r(this,e);
            }

            @Override
            public void o(int state) {
                x2.w(this,state);
            }

            @Override
            public void p(List list) {
                x2.c(this,list);
            }

            @Override
            public void p0(boolean b) {
                x2.h(this,b);
            }

            @Override
            public void v(a0 videoSize) {
                x2.D(this,videoSize);
            }

            @Override
            public void x(v2 settings) {
                x2.n(this,settings);
            }
        });

    }

    /**
     * saveState runs before stop and release so the saved window and position are the ones at
     * release. autoPlay ends false, so the next initializePlayer starts paused unless restore or
     * setPlayWhenReady(true) runs first.
     */
    public void releasePlayer() {
        if (player != null) {
            Log.d("TestRelease","Release Player");
            saveState();
            autoPlay = player.n();
            autoPlay = false;
            Log.d("TestPlay","shouldAutoPlay 2->"+autoPlay);
            player.stop();

            player.a();
            player = null;
        }
    }
    public void play(){
        if(player != null){
            player.X();
        }
    }
    public void pause(){
        if(player != null){
            player.y();
        }
    }
    /**
     * autoPlay is stored even with no player, so the next initializePlayer uses it.
     */
    public void setPlayWhenReady(boolean value){
        if(player != null){
            player.A(value);
        }
        autoPlay = value;
    }
}
