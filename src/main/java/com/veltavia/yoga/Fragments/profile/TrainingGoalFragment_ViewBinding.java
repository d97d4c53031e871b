package com.veltavia.yoga.Fragments.profile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavia.yoga.R;

public class TrainingGoalFragment_ViewBinding implements Unbinder {
    public TrainingGoalFragment_ViewBinding(TrainingGoalFragment target, View source) {
        target.nextStep = Utils.c(source, R.id.nextQuery, "field 'nextStep'", Button.class);
        target.toBack = Utils.c(source, R.id.toBack, "field 'toBack'", ImageView.class);
        target.imageGoal = Utils.c(source, R.id.imageGoal, "field 'imageGoal'", ImageView.class);
        target.tonedTraining = Utils.c(source, R.id.tonedTraining, "field 'tonedTraining'", LinearLayout.class);
        target.lossTraining = Utils.c(source, R.id.lossTraining, "field 'lossTraining'", LinearLayout.class);
        target.staminaTraining = Utils.c(source, R.id.staminaTraining, "field 'staminaTraining'", LinearLayout.class);
        target.harmonyTraining = Utils.c(source, R.id.harmonyTraining, "field 'harmonyTraining'", LinearLayout.class);
    }
}
