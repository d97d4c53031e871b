package com.veltavia.yoga.Fragments.classes.difficulty.presenter;

import com.veltavia.yoga.my_class.ClassCategory;

import java.util.ArrayList;

public interface DifficultyView {
    /**
     * id is the card's 0-based adapter position, not ClassCategory.id.
     */
    void openExerciseClasses(int id, ClassCategory category);
    void openPlayerWorkout(int id, ClassCategory category);
    void showItems(ArrayList<ClassCategory> items);
}
