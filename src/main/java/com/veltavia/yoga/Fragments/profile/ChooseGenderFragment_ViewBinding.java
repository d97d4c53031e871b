/*
 * Binds ChooseGenderFragment's three views. The constructor looks up each id in source and assigns
 * the view to the fragment's field, and unbind sets them back to null. A second unbind throws
 * IllegalStateException because the first one clears target.
 */
package com.veltavia.yoga.Fragments.profile;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavia.yoga.R;

public class ChooseGenderFragment_ViewBinding implements Unbinder
{
  private ChooseGenderFragment target;

  public ChooseGenderFragment_ViewBinding(ChooseGenderFragment target, View source)
  {
    this.target = target;
    // findRequiredViewAsType fails when the id is missing or the view has another type.
    target.nextStep = Utils.findRequiredViewAsType(source, R.id.nextQuery, "field 'nextStep'", Button.class);
    target.manTraining = Utils.findRequiredViewAsType(source, R.id.manTraining, "field 'manTraining'", LinearLayout.class);
    target.womanTraining = Utils.findRequiredViewAsType(source, R.id.womanTraining, "field 'womanTraining'", LinearLayout.class);
  }

  @Override
  public void unbind()
  {
    ChooseGenderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextStep = null;
    target.manTraining = null;
    target.womanTraining = null;
  }
}
