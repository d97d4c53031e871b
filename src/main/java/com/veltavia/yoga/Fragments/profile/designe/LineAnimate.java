/*
 * Custom view that draws a two-colour gradient line along a cubic curve between two points and
 * reveals it from the start point over 600 ms. animSetting stores the end points, builds the
 * gradient stroke paint, the curve and its measured length, then starts an animator on the
 * property phase. The animator calls setPhase on each frame. setPhase swaps in a dash effect sized
 * to the curve length and invalidates, so onDraw repaints the partly revealed line and the end
 * circles.
 */
package com.veltavia.yoga.Fragments.profile.designe;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a curved line between two points with circles at both ends. animSetting must run before
 * anything can be drawn, since it creates the path and the paints.
 */
public class LineAnimate extends View {
	Path path;
	Paint strokePaint;
	Paint fillPaint;
	float pathLength;
	int startRadius;
	int endRadius;
	private int startX;
	private int startY;
	private int endX;
	private int endY;

	public LineAnimate(Context context, AttributeSet attributeSet) {

		super(context, attributeSet);

	}

	/**
	 * Builds a pattern of one dash and one gap, each as long as length, and slides it by
	 * phase*length, floored at minOffset. Example with length 200: phase 1 gives offset 200, so
	 * the path starts in the gap and nothing shows. Phase 0.5 gives 100 and shows the first 100
	 * units, and phase 0 shows the whole path.
	 */
	private static PathEffect createDashEffect(float length, float phase,
			float minOffset) {

		return new DashPathEffect(new float[] { length, length },
				Math.max(phase * length, minOffset));

	}

	public void animSetting(int startX, int startY, int endX, int endY, Context context,
			int curveOffset, int startColor, int endColor, int fillColor, Context context2,
			int lineWidth) {

		int animationDuration = 600;

		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;

		Shader shader = new LinearGradient(startX, startY, endX, endY,
				startColor, endColor, Shader.TileMode.CLAMP);

		// Initialize the paint object
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(lineWidth);
		strokePaint.setShader(shader);

		// Initialize the bezier curve, bent around the middle of the line

		path = new Path();
		// Midpoint with integer division, so start (0,0) and end (101,0) give x0 = 50.
		int x0 = (endX - startX) / 2 + startX;
		int y0 = (endY - startY) / 2 + startY;

		double angle = Math.atan2(y0 - startY, x0 - startX);

		// The two control points sit curveOffset away from the midpoint on opposite sides,
		// perpendicular to the line, which bends the curve into an S. Example: start (0,0), end
		// (100,0) and offset 30 give angle 0 and control points (50,30) and (50,-30).
		float controlX1 = (float) (x0 + curveOffset
				* Math.cos(Math.toRadians(Math.toDegrees(angle) + 90)));
		float controlY1 = (float) (y0 + curveOffset
				* Math.sin(Math.toRadians(Math.toDegrees(angle) + 90)));
		float controlX2 = (float) (x0 + curveOffset
				* Math.cos(Math.toRadians(Math.toDegrees(angle) - 90)));
		float controlY2 = (float) (y0 + curveOffset
				* Math.sin(Math.toRadians(Math.toDegrees(angle) - 90)));

		path.moveTo(startX, startY);

		path.cubicTo(controlX1, controlY1, controlX2, controlY2, endX, endY);

		PathMeasure pathMeasure = new PathMeasure(path, false);
		// The length sizes the dash pattern in setPhase, so it is measured only after the path is
		// complete.
		pathLength = pathMeasure.getLength();

		fillPaint = new Paint();
		fillPaint.setColor(fillColor);
		fillPaint.setStyle(Paint.Style.FILL);

		// ObjectAnimator finds setPhase by reflection from the property name phase, so renaming
		// that method stops the animation.
		ObjectAnimator anim = ObjectAnimator.ofFloat(this, "phase", 1.0f, 0.0f);
		anim.setDuration(animationDuration);
		anim.start();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Any exception thrown while drawing is swallowed, which leaves the rest of that frame
		// undrawn.
		try {
			canvas.drawPath(path, strokePaint);

			// Circles are filled first and stroked after, so the gradient outline sits over the
			// fill.
			canvas.drawCircle(startX, startY, startRadius, fillPaint);
			canvas.drawCircle(endX, endY, endRadius, fillPaint);

			canvas.drawCircle(startX, startY, startRadius, strokePaint);
			canvas.drawCircle(endX, endY, endRadius, strokePaint);
		} catch (Exception exception) {
		}
	}

	/**
	 * strokePaint must already exist, so this works only after animSetting has run.
	 */
	public void setPhase(float phase) {
		strokePaint.setPathEffect(createDashEffect(pathLength, phase, 0.0F));
		this.invalidate();
	}
}
