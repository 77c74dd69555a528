/*
 * Shows a song title with share and cancel buttons. Share builds a plain-text ACTION_SEND intent,
 * opens the system chooser from the owning activity and records an event carrying the song id.
 * Every click, cancel included, then dismisses the dialog.
 */
package com.hw.taiwanesesong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.k;

/**
 * Shares a song's title and YouTube link through the apps that take ACTION_SEND.
 */
public class SharePlatformDialog extends Dialog implements View.OnClickListener {
    final Activity activity;
    final String yid;
    final String title;
    final int songId;

    public SharePlatformDialog(Context context, int theme, String yid, String title, int songId) {
        super(context, theme);
        // The cast throws ClassCastException for a non-Activity context, so callers must pass an
        // Activity, as ShareClickListener does with dialog.activity.
        activity = (Activity) context;
        this.yid = yid;
        this.title = title;
        this.songId = songId;
        setContentView(R.layout.share_platform_dialog);
        ((TextView) findViewById(R.id.share_title)).setText(title);
        findViewById(R.id.share_button).setOnClickListener(this);
        findViewById(R.id.share_cancel_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_button) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            // The text is the title, a space, then the YouTube watch address ending in yid, so the
            // receiving app gets both the name and the link.
            intent.putExtra(Intent.EXTRA_TEXT, title + " https://www.youtube.com/watch?v=" + yid);
            activity.startActivity(Intent.createChooser(intent, title));
            ((MyApplication) activity.getApplication()).getTracker().a(new k()
                    .a("Action").b("Share").c(Integer.toString(songId)).a());
        }
        // This sits outside the if, so the cancel button, like any other view routed here, only
        // closes the dialog.
        dismiss();
    }
}
