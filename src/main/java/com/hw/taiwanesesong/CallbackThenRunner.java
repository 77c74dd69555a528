package com.hw.taiwanesesong;

/**
 * Error listener that logs the failure and then runs a completion step.
 */
class CallbackThenRunner implements com.a.a.x {
	final ApiClient client;
	final Runnable onComplete;

	CallbackThenRunner(ApiClient client, Runnable onComplete) {
		this.client = client;
		this.onComplete = onComplete;
	}

	@Override
	public void a(com.a.a.ad error) {
		// Logging comes first, so the error is recorded even if onComplete throws.
		this.client.logVolleyError(error);
		this.onComplete.run();
	}
}
