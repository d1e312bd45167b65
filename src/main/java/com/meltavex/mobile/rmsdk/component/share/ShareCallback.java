package com.meltavex.mobile.rmsdk.component.share;

/**
 * What a share process tells the screen: sending started, failed with a text, or done.
 */
interface ShareCallback {
	void showSending();

	void showError(String text);

	void onShareDone();
}
