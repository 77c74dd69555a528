/*
 * Dismisses the MessageDialog it holds when the bound close button is clicked.
 */
package com.hw.taiwanesesong;

import android.view.View;

class MessageDialogCloseListener implements View.OnClickListener {

	final MessageDialog dialog;
	
	MessageDialogCloseListener(MessageDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
