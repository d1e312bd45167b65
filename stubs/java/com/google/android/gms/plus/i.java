// Stand-in for Google Play services: hears a +1 button's click, with the +1 screen's intent.
package com.google.android.gms.plus;

import android.content.Intent;

public interface i
{
	void a(Intent intent);
}
