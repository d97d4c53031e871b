/*
 * Turns system settings notifications into volume callbacks. On each notification it rereads the
 * music and ring stream levels and reports only a stream whose level differs from the last one it
 * saw. MediaPlayerView registers it on the system settings URI and receives the calls through
 * VolumeChangeListener.
 */
package com.veltavia.yoga.player;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

public class VolumeObserver extends ContentObserver {

    int lastTtsVolume;
    int lastSoundVolume;
    Context context;

    private final VolumeChangeListener volumeListener;

    public VolumeObserver(Context c, Handler handler,VolumeChangeListener listener) {
        super(handler);
        context = c;
        volumeListener = listener;
        // Baseline levels are captured here, so the first change is judged against the levels at
        // construction.
        lastTtsVolume = ((AudioManager) c.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
        lastSoundVolume = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_RING);
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        int currTtsVolume = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
        int currSoundVolume = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_RING);

        int delta = lastTtsVolume-currTtsVolume;
        int deltaSound = lastSoundVolume-currSoundVolume;

        // A notification that changes neither level, such as an unrelated setting, triggers no
        // callback. Example: last ring level 3, now 5, so deltaSound is -2, setSoundVolume(5) is
        // called and 5 becomes the new baseline.
        if(delta!=0) {
            lastTtsVolume = currTtsVolume;
            volumeListener.setTtsVolume(currTtsVolume);
        }
        if(deltaSound!=0){
            lastSoundVolume = currSoundVolume;
            volumeListener.setSoundVolume(currSoundVolume);
        }
    }
}
