// Stand-in for Google Play services: hears that a list of people was loaded.
package com.google.android.gms.plus;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.a.b.u;

public interface f
{
	void a(ConnectionResult result, u people);
}
