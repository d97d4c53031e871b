/*
 * Swipe refresh header that holds a search field. When a refresh starts, the header reports true
 * to the listener set through setListener, and onComplete makes the search field visible again.
 * The field is looked up in onFinishInflate, so it exists only after the header's layout has been
 * inflated.
 */
package com.veltavia.yoga.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.OnBooleanListener;

public class TwitterRefreshHeaderSearch extends SwipeRefreshHeaderLayout {

	private EditText searchView;

	/**
	 * Assigned through setListener; onRefresh() tolerates it still being null.
	 */
	public OnBooleanListener listener;

	public TwitterRefreshHeaderSearch(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TwitterRefreshHeaderSearch(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		getResources().getDimensionPixelOffset(
				R.dimen.refresh_header_height_twitter);

		AnimationUtils.loadAnimation(context, R.anim.rotate_up);
		AnimationUtils.loadAnimation(context, R.anim.rotate_down);
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		try {
			// Exceptions thrown by the listener are swallowed here as well.
			listener.onToggled(true);
		} catch (Exception e) {
		}

	}

	@Override
	public void onComplete() {
		// searchView is assigned in onFinishInflate, so this relies on inflation having finished.
		// Nothing in this class hides the field.
		searchView.setVisibility(View.VISIBLE);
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
		// This throws if the view with id search is not an EditText.
		searchView = findViewById(R.id.search);
	}



	public void setListener(OnBooleanListener listener) {
		this.listener = listener;
	}
}
