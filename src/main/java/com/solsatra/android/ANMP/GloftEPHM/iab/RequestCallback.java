/*
 * IABRequestHandler.request calls it with the result Bundle, on the request's background thread.
 */
package com.solsatra.android.ANMP.GloftEPHM.iab;

import android.os.Bundle;

public interface RequestCallback {

	void onResult(final Bundle data);
}
