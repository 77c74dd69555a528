/*
 * Receives the app-rating dialog's button callback and only logs the pressed button's index;
 * nothing else reacts to the choice.
 */
package com.hw.taiwanesesong;

import android.util.Log;

import hotchemi.android.rate.OnClickButtonListener;

class AppRateListener implements OnClickButtonListener {
	final MainActivity activity;

	AppRateListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClickButton(int which) {
		Log.d("hwlog","App Rate button pressed:"+Integer.toString(which));
	}
}
