/*
 * Callbacks a screen implements to receive exercise lists from the presenter and row taps, by
 * position, from the adapter.
 */
package com.veltavia.yoga.Fragments.classes.exercise_classes.presenter;

import com.veltavia.yoga.my_class.YogaClass;

import java.util.ArrayList;

public interface ExerciseClassesView {
    void onExerciseClicked(int position);
    void showExercises(ArrayList<YogaClass> list);
}
