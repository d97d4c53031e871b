/*
 * A custom view that draws a faint full ring, a solid arc whose sweep is proportional to progress,
 * and a centred text. Every setter stores its value in a Paint or a field and then calls
 * invalidate, so onDraw repaints with the new state.
 */
package com.veltavia.yoga.Fragments.player_workout.util.progress_bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from a start angle with a progress of 0..1000 (per mille), with a
 * text in its centre.
 */
public class CircleProgressBar extends View {

    private static final float MAX_PROGRESS = 1000.0F;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    /**
     * Canvas angles start at three o'clock and grow clockwise, so -90 starts the arc at the top.
     */
    private int startPositionInDegrees = -90;
    private float progress;
    private String text = "";

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 8 dp converted to pixels: at a density of 2 it is 16 px.
        float stroke = 8.0F * context.getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(stroke);
        backgroundPaint.setColor(Color.parseColor("#33ffffff"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(24.0F * context.getResources().getDisplayMetrics().density);
    }

    public void setStartPositionInDegrees(int degrees) {
        startPositionInDegrees = degrees;
        invalidate();
    }

    public void setRoundEdgeProgress(boolean roundEdge) {
        progressPaint.setStrokeCap(roundEdge ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(float px) {
        textPaint.setTextSize(px);
        invalidate();
    }

    public void setTextTypeFace(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    public void setProgress(float progress) {
        // Clamps to 0..1000: 1500 becomes 1000 and -5 becomes 0.
        this.progress = Math.max(0.0F, Math.min(MAX_PROGRESS, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is drawn centred on the oval's edge. Insetting the oval by half the stroke
        // keeps it inside the padded area instead of clipped.
        float half = progressPaint.getStrokeWidth() / 2.0F;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawOval(oval, backgroundPaint);
        // The sweep is 360 * progress / 1000, so 250 draws 90 degrees, a quarter ring. useCenter
        // false draws an open arc, not a wedge.
        canvas.drawArc(oval, startPositionInDegrees, 360.0F * progress / MAX_PROGRESS, false, progressPaint);
        // ascent is negative and descent positive, so subtracting their mean shifts the baseline
        // until the text's middle sits on the centre line.
        float y = oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2.0F;
        canvas.drawText(text, oval.centerX(), y, textPaint);
    }
}
