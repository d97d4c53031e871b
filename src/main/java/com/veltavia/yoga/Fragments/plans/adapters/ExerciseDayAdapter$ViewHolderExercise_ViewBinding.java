/*
 * Connects the four views of an exercise row to their ViewHolderExercise fields by id, and clears
 * them on unbind so the holder keeps no view.
 */
package com.veltavia.yoga.Fragments.plans.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavia.yoga.R;

public class ExerciseDayAdapter$ViewHolderExercise_ViewBinding implements Unbinder {
  private ExerciseDayAdapter.ViewHolderExercise target;

  public ExerciseDayAdapter$ViewHolderExercise_ViewBinding(ExerciseDayAdapter.ViewHolderExercise target, View source) {
    this.target = target;

    // Field and id names differ: nameExercise is R.id.title, desc is R.id.textView3 and img is
    // R.id.image_exercices. A renamed layout id must therefore be changed here too.
    target.nameExercise = Utils.findRequiredViewAsType(source, R.id.title, "field 'nameExercise'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.image_exercices, "field 'img'", ImageView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'desc'", TextView.class);
  }

  @Override
  public void unbind() {
    ExerciseDayAdapter.ViewHolderExercise target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameExercise = null;
    target.count = null;
    target.img = null;
    target.desc = null;
  }
}
