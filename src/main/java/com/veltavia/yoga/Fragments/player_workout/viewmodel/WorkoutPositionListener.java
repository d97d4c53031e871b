/*
 * Callback that receives a new int position.
 */
package com.veltavia.yoga.Fragments.player_workout.viewmodel;

public interface WorkoutPositionListener {
    void onPositionChanged(int position);
}
