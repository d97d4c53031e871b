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

    public OftenTimeFragment_ViewBinding(OftenTimeFragment target, View source) {

        // The field is nextStep but the id is R.id.nextQuery, as in the fragment's @BindView.
        target.nextStep = Utils.c(source, R.id.nextQuery, "field 'nextStep'", Button.class);
        target.toBack = Utils.c(source, R.id.toBack, "field 'toBack'", ImageView.class);
        target.mondayTime = Utils.c(source, R.id.mondayTime, "field 'mondayTime'", LinearLayout.class);
        target.tuesdayTime = Utils.c(source, R.id.tuesdayTime, "field 'tuesdayTime'", LinearLayout.class);
        target.wednesdayTime = Utils.c(source, R.id.wednesdayTime, "field 'wednesdayTime'", LinearLayout.class);
        target.thursdayTime = Utils.c(source, R.id.thursdayTime, "field 'thursdayTime'", LinearLayout.class);
        target.fridayTime = Utils.c(source, R.id.fridayTime, "field 'fridayTime'", LinearLayout.class);
        target.saturdayTime = Utils.c(source, R.id.saturdayTime, "field 'saturdayTime'", LinearLayout.class);
        target.sundayTime = Utils.c(source, R.id.sundayTime, "field 'sundayTime'", LinearLayout.class);
        target.mondayInfo = Utils.c(source, R.id.mondayInfo, "field 'mondayInfo'", TextView.class);
        target.tuesdayInfo = Utils.c(source, R.id.tuesdayInfo, "field 'tuesdayInfo'", TextView.class);
        target.wednesdayInfo = Utils.c(source, R.id.wednesdayInfo, "field 'wednesdayInfo'", TextView.class);
        target.thursdayInfo = Utils.c(source, R.id.thursdayInfo, "field 'thursdayInfo'", TextView.class);
        target.fridayInfo = Utils.c(source, R.id.fridayInfo, "field 'fridayInfo'", TextView.class);
        target.saturdayInfo = Utils.c(source, R.id.saturdayInfo, "field 'saturdayInfo'", TextView.class);
        target.sundayInfo = Utils.c(source, R.id.sundayInfo, "field 'sundayInfo'", TextView.class);
    }
}
