package com.veltavia.yoga;

import androidx.activity.result.b;

public final class ActivityResultHandler implements b {
    public final MainYoga_new activity;

    public ActivityResultHandler(MainYoga_new activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object obj) {
    }
}
