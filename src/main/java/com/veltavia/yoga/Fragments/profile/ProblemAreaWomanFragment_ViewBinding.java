/*
 * Binds the problem-area fragment's view fields to views in the inflated layout by id, and clears
 * them again. The constructor assigns every field at once, so the fragment can use them right
 * after binding. unbind resets each field to null and drops the target, so a second unbind fails.
 * The ids and field names must match both the layout and the fragment's annotations.
 */
package com.veltavia.yoga.Fragments.profile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavia.yoga.Fragments.profile.designe.LineAnimate;
import com.veltavia.yoga.R;

public class ProblemAreaWomanFragment_ViewBinding implements Unbinder {

    /**
     * Held until unbind; a null value afterwards marks the binding as cleared.
     */
    private ProblemAreaWomanFragment target;

    /**
     * Each lookup fails with an error naming the field from its quoted description when the id is
     * absent or, for typed lookups, when the view has another class, so a layout missing any of
     * these views stops binding.
     */
    public ProblemAreaWomanFragment_ViewBinding(ProblemAreaWomanFragment problemAreaWomanFragment, View view) {
        this.target = problemAreaWomanFragment;
        problemAreaWomanFragment.nextStep = Utils.findRequiredViewAsType(view, R.id.nextQuery, "field 'nextStep'", Button.class);
        problemAreaWomanFragment.toBack = Utils.findRequiredViewAsType(view, R.id.toBack, "field 'toBack'", ImageView.class);
        problemAreaWomanFragment.areaGoal = Utils.findRequiredViewAsType(view, R.id.areaGoal, "field 'areaGoal'", ImageView.class);
        problemAreaWomanFragment.hipsTraining = Utils.findRequiredViewAsType(view, R.id.hipsTraining, "field 'hipsTraining'", LinearLayout.class);
        problemAreaWomanFragment.backTraining = Utils.findRequiredViewAsType(view, R.id.backTraining, "field 'backTraining'", LinearLayout.class);
        problemAreaWomanFragment.shouldersTraining = Utils.findRequiredViewAsType(view, R.id.shouldersTraining, "field 'shouldersTraining'", LinearLayout.class);
        problemAreaWomanFragment.bellyTraining = Utils.findRequiredViewAsType(view, R.id.bellyTraining, "field 'bellyTraining'", LinearLayout.class);
        problemAreaWomanFragment.breastsTraining = Utils.findRequiredViewAsType(view, R.id.breastsTraining, "field 'breastsTraining'", LinearLayout.class);
        problemAreaWomanFragment.lineAnimate1 = Utils.findRequiredViewAsType(view, R.id.lineAnimate1, "field 'lineAnimate1'", LineAnimate.class);
        problemAreaWomanFragment.lineAnimate2 = Utils.findRequiredViewAsType(view, R.id.lineAnimate2, "field 'lineAnimate2'", LineAnimate.class);
        problemAreaWomanFragment.lineAnimate3 = Utils.findRequiredViewAsType(view, R.id.lineAnimate3, "field 'lineAnimate3'", LineAnimate.class);
        problemAreaWomanFragment.lineAnimate4 = Utils.findRequiredViewAsType(view, R.id.lineAnimate4, "field 'lineAnimate4'", LineAnimate.class);
        problemAreaWomanFragment.lineAnimate5 = Utils.findRequiredViewAsType(view, R.id.lineAnimate5, "field 'lineAnimate5'", LineAnimate.class);
        // The five point views are bound as plain View, because the fragment only reads their
        // screen position.
        problemAreaWomanFragment.pointHips = Utils.findRequiredView(view, R.id.pointHips, "field 'pointHips'");
        problemAreaWomanFragment.pointBack = Utils.findRequiredView(view, R.id.pointBack, "field 'pointBack'");
        problemAreaWomanFragment.pointShoulders = Utils.findRequiredView(view, R.id.pointShoulders, "field 'pointShoulders'");
        problemAreaWomanFragment.pointBreasts = Utils.findRequiredView(view, R.id.pointBreasts, "field 'pointBreasts'");
        problemAreaWomanFragment.pointBelly = Utils.findRequiredView(view, R.id.pointBelly, "field 'pointBelly'");
    }

    @Override
    public void unbind() {
        ProblemAreaWomanFragment target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before its fields are cleared, so the binding holds no reference
        // once unbind returns.
        this.target = null;

        target.nextStep = null;
        target.toBack = null;
        target.areaGoal = null;
        target.hipsTraining = null;
        target.backTraining = null;
        target.shouldersTraining = null;
        target.bellyTraining = null;
        target.breastsTraining = null;
        target.lineAnimate1 = null;
        target.lineAnimate2 = null;
        target.lineAnimate3 = null;
        target.lineAnimate4 = null;
        target.lineAnimate5 = null;
        target.pointHips = null;
        target.pointBack = null;
        target.pointShoulders = null;
        target.pointBreasts = null;
        target.pointBelly = null;
    }
}
