/*
 * Loads a list of YogaClass entries for an id and class type and passes it unchanged to the view's
 * showExercises. loadExercises reads it through the YogaClass model's loadClassesByCategory.
 * loadServiceExercises reads it through ExerciseRepository.loadClasses. Neither method filters or
 * checks the list.
 */
package com.veltavia.yoga.Fragments.classes.exercise_classes.presenter;

import com.veltavia.yoga.extra.service.ExerciseRepository;
import com.veltavia.yoga.my_class.YogaClass;

import java.util.ArrayList;

public class ExerciseClassesPresenter {
    private ExerciseClassesView view;
    private ExerciseRepository service;
    private YogaClass exerciseModel;

    public ExerciseClassesPresenter(ExerciseClassesView view, YogaClass exerciseModel, ExerciseRepository service) {
        this.view = view;
        this.exerciseModel = exerciseModel;
        this.service = service;
    }

    public void loadExercises(int id, int typeClasses) {
        ArrayList<YogaClass> list = exerciseModel.loadClassesByCategory(id, typeClasses);
        view.showExercises(list);
    }

    public void loadServiceExercises(int id, int typeClasses) {
        ArrayList<YogaClass> list = service.loadClasses(id, typeClasses);
        view.showExercises(list);
    }
}
