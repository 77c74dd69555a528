/*
 * Obtains a GCM registration token on the IntentService worker thread, stores it in AppInfo and
 * asks ApiClient to send it. It then records the outcome in the sentTokenToServer flag of the
 * default SharedPreferences.
 */
package com.hw.taiwanesesong;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

public class RegistrationIntentService extends IntentService {
    private static final String[] scopes = { "global" };

    public RegistrationIntentService() {
        super("RegIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String gcmToken = instanceID.getToken(getString(R.string.gcm_defaultSenderId), "GCM", null);
            Log.d("hwlog", "GCM Registration Token received");
            boolean sentTokenToServer = sharedPreferences.getBoolean("sentTokenToServer", false);
            AppInfo.getInstance().setGcmToken(gcmToken);
            ApiClient.getInstance(this).updateGcmToken();
            // Set only after updateGcmToken returns without throwing. Any exception in the try
            // block clears the flag instead.
            sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
            Log.d("hwlog", "sending GCMtoken to server");
        } catch (Exception e) {
            Log.d("RegIntentService", "Failed to complete token refresh", e);
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
        // Broadcast locally on both the success and the failure path, so listeners learn that the
        // attempt finished, not that it succeeded.
        Intent registrationComplete = new Intent("registrationComplete");
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
