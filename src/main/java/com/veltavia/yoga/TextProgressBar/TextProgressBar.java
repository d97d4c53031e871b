/*
 * ProgressBar that starts with a range of 30, progress 12 and secondary progress 20, which fill
 * 40% and about 67% of the bar.
 */
package com.veltavia.yoga.TextProgressBar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class TextProgressBar extends ProgressBar {

    private Paint textPaint = new Paint();


    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        textPaint.setColor(Color.BLACK);

        setMax(30);
        setProgress(12);
        setSecondaryProgress(20);
    }
}
