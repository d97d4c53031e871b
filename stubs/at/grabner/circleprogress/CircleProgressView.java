/*
 * Stand-in for at.grabner.circleprogress.CircleProgressView (not served by the Maven registry
 * here): a circular progress view with only the members the app calls. spin() turns an arc of
 * the given length at the given speed; the text is drawn in the middle.
 */
package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {

    public interface OnProgressChangedListener {
        void onProgressChanged(float value);
    }

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private OnProgressChangedListener listener;
    private boolean showTextWhileSpinning;
    private boolean spinning;
    private String text = "";
    private float spinSpeed = 1f;
    private float barLength = 90f;
    private float angle;
    private TextMode textMode = TextMode.TEXT;

    public CircleProgressView(Context context, AttributeSet attrs) {
        // Custom XML attributes are not read here: bar color, stroke width and text size are
        // fixed, where the library takes them from the layout's attributes.
        super(context, attrs);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(12f);
        barPaint.setColor(Color.rgb(233, 30, 99));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(36f);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public void setShowTextWhileSpinning(boolean show) {
        showTextWhileSpinning = show;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /** Starts turning the arc. */
    public void spin() {
        spinning = true;
        invalidate();
    }

    public boolean isSpinning() {
        return spinning;
    }

    public void setSpinSpeed(float speed) {
        spinSpeed = speed;
    }

    public void setTextMode(TextMode mode) {
        textMode = mode;
        invalidate();
    }

    public void setSpinningBarLength(float length) {
        barLength = length;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float pad = barPaint.getStrokeWidth();
        oval.set(pad, pad, getWidth() - pad, getHeight() - pad);
        canvas.drawArc(oval, angle, barLength, false, barPaint);
        if ((!spinning || showTextWhileSpinning) && textMode == TextMode.TEXT && text != null) {
            canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
        if (spinning) {
            angle = (angle + spinSpeed) % 360;
            if (listener != null) {
                listener.onProgressChanged(angle);
            }
            postInvalidateOnAnimation();
        }
    }
}
