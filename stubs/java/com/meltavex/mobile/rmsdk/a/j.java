// Stand-in for the Renren mobile SDK: the friends who use the app.
package com.meltavex.mobile.rmsdk.a;

import com.meltavex.mobile.rmsdk.core.base.BaseModel;

public class j extends BaseModel {
	private final d[] friends;

	j(d[] friends) {
		this.friends = friends;
	}

	/** The friends, an empty array when there are none. */
	public d[] a() {
		return friends;
	}
}
