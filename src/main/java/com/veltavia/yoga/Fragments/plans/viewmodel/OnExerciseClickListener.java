/*
 * Receives the list position of a tapped exercise row.
 */
package com.veltavia.yoga.Fragments.plans.viewmodel;

public interface OnExerciseClickListener{
    void onExerciseClick(int position);
}
