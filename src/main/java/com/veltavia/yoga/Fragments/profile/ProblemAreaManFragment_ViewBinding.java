/*
 * Connects the fragment's annotated view fields to the views in its inflated layout.
 * ButterKnife.bind finds this class from the target's class name and calls the constructor with
 * the fragment and its root view. The constructor looks up each id inside source and assigns the
 * result to the matching field.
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

public class ProblemAreaManFragment_ViewBinding implements Unbinder {
    /**
     * Every lookup is required: an id missing from the layout makes the call fail with an error
     * that names the quoted field. The typed variant also casts the view to the given class, while
     * the body point views are fetched as plain View.
     */
    public ProblemAreaManFragment_ViewBinding(ProblemAreaManFragment target, View source) {
        target.nextStep = Utils.findRequiredViewAsType(source, R.id.nextQuery, "field 'nextStep'", Button.class);
        target.toBack = Utils.findRequiredViewAsType(source, R.id.toBack, "field 'toBack'", ImageView.class);
        target.areaGoal = Utils.findRequiredViewAsType(source, R.id.areaGoal, "field 'areaGoal'", ImageView.class);
        target.hipsTraining = Utils.findRequiredViewAsType(source, R.id.hipsTraining, "field 'hipsTraining'", LinearLayout.class);
        target.backTraining = Utils.findRequiredViewAsType(source, R.id.backTraining, "field 'backTraining'", LinearLayout.class);
        target.shouldersTraining = Utils.findRequiredViewAsType(source, R.id.shouldersTraining, "field 'shouldersTraining'", LinearLayout.class);
        target.bellyTraining = Utils.findRequiredViewAsType(source, R.id.bellyTraining, "field 'bellyTraining'", LinearLayout.class);
        target.breastsTraining = Utils.findRequiredViewAsType(source, R.id.breastsTraining, "field 'breastsTraining'", LinearLayout.class);
        target.lineAnimate1 = Utils.findRequiredViewAsType(source, R.id.lineAnimate1, "field 'lineAnimate1'", LineAnimate.class);
        target.lineAnimate2 = Utils.findRequiredViewAsType(source, R.id.lineAnimate2, "field 'lineAnimate2'", LineAnimate.class);
        target.lineAnimate3 = Utils.findRequiredViewAsType(source, R.id.lineAnimate3, "field 'lineAnimate3'", LineAnimate.class);
        target.lineAnimate4 = Utils.findRequiredViewAsType(source, R.id.lineAnimate4, "field 'lineAnimate4'", LineAnimate.class);
        target.lineAnimate5 = Utils.findRequiredViewAsType(source, R.id.lineAnimate5, "field 'lineAnimate5'", LineAnimate.class);
        target.pointHips = Utils.findRequiredView(source, R.id.pointHips, "field 'pointHips'");
        target.pointBack = Utils.findRequiredView(source, R.id.pointBack, "field 'pointBack'");
        target.pointShoulders = Utils.findRequiredView(source, R.id.pointShoulders, "field 'pointShoulders'");
        target.pointBreasts = Utils.findRequiredView(source, R.id.pointBreasts, "field 'pointBreasts'");
        target.pointBelly = Utils.findRequiredView(source, R.id.pointBelly, "field 'pointBelly'");
    }

    @Override
    public void unbind() {
    }
}
