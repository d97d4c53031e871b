/*
 * Runs an Android CountDownTimer and forwards its ticks and its finish to listener objects,
 * labelling both with one tag. Set both listeners before start, because the timer callbacks call
 * them without null checks.
 */
package com.veltavia.yoga.listeners;

import android.os.CountDownTimer;

public class CountdownController {

    private CountDownTimer timer;
    FinishListener finishListener;
    TickListener tickListener;
    String tag;

    public void setFinishListener (FinishListener f){
        finishListener = f;
    }

    public void setTickListener(TickListener t, String tag){
        tickListener = t;
        this.tag = tag;
    }


    public void start(long time){

        // The timer ticks every 10 ms. Each call replaces the field, so stop cancels only the
        // newest timer.
        timer = new CountDownTimer(time, 10) {

            public void onFinish() {
                finishListener.onFinish(tag);
            }
            public void onTick(long millisUntilFinished) {
                tickListener.onTick(millisUntilFinished, tag);
            }
        }.start();
    }

    /**
     * Call only after start, since timer stays null until then.
     */
    public void stop(){
        timer.cancel();
    }
}
