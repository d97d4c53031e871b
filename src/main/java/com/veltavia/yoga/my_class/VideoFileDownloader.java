/*
 * Same fetch flow as VideoDownloadManager, but for the name-plus-n.mp4 file, run through
 * SilentVideoDownloadTask and reported to a FlagsListener with two flags. The second flag is true
 * for a finished task or a file already present, and false only when offline. VideoDownloadDialog
 * treats that false as a signal to stop the whole batch.
 */
package com.veltavia.yoga.my_class;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class VideoFileDownloader implements DownloadListener {
    public FlagsListener listener;
    String url;
    String localPath;
    File file;
    ConnectivityChecker connectivityChecker;

    @Override
    public void onDownloadComplete(Boolean result) {
        // A finished task always passes true as the second flag, so the caller moves on to its
        // next file even when result is false.
        listener.onFlagsChanged(result,true);
    }

    public boolean isStorageMounted() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    public VideoFileDownloader download(Context context, String videoName, FlagsListener listener) {
        this.listener=listener;
        VideoFileDownloader downloader = new VideoFileDownloader();
        url = AppConfig.VIDEO_BASE_URL + videoName + "n.mp4";
        URL actualUrl = null;
        try {
            actualUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        URI uriUrl = null;
        try {
            uriUrl = new URI(
                    actualUrl.getProtocol(),
                    actualUrl.getUserInfo(),
                    actualUrl.getHost(),
                    actualUrl.getPort(),
                    actualUrl.getPath(),
                    actualUrl.getQuery(),
                    actualUrl.getRef());
        } catch (URISyntaxException e2) {
            e2.printStackTrace();
        }
        try {
            actualUrl = uriUrl.toURL();
        } catch (MalformedURLException e3) {
            e3.printStackTrace();
        }
        // Without mounted external storage the listener is never called, so a waiting
        // VideoDownloadDialog gets no further callback.
        if (isStorageMounted()) {
            String packageName = context.getPackageName();
            // The local file name carries the same n suffix as the URL, so a later call finds the
            // copy and skips the network.
            localPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + packageName + "/video_yoga/" + videoName + "n.mp4";
            file = new File(localPath);
            if (file.exists()) {
                listener.onFlagsChanged(true, true);
            } else {
                connectivityChecker = new ConnectivityChecker(context);
                if(connectivityChecker.isConnected()) {
                    SilentVideoDownloadTask downloadTask = new SilentVideoDownloadTask(context,videoName);
                    downloadTask.execute(actualUrl.toString());
                    downloadTask.listener = this;
                } else {
                    listener.onFlagsChanged(false, false);

                    Toast.makeText(context, "Please check your wi-fi or cellular internet connection!", Toast.LENGTH_LONG).show();
                }
            }
        }
        return downloader;
    }

}
