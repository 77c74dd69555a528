/*
 * Volley success listener for song error reports; it only writes a debug log line and does not
 * read the returned JSON.
 */
package com.hw.taiwanesesong;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

class SongErrorReportHandler implements Response.Listener<JSONObject> {
    final ApiClient client;

    SongErrorReportHandler(ApiClient client) {
        this.client = client;
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.d("hwlog", "songErrorReport to server and got response.");
    }
}
