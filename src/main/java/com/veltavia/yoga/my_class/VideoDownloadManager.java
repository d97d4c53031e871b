/*
 * Fetches one video file into the app's folder under external storage and reports the outcome to a
 * DownloadListener. download builds the URL from AppConfig.VIDEO_BASE_URL plus the name and .mp4,
 * then takes one of three paths. A file already on disk is reported as success at once, and being
 * offline is reported as failure with a toast. Otherwise it starts a VideoDownloadTask, whose
 * completion comes back through onDownloadComplete and is relayed to the caller's listener.
 * createVideoDirectories prepares the target folder.
 */
package com.veltavia.yoga.my_class;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.veltavia.yoga.R;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class VideoDownloadManager implements DownloadListener {
    public DownloadListener listener;
    String url;
    String localPath;
    File file;
    ConnectivityChecker connectivityChecker;

    @Override
    public void onDownloadComplete(Boolean result) {
        listener.onDownloadComplete(result);
    }

    public boolean isStorageMounted() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * File.mkdir creates one level only, so each of the four path levels is made in turn, parents
     * first.
     */
    public static void createVideoDirectories(Context context){
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        String path2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data";
        File file2 = new File(path2);
        if (!file2.exists()) {
            file2.mkdir();
        }
        String path3 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName();
        File file3 = new File(path3);
        if (!file3.exists()) {
            file3.mkdir();
        }
        String path4 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/video_yoga";
        File file4 = new File(path4);
        if (!file4.exists()) {
            file4.mkdir();
        }
    }

    public VideoDownloadManager download(Context context, String videoName, DownloadListener listener) {
        this.listener=listener;
        VideoDownloadManager videoDownloadManager = new VideoDownloadManager();
        url = AppConfig.VIDEO_BASE_URL + videoName + ".mp4";
        URL actualUrl = null;
        try {
            actualUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        URI uriUrl = null;
        try {
            // The multi-argument URI constructor quotes characters that are not legal in a URI,
            // e.g. a space in the name becomes %20, before the value is turned back into a URL. If
            // the first parse failed, actualUrl is null here and getProtocol throws.
            uriUrl = new URI(actualUrl.getProtocol(), actualUrl.getUserInfo(), actualUrl.getHost(), actualUrl.getPort(), actualUrl.getPath(), actualUrl.getQuery(), actualUrl.getRef());
        } catch (URISyntaxException e2) {
            e2.printStackTrace();
        }
        try {
            actualUrl = uriUrl.toURL();
        } catch (MalformedURLException e3) {
            e3.printStackTrace();
        }
        // When external storage is not mounted, no listener call is made.
        if (isStorageMounted()) {
            localPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/video_yoga/" + videoName + ".mp4";
            file = new File(localPath);
            if (file.exists()) {
                listener.onDownloadComplete(true);
            } else {
                connectivityChecker = new ConnectivityChecker(context);
                if(connectivityChecker.isConnected()) {
                    VideoDownloadTask downloadTask = new VideoDownloadTask(context,videoName);
                    downloadTask.execute(actualUrl.toString());
                    // The task holds this manager as its listener, and onDownloadComplete forwards
                    // the result to the listener stored at the top of download.
                    downloadTask.listener = this;
                } else {
                    listener.onDownloadComplete(false);
                    Toast.makeText(context, context.getResources().getString(R.string.downloadErrorNoConnectionKey), Toast.LENGTH_LONG).show();
                }
            }
        }
        return videoDownloadManager;
    }

}
