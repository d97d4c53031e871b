/*
 * Fills each view field of a landscape exercise row holder by looking up its view id in the
 * inflated row. ButterKnife's findRequiredViewAsType throws, naming the field in its message, when
 * the id is absent or the view has the wrong type, so a layout and its holder must change
 * together. unbind clears nothing, so the holder keeps its views.
 */
package com.veltavia.yoga.Fragments.player_workout.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavia.yoga.R;

public class ExerciseListLandAdapter$ViewHolderExercise_ViewBinding implements Unbinder {
	public ExerciseListLandAdapter$ViewHolderExercise_ViewBinding(ExerciseListLandAdapter.ViewHolderExercise target, View source) {
		target.nameExercise = Utils.findRequiredViewAsType(source, R.id.tv_next_exercise, "field 'nameExercise'", TextView.class);
		target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
		target.img = Utils.findRequiredViewAsType(source,R.id.image_exercices, "field 'img'", ImageView.class);
		target.secondWorkNext = Utils.findRequiredViewAsType(source, R.id.secondWorkNext, "field 'secondWorkNext'", TextView.class);
		// currentTxt is bound to the view with id textView13, which holds the Now/Next label set
		// by the adapter.
		target.currentTxt = Utils.findRequiredViewAsType(source, R.id.textView13, "field 'currentTxt'", TextView.class);
		target.mainBackground = Utils.findRequiredViewAsType(source, R.id.mainBackground, "field 'mainBackground'", ConstraintLayout.class);
	}

	@Override
	public void unbind() {
	}
}
