// Stand-in for Google Play services: hears that a person was loaded.
package com.google.android.gms.plus;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.a.b.a;

public interface e
{
	void a(ConnectionResult result, a person);
}
