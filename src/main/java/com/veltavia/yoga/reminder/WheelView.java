/*
 * Turns a vertical ScrollView into a picker wheel. Items are stacked as TextViews in one
 * LinearLayout and padded with offset blank rows at each end, so the first and last real items can
 * reach the middle row. The view height is fixed to 2 * offset + 1 rows from the first item's
 * measured height, and the background draws two white lines around the middle row. When a touch
 * ends, a polling runnable waits for scrolling to stop, snaps to the nearest row and sets
 * currentItem, an index into the padded list. Call setOffset before setItems, and setItems before
 * setSelection.
 */
package com.veltavia.yoga.reminder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ScrollView {

    public static final String TAG = WheelView.class.getSimpleName();

    /**
     * A default no-op callback to override. The index it receives is currentItem, a position in
     * the padded list, so subtract the offset to index the caller's own list.
     */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private Context context;

    // items
    List<String> items;

    // offset
    int offset = 1;

    // current value
    int currentItem = 1;

    /**
     * Posted when a touch ends; it is built in init.
     */
    Runnable scrollChecker;
    /**
     * Milliseconds between scroll position checks.
     */
    int scrollCheckDelay = 50;
    /**
     * Height in pixels of one row, taken from the first item view created; zero until then.
     */
    int itemHeight = 0;
    /**
     * Cached y positions of the two lines bounding the middle row.
     */
    int[] dividerYs;

    /**
     * Width used for drawing the lines; it falls back to the display width before the first size
     * change.
     */
    int viewWidth;
    /**
     * Visible row count, 2 * offset + 1, set in populateItems.
     */
    int itemCount;

    private OnWheelViewListener listener;

    /**
     * Scroll position from the previous check; two equal readings in a row mean scrolling has
     * stopped.
     */
    int lastScrollY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private TextView createItemView(String item) {
        TextView itemView = new TextView(context);
        LayoutParams itemViewLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(itemViewLayoutParams);
        itemView.setSingleLine(true);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        itemView.setText(item);
        itemView.setGravity(Gravity.CENTER);
        int padding = dpToPx(15);
        itemView.setPadding(padding, padding, padding, padding);
        // Only the first item view is measured, so every row is assumed to have the same height.
        // Both the container and this view are resized to itemCount rows, e.g. offset 1 gives 3
        // rows. The cast requires this view to sit in a LinearLayout; its width and weight are kept.
        if (0 == itemHeight) {
            itemHeight = measureItemHeight(itemView);
            Log.d(TAG, "itemHeight: " + itemHeight);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight * itemCount);
            this.container.setLayoutParams(lp);
            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) this.getLayoutParams();
            this.setLayoutParams(new LinearLayout.LayoutParams(lp2.width, itemHeight * itemCount, lp2.weight));
        }
        return itemView;
    }

    /**
     * Converts dp to pixels rounded to the nearest whole pixel, e.g. 15dp at density 1.5 gives
     * 22.5 + 0.5 = 23.
     */
    private int dpToPx(float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Measures with an unconstrained width and a very large height cap, so the result is the row's
     * natural height from its text size and padding.
     */
    private int measureItemHeight(View itemView) {
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST);
        itemView.measure(widthMeasureSpec, heightMeasureSpec);
        return itemView.getMeasuredHeight();
    }

    private LinearLayout container;

    /**
     * Stores the context that dpToPx, createItemView and the width fallback use, and adds the
     * single vertical container that holds every row.
     */
    private void init(final Context context) {
        this.context = context;
        Log.d(TAG, "parent: " + getParent());

        this.setVerticalScrollBarEnabled(false);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);

        // Polls the scroll position every scrollCheckDelay ms after the finger lifts. Once the
        // position stops changing, it snaps to the nearest row and updates currentItem.
        scrollChecker = new Runnable() {
            public void run() {
                int newY = getScrollY();
                if (lastScrollY - newY == 0) { // stopped
                    // Example with itemHeight 100 and offset 1: a stop at 260 has remainder 60 and
                    // divided 2. Since 60 exceeds 50, the view scrolls to 300 and currentItem
                    // becomes 4, the fourth real item in the padded list.
                    final int remainder = lastScrollY % itemHeight;
                    final int divided = lastScrollY / itemHeight;
                    if (remainder == 0) {
                        currentItem = divided + offset;
                        notifyListener();
                    } else {
                        if (remainder > itemHeight / 2) {
                            // Posting runs the snap from the view's message queue after this
                            // callback returns.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    WheelView.this.smoothScrollTo(0, lastScrollY - remainder + itemHeight);
                                    currentItem = divided + offset + 1;
                                    notifyListener();
                                }
                            });
                        } else {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    WheelView.this.smoothScrollTo(0, lastScrollY - remainder);
                                    currentItem = divided + offset;
                                    notifyListener();
                                }
                            });
                        }
                    }
                } else {
                    // Still moving, so it records the position and checks again after
                    // scrollCheckDelay.
                    lastScrollY = getScrollY();
                    postDelayed(scrollChecker, scrollCheckDelay);
                }
            }
        };
    }

    public int getOffset() {
        return offset;
    }

    /**
     * @param offset count of offset
     */
    public void setOffset(int offset) {
        // Must be set before setItems, which pads with this many blanks and sizes the view from
        // it.
        this.offset = offset;
    }

    /**
     * itemCount must be set before createItemView reads it for the first row. That first row
     * measures itemHeight, so itemHeight is non-zero by the time updateItemColors divides by it.
     */
    private void populateItems() {
        itemCount = this.offset * 2 + 1;
        for (String item : items) {
            container.addView(createItemView(item));
        }
        updateItemColors(0);
    }

    private List<String> getItems() {
        return items;
    }

    /**
     * currentItem indexes the padded list, so no offset is subtracted, e.g. offset 1 and
     * currentItem 6 return the sixth real item.
     */
    public String getSelectedItem() {
        return items.get(currentItem);
    }

    /**
     * Converts back to an index into the list passed to setItems.
     */
    public int getSelectedIndex() {
        return currentItem - offset;
    }

    /**
     * The lines sit at the top and bottom of the middle row, e.g. itemHeight 100 and offset 1 give
     * 100 and 200. They are computed once and then cached.
     */
    private int[] getDividerYs() {
        if (null == dividerYs) {
            dividerYs = new int[2];
            dividerYs[0] = itemHeight * offset;
            dividerYs[1] = itemHeight * (offset + 1);
        }
        return dividerYs;
    }

    /**
     * Passes on a third of the velocity, so flings travel less far.
     */
    @Override
    public void fling(int velocityY) {
        super.fling(velocityY / 3);
    }

    /**
     * Copies list and adds offset blank strings at each end, e.g. offset 1 turns [a, b] into [, a,
     * b, ]. Each call appends rows to the container.
     */
    public void setItems(List<String> list) {
        if (null == items) {
            items = new ArrayList<String>();
        }
        items.clear();
        items.addAll(list);

        // add offset items
        for (int i = 0; i < offset; i++) {
            items.add(0, "");
            items.add("");
        }
        populateItems();
    }

    /**
     * Sets currentItem at once, while the scroll is posted to run later from the message queue.
     * Scrolling position rows down puts that item in the middle because of the blank rows above
     * it.
     */
    public void setSelection(int position) {
        currentItem = offset + position;
        this.post(new Runnable() {
            @Override
            public void run() {
                WheelView.this.smoothScrollTo(0, position * itemHeight);
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        listener = onWheelViewListener;
    }

    public OnWheelViewListener getOnWheelViewListener() {
        return listener;
    }

    /**
     * Passes the padded index and its item.
     */
    private void notifyListener() {
        if (listener != null) {
            listener.onSelected(currentItem, items.get(currentItem));
        }
    }

    Paint linePaint;

    /**
     * Uses the same nearest-row rounding as the scroll checker, so the white row is the one the
     * wheel will settle on and every other row is grey. With itemHeight 100, offset 1 and scrollY
     * 40, the remainder 40 is not above 50, so row 1 is white.
     */
    private void updateItemColors(int scrollY) {
        int remainder = scrollY % itemHeight;
        int divided = scrollY / itemHeight;
        int newSelectedIndex = divided + offset;
        if (remainder == 0) {
            newSelectedIndex = divided + offset;
        } else if (remainder > itemHeight / 2) {
            newSelectedIndex = divided + offset + 1;
        }

        int itemCnt = container.getChildCount();
        for (int i = 0; i < itemCnt; i++) {
            TextView itemView = (TextView) container.getChildAt(i);
            if (null == itemView) {
                return;
            }
            if (newSelectedIndex == i) {
                itemView.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                itemView.setTextColor(Color.parseColor("#bbbbbb"));
            }

        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateItemColors(t);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "w: " + w + ", h: " + h + ", oldw: " + oldw + ", oldh: " + oldh);
        viewWidth = w;
        // Passing null still installs the line-drawing background, because the override below
        // ignores its argument.
        setBackgroundDrawable(null);
    }

    public void startScrollCheck() {
        lastScrollY = getScrollY();
        this.postDelayed(scrollChecker, scrollCheckDelay);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                startScrollCheck();
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (viewWidth == 0) {
            viewWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            Log.d(TAG, "viewWidth: " + viewWidth);
        }

        if (null == linePaint) {
            linePaint = new Paint();
            linePaint.setColor(Color.parseColor("#FFFFFF"));
            linePaint.setStrokeWidth(dpToPx(1));
        }

        super.setBackgroundDrawable(new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                canvas.drawLine(viewWidth * 1 / 6, getDividerYs()[0], viewWidth * 5 / 6, getDividerYs()[0], linePaint);
                canvas.drawLine(viewWidth * 1 / 6, getDividerYs()[1], viewWidth * 5 / 6, getDividerYs()[1], linePaint);
            }

            @Override
            public void setAlpha(int alpha) {

            }

            @Override
            public void setColorFilter(ColorFilter cf) {

            }

            @Override
            public int getOpacity() {
                return PixelFormat.UNKNOWN;
            }
        });
    }

}
