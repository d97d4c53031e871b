/*
 * Connects the fragment's recyclerDifficulty and mainContainerDialog fields to the views with
 * those ids inside source, and unbind sets both back to null. A missing view, or one of the wrong
 * type, makes the constructor throw. Because unbind nulls target, a second call throws
 * IllegalStateException.
 */
package com.veltavia.yoga.Fragments.classes.difficulty;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavia.yoga.R;

public class ClassesDifficultyFragment_ViewBinding implements Unbinder {
    private ClassesDifficultyFragment target;

    public ClassesDifficultyFragment_ViewBinding(ClassesDifficultyFragment target, View source) {
        this.target = target;
        target.recyclerDifficulty = Utils.findRequiredViewAsType(source, R.id.recyclerDifficulty, "field 'recyclerDifficulty'", RecyclerView.class);
        target.mainContainerDialog = Utils.findRequiredViewAsType(source, R.id.mainContainerDialog, "field 'mainContainerDialog'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        ClassesDifficultyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerDifficulty = null;
        target.mainContainerDialog = null;
    }
}
