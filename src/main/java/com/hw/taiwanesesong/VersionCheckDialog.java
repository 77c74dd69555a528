/*
 * Builds the update prompt that DeviceInfoListener shows when the server reports a newer version:
 * a centered, content-sized window with a transparent background and two buttons.
 * NextTimeClickListener only dismisses it. The upgrade button is handled by UpgradeClickListener,
 * which receives this dialog.
 */
package com.hw.taiwanesesong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class VersionCheckDialog extends Dialog {

    Activity activity;


    public VersionCheckDialog(Context context, int theme) {
        super(context, theme);
        // The context must be an Activity or this cast throws; DeviceInfoListener passes
        // MainActivity.instance.
        activity = (Activity) context;

        // The layout must be set before the findViewById calls below, or they find no buttons.
        setContentView(R.layout.version_check_dialog);

        Window window=getWindow();
        int w  = WindowManager.LayoutParams.WRAP_CONTENT;
        int h = WindowManager.LayoutParams.WRAP_CONTENT;
        // Both dimensions wrap the layout's content, unlike FavoriteDialog's screen-relative size.
        window.setLayout(w, h);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.transparent)));

        Button nextTimeButton = (Button) this.findViewById(R.id.next_time_button);
        nextTimeButton.setOnClickListener(new NextTimeClickListener(this));
        Button upgradButton = (Button) this.findViewById(R.id.upgrade_button);
        upgradButton.setOnClickListener(new UpgradeClickListener(this));





    }


}
