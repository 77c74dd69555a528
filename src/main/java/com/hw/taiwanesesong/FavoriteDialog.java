/*
 * Builds the dialog shown on a long press of a favorite. It sizes the window to a share of the
 * screen, shows the given title and wires three buttons to share, remove or cancel. The activity
 * and adapter are kept as fields because FavorYesClickListener reads both from the dialog.
 */
package com.hw.taiwanesesong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class FavoriteDialog extends Dialog {
    Activity activity;
    FavoriteListAdapter adapter;
    public FavoriteDialog(Context context, int songId,String yid, String title,  FavoriteListAdapter adapter, int theme) {
        super(context, theme);
        // The context must be an Activity; any other Context makes this cast throw.
        activity = (Activity) context;
        this.adapter = adapter;

        this.setContentView(R.layout.favorite_sharedelete_dialog);

        Window window=getWindow();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        WindowManager.LayoutParams params = window.getAttributes();
        // The window takes half the screen height and 80 percent of its width; for example a
        // 1080x1920 screen gives a window 864 wide and 960 tall.
        params.height = (int) (height * 0.5);
        params.width = (int) (width * 0.8);
        window.setAttributes(params);
        // With a transparent window background, only the inflated layout is drawn.
        window.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.transparent)));

        TextView songName = (TextView) this.findViewById(R.id.favoritedialog_tv_songName);
        songName.setText(title);
        me.grantland.widget.AutofitHelper.create(songName);

        Button shareButton = (Button) this.findViewById(R.id.favor_share_button);
        // The share listener receives the yid, the title and the songId; FavoriteItemViewHolder
        // passes the song's name as the title.
        shareButton.setOnClickListener(new ShareClickListener(this,yid,title,songId));

        Button yesButton = (Button) this.findViewById(R.id.favor_yes_button);
        yesButton.setOnClickListener(new FavorYesClickListener(this,songId));

        Button noButton = (Button) this.findViewById(R.id.favor_no_button);
        noButton.setOnClickListener(new FavorNoClickListener(this));
    }
}
