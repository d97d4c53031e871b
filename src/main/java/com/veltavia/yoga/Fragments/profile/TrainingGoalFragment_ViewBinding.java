/*
 * Copies each ButterKnife-bound view of TrainingGoalFragment out of the inflated layout into the
 * fragment's fields, and clears those fields again on unbind. The constructor runs when
 * ButterKnife.bind is called with the fragment and its root view, and unbind may run only once per
 * binding.
 */
package com.veltavia.yoga.Fragments.profile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavia.yoga.R;

public class TrainingGoalFragment_ViewBinding implements Unbinder {
    private TrainingGoalFragment target;

    public TrainingGoalFragment_ViewBinding(TrainingGoalFragment target, View source) {
        this.target = target;
        // Each lookup fails with an exception naming the field when the id is missing or the view
        // has another type, so layout ids and field types must match.
        target.nextStep = Utils.findRequiredViewAsType(source, R.id.nextQuery, "field 'nextStep'", Button.class);
        target.toBack = Utils.findRequiredViewAsType(source, R.id.toBack, "field 'toBack'", ImageView.class);
        target.imageGoal = Utils.findRequiredViewAsType(source, R.id.imageGoal, "field 'imageGoal'", ImageView.class);
        target.tonedTraining = Utils.findRequiredViewAsType(source, R.id.tonedTraining, "field 'tonedTraining'", LinearLayout.class);
        target.lossTraining = Utils.findRequiredViewAsType(source, R.id.lossTraining, "field 'lossTraining'", LinearLayout.class);
        target.staminaTraining = Utils.findRequiredViewAsType(source, R.id.staminaTraining, "field 'staminaTraining'", LinearLayout.class);
        target.harmonyTraining = Utils.findRequiredViewAsType(source, R.id.harmonyTraining, "field 'harmonyTraining'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        TrainingGoalFragment target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nextStep = null;
        target.toBack = null;
        target.imageGoal = null;
        target.tonedTraining = null;
        target.lossTraining = null;
        target.staminaTraining = null;
        target.harmonyTraining = null;
    }
}
