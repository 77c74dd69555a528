/*
 * Builds a centered dialog with a transparent window background that shows a message, a close
 * button and a second button whose click handling the caller supplies. The width is a fraction of
 * the screen width, and the height wraps the content.
 */
package com.hw.taiwanesesong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class CustomButtonDialog extends Dialog {

	Activity activity;
	public CustomButtonDialog(Context context, int theme,
			String message, float widthRatio, float heightRatio, View.OnClickListener playVideClickListener) {
		super(context, theme);
		setContentView(R.layout.simple_custom_button_dialog);
		
		// The context must be an Activity; the cast throws otherwise.
		activity = (Activity)context;
		
		Window dialogWindow = getWindow();
		
		// set dialog windows
		// set display width/height and location
		
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// For example, on a 1080-pixel-wide screen the default ratio 0.8 gives a width of 864
		// pixels, and the int cast drops any fraction.
		int width = (int) (dm.widthPixels * widthRatio);
		int height = LayoutParams.WRAP_CONTENT;
				
		dialogWindow.setLayout(width, height);
		dialogWindow.setGravity(Gravity.CENTER);
				
		// Find views
		dialogWindow.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.transparent)));
		TextView message_tv = (TextView)findViewById(R.id.message_tv);
		message_tv.setText(message);
		Button close_b = (Button)findViewById(R.id.close_b);
		// The close button is wired here, while the second button takes whatever listener the
		// caller passed in.
		close_b.setOnClickListener(new CustomButtonDialogCloseListener(this));
		
		Button playVideo_b = (Button)findViewById(R.id.playVideo_b);
		playVideo_b.setOnClickListener(playVideClickListener);
			
	}

	public CustomButtonDialog(Context context, int theme,
			String message, View.OnClickListener playVideClickListener) {
		// Convenience form using 0.8 of the screen width and 0.3 as the height ratio.
		this(context, theme, message, 0.8f, 0.3f, playVideClickListener);
	}

}
