/*
 * Finds the cover, duration and title views of one song row in the constructor and stores them in
 * the holder's fields; unbind sets them back to null and may run only once.
 */
package com.veltavia.yoga.Fragments.player_audio.list.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavia.yoga.R;

public class ListSongAdapter$ViewHolderSong_ViewBinding
  implements Unbinder {
  private ListSongAdapter.ViewHolderSong target;

  public ListSongAdapter$ViewHolderSong_ViewBinding(ListSongAdapter.ViewHolderSong target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view has another type.
    target.coverSong = Utils.findRequiredViewAsType(source, R.id.coverSong, "field 'coverSong'", ImageView.class);
    target.durationSong = Utils.findRequiredViewAsType(source, R.id.durationSong, "field 'durationSong'", TextView.class);
    target.titleSong = Utils.findRequiredViewAsType(source, R.id.titleSong, "field 'titleSong'", TextView.class);
  }

  @Override
  public void unbind() {
    ListSongAdapter.ViewHolderSong target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverSong = null;
    target.durationSong = null;
    target.titleSong = null;
  }
}
