/*
 * Stand-in for com.aspsine.swipetoloadlayout.SwipeToLoadLayout (Aspsine SwipeToLoadLayout, not
 * served by the Maven registry here), classic style only: the refresh header sits above the child
 * with id swipe_target. Pulling down while the target is at its top drags both down; letting go
 * past the header's height keeps the header shown (refreshing) and calls the refresh listener,
 * letting go earlier puts it away. setRefreshing(false) puts it away too.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {

    private static final float DRAG_RATIO = 0.5f;

    private View header;
    private View target;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private int swipeStyle;
    private int offset;
    private final int touchSlop;
    private float downY;
    private boolean dragging;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the target is looked up; the header comes only from setRefreshHeaderView, while the
        // library also picks up children with the swipe_refresh_header and swipe_load_more_footer
        // ids.
        target = findViewById(getResources().getIdentifier("swipe_target", "id", getContext().getPackageName()));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setSwipeStyle(int style) {
        // The style is stored but layout always uses the classic placement; the library places
        // header and target differently for each style.
        swipeStyle = style;
        requestLayout();
    }

    public void setRefreshHeaderView(View view) {
        if (header != null) {
            removeView(header);
        }
        header = view;
        addView(view);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refresh) {
        if (refresh == refreshing) {
            return;
        }
        if (refresh) {
            trigger(Stage.PREPARE);
            startRefresh();
        } else {
            refreshing = false;
            trigger(Stage.COMPLETE);
            moveTo(0);
            trigger(Stage.RESET);
        }
    }

    public void setLoadingMore(boolean loadMore) {
        // No footer is shown: true only calls the load-more listener, where the library also
        // brings a footer into view.
        if (loadMore && !loadingMore && loadMoreListener != null) {
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
        loadingMore = loadMore;
    }

    private int headerHeight() {
        return header == null ? 0 : header.getMeasuredHeight();
    }

    private void startRefresh() {
        refreshing = true;
        // Moves at once with no animation, as does moveTo(0) on completion; the library scrolls
        // the header in and out.
        moveTo(headerHeight());
        if (header instanceof SwipeRefreshHeaderLayout) {
            ((SwipeRefreshHeaderLayout) header).onRefresh();
        }
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void moveTo(int y) {
        offset = y;
        requestLayout();
        // The automatic flag is always false, even for setRefreshing(true), where the library
        // passes true for such moves.
        if (header instanceof SwipeRefreshHeaderLayout) {
            ((SwipeRefreshHeaderLayout) header).onMove(y, !refreshing && y == 0, false);
        }
    }

    private enum Stage { PREPARE, RELEASE, COMPLETE, RESET }

    private void trigger(Stage what) {
        if (!(header instanceof SwipeRefreshHeaderLayout)) {
            return;
        }
        SwipeRefreshHeaderLayout h = (SwipeRefreshHeaderLayout) header;
        switch (what) {
            case PREPARE: h.onPrepare(); break;
            case RELEASE: h.onRelease(); break;
            case COMPLETE: h.onComplete(); break;
            default: h.onReset(); break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (header != null) {
            measureChild(header, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (header != null) {
            header.layout(left, top + offset - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top + offset);
        }
        if (target != null) {
            target.layout(left, top + offset, left + target.getMeasuredWidth(), top + offset + target.getMeasuredHeight());
        }
    }

    private boolean targetAtTop() {
        return target == null || !target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (header != null && !refreshing && targetAtTop() && ev.getY() - downY > touchSlop) {
                    dragging = true;
                    trigger(Stage.PREPARE);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return header != null && !refreshing;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && header != null && !refreshing && ev.getY() - downY > touchSlop) {
                    dragging = true;
                    trigger(Stage.PREPARE);
                }
                if (dragging) {
                    moveTo(Math.max(0, (int) ((ev.getY() - downY) * DRAG_RATIO)));
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    trigger(Stage.RELEASE);
                    if (offset >= headerHeight()) {
                        startRefresh();
                    } else {
                        moveTo(0);
                        trigger(Stage.RESET);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
