package com.veltavia.yoga.Fragments.classes.difficulty.presenter;

import com.veltavia.yoga.my_class.ClassCategory;

import java.util.ArrayList;

public interface DifficultyView {
    /**
     * position is the card's 0-based adapter position, not ClassCategory.id.
     */
    void openExerciseClasses(int position, ClassCategory category);
    void openPlayerWorkout(int position, ClassCategory category);
    void showItems(ArrayList<ClassCategory> items);
}
