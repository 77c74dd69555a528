/*
 * Click handler for the update dialog's upgrade button. It starts an ACTION_VIEW intent from the
 * dialog's activity, then dismisses the dialog.
 */
package com.hw.taiwanesesong;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the store page of AppInfo.packageName and closes the update dialog.
 */
class UpgradeClickListener implements View.OnClickListener {
    final VersionCheckDialog dialog;

    UpgradeClickListener(VersionCheckDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // If no installed app handles the market scheme, startActivity throws and dismiss is never
        // reached.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppInfo.getInstance().packageName));
        dialog.activity.startActivity(intent);
        dialog.dismiss();
    }
}
