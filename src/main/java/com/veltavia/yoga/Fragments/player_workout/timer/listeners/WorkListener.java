/*
 * Receives WorkoutTimer's stage 2 events: ticks, seconds, halfway, final counts, rest start,
 * finish and the elapsed-time alert.
 */
package com.veltavia.yoga.Fragments.player_workout.timer.listeners;

public interface WorkListener {
    void onWorkFinished();

    void onSecondsRemaining(int seconds);

    void onCountChanged(int count);

    void onRestBegin();

    void onHalfway(int secondsLeft);

    void onTimeTick(long millisUntilFinished);

    void onIdle();
}
