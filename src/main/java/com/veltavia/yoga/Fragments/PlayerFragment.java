/*
 * Runs a guided yoga class screen. Each exercise in exerciseList passes through the phases
 * EX_NAME_0, EX_NAME_1, PREVIEW, PREPARE and EXERCISE, and each phase is timed by a fresh
 * CountdownController whose onTick and onFinish calls come back here with a phase key. Before an
 * exercise starts, VideoDownloadManager.download is asked for its video, and onDownloadComplete
 * begins the exercise, playing the matching .mp4 from videoDir through a MediaPlayer drawn on a
 * SurfaceView. Two TextToSpeech engines voice names and counts; the primary one speaks only the
 * prepare text, and its finish or error calls onResult, which starts the PREPARE countdown. The
 * fields phase, currentIndex and phaseRemainingMs, plus many one-shot boolean flags re-armed for
 * each exercise, tie together the tick handlers, the pause and resume paths and the layout rebuild
 * on rotation.
 */
package com.veltavia.yoga.Fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.veltavia.yoga.R;
import com.veltavia.yoga.TextProgressBar.TextProgressBar;
import com.veltavia.yoga.adapters.ClassListAdapter;
import com.veltavia.yoga.adapters.ClassPlaylistAdapter;
import com.veltavia.yoga.adapters.ExercisePagerAdapter;
import com.veltavia.yoga.extra.service.ExerciseRepository;
import com.veltavia.yoga.listeners.CountdownController;
import com.veltavia.yoga.listeners.FinishListener;
import com.veltavia.yoga.listeners.TickListener;
import com.veltavia.yoga.listeners.TimeFormatter;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.my_class.DisplayUtils;
import com.veltavia.yoga.my_class.DownloadListener;
import com.veltavia.yoga.my_class.ExerciseTimerHelper;
import com.veltavia.yoga.my_class.IntCallback;
import com.veltavia.yoga.my_class.OnBooleanValueListener;
import com.veltavia.yoga.my_class.PrefsHelper;
import com.veltavia.yoga.my_class.BooleanCallback;
import com.veltavia.yoga.my_class.VideoDownloadManager;
import com.veltavia.yoga.my_class.YogaClass;
import com.veltavia.yoga.player.MediaPlayerView;
import com.veltavia.yoga.util.DateFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Registers itself as the listener for its own timer ticks and finishes, media preparation, speech
 * completion (onResult), a chosen list position (onValue), download results, the exit-dialog
 * answer (onValueChanged) and surface changes, so every flow re-enters through the callbacks
 * below.
 */
public class PlayerFragment extends Fragment implements TickListener, FinishListener, MediaPlayer.OnPreparedListener, BooleanCallback, IntCallback, DownloadListener, OnBooleanValueListener, SurfaceHolder.Callback {

    TextView infoPreviewTimerText;
    TextView timerProgressText;
    ObjectAnimator fadeAnimator;
    ImageView exerciseImage;
    RelativeLayout exitOverlay;
    ObjectAnimator exitAnimator;
    RelativeLayout timePreviewLayout;
    ObjectAnimator viewFadeAnimator;
    RelativeLayout skipLayout;
    RelativeLayout whiteLayoutTwo;
    RelativeLayout whiteLayout;
    ObjectAnimator fadeOutAnimator;
    TextView infoPreviewText;
    TextView infoPrepareText;
    TextView timerProgressPreviewText;
    TextView timerDownText;

    /**
     * Each pending flag below guards a one-time action inside a tick handler: the handler clears
     * it when the action runs, and resetPreviewFlags, resetExerciseFlags, resetSpeechFlags or
     * resetExitFlag set it back for the next exercise.
     */
    boolean beginSpeakPending = true;
    boolean introSpeakPending = true;
    boolean remainingSpeakPending = true;
    boolean seekLimitPending = true;
    /**
     * Cleared only when a speech engine reports an init error; startIntroSpeech then calls
     * onResult at once instead of waiting for speech to end.
     */
    private boolean ttsAvailable = true;
    /**
     * Lets the first EXERCISE tick load the video and compute speakThresholdMs, after which it is
     * cleared.
     */
    boolean timerReady = true;
    /**
     * outPending fades the exit overlay out near the end of EX_NAME_1; canTransitionOut lets the
     * first EX_NAME_0 tick fade the exercise image out once.
     */
    boolean outPending = true;
    boolean canTransitionOut = true;

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private View maskView;
    private View videoView;
    ImageView backgroundImage;
    /**
     * First frame of the current video, grabbed by loadVideoFrame and shown again behind the
     * completion overlay.
     */
    Bitmap lastFrame;
    RelativeLayout mainPlayerLayout;

    private RelativeLayout headerLayout;
    RelativeLayout nextLayout;
    RelativeLayout imageLayout;
    private RelativeLayout gradientLayout;
    private ProgressBar previewProgressBar;
    private ProgressBar wheelProgressBar;
    TextProgressBar progressBar;
    Button backButton;
    Button playButton;
    Button nextButton;
    Button prevButton;
    TextView nextText;

    /**
     * Holds the pending hideControlsTask; scheduleHideControls removes and reposts it so only the
     * latest delay counts.
     */
    Handler handler = new Handler();
    Runnable hideControlsTask;

    /**
     * Milliseconds per difficulty step: getSegmentDuration multiplies an exercise's difficulty by
     * this.
     */
    int msPerDifficultyUnit = AppConfig.PREVIEW_LIMIT * 1000;
    /**
     * Speech parameters carrying an utterance id; the legacy speak call reports progress to an
     * UtteranceProgressListener only for utterances with an id, which ttsPrimary's listener
     * depends on.
     */
    HashMap<String, String> utteranceParams;
    /**
     * ttsPrimary speaks only the prepare text in startIntroSpeech; its done and error callbacks
     * drive the start of the PREPARE phase.
     */
    private TextToSpeech ttsPrimary;
    private TextToSpeech ttsSecondary;//for every other thing
    SlidingUpPanelLayout slidingLayout;
    Button swipeButton;
    ListView playlistView;
    YogaClass playlistStore;
    ArrayList<YogaClass> exerciseList;
    /**
     * remainingTimes[i] is the class time left when exercise i starts and startTimes[i] the time
     * elapsed before it; both carry one extra last entry equal to the class total (see
     * computeCumulativeTimes).
     */
    ArrayList<Integer> remainingTimes, startTimes;
    ClassPlaylistAdapter playlistAdapter;
    ExercisePagerAdapter pagerAdapter;
    private RelativeLayout mediaLayout;
    private ImageButton viewPlayerButton;
    private MediaPlayer mediaPlayer;
    int currentIndex = 0;//current position in an exerciseList
    int classesId;
    String videoDir;
    int typeId;
    ViewPager viewPager;
    /**
     * Length of the PREVIEW phase, chosen in onPrepared from AppConfig.PREVIEW_TYPE while phase is
     * EX_NAME_1.
     */
    long previewDurationMs;
    /**
     * Length of the EXERCISE phase, copied from getSegmentDuration on the first PREVIEW tick and
     * used by onFinish when PREPARE ends.
     */
    long exerciseLengthMs;
    /**
     * previewPending and startPending let the first EX_NAME_1 and the first PREVIEW tick set up
     * their labels once.
     */
    boolean previewPending = true;
    boolean startPending = true;
    /**
     * Set by every PREPARE tick; startPrepare refuses to start another PREPARE countdown while it
     * is true, and resetExerciseFlags clears it.
     */
    boolean exerciseCountdownActive = false;
    /**
     * True while a timer is ticking: onTick sets it, onFinish and the pause paths clear it, and
     * togglePlayback reads it to choose pause or resume outside PREVIEW.
     */
    boolean videoPlaying = false;
    int totalDuration;//full time
    boolean timePreviewPending = true;//time preview, seconds to beging exercise
    /**
     * Timer text read at the start of a tick and compared with the previous tick's text, so each
     * count is spoken once.
     */
    String currentTimeText;
    CountdownController exerciseTimer;//for all phases in exercise
    /**
     * Milliseconds left in the running phase as of the last tick; the resume paths start a new
     * timer with it and saveProgress records it.
     */
    long phaseRemainingMs = 0;
    //use to compare and interrupt speak
    String lastTimerText = "4", spokenTimerText = "4";
    //landscape
    ListView landscapePlaylistView;
    ClassListAdapter landscapeAdapter;
    /**
     * Set by rebuildLayout so the next surfaceChanged reloads video into the new surface.
     */
    boolean surfaceRecreated = false;
    /**
     * Pause request honoured on the next PREVIEW or EXERCISE tick, which stops the timer; set by
     * onPause, and by rebuildLayout when the player was not playing.
     */
    boolean pausePending = false;
    /**
     * False between onPause and onResume; startPrepare does nothing while it is false.
     */
    boolean visibleOnScreen = true;
    /**
     * seekPosition is the player position saved on pause or rebuild; seekLimitMs is the video
     * position where updatePlayback holds playback.
     */
    long seekPosition, seekLimitMs;
    /**
     * Set in onPause so the next surfaceChanged restores the video or the PREPARE timer.
     */
    private boolean reloadAfterPause = false;
    /**
     * Both point at this fragment; bindViews calls readyListener on the first run, and the speech
     * callbacks call completionListener.
     */
    private DownloadListener readyListener;
    private BooleanCallback completionListener;
    /**
     * Current phase key, one of the PHASE_ constants; onFinish advances by this field, not by the
     * key the finished timer carried.
     */
    String phase;
    /**
     * Cleared by the back button and the back key, so onPause leaves mediaPlayerView alone when
     * the screen is being left.
     */
    private boolean keepPlaying = true;
    /**
     * True until the first onPrepared in EX_NAME_1 starts the first timer; startCurrentExercise
     * and surfaceChanged load or start video differently while it is true.
     */
    boolean firstRun = true;
    /**
     * Asked for each exercise's video; its result comes back in onDownloadComplete.
     */
    VideoDownloadManager videoLoader;
    TimeFormatter timeFormatter;
    int wheelProgress;
    /**
     * Stores the formatted completion date under LOCK_WORKOUT when the class ends.
     */
    private PrefsHelper lockStore;
    /**
     * Milliseconds before the end of an exercise at which the "more seconds" announcement is
     * spoken; computed by computeWarningMs.
     */
    int speakThresholdMs = 1000;
    ExerciseTimerHelper timerHelper;
    /**
     * Mirror the sliding panel state from its listener: anchored means expanded but not dragged,
     * fully expanded means both.
     */
    boolean panelExpanded = false, panelDragged = false;

