package com.veltavia.yoga.Fragments.player_workout.timer.listeners;

/**
 * Stage 2 events of WorkoutTimer, including the remaining milliseconds on each tick.
 */
public interface WorkListener {
    void onWorkFinished();

    void onSecondsRemaining(int seconds);

    void onCountChanged(int lastState);

    void onRestBegin();

    void onRoundChanged(int index);

    void onTimeTick(long millisUntilFinished);

    void onIdle();
}
