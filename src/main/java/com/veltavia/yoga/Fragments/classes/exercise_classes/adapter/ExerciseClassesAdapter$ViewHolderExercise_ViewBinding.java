package com.veltavia.yoga.Fragments.classes.exercise_classes.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavia.yoga.R;

/**
 * Assigns each holder field from the row view by layout id, with the quoted field name passed
 * along. unbind is empty, so the holder keeps its view references.
 */
public class ExerciseClassesAdapter$ViewHolderExercise_ViewBinding implements Unbinder {

    public ExerciseClassesAdapter$ViewHolderExercise_ViewBinding(ExerciseClassesAdapter.ViewHolderExercise adapter$ViewHolderExercise, View view) {
        adapter$ViewHolderExercise.nameExercise = Utils.findRequiredViewAsType(view, R.id.title, "field 'nameExercise'", TextView.class);
        adapter$ViewHolderExercise.count = Utils.findRequiredViewAsType(view, R.id.count, "field 'count'", TextView.class);
        adapter$ViewHolderExercise.img = Utils.findRequiredViewAsType(view, R.id.image_exercices, "field 'img'", ImageView.class);
        adapter$ViewHolderExercise.desc = Utils.findRequiredViewAsType(view, R.id.textView3, "field 'desc'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
