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

/**
 * Binds the player screen's views. title comes from textView4, and currentTime, shuffle,
 * repeatToggle, exoNext, exoPrev and progress come from the exo_ ids, so renaming any of those
 * layout ids needs a matching edit here. backgrPlayer is declared as a plain View.
 */
public class PlayerAudioFragment_ViewBinding
  implements Unbinder {
  public PlayerAudioFragment_ViewBinding(PlayerAudioFragment target, View source) {
    target.playerView = Utils.c(source, R.id.playerAudio, "field 'playerView'", PlayerView.class);
    target.nameSong = Utils.c(source, R.id.nameSong, "field 'nameSong'", TextView.class);
    target.coverSong = Utils.c(source, R.id.coverSong, "field 'coverSong'", ImageView.class);
    target.title = Utils.c(source, R.id.textView4, "field 'title'", TextView.class);
    target.buttonAction = Utils.c(source, R.id.buttonAction, "field 'buttonAction'", ImageButton.class);
    target.backgrPlayer = Utils.b(source, R.id.backgrPlayer, "field 'backgrPlayer'");
    target.actionBackMenu = Utils.c(source, R.id.actionBackMenu, "field 'actionBackMenu'", Button.class);
    target.currentTime = Utils.c(source, R.id.exo_position, "field 'currentTime'", TextView.class);
    target.shuffle = Utils.c(source, R.id.exo_shuffle, "field 'shuffle'", ImageButton.class);
    target.repeatToggle = Utils.c(source, R.id.exo_repeat_toggle, "field 'repeatToggle'", ImageButton.class);
    target.exoNext = Utils.c(source, R.id.exo_next, "field 'exoNext'", ImageButton.class);
    target.exoPrev = Utils.c(source, R.id.exo_prev, "field 'exoPrev'", ImageButton.class);
    target.progress = Utils.c(source, R.id.exo_progress, "field 'progress'", DefaultTimeBar.class);
  }
}
