package com.veltavia.yoga.my_class;

/**
 * Told whether a video download (or the local copy) is ready.
 */
public interface DownloadListener {
    void onDownloadComplete(Boolean success);
}
