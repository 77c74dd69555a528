/*
 * Builds a centered dialog with a transparent window background that shows a message and one close
 * button. Its width is a fraction of the screen width, and its height wraps the content.
 */
package com.hw.taiwanesesong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class MessageDialog extends Dialog {

	Activity activity;
	public MessageDialog(Context context, int theme,
			String message, float widthRatio, float heightRatio) {
		super(context, theme);
		setContentView(R.layout.simeple_message_dialog);
		
		// The context must be an Activity, since its resources are read through this cast.
		activity = (Activity)context;
		
		Window dialogWindow = getWindow();
		
		// set dialog windows
		// set display width/height and location
		
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// With widthRatio 0.8 on a 720-pixel-wide screen the width is 576 pixels; the int cast
		// truncates any fraction.
		int width = (int) (dm.widthPixels * widthRatio);
		int height = LayoutParams.WRAP_CONTENT;
				
		dialogWindow.setLayout(width, height);
		dialogWindow.setGravity(Gravity.CENTER);
				
		// Find views
		dialogWindow.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.transparent)));
		TextView message_tv = (TextView)findViewById(R.id.message_tv);
		message_tv.setText(message);
		Button close_b = (Button)findViewById(R.id.close_b);
		close_b.setOnClickListener(new MessageDialogCloseListener(this));
			
	}

	public MessageDialog(Context context, int theme,
			String message) {
		// Default form with 0.8 of the screen width and 0.3 as the height ratio.
		this(context, theme, message, 0.8f, 0.3f);
	}

}
