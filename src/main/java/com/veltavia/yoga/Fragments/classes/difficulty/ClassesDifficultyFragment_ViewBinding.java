package com.veltavia.yoga.Fragments.classes.difficulty;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavia.yoga.R;

public class ClassesDifficultyFragment_ViewBinding implements Unbinder {

    /**
     * The fragment layout must contain both ids with these view types.
     */
    public ClassesDifficultyFragment_ViewBinding(ClassesDifficultyFragment target, View source) {
        target.recyclerDifficulty = Utils.c(source, R.id.recyclerDifficulty, "field 'recyclerDifficulty'", RecyclerView.class);
        target.mainContainerDialog = Utils.c(source, R.id.mainContainerDialog, "field 'mainContainerDialog'", ConstraintLayout.class);
    }
}
