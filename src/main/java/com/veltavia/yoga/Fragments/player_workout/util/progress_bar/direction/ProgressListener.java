/*
 * Callbacks for a changed float progress value and for a reset.
 */
package com.veltavia.yoga.Fragments.player_workout.util.progress_bar.direction;

public interface ProgressListener {
    void onProgressChanged(float progress);
    void onReset();
}
