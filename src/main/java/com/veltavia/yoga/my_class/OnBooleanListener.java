/*
 * Single-method callback that hands one boolean to onToggled.
 */
package com.veltavia.yoga.my_class;

public interface OnBooleanListener {
    void onToggled(boolean b);
}
