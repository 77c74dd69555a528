/*
 * Receives the server's JSON reply to a device-info request and copies its settings into the
 * shared AppInfo singleton, then may show a server message dialog and a version-check dialog on
 * MainActivity.instance. Settings are read only when the locale is not US. A message is shown once
 * per msgDate, tracked in the default SharedPreferences. A missing or mistyped key throws; the
 * exception is logged and reported through ApiClient, and every step after the failing one is
 * skipped.
 */
package com.hw.taiwanesesong;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

class DeviceInfoListener implements Response.Listener<JSONObject> {
    final MainActivity activity;

    DeviceInfoListener(MainActivity a ){
        activity = a;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleDeviceInfo(response);
    }

    public void handleDeviceInfo(JSONObject response){
        Log.d("hwlog", "update device info to server and got response." + response.toString());
        // A reply arriving means the server was reached, so offline mode is cleared before any
        // parsing, and it stays cleared even if parsing below throws.
        AppInfo.getInstance().offlineMode = false;
        try {
            // Under the US locale none of these keys are read, so AppInfo keeps its earlier
            // values, including the latestVersion compared further down.
            if(!AppInfo.getInstance().isUsLocale){
                AppInfo.getInstance().fullVideoMode = response.getBoolean("fullVideoMode");
                AppInfo.getInstance().adRadioPlayable = response.getBoolean("adRadioPlayable");
                AppInfo.getInstance().adListPlayable = response.getBoolean("adListPlayable");
                AppInfo.getInstance().adVideoPlayable = response.getBoolean("adVideoPlayable");
                AppInfo.getInstance().adVideoPlayable = response.getBoolean("adVideoPlayable");
                AppInfo.getInstance().interstitialPlayable = response.getBoolean("interstitialPlayable");
                AppInfo.getInstance().interstitialTimeout = response.getInt("interstitialTimeout");
                AppInfo.getInstance().rewardPoint = response.getInt("rewardPoint");
                AppInfo.getInstance().packageName = response.getString("store_package");
                AppInfo.getInstance().latestVersion = response.getInt("latest_version");
            }
            if (!response.isNull("msgFromServer")){
                SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(MainActivity.instance);
                String msgDate = response.getString("msgDate");
                // Dates are compared as plain strings, so only a later string with the same fixed
                // width shows the message. An equal msgDate fails the check, so the same message
                // is not shown twice.
                if(msgDate.compareTo(p.getString("msg_from_server_datetime", "20161009-000000"))>0) {
                    MessageDialog d = new MessageDialog(MainActivity.instance, R.style.MyDialog, response.getString("msgFromServer"), 0.7f, 0);
                    d.show();
                    // The date is saved only after the dialog has been shown, so an exception
                    // before this point leaves the message eligible on the next reply.
                    p.edit().putString("msg_from_server_datetime", msgDate).apply();
                }

            }

            // The update dialog appears on every response while latestVersion exceeds the installed
            // appVersionCode.
            if(AppInfo.getInstance().latestVersion > AppInfo.getInstance().appVersionCode){
                VersionCheckDialog d = new VersionCheckDialog(MainActivity.instance, R.style.MyDialog);
                d.show();

            }
        }
        catch (Exception e){
            // Reached when any key above is absent or has the wrong type; the fields assigned
            // before the failing key keep their new values.
            Log.d("hwlog", "exception happen when initDeviceInfo and got response from server");
            e.printStackTrace();
            ApiClient.getInstance(MainActivity.instance).reportException(e);
        }
    }
}
