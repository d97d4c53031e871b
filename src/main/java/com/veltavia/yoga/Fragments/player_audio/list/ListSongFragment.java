/*
 * Shows a list of songs under a heading and opens the audio player on a tapped song. newInstance
 * packs the list and heading text into the arguments, and onCreate unpacks them into fields.
 * onViewCreated binds the views and hands the list to a ListSongAdapter, with this fragment as its
 * listener. A tap comes back through onSongSelected, which puts a PlayerAudioFragment into the
 * container with the full list and the tapped position, and keeps this list on the back stack.
 */
package com.veltavia.yoga.Fragments.player_audio.list;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltavia.yoga.Fragments.music.model.Song;
import com.veltavia.yoga.Fragments.player_audio.list.adapter.ListSongAdapter;
import com.veltavia.yoga.Fragments.player_audio.list.callback.SongSelectionListener;
import com.veltavia.yoga.Fragments.player_audio.player.PlayerAudioFragment;

import java.util.ArrayList;
import java.util.List;

public class ListSongFragment
  extends Fragment
  implements SongSelectionListener {
  
  @BindView(com.veltavia.yoga.R.id.actionBackMenu)
  Button backToMain;

  @BindView(com.veltavia.yoga.R.id.buttonAction)
  ImageButton buttonAction;

  @BindView(com.veltavia.yoga.R.id.recyclerSong)
  RecyclerView recyclerSong;

  /**
   * Shows songType, which is null when no arguments were set, and TextView then shows empty text.
   */
  @BindView(com.veltavia.yoga.R.id.textView4)
  TextView titleTypeSong;

  /**
   * Read once in onCreate, and nothing else in this class uses it after that.
   */
  private Bundle arguments;

  private ListSongAdapter songAdapter;

  private String songType;

  /**
   * Starts empty so the adapter has a list even without arguments. When arguments exist, onCreate
   * replaces it with the list stored under KEY_LIST_SONG.
   */
  private ArrayList<Song> songs = new ArrayList<>();

  private void onBackClicked(View view) {
    // getActivity is null once the fragment is detached, and the click then does nothing.
    if (getActivity() != null) {
      getActivity().onBackPressed();
    }
  }
  
  /**
   * The bundle takes only an ArrayList, so songList is copied into one, and it must not be null.
   * These keys must match the ones read in onCreate.
   */
  public static ListSongFragment newInstance(List<Song> songList, String songType) {
    ListSongFragment listSongFragment = new ListSongFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList("KEY_LIST_SONG", new ArrayList<>(songList));
    bundle.putString("KEY_TYPE_SONG", songType);
    listSongFragment.setArguments(bundle);
    return listSongFragment;
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fills the @BindView fields, and every line below reads them, so binding comes first.
    ButterKnife.bind(this, view);
    this.titleTypeSong.setText(this.songType);
    this.buttonAction.setVisibility(View.GONE);
    this.backToMain.setOnClickListener(v -> {
          onBackClicked(v);
        });
    this.songAdapter = new ListSongAdapter(getContext(), this);
    this.recyclerSong.setAdapter(this.songAdapter);
    // songs must not be null here because setSongs copies it with addAll; arguments from
    // newInstance always carry the list.
    this.songAdapter.setSongs(this.songs);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // onCreate runs before onViewCreated, so these fields are set by the time the views use them.
    this.arguments = getArguments();
    if (this.arguments != null) {
      this.songType = this.arguments.getString("KEY_TYPE_SONG");
      this.songs = this.arguments.getParcelableArrayList("KEY_LIST_SONG");
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(com.veltavia.yoga.R.layout.layout_list_song_fragment, container, false);
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
  }
  
  @Override
  public void onSongSelected(int position) {
    Log.d("SelectedSound", "Sound position->" + position);
    // position indexes the adapter's copy, which keeps the same order, so it also indexes
    // this.songs; PlayerAudioFragment turns it into a queue index.
    PlayerAudioFragment playerAudioFragment = PlayerAudioFragment.newInstance(this.songs, position);
    FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
    // Replaces whatever sits in the parent manager's R.id.fragment container, and the back-stack
    // entry lets back return to this list.
    fragmentTransaction.replace(com.veltavia.yoga.R.id.fragment, playerAudioFragment);
    fragmentTransaction.addToBackStack("frag_list");
    fragmentTransaction.commit();
  }
  
  @Override
  public void onPause() {
    super.onPause();
  }
  
  @Override
  public void onResume() {
    super.onResume();
  }
}
