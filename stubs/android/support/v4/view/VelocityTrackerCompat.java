// Stand-in for android.support.v4.view.VelocityTrackerCompat (support-v4, not served by the Maven
// registry here). SlidingUpPanel 3.1.1 calls these members at run time; each hands on to the
// platform VelocityTracker.
package android.support.v4.view;

import android.view.VelocityTracker;

public final class VelocityTrackerCompat {

    private VelocityTrackerCompat() {
    }

    public static float getXVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getXVelocity(pointerId);
    }

    public static float getYVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getYVelocity(pointerId);
    }
}
