// Stand-in for the Facebook Android SDK: the listener of sign-in and dialogs.
package com.facebook.android;

import android.os.Bundle;

public interface d
{
	/** Completed, with the result's fields. */
	void a(Bundle values);

	/** a() and b(): the real dialog's other outcomes (cancel, dialog error); the stand-in reports neither. */
	void a();

	void b();

	/** The request failed. */
	void c();
}
