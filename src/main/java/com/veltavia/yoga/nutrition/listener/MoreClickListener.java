/*
 * Notified by DayAdapter when a row is tapped while its mask flag is off.
 */
package com.veltavia.yoga.nutrition.listener;

public interface MoreClickListener {
    void onMoreClick();
}
