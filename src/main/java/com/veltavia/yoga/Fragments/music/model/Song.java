/*
 * A music track handed between screens as a Parcelable. The public constructor rewrites both urls
 * through AppConfig.media, while the Parcel constructor and writeToParcel move all six fields in
 * one fixed order. CREATOR lets Android rebuild a Song, or an array of them, from a Parcel.
 */
package com.veltavia.yoga.Fragments.music.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltavia.yoga.my_class.AppConfig;

/**
 * One music track: built by ExplorePresenter, passed as a Parcelable list to ListSongFragment and
 * PlayerAudioFragment.
 */
public class Song implements Parcelable {

  private int id;

  private String title;

  private int status;

  private String duration;

  private String audioUrl;

  private String coverUrl;

  public Song(int id, String title, int status, String duration, String audioUrl, String coverUrl) {
    this.id = id;
    this.title = title;
    this.status = status;
    this.duration = duration;
    // AppConfig.media swaps the host for MEDIA_HOST and turns spaces into %20 when that property
    // is set; otherwise it returns the url unchanged.
    this.audioUrl = AppConfig.media(audioUrl);
    this.coverUrl = AppConfig.media(coverUrl);
  }

  /**
   * Reads in exactly the order writeToParcel writes. The urls are taken as stored, because they
   * were already rewritten when the first Song was built.
   */
  protected Song(Parcel in) {
    this.id = in.readInt();
    this.title = in.readString();
    this.status = in.readInt();
    this.duration = in.readString();
    this.audioUrl = in.readString();
    this.coverUrl = in.readString();
  }

  public static final Creator<Song> CREATOR = new Creator<Song>() {
    @Override
    public Song createFromParcel(Parcel in) {
      return new Song(in);
    }

    @Override
    public Song[] newArray(int size) {
      return new Song[size];
    }
  };

  public String getTitle() {
    return this.title;
  }

  public String getDuration() {
    return this.duration;
  }

  public String getAudioUrl() {
    return this.audioUrl;
  }

  public String getCoverUrl() {
    return this.coverUrl;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.id);
    dest.writeString(this.title);
    dest.writeInt(this.status);
    dest.writeString(this.duration);
    dest.writeString(this.audioUrl);
    dest.writeString(this.coverUrl);
  }
}
