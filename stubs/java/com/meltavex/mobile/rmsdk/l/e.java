// Stand-in for the Renren mobile SDK: a user's profile.
package com.meltavex.mobile.rmsdk.l;

import com.meltavex.mobile.rmsdk.core.base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class e extends BaseModel {
	private final long id;
	private final String name;
	private final String gender;
	private final String headUrl;

	e(JSONObject user) throws JSONException {
		id = user.getLong("uid");
		name = user.getString("name");
		gender = user.optString("sex", null);
		headUrl = user.optString("headurl", null);
	}

	/** The gender (Renren's sex: 1 male, 0 female). */
	public String a() {
		return gender;
	}

	public String b() {
		return headUrl;
	}

	public long c() {
		return id;
	}

	public String d() {
		return name;
	}
}
