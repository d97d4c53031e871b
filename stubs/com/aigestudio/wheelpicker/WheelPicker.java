/*
 * Stand-in for com.aigestudio.wheelpicker.WheelPicker (not served by the Maven registry here):
 * a vertical wheel of text items with only the members the app calls. It draws the selected
 * item in the middle with its neighbours above and below; dragging by touch moves the selection
 * one item per row height.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List data = new ArrayList();
    private int selected;
    private float downY;
    private int downSelected;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * density);
        selectedPaint.setColor(Color.BLACK);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextSize(20 * density);
    }

    public void setData(List data) {
        // A null list becomes an empty one here, where the library throws on null data.
        this.data = data == null ? new ArrayList() : data;
        setSelectedItemPosition(selected);
    }

    public List getData() {
        return data;
    }

    /** Out-of-range positions are clamped to the first or last item. */
    public void setSelectedItemPosition(int position) {
        position = Math.min(position, data.size() - 1);
        selected = Math.max(position, 0);
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selected;
    }

    private float rowHeight() {
        return Math.max(1f, selectedPaint.getTextSize() * 1.8f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (rowHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) continue;
            Paint paint = i == 0 ? selectedPaint : textPaint;
            float baseline = centerY + i * row - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(String.valueOf(data.get(index)), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downSelected = selected;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
            // Release only rounds the drag to whole rows and jumps there; there is no fling or
            // settling animation, unlike the library, which scrolls on with the finger's velocity.
            case MotionEvent.ACTION_UP:
                // Dragging up shows later items, as on a wheel.
                int rows = Math.round((downY - event.getY()) / rowHeight());
                setSelectedItemPosition(downSelected + rows);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
