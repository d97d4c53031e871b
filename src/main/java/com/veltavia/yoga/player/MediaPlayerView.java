/*
 * Drives a small in-app audio player over a shuffled list of asset tracks. It also runs two
 * switch-and-seekbar pairs that mute and set the system ring and music streams, plus a switch for
 * a count setting. setupListeners runs after the views are bound: it loads saved volumes and
 * switch states from PrefsHelper, wires the controls, and registers a VolumeObserver so outside
 * volume changes move the seekbars back through VolumeChangeListener. Playback goes through
 * playTrack, which builds a fresh MediaPlayer and starts a timer-driven fade-in; onCompletion then
 * releases it and advances with playNext. stopPlayback is the shared teardown: it resets the
 * button, cancels the fade, releases the player and unregisters the observer.
 */
package com.veltavia.yoga.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.my_class.DebouncedClickListener;
import com.veltavia.yoga.my_class.PrefsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MediaPlayerView implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, VolumeChangeListener {

	private Context con;
	/**
	 * The current player, or null when nothing is loaded; playTrack replaces it, while
	 * stopPlayback and onCompletion release it and set it to null.
	 */
	public MediaPlayer mp;
	/**
	 * Track file names relative to the assets audio folder; shufflePlaylist fills it only when
	 * empty, so later shuffles only reorder the same names.
	 */
	private List<String> playlist;
	/**
	 * Set from outside to end a running fade on its next tick; the timer task clears it again
	 * after stopping.
	 */
	public boolean fadeCancelled = false;
	/**
	 * True from the moment playTrack creates a player until stopPlayback, onCompletion or
	 * togglePlayPause clears it; while true, playTrack only changes the icon.
	 */
	private boolean preparing;
	PrefsHelper prefs =new PrefsHelper();
	/**
	 * Position of the current track in playlist; playNext and playPrevious move it, and onPrepared
	 * reads it for the title.
	 */
	private int trackIndex=0;

	@BindView(R.id.play) ImageButton play;
	@BindView(R.id.next_audio) ImageButton next;
	@BindView(R.id.previous_audio) ImageButton previous;
	@BindView(R.id.close) ImageButton close;
	@BindView(R.id.enableAudio) Switch enableSound;
	@BindView(R.id.enableTTS) Switch enableTTs;
	@BindView(R.id.enableCount) Switch enableCount;
	@BindView(R.id.media) RelativeLayout media;
	@BindView(R.id.musicName) TextView musicName;

	@BindView(R.id.volume_sound) SeekBar volumeSeekbarSound;
	@BindView(R.id.seek_bar_tts) SeekBar volumeSeekbarTTS;

	/**
	 * Current fade level passed to MediaPlayer.setVolume, rising from 0 toward 1; playTrack resets
	 * it to 0.
	 */
	private float fadeVolume = 0;
	private boolean fading = false;
	/**
	 * Timer of the most recent fade, kept so stopPlayback and fadeOut can cancel it.
	 */
	private Timer fadeTimer;

	private VolumeObserver volumeObserver;

	/**
	 * Both managers come from the same audio service: soundAudioManager drives the ring stream the
	 * tracks play on, audioManager drives the music stream. Each stays null until its init method
	 * runs.
	 */
	private AudioManager audioManager= null;
	private AudioManager soundAudioManager;

	/**
	 * Ring-stream level applied in initSoundVolume; setupListeners overwrites it from the saved
	 * audioVol value first.
	 */
	private int soundVolume = 1;
	private int ttsVolume=4;

	private boolean soundEnabled=true;
	private boolean ttsEnabled=true;
	private boolean countEnabled;
	private String trackTitle = "";

	public MediaPlayerView(Activity c, View view) {
		con = c;
		playlist = new ArrayList<String>();
		if (view != null) {
			ButterKnife.bind(this, view);
		} else {
			ButterKnife.bind(this, c);
		}
	}

	/**
	 * Returning true consumes the touch, so the seekbar cannot be dragged while sound is off.
	 */
	private boolean consumeSoundTouch(View v, MotionEvent event){
		return !soundEnabled;
	}

	/**
	 * Persists the switch state, applies the mute, and enables or disables the seekbar to match.
	 */
	private void onSoundToggled(CompoundButton compoundButton, boolean isChecked){
		soundEnabled = isChecked;
		prefs.putBooleanPref("enableAudio",isChecked,con);
		setSoundEnabled(soundEnabled);
		volumeSeekbarSound.setOnTouchListener((v,e) -> consumeSoundTouch(v,e));
		volumeSeekbarSound.setEnabled(isChecked);
	}

	private boolean consumeTtsTouch(View v, MotionEvent event){
		return !ttsEnabled;
	}

	private void onTtsToggled(CompoundButton compoundButton, boolean isChecked){
		ttsEnabled = isChecked;
		prefs.putBooleanPref("enableTTS",isChecked,con);
		setTtsEnabled(ttsEnabled);
		volumeSeekbarTTS.setOnTouchListener((v,e) -> consumeTtsTouch(v,e));
		volumeSeekbarTTS.setEnabled(isChecked);
	}

	private void onCountToggled(CompoundButton compoundButton, boolean isChecked){
		countEnabled = isChecked;
		prefs.putBooleanPref("enableCount",isChecked,con);
	}

	private boolean consumeSoundSeekTouch(View v, MotionEvent event){
		return !soundEnabled;
	}
	private boolean consumeTtsSeekTouch(View v, MotionEvent event){
		return !ttsEnabled;
	}

	private void fadeVolume(final boolean in) {
		// Each tick moves fadeVolume by 0.003, so a full fade between 0 and 1 takes ceil(1/0.003)
		// = 334 ticks of 10 ms, about 3.3 s.
		final float step = 3.0f/1000;
		// A daemon timer thread does not keep the process alive.
		final Timer timer = new Timer(true);
		fadeTimer = timer;
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				fading = true;
				// Errors from setVolume, such as mp being null after a release, are swallowed so
				// the end checks below still run.
				try {
					stepVolume(step, in);
				}catch(Exception e){

				}
				// A cancel request stops the timer and resets both flags before the end checks
				// below.
				if (fadeCancelled) {
					timer.cancel();
					timer.purge();
					fadeCancelled = false;
					fading = false;
				}
				// A fade-in ends once the level reaches 1, and the player is left running.
				if (in && (fadeVolume >= 1 || fadeCancelled)) {
					timer.cancel();
					timer.purge();
					fading = false;
				} else {
					// A finished fade-out also stops and releases the player, on the UI thread.
					if (!in && (fadeVolume <= 0 || fadeCancelled)) {
						timer.cancel();
						timer.purge();
						fading = false;
						// stopPlayback touches views, so it is posted to the main looper instead
						// of running on the timer thread.
						new Handler(Looper.getMainLooper()).post(() -> stopPlayback());

					}
				}
			}
		};
		// The first tick comes after 10 ms, then one every 10 ms.
		timer.schedule(timerTask, 10, 10);
	}

	private void stepVolume(float step, boolean in) {
		if (in) {
			// The volume is applied before stepping, so the last level set is the one just short
			// of the end threshold.
			mp.setVolume(fadeVolume, fadeVolume);
			fadeVolume += step;
		} else {
			mp.setVolume(fadeVolume, fadeVolume);
			fadeVolume -= step;
		}

	}

	/**
	 * Shuffle the playlist according to the relative time.
	 */
	private void shufflePlaylist(){
		long seed = System.nanoTime();
		// Only an empty list is filled: with AppConfig.isLoaded every track name is added,
		// otherwise just the favorites.
		if (playlist.size() == 0) {
			if(AppConfig.isLoaded)
				playlist.addAll(AppConfig.getAllTrackNames());
			else
				playlist.addAll(AppConfig.getFavoriteTrackNames());
		}
		// Seeding from nanoTime gives a different order on each call.
		Collections.shuffle(playlist, new Random(seed));
	}

	private void initSoundVolume(){
		try {
			soundAudioManager = (AudioManager) con.getSystemService(Context.AUDIO_SERVICE);
			// The ring stream is set to the saved level before the seekbar range and position are
			// read from it, so the bar starts at the level just applied.
			soundAudioManager.setStreamVolume(AudioManager.STREAM_RING, soundVolume, 0);
			volumeSeekbarSound.setMax(soundAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING));
			volumeSeekbarSound.setProgress(soundAudioManager.getStreamVolume(AudioManager.STREAM_RING));
			// Below API 23 (M) mute requests add up, so there setSoundEnabled alone applies the state.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				soundAudioManager.setStreamMute(AudioManager.STREAM_RING, (!soundEnabled||soundVolume==0));
			volumeSeekbarSound.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) { }

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) { }

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// While sound is off the stream is left alone, but the position is still saved
					// as audioVol.
					if(soundEnabled) {
						try {
							soundAudioManager.setStreamVolume(AudioManager.STREAM_RING, progress, 0);
						} catch (Exception e) {
						}
					}
					prefs.putIntPref("audioVol",progress,con);
				}
			});
		}catch(Exception e){ e.printStackTrace(); }
	}

	private void initTtsVolume(){
		try {
			audioManager = (AudioManager) con.getSystemService(Context.AUDIO_SERVICE);
			// Mirrors initSoundVolume for the music stream, with the position saved as ttsVol.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ttsVolume, 0);
			volumeSeekbarTTS.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			volumeSeekbarTTS.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
			volumeSeekbarTTS.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) { }

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) { }

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					if(ttsEnabled) {
						try {
							audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
						} catch (Exception e) {
						}
					}
					prefs.putIntPref("ttsVol",progress,con);
				}
			});
		}catch(Exception e){ e.printStackTrace(); }
	}

	/**
	 * Needs to run after the views are bound and before setSoundEnabled or setTtsEnabled are used
	 * elsewhere, because the audio managers they use are only assigned here through
	 * initSoundVolume and initTtsVolume.
	 */
	public void setupListeners(){
		play.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onDebouncedClick(View v) { togglePlayPause(); }
		});

		next.setOnClickListener(v -> onNextClicked(v));
		previous.setOnClickListener(v -> onPreviousClicked(v));
		close.setOnClickListener(v -> onCloseClicked(v));

		int defVol = 1;
		// A missing audioVol reads as -1; in that case the value 1 is stored and this session
		// starts at 4.
		if(prefs.getIntPrefOrMinusOne(con,"audioVol") == -1) {
			prefs.putIntPref("audioVol", defVol,con);
			soundVolume = 4;
		}
		else soundVolume = prefs.getIntPref(con,"audioVol");

		defVol = 4;
		if(prefs.getIntPrefOrMinusOne(con,"ttsVol") == -1) {
			prefs.putIntPref("ttsVol", defVol,con);
			ttsVolume = 4;
		}
		else ttsVolume = prefs.getIntPref(con,"ttsVol");

		soundEnabled = prefs.getBooleanPref(con,"enableAudio");
		ttsEnabled = prefs.getBooleanPref(con,"enableTTS");
		countEnabled = prefs.getBooleanPref(con,"enableCount");

		// Handlers are attached before the setChecked calls below, so any state change those calls
		// cause is persisted and applied through them.
		enableSound.setOnCheckedChangeListener((b,i) -> onSoundToggled(b,i));
		enableTTs.setOnCheckedChangeListener((b,i) -> onTtsToggled(b,i));
		enableCount.setOnCheckedChangeListener((b,i) -> onCountToggled(b,i));

		// These assign the audio managers that setSoundEnabled and setTtsEnabled rely on, so they
		// come before those calls.
		initSoundVolume();
		initTtsVolume();

		enableSound.setChecked(soundEnabled);
		enableTTs.setChecked(ttsEnabled);
		enableCount.setChecked(countEnabled);

		setSoundEnabled(soundEnabled);
		setTtsEnabled(ttsEnabled);

		// Replaces any touch listeners the toggle handlers set with ones that read the same flags.
		volumeSeekbarSound.setOnTouchListener((v,e) -> consumeSoundSeekTouch(v,e));
		volumeSeekbarTTS.setOnTouchListener((v,e) -> consumeTtsSeekTouch(v,e));

		// A Handler built without a looper uses the calling thread's looper, so onChange arrives
		// there; stopPlayback unregisters the observer again.
		volumeObserver = new VolumeObserver(con, new Handler(), this);
		con.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
	}

	public void bindViews(View v){
		ButterKnife.bind(this, v);
	}

	private void onNextClicked(View v){
		// Stopping first clears preparing, which playTrack would otherwise not get past.
		stopPlayback();
		playNext();
	}

	private void onPreviousClicked(View v){
		stopPlayback();
		playPrevious();
	}

	private void onCloseClicked(View v){
		// Only hides the panel; playback is not touched.
		media.setVisibility(View.INVISIBLE);
	}

	/**
	 * Fills the playlist if empty, reshuffles, then plays whatever now sits at the current index;
	 * if the list is still empty, get throws IndexOutOfBoundsException.
	 */
	public void restartPlaylist(){
		shufflePlaylist();
		playTrack(playlist.get(trackIndex));
	}

	/**
	 * From API 23 the stream is muted or unmuted with adjustStreamVolume, and older versions use
	 * setStreamMute. Any exception, including a null soundAudioManager before initSoundVolume has
	 * run, is only logged.
	 */
	public void setSoundEnabled(boolean enabled){
		volumeSeekbarSound.setEnabled(enabled);
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (enabled) {
					soundAudioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_UNMUTE, 0);
				}
				else{
					soundAudioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_MUTE, 0);
				}
			}else{
				// Mute requests add up here, so an earlier one is taken back first.
				soundAudioManager.setStreamMute(AudioManager.STREAM_RING, false);
				soundAudioManager.setStreamMute(AudioManager.STREAM_RING, !enabled);
			}
		}catch(Exception e){Log.e("ErrorSound","Error sound mute and unmute");}
	}

	/**
	 * Works like setSoundEnabled on the music stream, except that below API 23 a single
	 * setStreamMute call is made.
	 */
	public void setTtsEnabled(boolean enabled){
		volumeSeekbarTTS.setEnabled(enabled);
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (enabled) {
					audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
				}
				else{
					audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
				}
			}else{
				audioManager.setStreamMute(AudioManager.STREAM_MUSIC, !enabled);
			}
		}catch(Exception e){Log.e("ErrorTTSSound","Error TTS sound mute and unmute");}
	}

	/**
	 * Runs with or without a player or fade timer, since both are null-checked. Unregistering the
	 * observer means the seekbars stop following outside volume changes until setupListeners
	 * registers a new one.
	 */
	public void stopPlayback(){
		showPlayIcon();
		try {
			play.setEnabled(true);
		}catch(Exception e){
		}
		preparing = false;
		if (fadeTimer != null) fadeTimer.cancel();
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}
		if(volumeObserver != null)
			con.getContentResolver().unregisterContentObserver(volumeObserver);
	}

	public void pausePlayback(){
		// Does nothing when no player exists or it is already paused.
		if (mp != null && mp.isPlaying()) {
			mp.pause();
		}
	}

	public void resumePlayback(){
		if (mp != null ) {
			if (!mp.isPlaying())
				mp.start();
		}
	}

	/**
	 * Apart from the icon, does nothing while preparing. Otherwise it releases any previous
	 * player, loads the named file from the assets audio folder on the ring stream, prepares
	 * synchronously and starts a fade-in from level 0. On any failure it prints the stack trace
	 * and calls stopPlayback.
	 */
	public void playTrack(String trackFileName) {
		showPauseIcon();
		if(!preparing){
			try{
				fadeVolume = 0;
				if (mp != null) mp.release();
				mp = new MediaPlayer();
				preparing = true;
				mp.setAudioStreamType(AudioManager.STREAM_RING);
				AssetFileDescriptor afd = con.getAssets().openFd("audio/" + trackFileName);
				mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
				mp.prepare();
				mp.setOnPreparedListener(this);
				mp.setOnCompletionListener(this);
				fadeVolume(true);
			} catch (Exception e) {
				e.printStackTrace();
				stopPlayback();
			}
		}
	}

	public void updatePlayButton(){
		try {
			// When mp is null the exception is swallowed and the icon stays as it was.
			if (mp.isPlaying()) {
				play.setImageResource(R.drawable.ic_player_controls_pause);
			} else {
				play.setImageResource(R.drawable.ic_player_controls_play);
			}
		}catch(Exception e){

		}
	}

	public void updateTitleText(){
		try {
			musicName.setText(trackTitle);
		}catch(Exception e){

		}
	}

	public void showPauseIcon(){
		try {
			play.setImageResource(R.drawable.ic_player_controls_pause);
		}catch(Exception e){

		}
	}

	public void showPlayIcon(){
		try {
			play.setImageResource(R.drawable.ic_player_controls_play);
		}catch(Exception e){

		}
	}

	// VolumeChangeListener
	@Override
	public void setSoundVolume(int vol){
		// Called by VolumeObserver; setProgress fires the seekbar listener, which writes the level
		// to the ring stream when sound is on and saves it as audioVol.
		if(volumeSeekbarSound != null) {
			volumeSeekbarSound.setProgress(vol);
			soundVolume = vol;
		}
	}

	/**
	 * With a player, flips between play and pause. Without one, starts the current track and
	 * disables the play button until onPrepared or stopPlayback enables it again.
	 */
	public void togglePlayPause(){
		if(mp != null) {
			if (mp.isPlaying()) {
				mp.pause();
			} else {
				mp.start();
			}
			// preparing is cleared once playback is confirmed running, letting later playTrack
			// calls through.
			if(mp.isPlaying()) preparing = false;
			updatePlayButton();
		}else{
			showPauseIcon();
			play.setEnabled(false);
			preparing = false;
			playTrack(playlist.get(trackIndex));
		}
	}

	@Override
	public void setTtsVolume(int vol){
		if(volumeSeekbarTTS != null) {
			volumeSeekbarTTS.setProgress(vol);
			ttsVolume = vol;
		}
	}

	public void playNext(){
		// Example with 3 tracks: index 2 becomes 3, which equals the size, so it wraps to 0 and
		// the list is reshuffled before playing.
		trackIndex++;
		if(trackIndex == playlist.size()) {
			trackIndex = 0;
			shufflePlaylist();
		}
		playTrack(playlist.get(trackIndex));
	}

	public void playPrevious(){
		trackIndex--;
		// At the first track the index is clamped to 0 and nothing plays; since onPreviousClicked
		// has already stopped playback, the player stays stopped.
		if(trackIndex < 0) {
			trackIndex = 0;
			return;
		}
		playTrack(playlist.get(trackIndex));
	}

	public void fadeOut() {
		// A running fade is stopped here. The fade-out then continues from the current level.
		if (fadeTimer != null) fadeTimer.cancel();
		// Starting from a level of 1, it takes about 334 ticks to reach 0, after which the player
		// is stopped and released.
		fadeVolume(false);
	}

	public boolean isCountEnabled(){
		return countEnabled;
	}

	//Medialistener-ek
	//Befejeződött a dal
	@Override
	public void onCompletion(MediaPlayer player) {
		// Releasing here and clearing preparing lets the playTrack call inside playNext build the
		// next player; with preparing still true it would only change the icon.
		if(mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}
		preparing = false;
		showPlayIcon();
		playNext();
	}

	//Felkészült a játékra
	@Override
	public void onPrepared(MediaPlayer player) {
		try {
			play.setEnabled(true);
		}catch(Exception e){

		}
		// The title is the file name without .mp3, so morning_flow.mp3 shows as morning_flow.
		trackTitle = playlist.get(trackIndex).replace(".mp3"	, "");
		updateTitleText();
		mp.start();
	}
}
