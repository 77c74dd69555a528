/*
 * Records when the control dialog appears in the activity's timestamp, the moment the auto-hide
 * check measures its delay from.
 */
package com.hw.taiwanesesong;

import android.content.DialogInterface;

class ControlDialogShowListener implements DialogInterface.OnShowListener {

	final SongPlayActivity activity;
	ControlDialogShowListener(SongPlayActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onShow(DialogInterface dialog) {
		activity.timestamp = System.currentTimeMillis();
	}

}
