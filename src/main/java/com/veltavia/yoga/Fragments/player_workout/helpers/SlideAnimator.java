/*
 * Builds animations that move a view by animating its right margin between minus the screen width
 * and zero. Before animating, the view is sized to the full screen width and one third of that as
 * height. computeHalfWidth must run first; otherwise halfScreenWidth is 0, the view is sized 0 by
 * 0, and both animations run from 0 to 0. The collapsed flag records which animation was built
 * last, and the caller must start the returned Animator.
 */
package com.veltavia.yoga.Fragments.player_workout.helpers;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class SlideAnimator {
	private Context context;
	/**
	 * Half the display width in pixels, read from display metrics when computeHalfWidth runs.
	 * Doubling it gives back the full width, less one pixel for odd widths.
	 */
	private int halfScreenWidth;
	private boolean collapsed;

	public SlideAnimator(Context context) {
		this.context = context;
	}

	// Applies the animated value as a negative right margin, keeping the given bottom margin.
	static void updateCollapseMargins(View view, int bottomMargin, ValueAnimator animator) {
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		layoutParams.setMargins(0, 0, -(int) animator.getAnimatedValue(), bottomMargin);
		view.setLayoutParams(layoutParams);
	}

	// Applies the animated value as a negative right margin, keeping the given bottom margin.
	static void updateExpandMargins(View view, int bottomMargin, ValueAnimator animator) {
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		layoutParams.setMargins(0, 0, -(int) animator.getAnimatedValue(), bottomMargin);
		view.setLayoutParams(layoutParams);
	}

	public void computeHalfWidth() {
		halfScreenWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
	}

	public Animator collapse(View view) {
		final AnimatorSet animatorSet = new AnimatorSet();

		// On a 1080 px wide display, the value runs from 1080 down to 0, so the right margin goes
		// from -1080 to 0.
		final int initialWidth = 2 * halfScreenWidth;
		final int finalWidth = 0;

		resizeView(view);

		// The animated width is applied as a negative right margin by the update listener.
		final int bottomMargin = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin;
		ValueAnimator animator = ValueAnimator.ofInt(initialWidth, finalWidth);
		animator.addUpdateListener(animation -> updateCollapseMargins(view, bottomMargin, animation));
		animatorSet.play(animator);

		// The flag is set when the animation is built, not when it finishes, and it is not reset
		// if the caller never starts the animation.
		collapsed = true;

		return animatorSet;
	}

	public Animator expand(View view) {
		final AnimatorSet animatorSet = new AnimatorSet();

		final int initialWidth = 0;
		// On a 1080 px wide display, the value runs from 0 to 1080, so the right margin goes from
		// 0 to -1080.
		final int finalWidth = 2 * halfScreenWidth;

		resizeView(view);

		final int bottomMargin = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin;
		ValueAnimator animator = ValueAnimator.ofInt(initialWidth, finalWidth);
		animator.addUpdateListener(animation -> updateExpandMargins(view, bottomMargin, animation));
		animatorSet.play(animator);

		collapsed = false;

		return animatorSet;
	}

	/**
	 * Changes the existing layout params object in place without calling setLayoutParams. The new
	 * size applies when the update listener calls setLayoutParams on the same object.
	 */
	private void resizeView(View view) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		// Integer division: a 1080 px width gives a height of 2 * 540 / 3 = 360.
		layoutParams.height = 2 * halfScreenWidth / 3;
		layoutParams.width = 2 * halfScreenWidth;
	}

	public boolean isCollapsed() {
		return collapsed;
	}
}
