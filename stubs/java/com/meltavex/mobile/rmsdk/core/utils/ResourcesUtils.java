// Stand-in for the Renren mobile SDK: the running app's resource ids by name.
package com.meltavex.mobile.rmsdk.core.utils;

import android.content.Context;

public final class ResourcesUtils {
	public static int getIdId(Context context, String name) {
		return getId(context, name, "id");
	}

	public static int getStringId(Context context, String name) {
		return getId(context, name, "string");
	}

	public static int getLayoutId(Context context, String name) {
		return getId(context, name, "layout");
	}

	public static int getDrawableId(Context context, String name) {
		return getId(context, name, "drawable");
	}

	private static int getId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
