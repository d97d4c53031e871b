/*
 * Fills the @BindView fields of RedesigneSubscribe from a view tree, as ButterKnife.bind does for
 * that fragment.
 */
package com.veltavia.yoga.upgrade;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavia.yoga.R;

public class RedesigneSubscribe_ViewBinding implements Unbinder {
    /**
     * findRequiredViewAsType throws IllegalStateException if an id is missing from view or its
     * view is not of the given type, and names the field in the message.
     */
    public RedesigneSubscribe_ViewBinding(RedesigneSubscribe redesigneSubscribe, View view) {
        redesigneSubscribe.priceMonth = Utils.findRequiredViewAsType(view, R.id.priceMonth, "field 'priceMonth'", TextView.class);
        redesigneSubscribe.trialPrice = Utils.findRequiredViewAsType(view, R.id.trialPrice, "field 'trialPrice'", TextView.class);
        redesigneSubscribe.buyMonth = Utils.findRequiredViewAsType(view, R.id.buyMonth, "field 'buyMonth'", LinearLayout.class);
        redesigneSubscribe.buyMonthSpecial = Utils.findRequiredViewAsType(view, R.id.buyMonthSpecial, "field 'buyMonthSpecial'", LinearLayout.class);
        redesigneSubscribe.toBack = Utils.findRequiredViewAsType(view, R.id.toBack, "field 'toBack'", ImageView.class);
        redesigneSubscribe.textTerms = Utils.findRequiredViewAsType(view, R.id.text_terms, "field 'textTerms'", TextView.class);
        redesigneSubscribe.restoreContainer = Utils.findRequiredViewAsType(view, R.id.restoreContainer, "field 'restoreContainer'", RelativeLayout.class);
    }

    /**
     * Leaves the fields set; nothing is released here.
     */
    @Override
    public void unbind() {
    }
}
