/*
 * Fills the four view fields of one exercise row holder from its inflated row. Each lookup throws
 * at construction if its id is missing or holds another view type. ButterKnife.bind in the
 * holder's constructor reaches this class by the name
 * ExerciseClassesAdapter$ViewHolderExercise_ViewBinding.
 */
package com.veltavia.yoga.Fragments.classes.exercise_classes.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavia.yoga.R;

public class ExerciseClassesAdapter$ViewHolderExercise_ViewBinding implements Unbinder {

    public ExerciseClassesAdapter$ViewHolderExercise_ViewBinding(ExerciseClassesAdapter.ViewHolderExercise viewHolderExercise, View view) {
        viewHolderExercise.nameExercise = Utils.findRequiredViewAsType(view, R.id.title, "field 'nameExercise'", TextView.class);
        viewHolderExercise.count = Utils.findRequiredViewAsType(view, R.id.count, "field 'count'", TextView.class);
        viewHolderExercise.img = Utils.findRequiredViewAsType(view, R.id.image_exercices, "field 'img'", ImageView.class);
        // The description field is found under the textView3 id, so the row layout must keep that
        // id for it.
        viewHolderExercise.desc = Utils.findRequiredViewAsType(view, R.id.textView3, "field 'desc'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
