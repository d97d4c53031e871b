package com.veltavia.yoga.my_class;

/**
 * Result of one file in a batch: whether the video is there, and whether the batch may go on.
 */
public interface FlagsListener {
    void onFlagsChanged(Boolean videoDone, Boolean opDone);
}
