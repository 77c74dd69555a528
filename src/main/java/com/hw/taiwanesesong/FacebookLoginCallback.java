/*
 * Receives the result of a Facebook login. On success it builds the large-picture URL from
 * fb_graph_url and the profile's c(), and stores the profile in AppInfo. It then calls
 * updateFbInfo, which reads that stored info, so the store must come first. Finally it tells any
 * open RecommendDialog. Cancel and error are only logged.
 */
package com.hw.taiwanesesong;

import android.net.Uri;
import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.login.LoginResult;

/**
 * A login's result: the profile goes to AppInfo, to the server and to an open recommend dialog.
 */
class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    final MainActivity activity;

    FacebookLoginCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult result) {
        Profile profile = Profile.a();
        Uri photoUri = Uri.parse(activity.getString(R.string.fb_graph_url) + profile.c() + "/picture?type=large");
        AppInfo.getInstance().setFbInfo(profile.c(), profile.d(), photoUri);
        ApiClient.getInstance(activity).updateFbInfo();
        if (RecommendDialog.current != null) {
            RecommendDialog.current.onLoggedIn(profile.c(), profile.d(), photoUri);
        }
    }

    @Override
    public void onCancel() {
        Log.d("hwlog", "fb login cancelled");
    }

    @Override
    public void onError(Exception error) {
        Log.d("hwlog", "fb login error: " + error);
    }
}
