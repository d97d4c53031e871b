/*
 * Runs one android CountDownTimer for a single workout stage and turns its 10 ms ticks into
 * listener events. Stage 1 goes to StepListener, stage 2 to WorkListener and stage 3 to
 * RestListener, and the end of any stage goes to TickListener.onStep with the stage number. The
 * four listeners come from the WorkoutViewModel passed to the constructor. Each onTick first
 * stores the remaining time in secondsLeft and lastMillis. The stage method then checks
 * secondsLeft against lastReported or a once-only flag, so each event fires once even though many
 * ticks fall in the same second; those flags are never cleared.
 */
package com.veltavia.yoga.Fragments.player_workout.timer;

import android.os.CountDownTimer;

import com.veltavia.yoga.Fragments.player_workout.timer.listeners.RestListener;
import com.veltavia.yoga.Fragments.player_workout.timer.listeners.StepListener;
import com.veltavia.yoga.Fragments.player_workout.timer.listeners.TickListener;
import com.veltavia.yoga.Fragments.player_workout.timer.listeners.WorkListener;
import com.veltavia.yoga.Fragments.player_workout.viewmodel.WorkoutViewModel;

/**
 * This class runs one countdown in one of 3 stages
 * By providing different stage, this class can be used to display 3 different type of GUI
 */
public class WorkoutTimer {

    /**
     * Countdown built by the last start call; cancel uses it, so start must run before cancel.
     */
    private CountDownTimer countDown;

    private final StepListener stepListener;

    private final WorkListener workListener;

    private final RestListener restListener;

    private final TickListener tickListener;

    /**
     * Stage number passed to start; values other than 1, 2 or 3 make onTick do nothing, but
     * onFinish still reports the value.
     */
    private int stage;

    /**
     * Whole seconds left at the latest tick, truncated, so 5999 ms gives 5.
     */
    private int secondsLeft;

    /**
     * Length of the current countdown; stage 2 subtracts the remaining seconds from it to get
     * elapsed seconds.
     */
    private long totalMillis;

    /**
     * True when another exercise follows; stage 2 sends onRestBegin only then.
     */
    private boolean withRest = false;

    /**
     * Set once stage 1 has sent onBegin.
     */
    private boolean beginSent = false;

    /**
     * Set once stage 2 has sent onRestBegin.
     */
    private boolean restBeginSent = false;

    /**
     * Set once stage 1 has sent onShowDuration.
     */
    private boolean durationSent = false;

    /**
     * Last second value handed to a listener; stage 1 sets it to -1 to mark that onNextExercise
     * went out.
     */
    private int lastReported = 0;

    /**
     * Last value sent to onSecondsRemaining, kept apart from lastReported so that update goes out
     * every second whatever the other stage 2 events did.
     */
    private int lastSecond = 0;

    /**
     * Remaining milliseconds at the latest tick; restart counts down from it.
     */
    private long lastMillis = 0;

    /**
     * Half the countdown length in whole seconds, e.g. 30000 ms gives 15; stage 2 sends onHalfway
     * when secondsLeft reaches it.
     */
    private int halfSeconds = 0;

    /**
     * Elapsed whole seconds at which stage 2 sends onIdle.
     */
    private int alertSeconds = 9;

    /**
     * Reads the listener fields off the view model once, so they must already be set when a
     * WorkoutTimer is built.
     */
    public WorkoutTimer(WorkoutViewModel viewModel) {
        stepListener = viewModel.stepListener;
        tickListener = viewModel.tickListener;
        workListener = viewModel.workListener;
        restListener = viewModel.restListener;
    }

    /**
     * Truncates toward zero: 2999 gives 2 and 999 gives 0.
     */
    private int toSeconds(long millis) {
        return (int) millis / 1000;
    }

    /**
     * Starts a new countdown for the milliseconds left at the last tick, in the same stage and
     * rest mode; totalMillis and halfSeconds are then recomputed from that shorter length.
     */
    public void restart() {
        start(lastMillis, stage, withRest);
    }

