/*
 * Holds process-wide app state in one lazily created instance: device identity, platform and
 * version strings, ad and mode flags, Facebook login details and a GCM token. loadDeviceInfo fills
 * the identity and version fields from the system and should run before getDeviceInfoForServer
 * packs them into JSON; otherwise defaults such as "fakeuid" and "not_set" are sent. A static
 * timestamp set by markTimestamp lets isTimedOut report whether more than three hours have passed.
 */
package com.hw.taiwanesesong;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

// Singleton class, save information for later references
public class AppInfo {
    public FbInfo fbInfo = null;
    public String uid = "fakeuid";
    public String platform = "android_422";
    public String gcmToken = null;
    public int pageIndex = -1;
    public List items = new ArrayList();

    // true when the default locale is en_US
    public boolean isUsLocale = true;

    public boolean offlineMode = false;
    public boolean fullVideoMode;
    public boolean adListPlayable;
    public boolean adVideoPlayable;
    public boolean adRadioPlayable;

    public boolean interstitialPlayable;

    public int interstitialTimeout = 8;

    public int rewardPoint = 5;

    public String packageName=null;

    public int latestVersion = 0;

    /**
     * These defaults stay in place when the YouTube package is not installed, because
     * loadDeviceInfo only overwrites them on a successful lookup.
     */
    public String youtubeVersionName = "0.0";
    public int youtubeVersionCode = 0;

    public String deviceInfo = "not_set";
    public int appVersionCode = 0;

    private static AppInfo instance = null;
    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized AppInfo getInstance(){
        if (instance == null){
            instance = new AppInfo();
        }
        return instance;
    }

    private static long lastTimestamp=0; // last marked time, used by isTimedOut

    public static synchronized void markTimestamp() {
        lastTimestamp = System.currentTimeMillis();
    }

    // check whether more than 3 hours have passed since the last mark
    public static synchronized boolean isTimedOut() {
        // Zero means markTimestamp was never called, so nothing times out before the first mark.
        if(lastTimestamp == 0) return false;
        else {
            long interval = System.currentTimeMillis() - lastTimestamp;
            // The limit is 3 * 3600000 = 10,800,000 ms; an interval of exactly 10,800,000 ms still
            // returns false, and 10,800,001 ms returns true.
            if (interval > (3 * 3600000)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public String loadDeviceInfo(Context context){
        // record the device ID
        String deviceId = Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.d("hwlog", "device id :" + deviceId);

        // The ANDROID_ID replaces the "fakeuid" default and is what getDeviceInfoForServer later
        // sends as "uid".
        uid = deviceId;

        // android version and device model name
        String androidVersion = android.os.Build.VERSION.RELEASE;
        Log.d("hwlog",androidVersion);
        // The result is "android_" followed by the OS release string, replacing the initial
        // default.
        platform = "android_" + androidVersion;

        // buildInfo is only logged; the value sent to the server is the shorter MODEL:DEVICE pair
        // set just below.
        String buildInfo = "";
        buildInfo = buildInfo + Build.MODEL;
        buildInfo = buildInfo + " d:" + Build.DEVICE;
        buildInfo = buildInfo + " h:" + Build.HARDWARE;
        buildInfo = buildInfo + " p:" + Build.PRODUCT;

        Log.d("hwlog", buildInfo);
        deviceInfo = Build.MODEL +":"+ Build.DEVICE;

        // app version code
        try {
            // If this lookup throws, appVersionCode and packageName keep their previous values (0
            // and null on a fresh instance).
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int versionCode = pinfo.versionCode;
            Log.d("hwlog", "App version code:"+versionCode);
            appVersionCode = versionCode;
            packageName = context.getPackageName();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Youtube info
        try {
            // A missing YouTube app throws NameNotFoundException, which is caught so the rest of
            // the method still runs.
            PackageInfo pinfo = context.getPackageManager().getPackageInfo("com.google.android.youtube", 0);
            youtubeVersionCode = pinfo.versionCode;
            youtubeVersionName = pinfo.versionName;
            Log.d("hwlog", "Youtube App version code:" + youtubeVersionCode + " versionName:" + youtubeVersionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // detect locale
        String locale = Locale.getDefault().toString();
        // Only an exact "en_US" match counts; "en_GB" or plain "en" give false.
        isUsLocale = locale.equals("en_US");
        Log.d("hwlog","Country: "+Locale.getDefault().getCountry());

        // For en_US all five playback and ad flags are cleared on the singleton; other locales
        // leave them as they were.
        if(AppInfo.getInstance().isUsLocale){
            getInstance().fullVideoMode = false;
            getInstance().adRadioPlayable = false;
            getInstance().adVideoPlayable = false;
            getInstance().adListPlayable = false;
            getInstance().interstitialPlayable = false;
        }

        return deviceId;
    }

    public JSONObject getDeviceInfoForServer(){
        JSONObject j = new JSONObject();
        try {
            j.put("uid", uid);
            j.put("platform", platform);
            j.put("device", deviceInfo);
            j.put("appVersionCode", appVersionCode);
            // This reads the locale field, captured when the instance was built, not the local
            // variable computed in loadDeviceInfo.
            j.put("locale", locale);
            j.put("ytVersionName", youtubeVersionName);

            if (fbInfo != null) {
                JSONObject f = new JSONObject();
                f.put("fid", fbInfo.fbId);
                f.put("name", fbInfo.fbName);
                j.put("fb", f);
            } else {
                // Putting null removes the key on Android's JSONObject, so the result carries no
                // "fb" entry at all.
                j.put("fb", null);
            }
        } catch (JSONException e) {
            // On a JSONException the partly filled object is still returned.
            e.printStackTrace();
            Log.d("hwlog", "json parse error in: MyAppInfo.getDeviceInfoForServer");
        }
        return j;
    }

    public void setFbInfo(String fbId, String fbName, Uri photoUri){
        // Each call replaces any earlier FbInfo with a new one linked to this AppInfo.
        fbInfo = new FbInfo(this);
        fbInfo.fbId = fbId;
        fbInfo.fbName = fbName;
        fbInfo.photoUri = photoUri;
        Log.d("hwlog", "update FB info: "+fbId+" "+fbName+" "+photoUri);
    }

    public void clearFbInfo(){
        fbInfo = null;
        Log.d("hwlog","clear FB info");
    }

    public void setGcmToken(String token){
        gcmToken = token;
    }
    /**
     * Initialized during construction like the other field initializers, so it reflects the
     * default locale at that moment.
     */
    public String locale = Locale.getDefault().toString();
}
