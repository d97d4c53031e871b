/*
 * Fills each view field of a portrait exercise row holder from the inflated row. Each missing or
 * wrongly typed view makes ButterKnife throw an error that names the field. unbind clears nothing.
 */
package com.veltavia.yoga.Fragments.player_workout.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavia.yoga.R;

public class ExerciseListPortAdapter$ViewHolderExercise_ViewBinding implements Unbinder {
	public ExerciseListPortAdapter$ViewHolderExercise_ViewBinding(ExerciseListPortAdapter.ViewHolderExercise target, View source) {
		target.nameExercise = Utils.findRequiredViewAsType(source, R.id.title, "field 'nameExercise'", TextView.class);
		target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
		target.img = Utils.findRequiredViewAsType(source,R.id.image_exercices, "field 'img'", ImageView.class);
		target.desc = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'desc'", TextView.class);
		// The two connector lines are plain Views, so findRequiredView needs no type cast.
		target.lineTop = Utils.findRequiredView(source, R.id.lineTop, "field 'lineTop'");
		target.lineBottom = Utils.findRequiredView(source, R.id.lineBottom, "field 'lineBottom'");
	}

	@Override
	public void unbind() {
	}
}
