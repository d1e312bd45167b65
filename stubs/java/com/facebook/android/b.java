// Stand-in for the Facebook Android SDK: the listener of the asynchronous request runner.
package com.facebook.android;

public interface b
{
	/** The graph reply's body. */
	void a(String response);

	/** An I/O failure. */
	void a();

	/** The graph answered "not found". */
	void b();

	/** The request's URL was malformed. */
	void c();

	/** Any other failure. */
	void d();
}
