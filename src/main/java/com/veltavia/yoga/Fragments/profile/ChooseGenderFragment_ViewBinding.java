package com.veltavia.yoga.Fragments.profile;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.b.a;

import com.veltavia.yoga.R;

public class ChooseGenderFragment_ViewBinding implements Unbinder
{
  /**
   * Sets the three bound fields from ids in source. Those fields must stay non-private because
   * this class assigns them directly.
   */
  public ChooseGenderFragment_ViewBinding(ChooseGenderFragment target, View source)
  {
    target.nextStep = a.c(source, R.id.nextQuery, "field 'nextStep'", Button.class);
    target.manTraining = a.c(source, R.id.manTraining, "field 'manTraining'", LinearLayout.class);
    target.womanTraining = a.c(source, R.id.womanTraining, "field 'womanTraining'", LinearLayout.class);
  }
  
  public void a()
  {}
}
