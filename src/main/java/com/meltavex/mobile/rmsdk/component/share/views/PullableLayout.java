/*
 * Watches touches before its children get them: a downward drag past 60 dp from the touch-down
 * point, while the first child can't scroll further up, calls the listener once and sets
 * refreshing.
 */
package com.meltavex.mobile.rmsdk.component.share.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Holds a list: pulling down while the list is at its top asks the listener to refresh, once
 * until finishRefresh().
 */
public class PullableLayout extends LinearLayout {
	/**
	 * Scaled by screen density: at density 2 the drag must exceed 120 pixels.
	 */
	private static final int PULL_DP = 60;

	private PullRefreshListener listener;
	private boolean refreshing;
	private float downY;

	public PullableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPullRefreshListener(PullRefreshListener listener) {
		this.listener = listener;
	}

	public void finishRefresh() {
		refreshing = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && listener != null
				&& event.getY() - downY > PULL_DP * getResources().getDisplayMetrics().density
				&& !getChildAt(0).canScrollVertically(-1)) {
			refreshing = true;
			listener.onRefresh();
		}
		// Every event still reaches the children, so the list scrolls normally during the pull.
		return super.dispatchTouchEvent(event);
	}
}
