// Stand-in for the Renren mobile SDK: the signed-in user's session.
package com.meltavex.mobile.rmsdk.core.base;

public class e {
	private final String token;
	private final String headUrl;

	public e(String token, String headUrl) {
		this.token = token;
		this.headUrl = headUrl;
	}

	/** The access token. */
	public String f() {
		return token;
	}

	/** The head picture's URL, or null. */
	public String h() {
		return headUrl;
	}
}
