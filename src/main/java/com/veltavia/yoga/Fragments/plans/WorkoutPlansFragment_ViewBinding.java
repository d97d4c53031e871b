package com.veltavia.yoga.Fragments.plans;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.a;

import com.veltavia.yoga.R;

public class WorkoutPlansFragment_ViewBinding implements Unbinder {
  public WorkoutPlansFragment_ViewBinding(WorkoutPlansFragment target, View source) {

    target.imageViewWeather = a.c(source, R.id.buttonAction, "field 'imageViewWeather'", ImageView.class);
    target.tempWeatherLabel = a.c(source, R.id.tempWeather, "field 'tempWeatherLabel'", TextView.class);
    target.recyclerDays = a.c(source, R.id.recyclerDays, "field 'recyclerDays'", RecyclerView.class);
    target.recyclerPoses = a.c(source, R.id.recyclerPoses, "field 'recyclerPoses'", RecyclerView.class);
    target.today = a.c(source, R.id.today, "field 'today'", TextView.class);
    target.startWorkout = a.c(source, R.id.nextQuery, "field 'startWorkout'", Button.class);
    target.toNext = a.c(source, R.id.startWorkout, "field 'toNext'", RelativeLayout.class);
    target.imageRelax = a.c(source, R.id.imageRelax, "field 'imageRelax'", ImageView.class);
  }
}
