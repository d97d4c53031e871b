/*
 * Receives the list position of a tapped day row.
 */
package com.veltavia.yoga.Fragments.plans.viewmodel;

public interface OnDaySelectedListener {
    void onDaySelected(int position);
}
