/*
 * Connection callbacks; GameHelper implements them and passes itself to each client it makes.
 */
package com.google.android.gms.common;

import android.os.Bundle;

public interface GooglePlayServicesClient {

   public interface ConnectionCallbacks {
   
      public void a(Bundle bundle);
   
      public void g();
   }
}