    /**
     * Stores the stage settings first because the tick methods read them, then derives halfSeconds
     * from the full length before the first tick.
     */
    public void start(final long millis, final int stage, final boolean withRest) {
        this.withRest = withRest;
        this.stage = stage;
        totalMillis = millis;
        halfSeconds = toSeconds(millis)/2;

        // Ticks every 10 ms so each second change is caught promptly; the lastReported checks keep
        // every event to one call.
        countDown = new CountDownTimer(millis, 10) {
            @Override
            public void onTick(long millisUntilFinished) {

                secondsLeft = toSeconds(millisUntilFinished);
                lastMillis = millisUntilFinished;

                switch (stage) {
                    case 1:
                        tickStage1(millisUntilFinished);
                        break;
                    case 2:
                        tickStage2(millisUntilFinished);
                        break;
                    case 3:
                        tickStage3(millisUntilFinished);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFinish() {
                // Hands control back to the view model, which starts the next stage's timer.
                tickListener.onStep(stage);
            }
        };
        countDown.start();
    }

    /**
     * Sends a count each time the whole second changes, onRestEnd when that second is 2, and
     * onRestTick on every tick; a 5000 ms rest counts about 4 down to 0.
     */
    private void tickStage3(long millisUntilFinished) {
        if (lastReported!=secondsLeft){
            lastReported = secondsLeft;
            restListener.onRestCount(lastReported);
            if (secondsLeft == 2){
                restListener.onRestEnd();
            }
        }

        restListener.onRestTick(millisUntilFinished);
    }

    private void tickStage2(long millisUntilFinished) {
                // The branches exclude each other, so one tick fires at most one of them. E.g.
                // 30000 ms with rest fires onHalfway(15), onRestBegin at 6, onCountChanged for 5
                // to 1, then onWorkFinished at 0.
                if (secondsLeft == halfSeconds && lastReported != secondsLeft) {
                    lastReported = secondsLeft;
                    workListener.onHalfway(lastReported);
                } else if (secondsLeft == 6 && withRest && !restBeginSent) {
                    restBeginSent = true;
                    workListener.onRestBegin();

                } else if (secondsLeft < 6 && secondsLeft > 0 && lastReported != secondsLeft) {
                    lastReported = secondsLeft;
                    workListener.onCountChanged(lastReported);
                } else if (secondsLeft == 0 && lastReported != secondsLeft) {
                    lastReported = secondsLeft;
                    workListener.onWorkFinished();
                }

                // Elapsed seconds equal alertSeconds, e.g. for 30000 ms when 21 seconds are left.
                // If a branch above already claimed that second, lastReported matches and onIdle
                // is skipped.
                if ((toSeconds(totalMillis) - toSeconds(millisUntilFinished)) == alertSeconds 
                        && lastReported != secondsLeft) {
                    lastReported = secondsLeft;
                    workListener.onIdle();
                }

                // Sent on every change of whole second, independent of the events above.
                if (lastSecond != secondsLeft) {
                    lastSecond = secondsLeft;
                    workListener.onSecondsRemaining(lastSecond);
                }
                // Sent on every tick, about every 10 ms.
                workListener.onTimeTick(millisUntilFinished);
    }

    /**
     * Traced for a 5600 ms reading countdown. The first tick above 5000 sends onNextExercise and
     * sets lastReported to -1, and the next tick falls through to onShowDuration once. Ticks from
     * 5000 down to 3999 then send nothing. Ticks between 1001 and 3999 send onSecond(3), (2) and
     * (1), and the first tick under 1000 sends onBegin.
     */
    private void tickStage1(long millisUntilFinished) {
        if (millisUntilFinished < 1000 && !beginSent) {
            beginSent = true;
            stepListener.onBegin();
        } else if (millisUntilFinished > 1001 && millisUntilFinished < 3999 && secondsLeft != lastReported) {
            lastReported = secondsLeft;
            stepListener.onSecond(lastReported);
        } else if (millisUntilFinished > 5000 && lastReported != -1) {
            lastReported = -1;
            stepListener.onNextExercise();

        } else if (!durationSent) {
            durationSent = true;
            stepListener.onShowDuration();

        }
    }

    /**
     * Stops the countdown, so neither later ticks nor onFinish run and the stage chain halts.
     */
    public void cancel() {
        countDown.cancel();
    }

}
