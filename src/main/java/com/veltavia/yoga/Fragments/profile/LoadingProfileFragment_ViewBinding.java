package com.veltavia.yoga.Fragments.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavia.yoga.R;

public class LoadingProfileFragment_ViewBinding implements Unbinder {

    public LoadingProfileFragment_ViewBinding(LoadingProfileFragment target, View source) {

        target.textProgress = Utils.c(source, R.id.textProgress, "field 'textProgress'", TextView.class);
        target.loadingLevel = Utils.c(source, R.id.loadingLevel, "field 'loadingLevel'", ImageView.class);
        target.progressbar = Utils.c(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
        target.toBack = Utils.c(source, R.id.toBack, "field 'toBack'", ImageView.class);
    }
}
