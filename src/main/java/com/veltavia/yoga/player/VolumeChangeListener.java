/*
 * Callbacks that report new ring and music stream levels to the player view.
 */
package com.veltavia.yoga.player;

public interface VolumeChangeListener {
    public void setSoundVolume(int vol);
    public void setTtsVolume(int vol);
}
