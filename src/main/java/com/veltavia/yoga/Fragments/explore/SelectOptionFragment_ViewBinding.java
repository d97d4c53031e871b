package com.veltavia.yoga.Fragments.explore;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavia.yoga.R;

/**
 * Fills the fragment's fields from views found by id under source.
 */
public class SelectOptionFragment_ViewBinding implements Unbinder {
  public SelectOptionFragment_ViewBinding(SelectOptionFragment target, View source) {

    target.recyclerOption = Utils.c(source, R.id.recyclerOption, "field 'recyclerOption'", RecyclerView.class);
    // titleFragment comes from id textView4, not from an id named after the field.
    target.titleFragment = Utils.c(source, R.id.textView4, "field 'titleFragment'", TextView.class);
    target.menuButton = Utils.c(source, R.id.actionBackMenu, "field 'menuButton'", Button.class);
    target.buttonAction = Utils.c(source, R.id.buttonAction, "field 'buttonAction'", ImageButton.class);
  }
}
