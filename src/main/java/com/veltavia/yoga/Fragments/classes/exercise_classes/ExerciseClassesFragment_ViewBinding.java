package com.veltavia.yoga.Fragments.classes.exercise_classes;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavia.yoga.R;

public class ExerciseClassesFragment_ViewBinding implements Unbinder {

    public ExerciseClassesFragment_ViewBinding(ExerciseClassesFragment target, View source) {
        target.recyclerPoses = Utils.c(source, R.id.recyclerPoses, "field 'recyclerPoses'", RecyclerView.class);
        // backToMain is bound from the actionBackMenu id, so the layout must keep that id on the
        // back button.
        target.backToMain = Utils.c(source, R.id.actionBackMenu, "field 'backToMain'", Button.class);
        target.buttonAction = Utils.c(source, R.id.buttonAction, "field 'buttonAction'", ImageButton.class);
    }
}
