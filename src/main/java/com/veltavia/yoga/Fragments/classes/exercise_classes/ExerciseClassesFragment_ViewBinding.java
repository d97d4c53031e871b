/*
 * Connects recyclerPoses, backToMain and buttonAction on ExerciseClassesFragment to the views with
 * the matching ids in source, and unbind sets them back to null. The constructor throws if a view
 * is missing or of the wrong type, and a second unbind throws IllegalStateException.
 */
package com.veltavia.yoga.Fragments.classes.exercise_classes;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavia.yoga.R;

public class ExerciseClassesFragment_ViewBinding implements Unbinder {
    private ExerciseClassesFragment target;

    public ExerciseClassesFragment_ViewBinding(ExerciseClassesFragment target, View source) {
        this.target = target;
        target.recyclerPoses = Utils.findRequiredViewAsType(source, R.id.recyclerPoses, "field 'recyclerPoses'", RecyclerView.class);
        // backToMain is found by the actionBackMenu id, so the layout must keep that id on the
        // back button.
        target.backToMain = Utils.findRequiredViewAsType(source, R.id.actionBackMenu, "field 'backToMain'", Button.class);
        target.buttonAction = Utils.findRequiredViewAsType(source, R.id.buttonAction, "field 'buttonAction'", ImageButton.class);
    }

    @Override
    public void unbind() {
        ExerciseClassesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerPoses = null;
        target.backToMain = null;
        target.buttonAction = null;
    }
}
