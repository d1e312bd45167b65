package com.meltavex.mobile.rmsdk.component.share.views;

/**
 * Told when the user pulls a PullableLayout down to refresh.
 */
public interface PullRefreshListener {
	void onRefresh();
}
