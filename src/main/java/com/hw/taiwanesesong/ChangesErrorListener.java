/*
 * Error listener that ApiClient.fetchChangesSinceTime attaches to its request. It holds the client
 * that built it and hands every Volley failure to that client's logVolleyError.
 */
package com.hw.taiwanesesong;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ChangesErrorListener implements Response.ErrorListener {
	final ApiClient client;

	ChangesErrorListener(ApiClient client) {
		this.client = client;
	}

	/**
	 * Error-path listener whose only action is to log the failure.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		// Logging is the only effect; no completion callback runs afterward.
		this.client.logVolleyError(error);
	}
}
