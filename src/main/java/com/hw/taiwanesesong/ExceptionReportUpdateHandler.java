package com.hw.taiwanesesong;

import android.util.Log;

import org.json.JSONObject;

class ExceptionReportUpdateHandler implements com.a.a.y {
    final ApiClient client;

    ExceptionReportUpdateHandler(ApiClient client) {
        this.client = client;
    }

    // Untyped listener entry point; the response is a JSON object.
    @Override
    public void a(Object response) {
        // Any response that is not a JSONObject throws ClassCastException here.
        onResponse((JSONObject) response);
    }

    /**
     * The body is ignored; only the reply's arrival is logged.
     */
    public void onResponse(JSONObject response) {
        Log.d("hwlog", "update exceptionReport info to server and got response.");
    }
}