    /**
     * nameDelayMs times EX_NAME_0 and the name phases restarted by resumePhase, namePhaseMs times
     * EX_NAME_1, and prepareMs times the PREPARE countdown.
     */
    int nameDelayMs = 2000;
    Button nextPageButton, prevPageButton;
    int namePhaseMs = 3200;
    int prepareMs = 2900;

    /**
     * Defers positionGradient by posting it on the surface view, so it runs after the caller
     * returns rather than in the middle of fitVideoSize.
     */
    public void positionVideoOverlay() {
        surfaceView.post(() -> {
            positionGradient();
        });
    }


    /**
     * Init callback of ttsPrimary. A null engine afterwards makes the speak in startIntroSpeech
     * throw, which is caught there and goes straight to onResult, so the class still advances
     * without speech.
     */
    private void onSpeechInitPrimary(int status) {
        // If the default locale is not supported, the engine falls back to English; if English is
        // not available either, the engine is dropped. Only an init error clears ttsAvailable.
        if (status != TextToSpeech.ERROR) {
            if (!AppConfig.isLocaleSupported(ttsPrimary)) {
                if (AppConfig.isLanguageAvailable(ttsPrimary)) {
                    ttsPrimary.setLanguage(Locale.ENGLISH);
                } else {
                    ttsPrimary = null;
                }
            } else {
                ttsPrimary.setLanguage(Locale.getDefault());
            }
        } else {
            ttsAvailable = false;
            ttsPrimary = null;
        }
    }

    /**
     * Same fallback as for ttsPrimary; a null ttsSecondary only silences announcements, since
     * speak swallows the resulting exception.
     */
    private void onSpeechInitSecondary(int status) {
        if (status != TextToSpeech.ERROR) {
            if (!AppConfig.isLocaleSupported(ttsSecondary)) {
                if (AppConfig.isLanguageAvailable(ttsSecondary)) {
                    ttsSecondary.setLanguage(Locale.ENGLISH);
                } else {
                    ttsSecondary = null;
                }
            } else {
                ttsSecondary.setLanguage(Locale.getDefault());
            }
        } else {
            ttsAvailable = false;
            ttsSecondary = null;
        }
    }

