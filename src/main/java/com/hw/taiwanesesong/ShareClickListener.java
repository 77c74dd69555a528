/*
 * Passes a song's yid, title and id from a FavoriteDialog into a new SharePlatformDialog, then
 * closes the FavoriteDialog. The share dialog is built on dialog.activity because
 * SharePlatformDialog casts its context to Activity.
 */
package com.hw.taiwanesesong;

import android.view.View;

import com.google.android.gms.analytics.k;

class ShareClickListener implements View.OnClickListener {
    final FavoriteDialog dialog;
    final String yid;
    final String title;
    final int songId;

    /**
     * All four values are stored exactly as given, with no checks, so a null yid or title ends up
     * in the share text.
     */
    ShareClickListener(FavoriteDialog dialog, String yid, String title,  int songId){
        this.dialog = dialog;
        this.yid = yid;
        this.title = title;
        this.songId =songId;
    }

    @Override
    public void onClick(View v) {
        // Opens the share dialog first, then dismisses this one. A FavorShare event is then
        // tracked.
        SharePlatformDialog sharePlatformDialog = new SharePlatformDialog(dialog.activity, R.style.MyDialog, yid,title,songId );
        sharePlatformDialog.show();
        dialog.dismiss();
        ((MyApplication) dialog.activity.getApplication()).getTracker().a(new k()
                .a("Action")
                .b("FavorShare")
                .a());

    }
}
