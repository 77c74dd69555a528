// Stand-in for the Facebook SDK's login manager: logs in at once as this device (ANDROID_ID, "Test User").
package com.facebook.login;

import android.app.Activity;
import android.provider.Settings;

import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.k;

import java.util.Collection;

public class r {
    private static final r instance = new r();
    // The newest registration: the login's result goes to the activity that registered last.
    private FacebookCallback<LoginResult> callback;

    public static r a() {
        return instance;
    }

    public void registerCallback(k callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void a(Activity activity, Collection<String> permissions) {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        Profile.setCurrentProfile(new Profile(id, "Test User"));
        if (callback != null) {
            callback.onSuccess(new LoginResult());
        }
    }

    public void b() {
        Profile.setCurrentProfile(null);
    }
}
