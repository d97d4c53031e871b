/*
 * Receives WorkoutTimer's stage 1 events during the countdown before an exercise.
 */
package com.veltavia.yoga.Fragments.player_workout.timer.listeners;

public interface StepListener {
    void onSecond(int second);
    void onBegin();
    void onNextExercise();
    void onShowDuration();
}
