package com.veltavia.yoga.Fragments.profile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.b.a;

import com.veltavia.yoga.R;

public class LevelTrainingFragment_ViewBinding implements Unbinder
{
  /**
   * Sets all six bound fields from ids in source, including imageLevel, which A1 loads an image
   * into. These fields must stay non-private because this class assigns them directly.
   */
  public LevelTrainingFragment_ViewBinding(LevelTrainingFragment target, View source)
  {
    target.imageLevel = a.c(source, R.id.imageLevel, "field 'imageLevel'", ImageView.class);
    target.nextStep = a.c(source, R.id.nextQuery, "field 'nextStep'", Button.class);
    target.toBack = a.c(source, R.id.toBack, "field 'toBack'", ImageView.class);
    target.beginnerTraining = a.c(source, R.id.beginnerTraining, "field 'beginnerTraining'", LinearLayout.class);
    target.mediumTraining = a.c(source, R.id.mediumTraining, "field 'mediumTraining'", LinearLayout.class);
    target.advancedTraining = a.c(source, R.id.advancedTraining, "field 'advancedTraining'", LinearLayout.class);
  }
  
  public void a()
  {}
}
