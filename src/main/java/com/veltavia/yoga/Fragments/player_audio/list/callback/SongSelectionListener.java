/*
 * Receives the index of the tapped row in the adapter's list.
 */
package com.veltavia.yoga.Fragments.player_audio.list.callback;

public interface SongSelectionListener {
  void onSongSelected(int position);
}
