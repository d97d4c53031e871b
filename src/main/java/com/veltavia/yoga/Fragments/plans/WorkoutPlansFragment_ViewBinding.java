/*
 * Connects the eight view fields of WorkoutPlansFragment to views found by id in the inflated
 * layout, and sets them back to null on unbind.
 */
package com.veltavia.yoga.Fragments.plans;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavia.yoga.R;

public class WorkoutPlansFragment_ViewBinding implements Unbinder {
  private WorkoutPlansFragment target;

  /**
   * Each lookup fails with an exception if the id is missing or the view has a different type; the
   * text names the field that could not be bound.
   */
  public WorkoutPlansFragment_ViewBinding(WorkoutPlansFragment target, View source) {
    this.target = target;

    target.imageViewWeather = Utils.findRequiredViewAsType(source, R.id.buttonAction, "field 'imageViewWeather'", ImageView.class);
    target.tempWeatherLabel = Utils.findRequiredViewAsType(source, R.id.tempWeather, "field 'tempWeatherLabel'", TextView.class);
    target.recyclerDays = Utils.findRequiredViewAsType(source, R.id.recyclerDays, "field 'recyclerDays'", RecyclerView.class);
    target.recyclerPoses = Utils.findRequiredViewAsType(source, R.id.recyclerPoses, "field 'recyclerPoses'", RecyclerView.class);
    target.today = Utils.findRequiredViewAsType(source, R.id.today, "field 'today'", TextView.class);
    // The ids are crossed by name: startWorkout gets nextQuery and toNext gets startWorkout.
    target.startWorkout = Utils.findRequiredViewAsType(source, R.id.nextQuery, "field 'startWorkout'", Button.class);
    target.toNext = Utils.findRequiredViewAsType(source, R.id.startWorkout, "field 'toNext'", RelativeLayout.class);
    target.imageRelax = Utils.findRequiredViewAsType(source, R.id.imageRelax, "field 'imageRelax'", ImageView.class);
  }

  @Override
  public void unbind() {
    WorkoutPlansFragment target = this.target;
    // target is cleared before the fields, so a second unbind call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewWeather = null;
    target.tempWeatherLabel = null;
    target.recyclerDays = null;
    target.recyclerPoses = null;
    target.today = null;
    target.startWorkout = null;
    target.toNext = null;
    target.imageRelax = null;
  }
}
