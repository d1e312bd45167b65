// Stand-in for the Renren mobile SDK: the user's friends who use the app (friends.getAppFriends,
// with each friend's uid, name and headurl).
package com.meltavex.mobile.rmsdk.a;

import com.meltavex.mobile.rmsdk.core.base.BaseModel;
import com.meltavex.mobile.rmsdk.core.base.BaseRequest;

import org.json.JSONArray;
import org.json.JSONException;

public class i extends BaseRequest {
	public i() {
		super("friends.getAppFriends");
		params.put("fields", "uid,name,headurl");
	}

	/** The user whose friends these are. */
	public void a(Integer uid) {
		params.put("uid", String.valueOf(uid));
	}

	/** The app, by its numeric id. */
	public void b(Integer appId) {
		params.put("app_id", String.valueOf(appId));
	}

	@Override
	public BaseModel parse(Object json) throws JSONException {
		JSONArray list = (JSONArray) json;
		d[] friends = new d[list.length()];
		for (int n = 0; n < list.length(); n++) {
			friends[n] = new d(list.getJSONObject(n));
		}
		return new j(friends);
	}
}
