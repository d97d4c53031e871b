/*
 * Downloads the url passed to execute into the target file on a background thread. Bytes go to a
 * sibling .part file that is renamed to the target only after a full copy. The Boolean result then
 * goes to listener in onPostExecute.
 */
package com.veltavia.yoga.my_class;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one video into <ext>/Android/data/<pkg>/video_yoga/<fileName>.mp4 and reports the
 * result to listener (set by the caller after execute; the result arrives on the main thread).
 */
public class VideoDownloadTask extends AsyncTask<String, Void, Boolean> {
    public DownloadListener listener;
    private final File target;

    public VideoDownloadTask(Context context, String videoName) {
        this(context, videoName, "");
    }

    /**
     * suffix goes before .mp4: videoName 12_0 with suffix n gives video_yoga/12_0n.mp4.
     */
    VideoDownloadTask(Context context, String videoName, String suffix) {
        target = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"
                + context.getPackageName() + "/video_yoga/" + videoName + suffix + ".mp4");
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        File part = new File(target.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            target.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            // Any status other than 200 fails before the .part file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            // The rename result is the success flag, so the target file appears only when
            // complete.
            return part.renameTo(target);
        } catch (Exception e) {
            // Any exception, such as a folder mkdirs could not create making FileOutputStream
            // fail, removes the partial file and reports false.
            part.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // listener must be set before the task finishes.
        listener.onDownloadComplete(success);
    }
}
