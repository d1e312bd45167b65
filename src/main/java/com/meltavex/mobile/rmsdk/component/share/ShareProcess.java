/*
 * Base of a share: it takes the connect center and the app's package name as project id, lets the
 * screen attach a ShareCallback, and routes link shares and photo uploads into the one abstract
 * execute each subclass implements.
 */
package com.meltavex.mobile.rmsdk.component.share;

import android.content.Context;

import com.meltavex.mobile.rmsdk.core.RMConnectCenter;

import java.io.File;

/**
 * 分享流程基类: sends one share through the connect center and reports it to the callback.
 */
abstract class ShareProcess {

	interface ShareListener {
		void onShareStart();

		void onShareSuccess();

		void onShareFailed(String message);
	}

	/**
	 * Stays null until setCallback runs; the listener built there only forwards start, success and
	 * failure to the callback.
	 */
	ShareListener shareListener;
	RMConnectCenter connectCenter;
	String projectId;

	ShareProcess(Context context) {
		connectCenter = RMConnectCenter.getInstance(context);
		projectId = context.getPackageName();
	}

	final void setCallback(final ShareCallback callback) {
		shareListener = new ShareListener() {
			@Override
			public void onShareStart() {
				callback.showSending();
			}

			@Override
			public void onShareSuccess() {
				callback.onShareDone();
			}

			@Override
			public void onShareFailed(String message) {
				callback.showError(message);
			}
		};
	}

	final void shareLink(String url, String title, String thumbUrl, String desc, String comment) {
		// execute receives the arguments in a different order from this method's: url, title,
		// comment, thumbUrl, desc.
		execute(url, title, comment, thumbUrl, desc);
	}

	final void uploadPhoto(File image, String desc) {
		// Subclasses tell the two kinds apart by what execute receives: two arguments, a File and
		// a text, for a photo.
		execute(image, desc);
	}

	public abstract void execute(Object... args);
}
