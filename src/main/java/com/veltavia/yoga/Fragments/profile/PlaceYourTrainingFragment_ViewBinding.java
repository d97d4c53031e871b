/*
 * Connects PlaceYourTrainingFragment's five annotated view fields to the inflated layout and
 * clears them later. Each lookup fails at once if the id is missing or has another view type, so
 * the layout must hold all five ids. unbind nulls the same fields and throws on a second call.
 */
package com.veltavia.yoga.Fragments.profile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavia.yoga.R;

public class PlaceYourTrainingFragment_ViewBinding implements Unbinder {

    private PlaceYourTrainingFragment target;

    public PlaceYourTrainingFragment_ViewBinding(PlaceYourTrainingFragment target, View source) {
        this.target = target;

        target.homeTraining = Utils.findRequiredViewAsType(source, R.id.homeTraining, "field 'homeTraining'", LinearLayout.class);
        target.streetTraining = Utils.findRequiredViewAsType(source, R.id.streetTraining, "field 'streetTraining'", LinearLayout.class);
        target.gymTraining = Utils.findRequiredViewAsType(source, R.id.gymTraining, "field 'gymTraining'", LinearLayout.class);
        // nextStep is read from the nextQuery id, so the field name and the layout id differ.
        target.nextStep = Utils.findRequiredViewAsType(source, R.id.nextQuery, "field 'nextStep'", Button.class);
        target.toBack = Utils.findRequiredViewAsType(source, R.id.toBack, "field 'toBack'", ImageView.class);
    }

    @Override
    public void unbind() {
        PlaceYourTrainingFragment target = this.target;
        // target is nulled before the fields are, so calling unbind twice throws
        // IllegalStateException here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homeTraining = null;
        target.streetTraining = null;
        target.gymTraining = null;
        target.nextStep = null;
        target.toBack = null;
    }
}
