package com.hw.taiwanesesong;

class ErrorThenRunner implements com.a.a.x {
	final ApiClient client;
	final Runnable onComplete;

	ErrorThenRunner(ApiClient client, Runnable onComplete) {
		this.client = client;
		this.onComplete = onComplete;
	}

	/**
	 * Error listener that logs the failure and then runs a completion step.
	 */
	@Override
	public void a(com.a.a.ad error) {
		// Logging comes first, so the error is recorded even if onComplete throws.
		this.client.logVolleyError(error);
		this.onComplete.run();
	}
}
