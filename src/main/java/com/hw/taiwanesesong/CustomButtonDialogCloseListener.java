/*
 * Dismisses the CustomButtonDialog it was built with when its button is clicked.
 */
package com.hw.taiwanesesong;

import android.view.View;

class CustomButtonDialogCloseListener implements View.OnClickListener {

	final CustomButtonDialog dialog;
	
	CustomButtonDialogCloseListener(CustomButtonDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
