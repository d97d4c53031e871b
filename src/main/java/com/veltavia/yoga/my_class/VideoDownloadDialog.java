/*
 * Modal progress dialog that downloads a list of videos one after another through
 * VideoFileDownloader. showDownloadDialog builds the views, sets totalCount and starts index 0.
 * Each finished file calls back onFlagsChanged, which advances currentIndex and then starts the
 * next file or dismisses the dialog. showDownloadDialog has to run before downloadVideo, since
 * totalCount stays 0 until then and updateProgress divides by it.
 */
package com.veltavia.yoga.my_class;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltavia.yoga.R;

import java.util.ArrayList;

public class VideoDownloadDialog implements FlagsListener {
    Dialog dialog;
    TextView statusText, percentText;
    ProgressBar progressBar;
    Context context;
    long totalCount;
    ArrayList<YogaClass> videos;
    VideoFileDownloader downloader = new VideoFileDownloader();
    int currentIndex = 0;

    public VideoDownloadDialog(ArrayList<YogaClass> videos, Context context){
        this.videos=videos;
        this.context=context;

    }

    @Override
    public void onFlagsChanged(Boolean isVideoDownloadComplete, Boolean isOperationComplete) {
        // Example with 3 videos: completing index 0 moves to 1 and starts it, and completing index
        // 2 reaches 3 and dismisses. A false second flag, sent when offline, pushes the index past
        // the end so the whole batch stops.
        currentIndex++;
        if(!isOperationComplete)
            currentIndex=videos.size()+1;
        if(currentIndex <videos.size()){
            downloadVideo(currentIndex);
        }else{
            try {
                if(dialog != null)
                    dialog.dismiss();
            }
            catch(Exception e){

            }
        }

    }

    /**
     * totalCount comes from the list passed here, while downloadVideo reads the list given to the
     * constructor.
     */
    public void showDownloadDialog(final ArrayList<YogaClass> videos, Context context){
        totalCount= videos.size();
        dialog = new Dialog(context, R.style.ActivityDialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.video_download);
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });

        Button cancelDownload = dialog.findViewById(R.id.cancel_download);
        cancelDownload.setOnClickListener(view -> onCancelClicked(videos, view));

        statusText = dialog.findViewById(R.id.textView);
        progressBar = dialog.findViewById(R.id.progress);
        progressBar.setIndeterminate(false);
        progressBar.setMax(100);

        percentText = dialog.findViewById(R.id.percent);
        percentText.setText("0");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        downloadVideo(currentIndex);
    }

    private void onCancelClicked(final ArrayList<YogaClass> videos, View view) {
        dialog.dismiss();
        // Jumping to the end makes the next callback, from the download still running, fall into
        // the dismiss branch instead of starting another file.
        currentIndex=videos.size();
    }

    protected void updateProgress(int count, long totalCount, int progress) {
        // The percentage counts files already finished, e.g. index 1 of 4 shows 25 and 1/4.
        int value = (int) (count * 100 / totalCount);
        if (statusText != null) {
            statusText.setText("Downloading video " + count + "/" + totalCount);
        }
        if (progressBar != null) {
            progressBar.setProgress(value);
        }
        if (percentText != null) {
            percentText.setText(value + "");
        }
    }

    public void downloadVideo(int index) {
        updateProgress(index, totalCount, (int) ((100L / totalCount) * index));
        downloader.download(context, "video" + videos.get(index).videoName, this);

    }
}
