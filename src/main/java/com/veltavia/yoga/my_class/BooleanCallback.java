/*
 * Single-method callback through which an operation hands back a boolean result.
 */
package com.veltavia.yoga.my_class;

public interface BooleanCallback {
    void onResult(boolean result);
    }
