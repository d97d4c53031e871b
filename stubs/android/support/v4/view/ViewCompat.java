// Stand-in for android.support.v4.view.ViewCompat (support-v4, not served by the Maven registry
// here). Only the members SlidingUpPanel 3.1.1 calls at run time; each hands on to the platform View.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {

    protected ViewCompat() {
    }

    public static boolean canScrollHorizontally(View view, int direction) {
        return view.canScrollHorizontally(direction);
    }

    public static boolean canScrollVertically(View view, int direction) {
        return view.canScrollVertically(direction);
    }

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
