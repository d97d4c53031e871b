package com.veltavia.yoga.my_class;

import android.content.Context;

import com.veltavia.yoga.extra.service.ExerciseRepository;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A class category (carousel card) or a level (difficulty card). name is the stem of the string
 * keys: class<name>Key, class<name>DescriptionKey, level<name>Key/TitleKey/DescriptionKey.
 */
public class ClassCategory {
    public int id;
    public String name;
    public String details;

    private Context context;

    public ClassCategory() {
    }

    public ClassCategory(Context context) {
        this.context = context;
    }

    public ClassCategory(String name, String details, int id) {
        this.name = name;
        this.details = details;
        this.id = id;
    }

    /**
     * The categories of difficulty_classes_cat; ids 1..3 are free, 4 and up premium.
     */
    public Collection<ClassCategory> getClasses() {
        return new ExerciseRepository(context).getDifficultyDetails();
    }

    /**
     * The three levels, ids 1..3.
     */
    public ArrayList<ClassCategory> loadCategories() {
        ArrayList<ClassCategory> levels = new ArrayList<>();
        levels.add(new ClassCategory("Beginner", "Beginner", 1));
        levels.add(new ClassCategory("Intermediate", "Intermediate", 2));
        levels.add(new ClassCategory("Advanced", "Advanced", 3));
        return levels;
    }

    public Collection<String> loadDifficultyIds(Context context) {
        return new ExerciseRepository(context).getDifficultyIds();
    }

    public Collection<String> loadDifficultyNames(Context context) {
        return new ExerciseRepository(context).getDifficultyNames();
    }
}
