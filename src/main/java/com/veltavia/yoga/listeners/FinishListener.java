/*
 * Called by CountdownController when its timer ends, passing the stored tag.
 */
package com.veltavia.yoga.listeners;

public interface FinishListener {
    void onFinish(String tag);
}
