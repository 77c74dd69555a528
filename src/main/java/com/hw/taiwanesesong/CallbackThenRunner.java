package com.hw.taiwanesesong;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener that logs the failure and then runs a completion step.
 */
class CallbackThenRunner implements Response.ErrorListener {
	final ApiClient client;
	final Runnable onComplete;

	CallbackThenRunner(ApiClient client, Runnable onComplete) {
		this.client = client;
		this.onComplete = onComplete;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Logging comes first, so the error is recorded even if onComplete throws.
		this.client.logVolleyError(error);
		this.onComplete.run();
	}
}
