/*
 * Single-method callback through which an operation hands back an int value.
 */
package com.veltavia.yoga.my_class;

public interface IntCallback {
    void onValue(int value);
}
