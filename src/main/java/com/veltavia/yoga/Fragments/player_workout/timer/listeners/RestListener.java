/*
 * Receives WorkoutTimer's stage 3 events: second counts, every tick, and rest end.
 */
package com.veltavia.yoga.Fragments.player_workout.timer.listeners;

public interface RestListener {

    void onRestEnd();

    void onRestTick(long millisUntilFinished);

    void onRestCount(int secondsLeft);
}
