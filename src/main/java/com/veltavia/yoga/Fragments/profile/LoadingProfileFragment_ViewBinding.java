/*
 * Connects LoadingProfileFragment's four annotated view fields to views in the inflated layout,
 * and clears them again. The constructor looks up each id under the source view and casts it to
 * the field's type, failing if a view is absent or of another type. unbind nulls the same fields
 * and may run only once.
 */
package com.veltavia.yoga.Fragments.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavia.yoga.R;

public class LoadingProfileFragment_ViewBinding implements Unbinder {

    private LoadingProfileFragment target;

    public LoadingProfileFragment_ViewBinding(LoadingProfileFragment target, View source) {
        this.target = target;

        target.textProgress = Utils.findRequiredViewAsType(source, R.id.textProgress, "field 'textProgress'", TextView.class);
        target.loadingLevel = Utils.findRequiredViewAsType(source, R.id.loadingLevel, "field 'loadingLevel'", ImageView.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
        target.toBack = Utils.findRequiredViewAsType(source, R.id.toBack, "field 'toBack'", ImageView.class);
    }

    @Override
    public void unbind() {
        LoadingProfileFragment target = this.target;
        // target is nulled before the fields are, so a second unbind finds it null and throws
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textProgress = null;
        target.loadingLevel = null;
        target.progressbar = null;
        target.toBack = null;
    }
}
