/*
 * Handles keys pressed while the player's control dialog is open: Back closes the dialog and then
 * runs the activity's own back handling, and only that key is consumed.
 */
package com.hw.taiwanesesong;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

class ControlDialogKeyListener implements DialogInterface.OnKeyListener{

	final SongPlayActivity activity;
	ControlDialogKeyListener(SongPlayActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean result = false;
        Log.d("hwlog", "SongPlay Control Dialog, user press: keyCode: " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.controlDialog.dismiss();
            activity.onBackPressed();
            result = true;
		}
		
		// Returning false for every other key leaves it to the dialog's default handling.
		return result;
	}

}
