/*
 * Called by CountdownController on each 10 ms tick with the remaining time and the tag.
 */
package com.veltavia.yoga.listeners;

public interface TickListener {
    void onTick(long millisUntilFinished, String tag);
}
