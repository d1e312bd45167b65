// Stand-in for the Renren mobile SDK: what every request is, a method of Renren's REST server with
// its parameters (and a file to upload), and how its reply reads.
package com.meltavex.mobile.rmsdk.core.base;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

public abstract class BaseRequest {
	public final String method;
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	public File file;

	protected BaseRequest(String method) {
		this.method = method;
	}

	/** The reply, from its JSON (an object or an array). */
	public abstract BaseModel parse(Object json) throws JSONException;
}
