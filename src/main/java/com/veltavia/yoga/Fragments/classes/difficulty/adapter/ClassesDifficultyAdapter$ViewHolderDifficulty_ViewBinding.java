/*
 * Fills the six view fields of one ClassesDifficultyAdapter.ViewHolderDifficulty from its item
 * view, by id, and unbind sets them all back to null. The constructor throws if any id is missing
 * from source or points to a view of another type. Because target is nulled on the first unbind, a
 * second call throws IllegalStateException.
 */
package com.veltavia.yoga.Fragments.classes.difficulty.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavia.yoga.R;

public class ClassesDifficultyAdapter$ViewHolderDifficulty_ViewBinding implements Unbinder {
    private ClassesDifficultyAdapter.ViewHolderDifficulty target;

    public ClassesDifficultyAdapter$ViewHolderDifficulty_ViewBinding(ClassesDifficultyAdapter.ViewHolderDifficulty target, View source) {
        this.target = target;
        target.countDifficulty = Utils.findRequiredViewAsType(source, R.id.countDifficulty, "field 'countDifficulty'", TextView.class);
        target.typeClass = Utils.findRequiredViewAsType(source, R.id.typeClass, "field 'typeClass'", TextView.class);
        target.descriptionFirst = Utils.findRequiredViewAsType(source, R.id.descriptionFirst, "field 'descriptionFirst'", TextView.class);
        target.descriptionSecond = Utils.findRequiredViewAsType(source, R.id.descriptionSecond, "field 'descriptionSecond'", TextView.class);
        // The startWorkout field is looked up by the nextQuery id, not by an id matching its name,
        // so the item layout must keep that id on the button.
        target.startWorkout = Utils.findRequiredViewAsType(source, R.id.nextQuery, "field 'startWorkout'", Button.class);
        target.showPoses = Utils.findRequiredViewAsType(source, R.id.showPoses, "field 'showPoses'", TextView.class);
    }

    @Override
    public void unbind() {
        ClassesDifficultyAdapter.ViewHolderDifficulty target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.countDifficulty = null;
        target.typeClass = null;
        target.descriptionFirst = null;
        target.descriptionSecond = null;
        target.startWorkout = null;
        target.showPoses = null;
    }
}
