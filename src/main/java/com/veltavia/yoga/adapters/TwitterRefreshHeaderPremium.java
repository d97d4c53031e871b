package com.veltavia.yoga.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.AnimationUtils;

import com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.OnBooleanListener;

/**
 * Swipe refresh header whose onRefresh() reports true to the listener set through setListener.
 */
public class TwitterRefreshHeaderPremium extends SwipeRefreshHeaderLayout {
	public OnBooleanListener listener;
	/**
	 * Field initializers run after the superclass constructor, so getResources() already works
	 * here.
	 */
	private int headerHeight = getResources().getDimensionPixelOffset(
			R.dimen.refresh_header_height_twitter);

	public TwitterRefreshHeaderPremium(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TwitterRefreshHeaderPremium(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		AnimationUtils.loadAnimation(context, R.anim.rotate_up);
		AnimationUtils.loadAnimation(context, R.anim.rotate_down);

	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		// listener is null until setListener is called. The catch then drops the notification,
		// and it also swallows anything the listener throws.
		try {
			listener.onToggled(true);
		} catch (Exception e) {
		}
	}

	@Override
	public void onComplete() {
	}

	@Override
	public void onMove(int yScrolled, boolean isComplete, boolean automatic) {
		super.onMove(yScrolled, isComplete, automatic);
	}

	@Override
	public void onRelease() {
		Log.d("TwitterRefreshHeader", "onRelease()");
	}

	@Override
	public void onPrepare() {
		Log.d("TwitterRefreshHeader", "onPrepare()");
	}

	@Override
	public void onReset() {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

	}

	public void setListener(OnBooleanListener listener) {
		this.listener = listener;
	}
}
