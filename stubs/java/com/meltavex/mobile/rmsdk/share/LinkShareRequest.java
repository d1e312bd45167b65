// Stand-in for the Renren mobile SDK: shares a link (share.share, type 6) with its title,
// thumbnail, description and the user's comment; the reply carries the result.
package com.meltavex.mobile.rmsdk.share;

import com.meltavex.mobile.rmsdk.core.base.BaseModel;
import com.meltavex.mobile.rmsdk.core.base.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkShareRequest extends BaseRequest {
	public LinkShareRequest(String url, String title) {
		super("share.share");
		params.put("type", "6");
		params.put("url", url);
		params.put("title", title);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setImage(String thumbUrl) {
		params.put("image", thumbUrl);
	}

	public void setDescription(String description) {
		params.put("description", description);
	}

	public String getUrl() {
		return params.get("url");
	}

	public String getTitle() {
		return params.get("title");
	}

	public String getComment() {
		return params.get("comment");
	}

	public String getThumbUrl() {
		return params.get("image");
	}

	public String getDescription() {
		return params.get("description");
	}

	@Override
	public BaseModel parse(Object json) throws JSONException {
		return new ShareLinkResponse(((JSONObject) json).getString("result"));
	}
}
