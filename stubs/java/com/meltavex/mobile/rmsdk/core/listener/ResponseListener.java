// Stand-in for the Renren mobile SDK: the listener of an asynchronous request.
package com.meltavex.mobile.rmsdk.core.listener;

import com.meltavex.mobile.rmsdk.core.base.BaseModel;
import com.meltavex.mobile.rmsdk.core.exception.RequestException;

public interface ResponseListener {
	void onResponse(BaseModel response);

	void onError(RequestException exception);
}
