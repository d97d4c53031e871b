/*
 * Grows the text size from 60 to 340 sp over 280 ms on each frame, then hides the view and sets
 * its size to 250 sp. Each call starts a new, separate animator.
 */
package com.veltavia.yoga.Fragments.player_workout.helpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

/*
	Briefly enlarges the given text, then hides it.
 */
public class TextAnimator {
	public static void animateText(String text, final TextView textView) {

		textView.setVisibility(View.VISIBLE);

		final ValueAnimator valueAnimator = ValueAnimator.ofFloat(60, 340);
		valueAnimator.setDuration(280);

		valueAnimator.addUpdateListener(animation -> textView.setTextSize((float) valueAnimator.getAnimatedValue()));
		valueAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				textView.setVisibility(View.INVISIBLE);
				// The 250 sp size stays on the hidden view until the next call resets it to 60 on
				// the first frame.
				textView.setTextSize(250);
			}
		});

		// The text is set before start, so the first frame already shows the new text.
		textView.setText(text);
		valueAnimator.start();
	}
}
