/*
 * Binds LevelTrainingFragment's six views by id and clears them again in unbind. target is set in
 * the constructor and emptied on the first unbind, so a second unbind throws
 * IllegalStateException. Each lookup fails if the id is absent from source or the view has a
 * different type.
 */
package com.veltavia.yoga.Fragments.profile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavia.yoga.R;

public class LevelTrainingFragment_ViewBinding implements Unbinder
{
  private LevelTrainingFragment target;

  /**
   * Sets all six bound fields from ids in source, including imageLevel, which onViewCreated loads an image
   * into. These fields must stay non-private because this class assigns them directly.
   */
  public LevelTrainingFragment_ViewBinding(LevelTrainingFragment target, View source)
  {
    this.target = target;
    target.imageLevel = Utils.findRequiredViewAsType(source, R.id.imageLevel, "field 'imageLevel'", ImageView.class);
    target.nextStep = Utils.findRequiredViewAsType(source, R.id.nextQuery, "field 'nextStep'", Button.class);
    target.toBack = Utils.findRequiredViewAsType(source, R.id.toBack, "field 'toBack'", ImageView.class);
    target.beginnerTraining = Utils.findRequiredViewAsType(source, R.id.beginnerTraining, "field 'beginnerTraining'", LinearLayout.class);
    target.mediumTraining = Utils.findRequiredViewAsType(source, R.id.mediumTraining, "field 'mediumTraining'", LinearLayout.class);
    target.advancedTraining = Utils.findRequiredViewAsType(source, R.id.advancedTraining, "field 'advancedTraining'", LinearLayout.class);
  }

  @Override
  public void unbind()
  {
    // Keeps a local copy so the fields can still be cleared after this.target is nulled; the
    // fragment's view fields stay null until they are bound again.
    LevelTrainingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageLevel = null;
    target.nextStep = null;
    target.toBack = null;
    target.beginnerTraining = null;
    target.mediumTraining = null;
    target.advancedTraining = null;
  }
}
