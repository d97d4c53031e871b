/*
 * Looks up the list screen's four views by id in the constructor and stores them in the fragment's
 * fields; unbind sets those fields back to null and may run only once.
 */
package com.veltavia.yoga.Fragments.player_audio.list;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavia.yoga.R;

public class ListSongFragment_ViewBinding
  implements Unbinder {
  private ListSongFragment target;

  public ListSongFragment_ViewBinding(ListSongFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view or the view has another type,
    // so the layout must contain all four.
    target.titleTypeSong = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'titleTypeSong'", TextView.class);
    target.buttonAction = Utils.findRequiredViewAsType(source, R.id.buttonAction, "field 'buttonAction'", ImageButton.class);
    target.backToMain = Utils.findRequiredViewAsType(source, R.id.actionBackMenu, "field 'backToMain'", Button.class);
    target.recyclerSong = Utils.findRequiredViewAsType(source, R.id.recyclerSong, "field 'recyclerSong'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ListSongFragment target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTypeSong = null;
    target.buttonAction = null;
    target.backToMain = null;
    target.recyclerSong = null;
  }
}
