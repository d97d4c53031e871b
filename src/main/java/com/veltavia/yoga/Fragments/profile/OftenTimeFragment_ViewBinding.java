/*
 * Connects OftenTimeFragment's sixteen annotated view fields to the inflated layout and clears
 * them later. The constructor finds each id under the source view and casts it to the field's
 * type, failing at once if any is missing or of another type, so the layout must hold all sixteen
 * ids. unbind sets the same fields to null and refuses a second call.
 */
package com.veltavia.yoga.Fragments.profile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavia.yoga.R;

public class OftenTimeFragment_ViewBinding implements Unbinder {

    private OftenTimeFragment target;

    /**
     * Runs when ButterKnife.bind is called in onViewCreated. The quoted string names the field in
     * the error message if a lookup fails.
     */
    public OftenTimeFragment_ViewBinding(OftenTimeFragment target, View source) {
        this.target = target;

        // nextStep is filled from the nextQuery id, so renaming either the field or the layout id
        // means updating this line as well.
        target.nextStep = Utils.findRequiredViewAsType(source, R.id.nextQuery, "field 'nextStep'", Button.class);
        target.toBack = Utils.findRequiredViewAsType(source, R.id.toBack, "field 'toBack'", ImageView.class);
        // The seven row layouts come first and then the seven label views, matching the fields
        // that toggleDay and onViewCreated use.
        target.mondayTime = Utils.findRequiredViewAsType(source, R.id.mondayTime, "field 'mondayTime'", LinearLayout.class);
        target.tuesdayTime = Utils.findRequiredViewAsType(source, R.id.tuesdayTime, "field 'tuesdayTime'", LinearLayout.class);
        target.wednesdayTime = Utils.findRequiredViewAsType(source, R.id.wednesdayTime, "field 'wednesdayTime'", LinearLayout.class);
        target.thursdayTime = Utils.findRequiredViewAsType(source, R.id.thursdayTime, "field 'thursdayTime'", LinearLayout.class);
        target.fridayTime = Utils.findRequiredViewAsType(source, R.id.fridayTime, "field 'fridayTime'", LinearLayout.class);
        target.saturdayTime = Utils.findRequiredViewAsType(source, R.id.saturdayTime, "field 'saturdayTime'", LinearLayout.class);
        target.sundayTime = Utils.findRequiredViewAsType(source, R.id.sundayTime, "field 'sundayTime'", LinearLayout.class);
        target.mondayInfo = Utils.findRequiredViewAsType(source, R.id.mondayInfo, "field 'mondayInfo'", TextView.class);
        target.tuesdayInfo = Utils.findRequiredViewAsType(source, R.id.tuesdayInfo, "field 'tuesdayInfo'", TextView.class);
        target.wednesdayInfo = Utils.findRequiredViewAsType(source, R.id.wednesdayInfo, "field 'wednesdayInfo'", TextView.class);
        target.thursdayInfo = Utils.findRequiredViewAsType(source, R.id.thursdayInfo, "field 'thursdayInfo'", TextView.class);
        target.fridayInfo = Utils.findRequiredViewAsType(source, R.id.fridayInfo, "field 'fridayInfo'", TextView.class);
        target.saturdayInfo = Utils.findRequiredViewAsType(source, R.id.saturdayInfo, "field 'saturdayInfo'", TextView.class);
        target.sundayInfo = Utils.findRequiredViewAsType(source, R.id.sundayInfo, "field 'sundayInfo'", TextView.class);
    }

    @Override
    public void unbind() {
        OftenTimeFragment target = this.target;
        // target is cleared before the fields are, so a repeated unbind hits this check and throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's view fields are null, and any later use of them would throw
        // NullPointerException.
        target.nextStep = null;
        target.toBack = null;
        target.mondayTime = null;
        target.tuesdayTime = null;
        target.wednesdayTime = null;
        target.thursdayTime = null;
        target.fridayTime = null;
        target.saturdayTime = null;
        target.sundayTime = null;
        target.mondayInfo = null;
        target.tuesdayInfo = null;
        target.wednesdayInfo = null;
        target.thursdayInfo = null;
        target.fridayInfo = null;
        target.saturdayInfo = null;
        target.sundayInfo = null;
    }
}
