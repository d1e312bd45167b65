// Stand-in for the Renren mobile SDK: a friend who uses the app.
package com.meltavex.mobile.rmsdk.a;

import org.json.JSONException;
import org.json.JSONObject;

public class d {
	private final long id;
	private final String name;
	private final String headUrl;

	d(JSONObject friend) throws JSONException {
		id = friend.getLong("uid");
		name = friend.getString("name");
		headUrl = friend.optString("headurl", null);
	}

	public long a() {
		return id;
	}

	public String b() {
		return name;
	}

	public String c() {
		return headUrl;
	}
}
