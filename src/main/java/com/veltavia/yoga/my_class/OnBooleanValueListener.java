/*
 * Callback passing a boxed Boolean, which may be null, to onValueChanged.
 */
package com.veltavia.yoga.my_class;

public interface OnBooleanValueListener {
    void onValueChanged(Boolean newVal);
}
