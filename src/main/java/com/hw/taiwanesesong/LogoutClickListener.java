/*
 * Logs the user out from RecommendDialog, but only when Profile.a() is non-null: it calls
 * com.facebook.login.r.a().b(), clears the Facebook info in AppInfo, switches the dialog back to
 * its login layout and dismisses it.
 */
package com.hw.taiwanesesong;

import android.util.Log;
import android.view.View;

import com.facebook.Profile;

class LogoutClickListener implements View.OnClickListener {
    final RecommendDialog dialog;
    LogoutClickListener(RecommendDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        if (Profile.a() != null){
            com.facebook.login.r.a().b();
            AppInfo.getInstance().clearFbInfo();
            dialog.onLoggedOut();
            dialog.dismiss();
            Log.d("hwlog", "perform logout");
        }
    }
}
