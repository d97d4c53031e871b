/*
 * Holds a MainYoga_new instance and receives activity results, but onActivityResult ignores every
 * result it is given.
 */
package com.veltavia.yoga;

import androidx.activity.result.ActivityResultCallback;

public final class ActivityResultHandler implements ActivityResultCallback {
    public final MainYoga_new activity;

    public ActivityResultHandler(MainYoga_new activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object obj) {
    }
}
