/*
 * Connects SelectOptionFragment to its layout. The constructor looks up four views by id in the
 * given root and stores them in the fragment's fields, and unbind clears them again.
 */
package com.veltavia.yoga.Fragments.explore;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavia.yoga.R;

public class SelectOptionFragment_ViewBinding implements Unbinder {
  private SelectOptionFragment target;

  public SelectOptionFragment_ViewBinding(SelectOptionFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent or the view is not of the given
    // class, naming the field in the message.
    target.recyclerOption = Utils.findRequiredViewAsType(source, R.id.recyclerOption, "field 'recyclerOption'", RecyclerView.class);
    target.titleFragment = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'titleFragment'", TextView.class);
    target.menuButton = Utils.findRequiredViewAsType(source, R.id.actionBackMenu, "field 'menuButton'", Button.class);
    target.buttonAction = Utils.findRequiredViewAsType(source, R.id.buttonAction, "field 'buttonAction'", ImageButton.class);
  }

  @Override
  public void unbind() {
    SelectOptionFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerOption = null;
    target.titleFragment = null;
    target.menuButton = null;
    target.buttonAction = null;
  }
}
