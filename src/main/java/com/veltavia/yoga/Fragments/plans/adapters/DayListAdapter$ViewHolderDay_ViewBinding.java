/*
 * Connects the three views of a day row to their ViewHolderDay fields by id, and clears them again
 * on unbind.
 */
package com.veltavia.yoga.Fragments.plans.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavia.yoga.R;

public class DayListAdapter$ViewHolderDay_ViewBinding implements Unbinder {
  private DayListAdapter.ViewHolderDay target;

  public DayListAdapter$ViewHolderDay_ViewBinding(DayListAdapter.ViewHolderDay target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type. selectedBackground is fetched as a plain View, so no type is checked
    // for it.
    target.nameDay = Utils.findRequiredViewAsType(source, R.id.nameDay, "field 'nameDay'", TextView.class);
    target.imageDay = Utils.findRequiredViewAsType(source, R.id.imageDay, "field 'imageDay'", ImageView.class);
    target.selectedBackground = Utils.findRequiredView(source, R.id.selectedBackground, "field 'selectedBackground'");
  }

  @Override
  public void unbind() {
    DayListAdapter.ViewHolderDay target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameDay = null;
    target.imageDay = null;
    target.selectedBackground = null;
  }
}
