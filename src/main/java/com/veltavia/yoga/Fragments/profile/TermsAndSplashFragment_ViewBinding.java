/*
 * Binds the welcome fragment's next button, image and back arrow by id; unbind clears them and the
 * target, and throws if it is called a second time.
 */
package com.veltavia.yoga.Fragments.profile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavia.yoga.R;

public class TermsAndSplashFragment_ViewBinding implements Unbinder {
    private TermsAndSplashFragment target;

    /**
     * A missing id, or a view of the wrong type, makes binding fail for the named field.
     */
    public TermsAndSplashFragment_ViewBinding(TermsAndSplashFragment termsAndSplashFragment, View view) {
        this.target = termsAndSplashFragment;
        termsAndSplashFragment.nextStep = Utils.findRequiredViewAsType(view, R.id.nextQuery, "field 'nextStep'", Button.class);
        termsAndSplashFragment.img = Utils.findRequiredViewAsType(view, R.id.splash, "field 'img'", ImageView.class);
        termsAndSplashFragment.toBack = Utils.findRequiredViewAsType(view, R.id.toBack, "field 'toBack'", ImageView.class);
    }

    @Override
    public void unbind() {
        TermsAndSplashFragment target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nextStep = null;
        target.img = null;
        target.toBack = null;
    }
}
