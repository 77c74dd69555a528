/*
 * Opens the player's control dialog on click unless it is already showing.
 */
package com.hw.taiwanesesong;

import android.view.View;

class ShowControlDialogClickListener implements View.OnClickListener {

	final SongPlayActivity activity;
	ShowControlDialogClickListener(SongPlayActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
        if (!activity.controlDialog.isShowing())
            activity.controlDialog.show();

	}

}
