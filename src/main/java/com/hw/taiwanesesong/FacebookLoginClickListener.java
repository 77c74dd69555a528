/*
 * Acts on one button in two ways, chosen by whether Profile.a() returns null. If it is null, the
 * activity and the public_profile and user_friends permissions go to com.facebook.login.r, and the
 * dialog closes. Otherwise b() is called there, AppInfo's Facebook data is cleared, and the
 * dialog's onLoggedOut runs.
 */
package com.hw.taiwanesesong;

import android.util.Log;
import android.view.View;

import com.facebook.Profile;

import java.util.Arrays;

class FacebookLoginClickListener implements View.OnClickListener {

    final RecommendDialog dialog;


    FacebookLoginClickListener(RecommendDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (Profile.a() == null) {
            com.facebook.login.r.a().a(this.dialog.ownerActivity, Arrays.asList("public_profile", "user_friends"));
            Log.d("hwlog", "perform login");
            this.dialog.dismiss();
        }else{
            com.facebook.login.r.a().b();
            AppInfo.getInstance().clearFbInfo();
            this.dialog.onLoggedOut();
            Log.d("hwlog", "perform logout");
        }
    }
}
