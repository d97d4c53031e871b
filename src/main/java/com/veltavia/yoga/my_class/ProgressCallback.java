/*
 * Single-method callback through which an operation reports an integer progress value.
 */
package com.veltavia.yoga.my_class;

public interface ProgressCallback {
        void onProgress(int progress);
    }
