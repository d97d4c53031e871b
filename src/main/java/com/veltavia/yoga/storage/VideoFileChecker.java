/*
 * Returns the classes whose video file is absent from the app's video_yoga folder on external
 * storage, looking for a file named video<videoName>.mp4 for each.
 */
package com.veltavia.yoga.storage;

import android.content.Context;
import android.os.Environment;

import com.veltavia.yoga.my_class.YogaClass;

import java.io.File;
import java.util.ArrayList;

public class VideoFileChecker {
    private String videoDir;

    public VideoFileChecker(Context context) {
        // The path is built once from the external storage root and the package name.
        videoDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/data/" + context.getPackageName() + "/video_yoga/";
    }

    private boolean isStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public ArrayList<YogaClass> filterMissingVideos(ArrayList<YogaClass> items) {
        ArrayList<YogaClass> missing = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            // When storage is not mounted, every item is skipped, so the result is empty rather
            // than listing all items as missing.
            if (!isStorageMounted()) continue;

            String filePath = videoDir + "video" + items.get(i).videoName + ".mp4";
            File file = new File(filePath);

            if (!file.exists()) {
                missing.add(items.get(i));
            }
        }

        return missing;
    }
}
