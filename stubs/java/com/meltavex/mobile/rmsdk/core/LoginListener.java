// Stand-in for the Renren mobile SDK: the listener of sign-in.
package com.meltavex.mobile.rmsdk.core;

public interface LoginListener {
	void onLoginSuccess();

	void onLoginCancel();
}
