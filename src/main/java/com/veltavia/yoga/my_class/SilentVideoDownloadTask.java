package com.veltavia.yoga.my_class;

import android.content.Context;

/**
 * VideoDownloadTask for the pose videos: saves video_yoga/<videoName>n.mp4.
 */
public class SilentVideoDownloadTask extends VideoDownloadTask {
    public SilentVideoDownloadTask(Context context, String videoName) {
        super(context, videoName, "n");
    }
}
