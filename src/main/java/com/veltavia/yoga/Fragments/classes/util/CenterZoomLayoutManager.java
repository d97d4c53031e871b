package com.veltavia.yoga.Fragments.classes.util;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager whose children are scaled down the further their centre lies from the list's
 * centre.
 */
public class CenterZoomLayoutManager extends LinearLayoutManager {
    public CenterZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        CenterSmoothScroller centerSmoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        centerSmoothScroller.setTargetPosition(position);
        startSmoothScroll(centerSmoothScroller);
    }

    // Children shrink slightly as they move away from the centre of the list.
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
            // Scaling runs after super.scrollHorizontallyBy so it reads child positions as they stand after that
            // call.
            int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
            float midpoint = getWidth() / 2.f;
            // Beyond 95% of the half-size every child gets the same minimum scale, so distance is
            // clamped to maxDistance.
            float maxDistance = 0.95f * midpoint;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float childMidpoint =
                        (getDecoratedRight(child) + getDecoratedLeft(child)) / 2.f;
                float distance = Math.min(maxDistance, Math.abs(midpoint - childMidpoint));
                // Gives 1 at the centre and 1 - 0.05 = 0.95 at maxDistance or more. For example,
                // with midpoint 500, maxDistance is 475, and a child 237.5 away is scaled to 0.975.
                float scale = 1 - (1 - 0.95f) * distance / maxDistance;
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            return scrolled;
        } else {
            // Returns 0 and leaves the scales unchanged unless getOrientation() is HORIZONTAL.
            return 0;
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == LinearLayoutManager.VERTICAL) {
            // Same order as the horizontal case: the super call comes first, then scaling from the
            // resulting positions.
            int scrolled = super.scrollVerticallyBy(dy, recycler, state);
            float midpoint = getHeight() / 2.f;
            float maxDistance = 0.95f * midpoint;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float childMidpoint =
                        (getDecoratedBottom(child) + getDecoratedTop(child)) / 2.f;
                float distance = Math.min(maxDistance, Math.abs(midpoint - childMidpoint));
                // Same 1..0.95 range as the horizontal case, measured on the vertical axis.
                float scale = 1 - (1 - 0.95f) * distance / maxDistance;
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            return scrolled;
        } else {
            return 0;
        }
    }

    private static class CenterSmoothScroller extends LinearSmoothScroller {
        CenterSmoothScroller(Context context) {
            super(context);
        }

        // Aligns the centre of the view with the centre of the box.
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // snapPreference is ignored and the result is always centre-to-centre. With a box of
            // 0..1000 and a view of 100..300, this gives 500 - 200 = 300. Integer division
            // truncates odd sizes.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }
    }
}
