package com.google.android.gms.common;

import android.os.Bundle;

/**
 * Implementers must supply both methods, since neither has a default body.
 */
public interface GooglePlayServicesClient$ConnectionCallbacks {
   
   public void a(Bundle bundle);
   
   public void g();
}
