package com.veltavia.yoga.Fragments.profile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavia.yoga.R;

/**
 * img is bound to the id splash and nextStep to nextQuery. Both ids must exist in splash_terms.
 */
public class TermsAndSplashFragment_ViewBinding implements Unbinder {
    public TermsAndSplashFragment_ViewBinding(TermsAndSplashFragment termsAndSplashFragment, View view) {
        termsAndSplashFragment.nextStep = Utils.c(view, R.id.nextQuery, "field 'nextStep'", Button.class);
        termsAndSplashFragment.img = Utils.c(view, R.id.splash, "field 'img'", ImageView.class);
        termsAndSplashFragment.toBack = Utils.c(view, R.id.toBack, "field 'toBack'", ImageView.class);
    }
}
