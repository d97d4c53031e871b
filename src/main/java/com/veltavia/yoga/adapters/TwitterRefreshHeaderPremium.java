package com.veltavia.yoga.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.AnimationUtils;

import com.aspsine.swipetoloadlayout.f_2;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.OnBooleanListener;

/**
 * Swipe refresh header whose a() reports true to the listener set through set_Interface.
 */
public class TwitterRefreshHeaderPremium extends f_2 {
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
	public void a() {
		super.a();
		// listener is null until set_Interface is called. The catch then drops the notification,
		// and it also swallows anything the listener throws.
		try {
			listener.onToggled(true);
		} catch (Exception e) {
		}
	}

	@Override
	public void c() {
	}

	@Override
	public void d(int yScrolled, boolean isComplete, boolean automatic) {
		super.d(yScrolled, isComplete, automatic);
	}

	@Override
	public void e() {
		Log.d("TwitterRefreshHeader", "onRelease()");
	}

	@Override
	public void f() {
		Log.d("TwitterRefreshHeader", "onPrepare()");
	}

	@Override
	public void g() {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

	}

	public void set_Interface(OnBooleanListener listener) {
		this.listener = listener;
	}
}
