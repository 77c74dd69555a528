/*
 * Volley error listener that hands a failed request's error to the ApiClient for logging and then
 * runs the supplied callback, so the caller's follow-up step still runs after a failure.
 */
package com.hw.taiwanesesong;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorThenRunner implements Response.ErrorListener {
	final ApiClient client;
	final Runnable onComplete;

	ErrorThenRunner(ApiClient client, Runnable onComplete) {
		this.client = client;
		this.onComplete = onComplete;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Logging comes first so the error is recorded before the callback changes any state.
		this.client.logVolleyError(error);
		this.onComplete.run();
	}
}
