// Stand-in for the Renren mobile SDK: the listener of a sign-in made elsewhere.
package com.meltavex.mobile.rmsdk.core;

public interface LoginStateListener {
	void onLoggedIn();
}
