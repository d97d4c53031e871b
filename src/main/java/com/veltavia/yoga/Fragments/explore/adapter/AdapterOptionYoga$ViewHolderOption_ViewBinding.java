/*
 * Fills a ViewHolderOption's imageOption and nameOption from the ids in its item view when
 * ButterKnife.bind runs in the holder's constructor. unbind sets both back to null, and because it
 * also clears target, a second call throws IllegalStateException.
 */
package com.veltavia.yoga.Fragments.explore.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavia.yoga.R;

public class AdapterOptionYoga$ViewHolderOption_ViewBinding implements Unbinder {
  private AdapterOptionYoga.ViewHolderOption target;

  public AdapterOptionYoga$ViewHolderOption_ViewBinding(AdapterOptionYoga.ViewHolderOption target, View view) {
    this.target = target;

    target.imageOption = Utils.findRequiredViewAsType(view, R.id.imageOption, "field 'imageOption'", ImageView.class);
    target.nameOption = Utils.findRequiredViewAsType(view, R.id.nameOption, "field 'nameOption'", TextView.class);
  }

  @Override
  public void unbind() {
    AdapterOptionYoga.ViewHolderOption target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageOption = null;
    target.nameOption = null;
  }
}
