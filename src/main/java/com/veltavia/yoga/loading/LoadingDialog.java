/*
 * Shows a non-cancellable dialog with a transparent background, an endlessly spinning circular
 * progress view and a text label, and closes it later. show builds a new Dialog on each call and
 * keeps it in a field, so dismiss closes only the latest one. Calling dismiss before any show
 * fails on the null field, and the catch swallows the exception.
 */
package com.veltavia.yoga.loading;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;
import at.grabner.circleprogress.TextMode;

import com.veltavia.yoga.R;

public class LoadingDialog {
    Dialog dialog;
    CircleProgressView progressView;

    public void dismiss(){
        try {
            dialog.dismiss();
        }catch (Exception e){

        }
    }
    public void show(Context context,String label){
         dialog = new Dialog(context, R.style.ActivityDialog);

        System.out.println("se dezarhiveaza");
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCanceledOnTouchOutside(false);
        // Neither back presses nor outside taps close it; only dismiss does.
        dialog.setCancelable(false);

        TextView progressInfo= dialog.findViewById(R.id.progres_info);
       progressView = dialog.findViewById(R.id.circleView);
        progressView.setOnProgressChangedListener(new CircleProgressView.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(float value) {

            }
        });
        progressView.setShowTextWhileSpinning(true);
        progressView.setText("");
        // spin starts the indeterminate animation; the empty text leaves the label below as the
        // only message.
        progressView.spin();
        progressView.setSpinSpeed(5.9f);
        progressView.setShowTextWhileSpinning(true);
        progressView.setTextMode(TextMode.TEXT);
        progressView.setSpinningBarLength(250.0f);
        progressInfo.setText(label);
        dialog.show();
    }

}
