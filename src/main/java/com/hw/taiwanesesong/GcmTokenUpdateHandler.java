/*
 * Volley success listener for the GCM token upload; it only writes a debug log line and does not
 * read the returned JSON.
 */
package com.hw.taiwanesesong;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

class GcmTokenUpdateHandler implements Response.Listener<JSONObject> {
    final ApiClient client;

    GcmTokenUpdateHandler(ApiClient client) {
        this.client = client;
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.d("hwlog", "update GCM token to server and got response.");
    }
}
