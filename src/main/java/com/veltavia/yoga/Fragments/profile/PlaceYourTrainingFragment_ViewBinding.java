package com.veltavia.yoga.Fragments.profile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavia.yoga.R;

public class PlaceYourTrainingFragment_ViewBinding implements Unbinder {

    public PlaceYourTrainingFragment_ViewBinding(PlaceYourTrainingFragment target, View source) {

        target.homeTraining = Utils.c(source, R.id.homeTraining, "field 'homeTraining'", LinearLayout.class);
        target.streetTraining = Utils.c(source, R.id.streetTraining, "field 'streetTraining'", LinearLayout.class);
        target.gymTraining = Utils.c(source, R.id.gymTraining, "field 'gymTraining'", LinearLayout.class);
        target.nextStep = Utils.c(source, R.id.nextQuery, "field 'nextStep'", Button.class);
        target.toBack = Utils.c(source, R.id.toBack, "field 'toBack'", ImageView.class);
    }
}
