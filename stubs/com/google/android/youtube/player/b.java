// Stand-in for the YouTube player library's initialization result.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum b {
    UNKNOWN_ERROR, INVALID_APPLICATION_SIGNATURE, SERVICE_MISSING;

    public boolean a() {
        return this == SERVICE_MISSING;
    }

    /**
     * Any value gets a bare message dialog, whereas YouTube's dialog offers to fix the service.
     */
    public Dialog a(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("YouTube: " + this).create();
    }
}
