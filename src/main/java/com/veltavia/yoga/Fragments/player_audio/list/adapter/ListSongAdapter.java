/*
 * Keeps its own copy of a song list and fills one row per song with its cover, title and duration.
 * It reports each tap to a SongSelectionListener as the row's position in that copy, and the
 * listener decides what to open.
 */
package com.veltavia.yoga.Fragments.player_audio.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.veltavia.yoga.Fragments.music.model.Song;
import com.veltavia.yoga.Fragments.player_audio.list.callback.SongSelectionListener;
import com.veltavia.yoga.R;

import java.util.ArrayList;

public class ListSongAdapter
  extends RecyclerView.Adapter<ListSongAdapter.ViewHolderSong> {
  
  /**
   * Owned by the adapter: setSongs copies into it, so later changes to the caller's list do not
   * reach it.
   */
  private ArrayList<Song> songs = new ArrayList<>();
  
  private SongSelectionListener listener;
  
  public ListSongAdapter(Context context, SongSelectionListener listener) {
    this.listener = listener;
  }
  
  private void onSongClicked(int position, View view) {
    // The listener is called without a null check, so the constructor must receive one.
    this.listener.onSongSelected(position);
  }
  
  @Override
  public int getItemCount() {
    return this.songs.size();
  }
  
  @Override
  public void onBindViewHolder(ViewHolderSong holder, int position) {
    Song song = this.songs.get(position);
    // Loads the cover URL into coverSong with corners rounded to a 30-pixel radius.
    Glide.with(holder.itemView.getContext()).load(song.getCoverUrl()).centerCrop()
        .apply(new RequestOptions().transform(new RoundedCorners(30))).into(holder.coverSong);
    holder.titleSong.setText(song.getTitle());
    holder.durationSong.setText(song.getDuration());
    // The position is captured at bind time; setSongs rebinds every row, so captured positions
    // follow a new list.
    holder.itemView.setOnClickListener(v -> onSongClicked(position, v));
  }
  
  @Override
  public ViewHolderSong onCreateViewHolder(ViewGroup parent, int viewType) {
    // Passing false leaves attaching the row to RecyclerView.
    return new ViewHolderSong(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song_selector, parent, false));
  }
  
  /**
   * songList must not be null, since addAll reads it.
   */
  public void setSongs(ArrayList<Song> songList) {
    this.songs.clear();
    this.songs.addAll(songList);
    notifyDataSetChanged();
  }

  
  /**
   * Its three fields are filled by ButterKnife.bind in the constructor, before onBindViewHolder
   * uses them.
   */
  public class ViewHolderSong
    extends RecyclerView.ViewHolder {
   
    @BindView(R.id.coverSong)
    ImageView coverSong;
    
    @BindView(R.id.durationSong)
    TextView durationSong;
    
    @BindView(R.id.titleSong)
    TextView titleSong;
    
    public ViewHolderSong(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
