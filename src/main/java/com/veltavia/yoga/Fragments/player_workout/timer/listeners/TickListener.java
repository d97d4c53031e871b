/*
 * Told by WorkoutTimer, with the stage number, when a stage's countdown finishes.
 */
package com.veltavia.yoga.Fragments.player_workout.timer.listeners;

public interface TickListener {
    void onStep(int stage);
}
