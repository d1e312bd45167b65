// Stand-in for the Renren mobile SDK: the reply to a link share.
package com.meltavex.mobile.rmsdk.share;

import com.meltavex.mobile.rmsdk.core.base.BaseModel;

public class ShareLinkResponse extends BaseModel {
	private final String result;

	ShareLinkResponse(String result) {
		this.result = result;
	}

	/** The reply's result, as it came. */
	public String a() {
		return result;
	}
}
