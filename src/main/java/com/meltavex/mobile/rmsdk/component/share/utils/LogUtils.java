package com.meltavex.mobile.rmsdk.component.share.utils;

import android.content.Context;
import android.util.Log;

/**
 * The share component's log: each message in Chinese and English, and the actions of the project
 * (the app) that shares.
 */
public final class LogUtils {
	private static final String TAG = "RenrenShare";
	private static String projectId;

	public static void log(String chinese, String english) {
		Log.i(TAG, chinese + " / " + english);
	}

	public static void logError(String chinese, String english) {
		Log.e(TAG, chinese + " / " + english);
	}

	public static void setProjectID(Context context) {
		projectId = context.getPackageName();
	}

	public static void setProjectID(String id) {
		projectId = id;
	}

	public static void actionLog(String code, Context context) {
		Log.i(TAG, "action " + code + " project " + projectId);
	}
}
