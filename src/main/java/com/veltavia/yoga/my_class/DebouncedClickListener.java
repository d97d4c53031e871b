/*
 * Click listener that ignores taps arriving within 600 ms of the last accepted one, so a
 * subclass's onDebouncedClick runs at most once in each window.
 */
package com.veltavia.yoga.my_class;

import android.os.SystemClock;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    private long lastClickTime;

    @Override
    public final void onClick(View view) {
        long currentTime = SystemClock.uptimeMillis();
        if (currentTime - lastClickTime > 600) {
            lastClickTime = currentTime;
            onDebouncedClick(view);
        }
    }

    public abstract void onDebouncedClick(View view);
}
