/*
 * Its b override starts RegistrationIntentService again, the same service MainActivity.onCreate
 * starts when Play Services is available.
 */
package com.hw.taiwanesesong;

import android.content.Intent;

public class MyInstanceIDListenerService extends com.google.android.gms.iid.b {

    @Override
    public void b() {
        // Run the registration service again
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
