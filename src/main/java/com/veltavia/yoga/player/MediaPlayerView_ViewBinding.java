/*
 * Connects each view field of MediaPlayerView to the view with the matching id under a source
 * view, and clears those fields again on unbind. The constructor does every lookup at once:
 * Utils.findRequiredViewAsType fails when an id is absent or has another type, and names the field
 * in its message. unbind sets each field to null so the target no longer holds the views.
 */
package com.veltavia.yoga.player;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavia.yoga.R;

public class MediaPlayerView_ViewBinding implements Unbinder {
  private MediaPlayerView target;

  /**
   * source is the root view searched for each id; the target's fields are usable as soon as this
   * returns.
   */
  public MediaPlayerView_ViewBinding(MediaPlayerView target, View source) {
    this.target = target;
    target.play = Utils.findRequiredViewAsType(source, R.id.play, "field 'play'", ImageButton.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next_audio, "field 'next'", ImageButton.class);
    target.previous = Utils.findRequiredViewAsType(source, R.id.previous_audio, "field 'previous'", ImageButton.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageButton.class);
    target.enableSound = Utils.findRequiredViewAsType(source, R.id.enableAudio, "field 'enableSound'", Switch.class);
    target.enableTTs = Utils.findRequiredViewAsType(source, R.id.enableTTS, "field 'enableTTs'", Switch.class);
    target.enableCount = Utils.findRequiredViewAsType(source, R.id.enableCount, "field 'enableCount'", Switch.class);
    target.media = Utils.findRequiredViewAsType(source, R.id.media, "field 'media'", RelativeLayout.class);
    target.musicName = Utils.findRequiredViewAsType(source, R.id.musicName, "field 'musicName'", TextView.class);
    target.volumeSeekbarSound = Utils.findRequiredViewAsType(source, R.id.volume_sound, "field 'volumeSeekbarSound'", SeekBar.class);
    target.volumeSeekbarTTS = Utils.findRequiredViewAsType(source, R.id.seek_bar_tts, "field 'volumeSeekbarTTS'", SeekBar.class);
  }

  @Override
  public void unbind() {
    MediaPlayerView target = this.target;
    // The target reference is dropped on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.play = null;
    target.next = null;
    target.previous = null;
    target.close = null;
    target.enableSound = null;
    target.enableTTs = null;
    target.enableCount = null;
    target.media = null;
    target.musicName = null;
    target.volumeSeekbarSound = null;
    target.volumeSeekbarTTS = null;
  }
}
