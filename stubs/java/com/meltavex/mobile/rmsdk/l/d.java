// Stand-in for the Renren mobile SDK: a user's profile (users.getInfo, with uid, name, sex and
// headurl); without a user id, the signed-in user's.
package com.meltavex.mobile.rmsdk.l;

import com.meltavex.mobile.rmsdk.core.base.BaseModel;
import com.meltavex.mobile.rmsdk.core.base.BaseRequest;

import org.json.JSONArray;
import org.json.JSONException;

public class d extends BaseRequest {
	public d() {
		super("users.getInfo");
		params.put("fields", "uid,name,sex,headurl");
	}

	public void a(Long uid) {
		params.put("uids", String.valueOf(uid));
	}

	/** The first user of the reply; an empty reply throws. */
	@Override
	public BaseModel parse(Object json) throws JSONException {
		return new e(((JSONArray) json).getJSONObject(0));
	}
}
