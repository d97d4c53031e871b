/*
 * Receives the day number of a row that DayAdapter reports as tapped.
 */
package com.veltavia.yoga.nutrition.listener;

public interface DayClickListener {
    void onDayClick(int dayNumber);
}
