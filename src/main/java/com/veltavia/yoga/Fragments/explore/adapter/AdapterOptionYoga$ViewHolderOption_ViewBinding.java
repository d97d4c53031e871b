package com.veltavia.yoga.Fragments.explore.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavia.yoga.R;

public class AdapterOptionYoga$ViewHolderOption_ViewBinding implements Unbinder {
  /**
   * Both ids must be present in item_option_yoga for the holder's fields to be filled.
   */
  public AdapterOptionYoga$ViewHolderOption_ViewBinding(AdapterOptionYoga.ViewHolderOption target, View view) {
    target.imageOption = Utils.c(view, R.id.imageOption, "field 'imageOption'", ImageView.class);
    target.nameOption = Utils.c(view, R.id.nameOption, "field 'nameOption'", TextView.class);
  }
}
