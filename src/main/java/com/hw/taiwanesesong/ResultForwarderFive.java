package com.hw.taiwanesesong;

class ResultForwarderFive implements com.a.a.x {
	final ApiClient client;

	ResultForwarderFive(ApiClient client) {
		this.client = client;
	}

	/**
	 * Error-path listener whose only action is to log the failure.
	 */
	@Override
	public void a(com.a.a.ad error) {
		// Logging is the only effect; no completion callback runs afterward.
		this.client.logVolleyError(error);
	}
}
