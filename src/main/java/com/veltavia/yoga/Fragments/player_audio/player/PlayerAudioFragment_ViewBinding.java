/*
 * Fills the player screen's thirteen view fields from the inflated layout in the constructor and
 * sets them back to null in unbind. The fragment reads these fields in onViewCreated, applyTheme
 * and initializePlayer, so they must be filled before any of those run.
 */
package com.veltavia.yoga.Fragments.player_audio.player;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.veltavia.yoga.R;

public class PlayerAudioFragment_ViewBinding
  implements Unbinder {
  private PlayerAudioFragment target;

  public PlayerAudioFragment_ViewBinding(PlayerAudioFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the source view or the view has another type,
    // so the layout passed in must hold all thirteen.
    target.playerView = Utils.findRequiredViewAsType(source, R.id.playerAudio, "field 'playerView'", PlayerView.class);
    target.nameSong = Utils.findRequiredViewAsType(source, R.id.nameSong, "field 'nameSong'", TextView.class);
    target.coverSong = Utils.findRequiredViewAsType(source, R.id.coverSong, "field 'coverSong'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'title'", TextView.class);
    target.buttonAction = Utils.findRequiredViewAsType(source, R.id.buttonAction, "field 'buttonAction'", ImageButton.class);
    // Uses findRequiredView with no type check, because the field is a plain View.
    target.backgrPlayer = Utils.findRequiredView(source, R.id.backgrPlayer, "field 'backgrPlayer'");
    target.actionBackMenu = Utils.findRequiredViewAsType(source, R.id.actionBackMenu, "field 'actionBackMenu'", Button.class);
    target.currentTime = Utils.findRequiredViewAsType(source, R.id.exo_position, "field 'currentTime'", TextView.class);
    target.shuffle = Utils.findRequiredViewAsType(source, R.id.exo_shuffle, "field 'shuffle'", ImageButton.class);
    target.repeatToggle = Utils.findRequiredViewAsType(source, R.id.exo_repeat_toggle, "field 'repeatToggle'", ImageButton.class);
    target.exoNext = Utils.findRequiredViewAsType(source, R.id.exo_next, "field 'exoNext'", ImageButton.class);
    target.exoPrev = Utils.findRequiredViewAsType(source, R.id.exo_prev, "field 'exoPrev'", ImageButton.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.exo_progress, "field 'progress'", DefaultTimeBar.class);
  }

  @Override
  public void unbind() {
    PlayerAudioFragment target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, applyTheme and initializePlayer need a fresh binding before they can touch the
    // views again.
    target.playerView = null;
    target.nameSong = null;
    target.coverSong = null;
    target.title = null;
    target.buttonAction = null;
    target.backgrPlayer = null;
    target.actionBackMenu = null;
    target.currentTime = null;
    target.shuffle = null;
    target.repeatToggle = null;
    target.exoNext = null;
    target.exoPrev = null;
    target.progress = null;
  }
}
