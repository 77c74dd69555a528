package com.hw.taiwanesesong;

import android.util.Log;

import a.a.a.h;

class AppRateListener implements h {
	final MainActivity activity;

	AppRateListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only logs the index of the pressed button; the stored activity is never read here.
	 */
	@Override
	public void a(int which) {
		Log.d("hwlog","App Rate button pressed:"+Integer.toString(which));
	}
}