    /**
     * Shows or hides the media panel each time the view-player button is tapped.
     */
    private void toggleVideoPanel(View view) {
        if (mediaLayout.getVisibility() == View.VISIBLE) {
            mediaLayout.setVisibility(View.INVISIBLE);
        } else {
            mediaLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens or closes the playlist panel: anchored goes to collapsed, collapsed to anchored, and
     * fully expanded is set to anchored and then collapsed. Either way the class pauses: the timer
     * stops and the player pauses, so play resumes from phaseRemainingMs through togglePlayback.
     */
    private void onSwipeClicked(View v) {
        if (panelExpanded && !panelDragged) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        }

        // A fully expanded panel, dragged open, overrides the anchor chosen above and collapses
        // instead.
        if (panelDragged && panelExpanded) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        // Scrolls the list to the running exercise.
        playlistView.setSelection(currentIndex);
        if (exerciseTimer != null) exerciseTimer.stop();
        videoPlaying = false;
        mediaPlayer.pause();

        // Uses panelExpanded as it stood before the state change above; the panel listener sets
        // the button again once the new state is reported.
        if (!panelExpanded) {
            viewPlayerButton.setVisibility(View.INVISIBLE);
        } else {
            viewPlayerButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Landscape page button: records progress of the current exercise, moves to the next one and
     * requests its video; onDownloadComplete then starts it. Does nothing on the last exercise.
     */
    private void onNextItemClicked(View v) {
        if ((currentIndex + 1) < exerciseList.size()) {
            saveProgress(phaseRemainingMs, currentIndex, getSegmentDuration(currentIndex));

            currentIndex++;
            videoLoader.download(getActivity(), VIDEO_PREFIX + exerciseList.get(currentIndex).videoName, this);
            showControls(false);
        }
    }

    /**
     * Same as onNextItemClicked but one exercise back; does nothing on the first exercise.
     */
    private void onPrevItemClicked(View v) {
        if ((currentIndex - 1) >= 0) {
            saveProgress(phaseRemainingMs, currentIndex, getSegmentDuration(currentIndex));

            currentIndex--;
            videoLoader.download(getActivity(), VIDEO_PREFIX + exerciseList.get(currentIndex).videoName, this);
            showControls(false);
        }
    }

    /**
     * Ends whatever phase is running and goes straight to PREPARE, stopping the video and speaking
     * the prepare text, whose completion starts the countdown.
     */
    private void onSkipClicked(View v) {
        if (exerciseTimer != null) exerciseTimer.stop();
        phase = "PREPARE";
        stopVideo();
        startIntroSpeech();
    }

    /**
     * Acts only on key up, so one back press leaves once; returning true consumes the event.
     */
    private boolean onKeyBack(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            keepPlaying = false;
            showGuide();
            return true;
        }
        return false;
    }

    /**
     * Hides the video surface and pops the back stack down to and including the entry named
     * frag_guide.
     */
    public void showGuide() {
        surfaceView.setAlpha(0f);
        getParentFragmentManager().popBackStack("frag_guide", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Tapping play also shows the controls again for six seconds.
     */
    private void onPlayClicked(View v) {
        showControls(false);
        togglePlayback();
    }

    /**
     * Portrait counterpart of onNextItemClicked, for the next button over the video.
     */
    private void onNextClicked(View v) {
        if (currentIndex + 1 < exerciseList.size()) {
            saveProgress(phaseRemainingMs, currentIndex, getSegmentDuration(currentIndex));

            currentIndex++;
            videoLoader.download(getActivity(), VIDEO_PREFIX + exerciseList.get(currentIndex).videoName, this);
            showControls(false);
        }
    }

    /**
     * Portrait counterpart of onPrevItemClicked, for the previous button over the video.
     */
    private void onPrevClicked(View v) {
        if (currentIndex - 1 >= 0) {
            saveProgress(phaseRemainingMs, currentIndex, getSegmentDuration(currentIndex));

            currentIndex--;
            videoLoader.download(getActivity(), VIDEO_PREFIX + exerciseList.get(currentIndex).videoName, this);
            showControls(false);
        }
    }

    /**
     * Tap on the next-exercise preview: advances like the next button but leaves the controls as
     * they are.
     */
    private void goToNextVideo(View v) {
        if (currentIndex + 1 < exerciseList.size()) {
            saveProgress(phaseRemainingMs, currentIndex, getSegmentDuration(currentIndex));

            currentIndex++;
            videoLoader.download(getActivity(), VIDEO_PREFIX + exerciseList.get(currentIndex).videoName, this);
        }
    }

    private void showControlsOnTap(View v) {
        showControls(true);
    }

    /**
     * The helper also receives the phase, so it can record time only for an exercise phase.
     */
    private void saveProgress(long phaseRemainingMs, int index, int durationMs) {
        timerHelper.saveTimeIfExercise(phaseRemainingMs, index, durationMs, phase, exerciseList, classesId, typeId);
    }

    /**
     * EXERCISE tick. Class time left is the time left at this exercise's start minus the time
     * already spent in it: with 180000 ms at the start, a 60000 ms segment and 45000 ms left in
     * it, 15000 ms are spent and 165000 ms is shown.
     */
    private void updateExercise(long millisUntilFinished) {
        long remaining = remainingTimes.get(currentIndex) - (getSegmentDuration(currentIndex) - millisUntilFinished);

        timerDownText.setText(timeFormatter.format(remaining, 1));
        timerDownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, timerHelper.getTimerTextSize(getActivity(), 2));
        // Reads the timer text as written by the previous tick, before it is updated further down.
        currentTimeText = timerProgressText.getText().toString();
        // First tick only: loads this exercise's video and sets when the remaining-time
        // announcement falls.
        if (timerReady) {
            timerReady = false;
            loadVideo(videoDir + VIDEO_PREFIX + exerciseList.get(currentIndex).videoName + ".mp4");
            speakThresholdMs = computeWarningMs(getSegmentDuration(currentIndex));
        }
        // Announces once below threshold plus one second; with a 30000 ms threshold it fires under
        // 31000 ms and says 30 more seconds.
        if (millisUntilFinished < speakThresholdMs + 1000 && remainingSpeakPending) {
            remainingSpeakPending = false;
            int thresholdSeconds = speakThresholdMs / 1000;
            String announcement = getResources().getString(R.string.xMoreSeconds, String.valueOf(thresholdSeconds));
            speak(ttsSecondary, announcement);
        }
        // In the last six seconds, but above 1200 ms, a count is spoken whenever the shown text
        // changed since the previous tick, and only if counting is enabled in the player view.
        if (millisUntilFinished < 6100 && !currentTimeText.equals(spokenTimerText) && millisUntilFinished > 1200) {
            String text = this.timeFormatter.format(millisUntilFinished, 6);
            if (mediaPlayerView.isCountEnabled()) {
                speak(ttsSecondary, text);
            }
        }
        spokenTimerText = currentTimeText;
        progressBar.setProgress(computeProgress(millisUntilFinished, "primary"));
        // Wheel runs 0..1000 as time passes: a 60000 ms segment gives a divisor of 60, so 45000 ms
        // left gives 1000 - 750 = 250.
        wheelProgress = 1_000 - (int) (millisUntilFinished / (getSegmentDuration(currentIndex) / 1000));
        wheelProgressBar.setSecondaryProgress(wheelProgress);
        timerProgressText.setText(timeFormatter.format(millisUntilFinished, 5));
        // A pending pause takes effect here: the timer stops and the controls appear, leaving
        // phaseRemainingMs for togglePlayback to resume from.
        if (exerciseTimer != null && pausePending) {
            exerciseTimer.stop();
            pausePending = false;
            videoPlaying = false;
            showControls(false);
        }
        updatePlayback(millisUntilFinished);
    }

    /**
     * EX_NAME_0 tick: the first one fades the exercise image out, and the rest of the name
     * transition runs from that animation's end.
     */
    private void transitionExerciseOut() {
        if (canTransitionOut) {
            canTransitionOut = false;
            animateExerciseFade("out", exerciseImage);
        }
    }

    /**
     * EX_NAME_1 tick. The first tick labels the next exercise, marks a second side when the helper
     * returns "1", shows the video's first frame as a still, resets the player and fades the exit
     * overlay in, which also loads the video.
     */
    private void updatePreview(long millisUntilFinished) {
        if (previewPending) {
            previewPending = false;
            timerDownText.setText(getResources().getString(R.string.previewKey));
            timerDownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, timerHelper.getTimerTextSize(getActivity(), 1));
            infoPreviewText.setText(timerHelper.getExerciseNameId(exerciseList.get(currentIndex).exerciseId));
            String sideLabel = timerHelper.getSideLabel(currentIndex, exerciseList);
            if (sideLabel.equals("1") && getActivity() != null) {
                infoPreviewTimerText.setText(getActivity().getString(R.string.secondSideKey));
            } else {
                infoPreviewTimerText.setText("");
            }

            loadVideoFrame();
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            animateExit("in");
        }

        // Speaks the exercise title once in the last 2.5 seconds of the phase.
        if (millisUntilFinished < 2500 && introSpeakPending) {
            introSpeakPending = false;
            String exerciseTitle = timerHelper.getExerciseTitle(currentIndex, exerciseList);
            speak(ttsSecondary, exerciseTitle);
        }

        // Near the end, fades the overlay out; its end swaps the still image for the live video
        // view.
        if (millisUntilFinished < 450 && outPending) {
            outPending = false;
            animateExit("out");
        }
    }

    /**
     * Holds the video so its ending lines up with the timer's end. With a 40000 ms video and a
     * duration of 10, seekLimitMs is 40000 - 9000 = 31000: the video plays to 31000 ms, pauses
     * there, and resumes once fewer than 9000 ms are left on the timer, playing its last 9
     * seconds.
     */
    private void updatePlayback(long millisUntilFinished) {
        // Runs after the first tick has loaded the video, so getDuration reflects this exercise's
        // file; resetSpeechFlags re-arms it.
        if (seekLimitPending) {
            seekLimitPending = false;
            seekLimitMs = mediaPlayer.getDuration() - (exerciseList.get(currentIndex).duration * 1000 - 1000);
        }
        if (mediaPlayer != null && mediaPlayer.getCurrentPosition() < seekLimitMs) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) mediaPlayer.start();
        } else if (millisUntilFinished < exerciseList.get(currentIndex).duration * 1000 - 1000) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) mediaPlayer.start();
        } else if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    /**
     * PREVIEW tick: the first one resets the label and takes exerciseLengthMs for the coming
     * EXERCISE phase; every tick restarts the player if it is not playing.
     */
    private void updatePreviewPlayback() {
        if (startPending) {
            startPending = false;
            timerDownText.setText(getResources().getString(R.string.previewKey));
            timerDownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, timerHelper.getTimerTextSize(getActivity(), 1));
            exerciseLengthMs = getSegmentDuration(currentIndex);
        }
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) mediaPlayer.start();
        // Same pending-pause handling as in updateExercise.
        if (exerciseTimer != null && pausePending) {
            exerciseTimer.stop();
            pausePending = false;
            videoPlaying = false;
            showControls(false);
        }
    }

    /**
     * PREPARE tick: counts down on the preview wheel and text and speaks each new number.
     */
    private void updateExerciseCountdown(long millisUntilFinished) {
        exerciseCountdownActive = true;
        timerProgressPreviewText.setText(timeFormatter.format(millisUntilFinished, 4));
        currentTimeText = timerProgressPreviewText.getText().toString();
        // Dividing by 3 maps 3000 ms onto the 0..1000 wheel: with prepareMs at 2900 the first tick
        // gives at most 1000 - 966 = 34, and 150 ms left gives 950.
        wheelProgress = 1_000 - (int) (millisUntilFinished / 3);
        previewProgressBar.setSecondaryProgress(wheelProgress);

        // Speaks only when the shown number changes, so each number is said once.
        if (mediaPlayerView.isCountEnabled() && !currentTimeText.equals(lastTimerText)) {
            speak(ttsSecondary, currentTimeText);
        }
        lastTimerText = currentTimeText;

        // The time preview fades out in the last 300 ms and the begin cue is spoken in the last
        // 200 ms, each once.
        if (millisUntilFinished < 300 && timePreviewPending) {
            timePreviewPending = false;
            animateFade("out", timePreviewLayout, 300, false);
        }

        if (beginSpeakPending && millisUntilFinished < 200) {
            beginSpeakPending = false;
            speak(ttsSecondary, getResources().getString(R.string.beginKey));
        }
    }

    /**
     * Reads the class id, type id and starting position from the arguments, loads the exercise
     * list with its timing tables, and stops any player registered by an earlier PlayerFragment in
     * AppConfig.currentPlayer.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoLoader = new VideoDownloadManager();
        timeFormatter = new TimeFormatter();
        if (getActivity() != null) {
            // Videos live in the app's folder on external storage; loadVideo and loadVideoFrame
            // append the prefix, the video name and .mp4.
            videoDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + getActivity().getPackageName() + "/video_yoga/";
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            classesId = bundle.getInt("id_classes");
            typeId = bundle.getInt("id_type");
            bundle.getInt("time");
            currentIndex = bundle.getInt("position");
        }
        playlistStore = new YogaClass(getContext());
        // Class ids below 4 come from YogaClass by category; others come from ExerciseRepository.
        if (classesId < 4) {
            exerciseList = playlistStore.loadClassesByCategory(classesId, typeId);
        } else {
            exerciseList = new ExerciseRepository(getContext()).loadClasses(classesId, typeId);
        }
        // Must run after the list is loaded, since these totals drive the class-time text and the
        // progress bars.
        computeCumulativeTimes();
        completionListener = this;
        timerHelper = new ExerciseTimerHelper(getContext());
        // The earlier player is flagged as cancelled before it is stopped, so this screen's own
        // player view, created in bindViews, is the one left running.
        if (AppConfig.currentPlayer != null) {
            AppConfig.currentPlayer.fadeCancelled = true;
            AppConfig.currentPlayer.stopPlayback();
        }
        readyListener = this;
        lockStore = new PrefsHelper();
    }

    /**
     * Builds the two timing tables. For segment lengths 60000, 30000 and 90000 ms, the running
     * sums 60000, 90000, 180000 get a leading 0 and are copied into startTimes as [0, 60000,
     * 90000, 180000]; remainingTimes then becomes [180000, 120000, 90000, 180000], and
     * totalDuration is 180000.
     */
    private void computeCumulativeTimes() {
        remainingTimes = new ArrayList<>();
        startTimes = new ArrayList<>();
        int cumulative = 0;
        for (int i = 0; i < exerciseList.size(); i++) {
            cumulative += getSegmentDuration(i);
            remainingTimes.add(cumulative);
        }
        remainingTimes.add(0, 0);
        startTimes.addAll(remainingTimes);
        for (int i = 0; i < exerciseList.size(); i++) {
            // The last entry is never overwritten by this loop, so it stays the total that every
            // subtraction uses.
            int last = remainingTimes.get(remainingTimes.size() - 1) - remainingTimes.get(i);
            remainingTimes.set(i, last);
        }
        totalDuration = remainingTimes.get(remainingTimes.size() - 1);
    }

    /**
     * Opens this app's page in the store app, or in a browser when no activity handles the market
     * scheme.
     */
    public void openStore() {
        if (getContext() != null) {
            Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY).addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent webIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName()));
                startActivity(webIntent);
            }
        }
    }

    /**
     * Keeps the screen on while playing and allows any orientation; a rotation reported to
     * onConfigurationChanged rebuilds the views in place.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        isTablet = getResources().getBoolean(R.bool.isTablet);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rootView = inflater.inflate(R.layout.layout_test_classes_player_version2, container, false);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            rootView = inflater.inflate(R.layout.layout_test_classes_player_version2, container, false);
        }

        // Both orientations use the same layout; only the setup step below differs.
        rootView = inflater.inflate(R.layout.layout_test_classes_player_version2, container, false);
        bindViews(rootView);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setupLandscapeLayout(rootView);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setupPortraitLayout(rootView);
        }
        return rootView;
    }


    /**
     * Portrait setup: resumes the current phase, turns the pager to the current exercise and, on
     * phones only, pulls the video and image up by the top-panel height and gives them twice that
     * as a negative bottom margin; a 56 px panel gives margins of -56 and -112.
     */
    private void setupPortraitLayout(View view) {
        resumePhase();
        viewPager.setCurrentItem(currentIndex);
        logScreenMetrics();
        if (getActivity() != null) {
            float paddingPx = getActivity().getResources().getDimension(R.dimen.height_top_panel);
            imageLayout = view.findViewById(R.id.my_rel_image);
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imageLayout.getLayoutParams();
            RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            if (!isTablet) {
                int m = (int) -paddingPx;
                videoParams.setMargins(0, m, 0, m * 2);
                imageParams.setMargins(0, m, 0, m * 2);
            }
        }
    }

    /**
     * Landscape setup: builds the side playlist and the page buttons, which exist only in this
     * layout, then resumes the current phase and shows the controls.
     */
    private void setupLandscapeLayout(View v) {
        landscapePlaylistView = v.findViewById(R.id.listView_landscape);
        landscapeAdapter = new ClassListAdapter(getActivity(), R.layout.item_playlist_classes_landscape, exerciseList, this);
        landscapeAdapter.setListView(landscapePlaylistView);
        landscapePlaylistView.setAdapter(landscapeAdapter);
        // Delayed so the list has laid out its rows; scrollPlaylistToCurrent reads the height of
        // the first child.
        new Handler().postDelayed(() -> {
            scrollPlaylistToCurrent();
        }, 250);
        nextPageButton = v.findViewById(R.id.next_);
        nextPageButton.setOnClickListener(view -> {
            onNextItemClicked(view);
        });
        prevPageButton = v.findViewById(R.id.prev_);
        prevPageButton.setOnClickListener(view -> {
            onPrevItemClicked(view);
        });
        resumePhase();
        showControls(false);
    }

    /**
     * Binds every view of a freshly inflated layout and wires its listeners; runs on creation and
     * on each rebuild, so the view fields point at the newest layout.
     */
    private void bindViews(View view) {
        timerDownText = view.findViewById(R.id.timer_down);
        infoPreviewText = view.findViewById(R.id.info_preview);
        infoPreviewTimerText = view.findViewById(R.id.info_preview_timer);
        timerProgressPreviewText = view.findViewById(R.id.timer_progress_preview);
        infoPrepareText = view.findViewById(R.id.info_prepare);
        timerProgressText = view.findViewById(R.id.timer_progress);
        nextText = view.findViewById(R.id.textview_next);
        gradientLayout = view.findViewById(R.id.gradient);
        headerLayout = view.findViewById(R.id.relativeLayout2);

        progressBar = view.findViewById(R.id.progressBar1);
        // All three progress bars use a 0..1000 scale.
        progressBar.setMax(1_000);
        progressBar.setSecondaryProgress(0);
        progressBar.setProgress(0);
        wheelProgressBar = view.findViewById(R.id.progressWheel);
        wheelProgressBar.setMax(1_000);
        wheelProgressBar.setProgress(1_000);
        previewProgressBar = view.findViewById(R.id.progressWheel_preview);
        previewProgressBar.setMax(1_000);
        previewProgressBar.setProgress(1_000);

        surfaceView = view.findViewById(R.id.surfView);
        surfaceHolder = surfaceView.getHolder();
        // The surface callbacks drive the video reload after a rebuild or a pause.
        surfaceHolder.addCallback(this);
        surfaceView.setVisibility(View.VISIBLE);
        maskView = view.findViewById(R.id.mask);
        videoView = view.findViewById(R.id.video);
        videoView.setVisibility(View.INVISIBLE);
        exitOverlay = view.findViewById(R.id.my_exit);
        timePreviewLayout = view.findViewById(R.id.time_preview);
        whiteLayoutTwo = view.findViewById(R.id.rel_white2);
        whiteLayout = view.findViewById(R.id.rel_white);
        skipLayout = view.findViewById(R.id.skip);
        skipLayout.setOnClickListener(v -> {
            onSkipClicked(v);
        });
        nextLayout = view.findViewById(R.id.rel_next);
        nextLayout.setOnClickListener(v -> {
            goToNextVideo(v);
        });
        mainPlayerLayout = view.findViewById(R.id.main_player);
        mainPlayerLayout.setOnClickListener(v -> {
            showControlsOnTap(v);
        });
        backgroundImage = view.findViewById(R.id.backy);
        exerciseImage = view.findViewById(R.id.image_exercices);

        backButton = view.findViewById(R.id.backs);
        backButton.setOnClickListener(v -> {
            onBackClicked(v);
        });

        playButton = view.findViewById(R.id.play_bt);
        playButton.setOnClickListener(v -> {
            onPlayClicked(v);
        });

        nextButton = view.findViewById(R.id.next_bt);
        nextButton.setOnClickListener(v -> {
            onNextClicked(v);
        });

        prevButton = view.findViewById(R.id.prev_bt);
        prevButton.setOnClickListener(v -> {
            onPrevClicked(v);
        });

        hideControlsTask = () -> hideNavButtons();
        utteranceParams = new HashMap<>();
        utteranceParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "7456");
        // The engines are kept across layout rebuilds; only a missing one is created.
        if (ttsPrimary == null) ttsPrimary = new TextToSpeech(getActivity(), status -> {
            onSpeechInitPrimary(status);
        });
        if (ttsSecondary == null) ttsSecondary = new TextToSpeech(getActivity(), status -> {
            onSpeechInitSecondary(status);
        });
        // Finish and error both call onResult, so the PREPARE countdown starts whether or not the
        // prepare text was spoken.
        ttsPrimary.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {

            }

            @Override
            public void onDone(String utteranceId) {
                completionListener.onResult(true);
            }

            @Override
            public void onError(String utteranceId) {
                completionListener.onResult(true);
            }
        });
        viewPager = view.findViewById(R.id.view_pager_next);
        pagerAdapter = new ExercisePagerAdapter(getActivity(), exerciseList);
        viewPager.setAdapter(pagerAdapter);
        // Consumes every touch, so the pager moves only when the code sets its item.
        viewPager.setOnTouchListener((v, event) -> true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Highlights the running exercise in the playlist, whatever page was selected.
                playlistAdapter.highlightItem(currentIndex);
                playlistAdapter.notifyDataSetInvalidated();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        slidingLayout = view.findViewById(R.id.sliding_layout);
        slidingLayout.setDragView(view.findViewById(R.id.drag_layout));
        slidingLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelHidden(View panel) {

            }

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelExpanded(View panel) {
                panelDragged = true;
                panelExpanded = true;
            }

            @Override
            public void onPanelCollapsed(View panel) {
                panelExpanded = false;
                panelDragged = false;
                // Collapsed shows the view-player button again; anchored hides it.
                viewPlayerButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPanelAnchored(View panel) {
                panelExpanded = true;
                panelDragged = false;
                viewPlayerButton.setVisibility(View.INVISIBLE);
            }
        });

        swipeButton = view.findViewById(R.id.swipe_to);
        swipeButton.setOnClickListener(v -> {
            onSwipeClicked(v);
        });

        playlistAdapter = new ClassPlaylistAdapter(getActivity(), R.layout.item_playlist_classes, exerciseList, this);

        playlistView = view.findViewById(R.id.listView2);
        playlistView.setAdapter(playlistAdapter);

        // On the first run the name phase is entered directly, and the current exercise starts as
        // if its download had finished.
        if (firstRun) {
            wheelProgressBar.setSecondaryProgress(0);

            phase = PHASE_NEXT_1;
            readyListener.onDownloadComplete(true);
        }

        // On the last exercise the next-exercise image and its labels are hidden.
        if ((currentIndex + 1) >= exerciseList.size()) {
            animateFade("out", exerciseImage, 0, false);
            nextText.setVisibility(View.INVISIBLE);
            whiteLayout.setVisibility(View.INVISIBLE);
            whiteLayoutTwo.setVisibility(View.INVISIBLE);
        }

        viewPlayerButton = view.findViewById(R.id.view_player);
        viewPlayerButton.setOnClickListener(v -> {
            toggleVideoPanel(v);
        });
        mediaLayout = view.findViewById(R.id.media);

        // The player view is created once and registered in AppConfig.currentPlayer; on later
        // rebuilds it is rebound to the new views instead.
        if (mediaPlayerView == null) {
            mediaPlayerView = new MediaPlayerView(getActivity(), view);
            mediaPlayerView.setupListeners();
            mediaPlayerView.restartPlaylist();
            AppConfig.currentPlayer = mediaPlayerView;
        } else {
            mediaPlayerView.bindViews(view);
            mediaPlayerView.setupListeners();
            mediaPlayerView.updatePlayButton();
            mediaPlayerView.updateTitleText();
        }

    }

    MediaPlayerView mediaPlayerView;


    private void onBackClicked(View v) {
        keepPlaying = false;
        showGuide();
    }

    private void logScreenMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics); // metrics for window
    }

    /**
     * Segment length in ms: difficulty times msPerDifficultyUnit when difficulty is nonzero,
     * otherwise group minutes; difficulty 0 with group 2 gives 120000.
     */
    private int getSegmentDuration(int index) {
        return exerciseList.get(index).difficulty != 0 ?
                exerciseList.get(index).difficulty * msPerDifficultyUnit :
                exerciseList.get(index).group * 60 * 1000;
    }

    /**
     * Rebuild after rotation: remembers whether the player was paused and where it was, inflates a
     * new layout straight into the same container, and flags the surface so surfaceChanged reloads
     * the video.
     */
    private void rebuildLayout(LayoutInflater inflater, ViewGroup container) {
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            // A paused player stays paused across the rebuild, because the next tick honours
            // pausePending.
            pausePending = true;
        }
        if (mediaPlayer != null) {
            seekPosition = mediaPlayer.getCurrentPosition();
        }
        // Removes the old views without requesting a layout before the new layout is attached.
        container.removeAllViewsInLayout();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            View v = inflater.inflate(R.layout.layout_test_classes_player_version2, container);
            bindViews(v);
            setupLandscapeLayout(v);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            View v = inflater.inflate(R.layout.layout_test_classes_player_version2, container);
            bindViews(v);
            setupPortraitLayout(v);
        }
        surfaceRecreated = true;
    }

    /**
     * Marks and centres the running exercise in the landscape list: with an 800 px list and 100 px
     * rows the offset from the top is 400 - 50 = 350 px.
     */
    private void scrollPlaylistToCurrent() {
        if (currentIndex >= 0) {
            landscapeAdapter.setSelectedPosition(currentIndex);
            int listHeight = landscapePlaylistView.getHeight();
            int itemHeight = landscapePlaylistView.getChildAt(0).getHeight();
            int centerOffset = (listHeight / 2) - (itemHeight / 2);
            landscapePlaylistView.smoothScrollToPositionFromTop(currentIndex, centerOffset);
            landscapeAdapter.notifyDataSetChanged();
        }
        AppConfig.DEFAULT_TAB = "tab2";
    }

    /**
     * Returns to the guide only while attached to an activity.
     */
    public void finishIfNeeded() {
        if (getActivity() != null) {
            showGuideSafely();
        }
    }

    /**
     * Same pop as showGuide, but any exception from the fragment manager is dropped and the
     * surface alpha is left as it is.
     */
    public void showGuideSafely() {
        try {
            getParentFragmentManager().popBackStack("frag_guide", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception ignored) {
        }
    }

    /**
     * Reuses the single MediaPlayer after stop and reset, or creates one when surfaceDestroyed has
     * released it, then prepares the file synchronously and attaches this fragment as prepared
     * listener and the surface holder as display. Any exception is printed and swallowed.
     */
    private void loadVideo(String path) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            } else {
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();

            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setDisplay(surfaceHolder);
            // In portrait the surface is resized to the video; landscape keeps the layout's size.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                fitVideoToView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Grabs the first frame of the current video and shows it as a still in place of the video
     * view; the bitmap stays in lastFrame for the completion screen.
     */
    private void loadVideoFrame() {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(String.valueOf(Uri.parse(videoDir + VIDEO_PREFIX + exerciseList.get(currentIndex).videoName + ".mp4")));
        lastFrame = mediaMetadataRetriever.getFrameAtTime(0);
        backgroundImage.setImageBitmap(lastFrame);
        videoView.setVisibility(View.INVISIBLE);
        backgroundImage.setVisibility(View.VISIBLE);
    }

    /**
     * A tap while the play button is already showing hides the controls now; otherwise, and on
     * every call with false, they show for six seconds.
     */
    private void showControls(boolean show) {
        if (show) {
            if (playButton.getVisibility() == View.VISIBLE) {
                scheduleHideControls(0);
            } else {
                scheduleHideControls(6000);
            }
        } else {
            scheduleHideControls(6000);
        }
    }

    /**
     * Shows the play button with an icon matching the player state, shows next and previous only
     * where a neighbouring exercise exists, then restarts the hide timer.
     */
    private void scheduleHideControls(int delayMillis) {
        playButton.setVisibility(View.VISIBLE);
        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying() && !videoPlaying) {
                playButton.setBackgroundResource(R.drawable.play_video_selector);
            } else {
                playButton.setBackgroundResource(R.drawable.pause_video_selector);
            }
        }
        // the page buttons exist only in the landscape layout
        if (currentIndex == exerciseList.size() - 1) {
            nextButton.setVisibility(View.INVISIBLE);
            nextText.setVisibility(View.INVISIBLE);
            try {
                nextPageButton.setVisibility(View.INVISIBLE);
            } catch (Exception ignored) {
            }
        } else {
            nextButton.setVisibility(View.VISIBLE);
            nextText.setVisibility(View.VISIBLE);
            try {
                nextPageButton.setVisibility(View.VISIBLE);
            } catch (Exception ignored) {
            }
        }
        if (currentIndex == 0) {
            prevButton.setVisibility(View.INVISIBLE);
            try {
                prevPageButton.setVisibility(View.INVISIBLE);
            } catch (Exception ignored) {
            }
        } else {
            prevButton.setVisibility(View.VISIBLE);
            try {
                prevPageButton.setVisibility(View.VISIBLE);
            } catch (Exception ignored) {
            }
        }
        // Cancelling first means only the newest delay applies.
        handler.removeCallbacks(hideControlsTask);
        handler.postDelayed(hideControlsTask, delayMillis);

    }

    private void hideNavButtons() {
        fadeOutAndHide(playButton);
        fadeOutAndHide(nextButton);
        fadeOutAndHide(prevButton);
    }

    /**
     * Derives the warning time from the digits of the duration with zeros removed. One digit:
     * 60000 gives "6", base 60000 / 6 / 10 = 1000 and multiplier 60 / 2 = 30, so 30000 ms, half
     * the exercise. Several digits: 45000 gives "45", base 1000 and multiplier round(45 / 20) * 10
     * = 20, so 20000 ms.
     */
    private int computeWarningMs(int durationMs) {
        String digits = String.valueOf(durationMs).replaceAll("0", "");
        int base;
        float multiplier;
        if (digits.length() > 1) {
            base = durationMs / Integer.parseInt(digits);
            multiplier = Math.round(Float.parseFloat(digits) / 10.0f / 2.0f) * 10.0f;
        } else {
            base = durationMs / Integer.parseInt(digits) / 10;
            multiplier = (Integer.parseInt(digits) * 10) / 2;
        }
        return (int) (multiplier * base);
    }

    /**
     * Runs 100 ms after the prepare speech ends. Starts the PREPARE countdown unless one is
     * already ticking or the screen is not visible.
     */
    private void startPrepare() {
        if (!exerciseCountdownActive && visibleOnScreen) {
            if (exerciseTimer != null) {
                exerciseTimer.stop();
            }
            timePreviewPending = true;
            phase = PHASE_PREPARE;
            startPhaseTimer(prepareMs, PHASE_PREPARE);
        }
    }

    /**
     * Each phase gets a new controller that reports ticks with phaseKey and its finish to this
     * fragment; the old controller is not stopped here, so callers stop it first when it may still
     * be running.
     */
    private void startPhaseTimer(int durationMs, String phaseKey) {
        exerciseTimer = new CountdownController();
        exerciseTimer.setTickListener(this, phaseKey);
        exerciseTimer.setFinishListener(this);
        exerciseTimer.start(durationMs);
    }

    /**
     * Stops the timer and the video, saves the player position, and marks state so the next
     * surfaceChanged can restore it; mediaPlayerView is paused only when the user is not leaving.
     */
    @Override
    public void onPause() {
        super.onPause();
        pausePending = true;
        visibleOnScreen = false;
        reloadAfterPause = true;
        videoPlaying = false;
        if (exerciseTimer != null) {
            exerciseTimer.stop();
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.pause();
            seekPosition = mediaPlayer.getCurrentPosition();
        }
        if (keepPlaying) {
            mediaPlayerView.pausePlayback();
        }
    }

    // places the gradient right above the video surface
    private void positionGradient() {
        try {
            final int[] location = new int[2];
            surfaceView.getLocationInWindow(location);
            // Gradient top is the surface top in the window minus the header height: a surface at
            // 300 px under a 120 px header puts it at 180. Errors from views not yet bound are
            // ignored.
            int yPosition = location[1] - headerLayout.getHeight();
            gradientLayout.setY(yPosition);
        } catch (Exception ignored) {
        }
    }

    /**
     * phaseKey tells the helper which bar value to compute: primary during exercise ticks,
     * secondary and primary_init when resetting.
     */
    private int computeProgress(long millisUntilFinished, String phaseKey) {
        return timerHelper.computeProgress(
                millisUntilFinished, phaseKey, totalDuration,
                exerciseList, startTimes, currentIndex);
    }

    /**
     * QUEUE_FLUSH drops whatever the engine is still saying, so a new count replaces an unfinished
     * one; the exception from a null engine is swallowed.
     */
    private void speak(TextToSpeech tts, String text) {
        try {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, utteranceParams);
        } catch (Exception ignored) {
        }
    }

    /**
     * Fades a view out over 300 ms, then sets it GONE and restores full alpha so a later VISIBLE
     * shows it opaque.
     */
    private void fadeOutAndHide(View target) {
        fadeOutAnimator = ObjectAnimator.ofFloat(target, View.ALPHA, 1f, 0f);
        fadeOutAnimator.setDuration(300);
        fadeOutAnimator.start();
        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                target.setVisibility(View.GONE);
                target.setAlpha(1f);
            }
        });
    }

    /**
     * End of the class: pauses the video, shows the last still frame under a fading completion
     * overlay, speaks the completion text, waits a second, fades the overlay out, stores the
     * formatted current date under LOCK_WORKOUT and pops back to the guide.
     */
    private void onExerciseCompleted() {
        infoPreviewText.setText(getResources().getString(R.string.completedKey));
        mediaPlayer.pause();
        animateFade("in", maskView, 0, false);
        backgroundImage.setImageBitmap(lastFrame);
        backgroundImage.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.INVISIBLE);
        exitOverlay.setVisibility(View.VISIBLE);
        fadeAnimator = ObjectAnimator.ofFloat(exitOverlay, View.ALPHA, 0f, 1f);
        fadeAnimator.setDuration(1000);
        fadeAnimator.start();
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                try {
                    speak(ttsSecondary, getResources().getString(R.string.completedKey));
                } catch (Exception ignored) {
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fadeAnimator = ObjectAnimator.ofFloat(exitOverlay, View.ALPHA, 1f, 0f);
                        fadeAnimator.setDuration(1_000);
                        fadeAnimator.start();
                        fadeAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                try {
                                    String dt = (new DateFormatter()).format(Calendar.getInstance().getTime());
                                    if (getContext() != null) {
                                        lockStore.putStringPref(LOCK_WORKOUT, dt, getContext());
                                    }
                                    finishIfNeeded();
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }, 1_000);
            }
        });
    }

    /**
     * Resuming starts a fresh timer for the rest of the phase from phaseRemainingMs. PREVIEW checks
     * the player state. The other phases use videoPlaying, which every tick sets and every stop
     * clears.
     */
    private void togglePlayback() {
        // Clears a pending pause so the new timer is not stopped on its first tick.
        pausePending = false;
        if (phase.equals(PHASE_PREVIEW)) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playButton.setBackgroundResource(R.drawable.play_video_selector);
                if (exerciseTimer != null) exerciseTimer.stop();
                videoPlaying = false;
            } else {
                // Paused with 45000 ms left, the phase restarts as a new 45000 ms timer.
                startPhaseTimer((int) phaseRemainingMs, phase);
                playButton.setBackgroundResource(R.drawable.pause_video_selector);
                mediaPlayer.start();
            }
        } else {
            if (videoPlaying) {
                mediaPlayer.pause();
                playButton.setBackgroundResource(R.drawable.play_video_selector);
                videoPlaying = false;
                if (exerciseTimer != null) exerciseTimer.stop();
            } else {
                startPhaseTimer((int) phaseRemainingMs, phase);
                playButton.setBackgroundResource(R.drawable.pause_video_selector);
                mediaPlayer.start();
            }
        }
    }

    /**
     * Restarts the current phase on new views after creation or rotation, only when a timer exists
     * and a later exercise remains. Each branch keeps phase at the same value, so only one of the
     * checks in turn matches.
     */
    private void resumePhase() {
        if ((currentIndex + 1) < exerciseList.size() && exerciseTimer != null) {

            if (phase.equals(PHASE_NEXT_0)) {
                resetTimerProgress();
                if (exerciseTimer != null) exerciseTimer.stop();
                phase = PHASE_NEXT_0;
                startPhaseTimer(nameDelayMs, PHASE_NEXT_0);
                resetWheelAndFade();
            }
            // The name phase restarts with nameDelayMs, not namePhaseMs.
            if (phase.equals(PHASE_NEXT_1)) {
                resetTimerProgress();
                if (exerciseTimer != null) exerciseTimer.stop();
                phase = PHASE_NEXT_1;
                startPhaseTimer(nameDelayMs, PHASE_NEXT_1);
                resetWheelAndFade();

            }

            if (phase.equals(PHASE_PREVIEW)) {
                resetTimerProgress();
                if (exerciseTimer != null) exerciseTimer.stop();
                wheelProgressBar.setSecondaryProgress(0);
                timerDownText.setText(getResources().getString(R.string.previewKey));
                timerDownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, timerHelper.getTimerTextSize(getActivity(), 1));
                phase = PHASE_PREVIEW;
                resetPreviewFlags();
                resetWheelAndFade();
                startPhaseTimer((int) phaseRemainingMs, phase);
            }
            // PREPARE replays from its start: the intro UI is rebuilt and onResult schedules a
            // fresh countdown without speech.
            if (phase.equals(PHASE_PREPARE)) {
                resetTimerProgress();
                if (exerciseTimer != null) exerciseTimer.stop();
                phase = PHASE_PREPARE;
                exerciseCountdownActive = false;
                stopVideo();
                prepareIntroUi();
                completionListener.onResult(true);
            }
            // EXERCISE resumes from phaseRemainingMs with its one-shot flags re-armed.
            if (phase.equals(PHASE_EXERCISE)) {
                resetTimerProgress();
                if (exerciseTimer != null) exerciseTimer.stop();
                resetExerciseFlags();
                phase = PHASE_EXERCISE;
                startPhaseTimer((int) phaseRemainingMs, PHASE_EXERCISE);
                nextLayout.setEnabled(true);
                animateFade("in", timerProgressText, 0, false);
                animateFade("out", skipLayout, 0, false);
            }
        }
    }

    /**
     * Starts the exercise at currentIndex once its video is available: stops the player, fades the
     * mask in, whose end loads and readies the video, and locks navigation until EX_NAME_1
     * finishes.
     */
    private void startCurrentExercise() {
        timerDownText.setText(getResources().getString(R.string.previewKey));
        timerDownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, timerHelper.getTimerTextSize(getActivity(), 1));
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        // With prepareVideo set, the fade's end loads the video and fades the mask back out once
        // the player is prepared.
        animateFade("in", maskView, 1000, true);
        nextLayout.setEnabled(false);
        nextButton.setEnabled(false);
        prevButton.setEnabled(false);
        try {
            nextPageButton.setEnabled(false);
            prevPageButton.setEnabled(false);
        } catch (Exception ignored) {
        }
        if (exerciseTimer != null) exerciseTimer.stop();
        // on the first run the prepared video starts the timer instead
        if (!firstRun) {
            phase = PHASE_NEXT_0;
            startPhaseTimer(nameDelayMs, PHASE_NEXT_0);
            animateFade("out", whiteLayoutTwo, 700, false);
            animateFade("out", whiteLayout, 700, false);
        } else {
            // loadVideo attaches onPrepared, which on the first run starts the EX_NAME_1 timer.
            loadVideo(videoDir + VIDEO_PREFIX + exerciseList.get(currentIndex).videoName + ".mp4");
        }
    }

    /**
     * Called from onFinish when EX_NAME_1 ends, undoing the lock set in startCurrentExercise.
     */
    private void enableNavigation() {
        nextLayout.setEnabled(true);
        nextButton.setEnabled(true);
        prevButton.setEnabled(true);
        try {
            nextPageButton.setEnabled(true);
            prevPageButton.setEnabled(true);
        } catch (Exception ignored) {
        }
    }

    /**
     * Re-arms the one-shot actions of the EX_NAME_1 ticks.
     */
    private void resetPreviewFlags() {
        previewPending = true;
        outPending = true;
        introSpeakPending = true;
    }

    private void resetExitFlag() {
        canTransitionOut = true;
    }

    /**
     * Re-arms the PREPARE countdown actions and empties the preview wheel.
     */
    private void resetExerciseFlags() {
        exerciseCountdownActive = false;
        beginSpeakPending = true;
        timePreviewPending = true;
        previewProgressBar.setSecondaryProgress(0);
    }

    /**
     * Re-arms the first-tick setup of EXERCISE: video load, announcement and seek limit.
     */
    private void resetSpeechFlags() {
        timerReady = true;
        remainingSpeakPending = true;
        seekLimitPending = true;

    }

    private void resetTimerProgress() {
        progressBar.setSecondaryProgress(computeProgress(0, "secondary"));
        progressBar.setProgress(computeProgress(0, "primary_init"));
    }

    private void resetWheelAndFade() {
        wheelProgressBar.setSecondaryProgress(0);
        animateFade("out", timerProgressText, 0, false);
        animateFade("in", skipLayout, 0, false);
    }

    /**
     * Shows the exercise length in seconds (difficulty times PREVIEW_LIMIT, else group times 60,
     * so group 2 gives 120 plus the seconds label), which ttsPrimary then speaks; resets the
     * countdown text to 3 and fades the mask in, whose end reloads the video and brings the timers
     * back.
     */
    private void prepareIntroUi() {
        int n = exerciseList.get(currentIndex).difficulty != 0 ?
                exerciseList.get(currentIndex).difficulty * AppConfig.PREVIEW_LIMIT :
                exerciseList.get(currentIndex).group * 60;
        String expertText = n + " " + getResources().getString(R.string.secondsKey);
        infoPrepareText.setText(expertText);
        timerProgressPreviewText.setText("3");
        animateFade("in", timePreviewLayout, 300, false);
        animateFade("out", timerDownText, 1000, false);
        animateFade("in", maskView, 1000, true);
        animateFade("out", skipLayout, 1000, false);

        timerProgressText.setText(timeFormatter.format(getSegmentDuration(currentIndex), 5));
    }

    /**
     * Stops the player and re-arms the setup done on the first PREVIEW tick.
     */
    private void stopVideo() {
        startPending = true;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }

    /**
     * Shows the prepare text and speaks it with ttsPrimary; its done or error callback, or an
     * exception here, calls onResult, which starts the countdown.
     */
    private void startIntroSpeech() {
        prepareIntroUi();
        // Without speech, the countdown is requested at once.
        if (!ttsAvailable) {
            completionListener.onResult(true);
        }
        try {
            ttsPrimary.speak(infoPrepareText.getText().toString(), TextToSpeech.QUEUE_FLUSH, utteranceParams);
        } catch (Exception e) {
            completionListener.onResult(true);
        }
    }

    /**
     * Fades a view between alpha 0 and 1 over durationMs; "in" first makes it visible at alpha 0,
     * "out" hides it when done. With prepareVideo the end also loads the current video, fades the
     * same view back out once the player is prepared, and during PREPARE shows the class time left
     * and fades both timer texts in.
     */
    private void animateFade(final String direction, final View animatedView, final long durationMs, final boolean prepareVideo) {
        float startAlpha = 0f;
        float endAlpha = 1f;
        if (direction.equals("in")) {
            animatedView.setAlpha(0f);
            animatedView.setVisibility(View.VISIBLE);
            startAlpha = 0f;
            endAlpha = 1f;
        } else if (direction.equals("out")) {
            startAlpha = 1f;
            endAlpha = 0f;
        }
        viewFadeAnimator = ObjectAnimator.ofFloat(animatedView, View.ALPHA, startAlpha, endAlpha);
        viewFadeAnimator.setDuration(durationMs);
        viewFadeAnimator.start();
        viewFadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (direction.equals("out")) {
                    animatedView.setVisibility(View.INVISIBLE);
                }
                if (prepareVideo) {
                    loadVideo(videoDir + VIDEO_PREFIX + exerciseList.get(currentIndex).videoName + ".mp4");
                    if (mediaPlayer != null) {
                        // Replaces the listener set by loadVideo, so this prepare does not reach
                        // onPrepared.
                        mediaPlayer.setOnPreparedListener(mp -> resumeAndFade(animatedView, durationMs, mp));
                    }
                    if (phase.equals(PHASE_PREPARE)) {
                        if (timerDownText != null) {
                            // remainingTimes holds the class time left at this exercise's start.
                            int nextTime = remainingTimes.get(currentIndex);
                            timerDownText.setText(timeFormatter.format(nextTime, 1));
                            timerDownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, timerHelper.getTimerTextSize(getActivity(), 2));
                        }
                        animateFade("in", timerProgressText, durationMs, false);
                        animateFade("in", timerDownText, durationMs, false);
                    }
                }
            }

            private void resumeAndFade(View v, long duration, MediaPlayer player) {
                mediaPlayer.start();
                mediaPlayer.pause();
                animateFade("out", v, duration, false);
            }
        });
    }

    /**
     * Fades the exit overlay in or out over 400 ms. "in" also loads the current video, and its end
     * resets the wheel and the class bar; "out" ends by showing the live video and hiding the
     * still image and the overlay.
     */
    private void animateExit(final String direction) {
        float startAlpha = 0f, endAlpha = 0f;
        if (direction.equals("in")) {
            exitOverlay.setAlpha(0f);
            exitOverlay.setVisibility(View.VISIBLE);
            loadVideo(videoDir + VIDEO_PREFIX + exerciseList.get(currentIndex).videoName + ".mp4");
            startAlpha = 0f;
            endAlpha = 1f;
        } else if (direction.equals("out")) {
            startAlpha = 1f;
            endAlpha = 0f;
        }
        exitAnimator = ObjectAnimator.ofFloat(exitOverlay, View.ALPHA, startAlpha, endAlpha);
        exitAnimator.setDuration(400);
        exitAnimator.start();
        exitAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (direction.equals("out")) {
                    videoView.setVisibility(View.VISIBLE);
                    backgroundImage.setVisibility(View.INVISIBLE);
                    exitOverlay.setVisibility(View.INVISIBLE);
                } else {
                    resetWheelAndFade();
                    resetTimerProgress();
                }
            }
        });
    }

    /**
     * Crossfade of the exercise image during EX_NAME_0. Fading out hides it, shows the white
     * next-exercise panels when another exercise follows (otherwise the next button), then fades
     * the image back in and turns the pager to currentIndex. The fade-in's end re-arms all
     * per-exercise flags, stops the video and shows the controls.
     */
    private void animateExerciseFade(final String direction, final View animatedView) {
        float startAlpha = 0f;
        float endAlpha = 1f;
        if (direction.equals("in")) {
            animatedView.setAlpha(0f);
            // On the last exercise the image is not made visible while its alpha animates.
            if ((currentIndex + 1) < exerciseList.size()) {
                animatedView.setVisibility(View.VISIBLE);
            }
            startAlpha = 0f;
            endAlpha = 1f;
        } else if (direction.equals("out")) {
            startAlpha = 1f;
            endAlpha = 0f;
        }
        fadeAnimator = ObjectAnimator.ofFloat(animatedView, View.ALPHA, startAlpha, endAlpha);
        fadeAnimator.setDuration(700);
        fadeAnimator.start();
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (direction.equals("out")) {
                    animatedView.setVisibility(View.INVISIBLE);
                    if ((currentIndex + 1) < exerciseList.size()) {
                        animateFade("in", whiteLayoutTwo, 700, false);
                        animateFade("in", whiteLayout, 700, false);
                    } else {
                        nextButton.setVisibility(View.VISIBLE);
                    }
                    animateExerciseFade("in", exerciseImage);
                    viewPager.setCurrentItem(currentIndex);
                }
                if (direction.equals("in")) {
                    resetPreviewFlags();
                    resetExerciseFlags();
                    resetSpeechFlags();
                    stopVideo();

                    showControls(true);
                }
            }
        });
    }

    /**
     * Acts only during EX_NAME_1, after animateExit has loaded the video. Picks the PREVIEW length
     * for the setting: 100 ms for none, the exercise's duration in seconds, or the whole video;
     * any other value keeps the previous length. On the first run it also starts the first timer.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (phase.equals(PHASE_NEXT_1)) {
            switch (AppConfig.PREVIEW_TYPE) {
                case "not_preview":
                    previewDurationMs = 100;
                    break;
                case "short_preview":
                    previewDurationMs = exerciseList.get(currentIndex).duration * 1000;
                    break;
                case "full_preview":
                    previewDurationMs = mediaPlayer.getDuration();
                    break;
            }
            if (firstRun) {
                firstRun = false;
                startPhaseTimer(namePhaseMs, phase);
            }
        }
    }

    /**
     * Each tick records the time left and marks playback as running before dispatching on the key
     * the timer was started with.
     */
    @Override
    public void onTick(long millisUntilFinished, String phaseKey) {
        videoPlaying = true;
        phaseRemainingMs = millisUntilFinished;
        switch (phaseKey) {
            case PHASE_NEXT_0:
                transitionExerciseOut();
                break;
            case PHASE_NEXT_1:
                updatePreview(millisUntilFinished);
                break;
            case PHASE_PREVIEW:
                updatePreviewPlayback();
                break;
            case PHASE_PREPARE:
                updateExerciseCountdown(millisUntilFinished);
                break;
            case PHASE_EXERCISE:
                updateExercise(millisUntilFinished);
                break;
        }
    }

    /**
     * Advances by the field phase, not by phaseKey. The chain is EX_NAME_0 (nameDelayMs), then
     * EX_NAME_1 (namePhaseMs), then PREVIEW (previewDurationMs), then PREPARE (intro speech,
     * then prepareMs), then EXERCISE (exerciseLengthMs). After that the next exercise is
     * downloaded, or the class completes.
     */
    @Override
    public void onFinish(String phaseKey) {
        videoPlaying = false;
        // The first four branches move on to the next phase; reaching the later branches means
        // EXERCISE, or any other phase value, has ended.
        if (phase.equals(PHASE_NEXT_0)) {
            phase = PHASE_NEXT_1;
            resetExitFlag();
            startPhaseTimer(namePhaseMs, phase);
        } else if (phase.equals(PHASE_NEXT_1)) {
            phase = PHASE_PREVIEW;
            enableNavigation();
            resetPreviewFlags();
            startPhaseTimer((int) previewDurationMs, phase);
        } else if (phase.equals(PHASE_PREVIEW)) {
            phase = PHASE_PREPARE;
            stopVideo();
            startIntroSpeech();
        } else if (phase.equals(PHASE_PREPARE)) {
            resetExerciseFlags();
            phase = PHASE_EXERCISE;
            startPhaseTimer((int) exerciseLengthMs, PHASE_EXERCISE);
        } else if (currentIndex + 1 < exerciseList.size()) {
            // Another exercise follows: save this one, advance, and wait for onDownloadComplete to
            // start the next.
            saveProgress(phaseRemainingMs, currentIndex, getSegmentDuration(currentIndex));

            currentIndex++;
            videoLoader.download(getActivity(), VIDEO_PREFIX + exerciseList.get(currentIndex).videoName, this);
        } else {
            // Last exercise: save it and play the completion sequence.
            saveProgress(phaseRemainingMs, currentIndex, getSegmentDuration(currentIndex));
            onExerciseCompleted();
        }
    }

    /**
     * Posts startPrepare to the main looper 100 ms later, so it runs on the UI thread whichever
     * thread delivered the speech result.
     */
    @Override
    public void onResult(boolean done) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> startPrepare(), 100L);
    }

    /**
     * Success starts the exercise at currentIndex and, in landscape, centres it in the side list
     * as scrollPlaylistToCurrent does; failure opens the helper's exit dialog, whose answer
     * arrives in onValueChanged.
     */
    @Override
    public void onDownloadComplete(Boolean success) {
        if (success) {
            startCurrentExercise();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (landscapeAdapter != null) {
                    landscapeAdapter.setSelectedPosition(currentIndex);
                    landscapeAdapter.notifyDataSetChanged();
                    int listHeight = landscapePlaylistView.getHeight();
                    int itemHeight = landscapePlaylistView.getChildAt(0).getHeight();
                    landscapePlaylistView.smoothScrollToPositionFromTop(currentIndex, listHeight / 2 - itemHeight / 2);
                }
            }
        } else if (getActivity() != null) {
            timerHelper.showExitDialog(this);
        }
    }

    /**
     * Jumps to a chosen exercise: closes the panel, saves progress of the current one, and
     * requests the chosen video.
     */
    @Override
    public void onValue(int position) {
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        saveProgress(phaseRemainingMs, currentIndex, getSegmentDuration(currentIndex));
        currentIndex = position;
        videoLoader.download(getActivity(), VIDEO_PREFIX + exerciseList.get(currentIndex).videoName, this);
        showControls(false);
    }

    /**
     * After a rebuild the mask fades out over 1.5 s and the video is reloaded: during the first
     * run it plays at once, and when surfaceDestroyed has released the player it is shown paused
     * at seekPosition.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (surfaceRecreated) {
            surfaceRecreated = false;
            animateFade("out", maskView, 1_500, false);
            if (firstRun && mediaPlayer != null) {
                loadVideo(videoDir + VIDEO_PREFIX + exerciseList.get(currentIndex).videoName + ".mp4");
                mediaPlayer.setOnPreparedListener(mp -> {
                    onPreparedForPlay(mp);
                });
            } else if (mediaPlayer == null) {
                loadVideo(videoDir + VIDEO_PREFIX + exerciseList.get(currentIndex).videoName + ".mp4");
                maskView.setVisibility(View.INVISIBLE);
                videoView.setVisibility(View.VISIBLE);
                mediaPlayer.setOnPreparedListener(mp -> {
                    onPreparedPaused(mp);
                });
            }
        }
        // After a pause, a released player is reloaded and resumed at seekPosition, except in
        // PREPARE, which restarts its full countdown instead.
        if (reloadAfterPause) {
            reloadAfterPause = false;
            if (mediaPlayer == null && pausePending && !phase.equals(PHASE_PREPARE)) {
                loadVideo(videoDir + VIDEO_PREFIX + exerciseList.get(currentIndex).videoName + ".mp4");
                mediaPlayer.setOnPreparedListener(mp -> {
                    onPreparedResume(mp);
                });
            } else if (phase.equals(PHASE_PREPARE)) {
                startPhaseTimer(prepareMs, phase);
            }
        }
    }

    /**
     * Seeks to the saved position; phases other than PREVIEW and EXERCISE restart their timer from
     * phaseRemainingMs, while those two stay paused until the play button calls togglePlayback.
     */
    private void onPreparedResume(MediaPlayer mp) {
        mediaPlayer.start();
        mediaPlayer.seekTo((int) seekPosition);
        if (!phase.equals(PHASE_PREVIEW) && !phase.equals(PHASE_EXERCISE)) {
            startPhaseTimer((int) phaseRemainingMs, phase);
        } else {
            mediaPlayer.pause();
        }
        showControls(false);
    }

    /**
     * Start then pause leaves a paused player at the saved position; no timer is restarted here.
     */
    private void onPreparedPaused(MediaPlayer mp) {
        mediaPlayer.start();
        mediaPlayer.pause();
        mediaPlayer.seekTo((int) seekPosition);
        showControls(false);
    }

    private void onPreparedForPlay(MediaPlayer mp) {
        mediaPlayer.start();
        showControls(false);
    }

    /**
     * Answer from the exit dialog shown after a failed download: true moves to the following
     * exercise and requests its video, false returns to the guide.
     */
    @Override
    public void onValueChanged(Boolean skip) {
        if (skip) {
            currentIndex++;
            videoLoader.download(getActivity(), VIDEO_PREFIX + exerciseList.get(currentIndex).videoName, this);
        } else {
            try {
                getParentFragmentManager().popBackStack("frag_guide", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Releases the player together with its surface; the null value is what surfaceChanged checks
     * to decide on a reload.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }


    /**
     * Takes focus so the view's key listener sees the back key, marks the screen visible again for
     * startPrepare, and resumes the player view.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener((v, keyCode, event) -> onKeyBack(v, keyCode, event));
        }
        visibleOnScreen = true;
        mediaPlayerView.resumePlayback();
    }

    /**
     * Stops the timer, ignoring a missing one, fades the player view out, and shuts down both
     * speech engines.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            exerciseTimer.stop();
        } catch (Exception ignored) {
        }
        try {
            mediaPlayerView.fadeOut();
        } catch (Exception ignored) {
        }
        if (ttsPrimary != null) {
            ttsPrimary.stop();
            ttsPrimary.shutdown();
        }
        if (ttsSecondary != null) {
            ttsSecondary.stop();
            ttsSecondary.shutdown();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Rebuilds the views for the new orientation inside the fragment's own root view.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        rebuildLayout(LayoutInflater.from(getActivity()), (ViewGroup) getView());
    }


    /**
     * Sizes the surface for the video. FIT_DEFAULT keeps a video smaller than the screen at its
     * own size and otherwise falls through to FIT_ASPECT. For a 1080x1920 screen (ratio 0.5625)
     * and a 1280x720 video (ratio 1.78), FIT_ASPECT gives 1080x607, FIT_EXPAND gives about
     * 3413x1920 covering the screen, and FIT_ASPECT_CROP gives 1080x1920.
     */
    public void fitVideoSize(int fitType) {
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        Pair<Integer, Integer> displaySize = DisplayUtils.getDisplaySize(getActivity());
        int screenWidth = displaySize.first,  screenHeight = displaySize.second;
        float screenAspectRatio = (float) screenWidth / (float) screenHeight;

        if (videoHeight > 0 && videoWidth > 0) {
            float videoAspectRatio = (float) videoWidth / (float) videoHeight;
            if (fitType == FIT_DEFAULT && videoWidth < screenWidth && videoHeight < screenHeight) {
                layoutParams.width = (int) (videoHeight * videoAspectRatio);
                layoutParams.height = videoHeight;
            } else if (fitType == FIT_EXPAND) { // scale the surfaceview to cover the screen, cropping the video
                layoutParams.width = screenAspectRatio > videoAspectRatio ? screenWidth : (int) (screenHeight * videoAspectRatio);
                layoutParams.height = screenAspectRatio < videoAspectRatio ? screenHeight : (int) (screenWidth / videoAspectRatio);
            } else { // scale the surfaceview to fit the screen, or fill it completely for FIT_ASPECT_CROP
                boolean expandedWidth = (fitType == FIT_ASPECT_CROP);
                layoutParams.width = expandedWidth || screenAspectRatio < videoAspectRatio ? screenWidth : (int) (screenHeight * videoAspectRatio);
                layoutParams.height = expandedWidth || screenAspectRatio > videoAspectRatio ? screenHeight : (int) (screenWidth / videoAspectRatio);
            }
            surfaceView.setLayoutParams(layoutParams);
            // The buffer keeps the video's own pixel size while the view is scaled.
            surfaceHolder.setFixedSize(videoWidth, videoHeight); // Fix the size of the SurfaceView to the video size
        } positionVideoOverlay();
    }

    /**
     * Tablets show a video taller than it is wide with FIT_EXPAND; every other case uses
     * FIT_ASPECT.
     */
    private void fitVideoToView() {
        boolean onTablet = getResources().getBoolean(R.bool.isTablet);
        int vWidth = mediaPlayer.getVideoWidth();
        int vHeight = mediaPlayer.getVideoHeight();
        if (onTablet) {
            if (vHeight > vWidth) {
                fitVideoSize(FIT_EXPAND);
            } else {
                fitVideoSize(FIT_ASPECT);
            }
        } else {
            fitVideoSize(FIT_ASPECT);
        }
    }

    //states

    private static final String LOCK_WORKOUT = "lock_workout";
    /**
     * Phase keys passed with each timer; onTick switches on them and the other methods compare
     * them with equals.
     */
    private static final String PHASE_EXERCISE = "EXERCISE";
    private static final String PHASE_NEXT_0 = "EX_NAME_0";
    private static final String PHASE_NEXT_1 = "EX_NAME_1";
    private static final String PHASE_PREPARE = "PREPARE";
    private static final String PHASE_PREVIEW = "PREVIEW";
    /**
     * Video file prefix: paths are videoDir + prefix + videoName + .mp4, and downloads ask for
     * prefix + videoName.
     */
    private static final String VIDEO_PREFIX = "video";
    /**
     * Fit modes understood by fitVideoSize.
     */
    private static final int FIT_ASPECT = 1;
    private static final int FIT_ASPECT_CROP = 3;
    private static final int FIT_DEFAULT = 0;
    private static final int FIT_EXPAND = 2;


    View rootView;
    /**
     * Read from resources in onCreateView; in portrait, only phones get the negative margins.
     */
    boolean isTablet;
}
