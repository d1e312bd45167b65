// Stand-in for the Renren mobile SDK: a page of the user's friends (friends.getFriends); each
// friend of the reply has id, name, headurl and sex.
package com.meltavex.mobile.rmsdk.friends;

import com.meltavex.mobile.rmsdk.core.base.BaseModel;
import com.meltavex.mobile.rmsdk.core.base.BaseRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendListRequest extends BaseRequest {
	public FriendListRequest() {
		super("friends.getFriends");
	}

	public void setPage(int page) {
		params.put("page", String.valueOf(page));
	}

	public void setPageSize(int count) {
		params.put("count", String.valueOf(count));
	}

	/** friends.getFriends has no filter, sort order or detail level: these change nothing. */
	public void setFilterType(int type) {
	}

	public void setSortType(int type) {
	}

	public void setDetailLevel(int level) {
	}

	@Override
	public BaseModel parse(Object json) throws JSONException {
		JSONArray list = (JSONArray) json;
		FriendInfo[] friends = new FriendInfo[list.length()];
		for (int i = 0; i < list.length(); i++) {
			JSONObject friend = list.getJSONObject(i);
			friends[i] = new FriendInfo(friend.getLong("id"), friend.getString("name"), friend.optString("headurl", null));
			friends[i].gender = friend.optString("sex", null);
		}
		return new FriendListResponse(friends);
	}
}
