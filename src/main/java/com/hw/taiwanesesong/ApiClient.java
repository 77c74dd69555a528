/*
 * Keeps one Volley request queue for the whole process and turns each server call into a JSON body
 * built by body(). That body often carries AppInfo's uid, or the Facebook id from fbId(). post()
 * sends it to serverUrl plus the endpoint path. A reply goes either to the caller's listener or to
 * a fixed handler built with this client. A failure goes to a per-endpoint error listener, most of
 * which only call logVolleyError. Every call needs getInstance first, and AppInfo must hold the
 * values a given body reads.
 */
package com.hw.taiwanesesong;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One per application: sends every request to the server of R.string.server_url as a JSON POST
 * and hands the reply to its listener, or the failure to its error listener.
 */
public class ApiClient {
    /**
     * The shared client, replaced only inside getInstance.
     */
    private static ApiClient instance;
    /**
     * Always the application context, because the constructor is only reached from getInstance, so
     * holding the client statically keeps no activity alive.
     */
    private final Context context;
    private final RequestQueue queue;
    private final String serverUrl;

    private ApiClient(Context context) {
        this.context = context;
        queue = Volley.newRequestQueue(context);
        // Read once per instance, so the base URL only changes when getInstance builds a new
        // client.
        serverUrl = context.getString(R.string.server_url);
    }

    /**
     * Synchronized so that two threads cannot each build a client. Comparing application contexts
     * gives every activity of the process the same instance. A different application context stops
     * the old queue before a new client replaces it.
     */
    public static synchronized ApiClient getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            if (instance != null) {
                instance.queue.stop();
            }
            instance = new ApiClient(app);
        }
        return instance;
    }

    public void logVolleyError(VolleyError error) {
        Log.d("hwlog", "volley error: " + error.getMessage());
    }

    /**
     * Every endpoint goes through here, with the full URL being serverUrl followed by path.
     * Caching is off, so no reply is ever served from Volley's cache instead of a fresh POST.
     */
    private void post(String path, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Log.d("hwlog", "request " + path + " " + body);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, serverUrl + path, body, listener, errorListener);
        request.setShouldCache(false);
        queue.add(request);
    }

    // Pairs of key and value; a null value leaves its key out.
    private static JSONObject body(Object... pairs) {
        JSONObject j = new JSONObject();
        try {
            // Reads the arguments two at a time and casts each key to String. An odd count makes
            // pairs[i + 1] throw ArrayIndexOutOfBoundsException, which this catch does not handle.
            for (int i = 0; i < pairs.length; i += 2) {
                j.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            // A put that fails, such as one given a non-finite double, is only logged. The pairs
            // put before it stay, so the body may be partial.
            Log.d("hwlog", "json error: " + e.getMessage());
        }
        return j;
    }

    /**
     * Null when no Facebook info is stored, and body() then leaves the key that receives it out.
     */
    private static String fbId() {
        FbInfo fb = AppInfo.getInstance().fbInfo;
        return fb == null ? null : fb.fbId;
    }

    public void updateDeviceInfo(Response.Listener<JSONObject> listener) {
        // The body is the JSON AppInfo builds, sent as is.
        post("/api/deviceInfo", AppInfo.getInstance().getDeviceInfoForServer(), listener, new DeviceInfoErrorListener(this));
    }

    public void fetchChangesSinceTime(String latestModifiedTime, Response.Listener<JSONObject> listener) {
        // The reply goes to the caller, while a failure is only logged.
        post("/api/changes", body("since", latestModifiedTime), listener, new ChangesErrorListener(this));
    }

    public void reportException(Exception e) {
        // stack holds the full trace text from Log.getStackTraceString, next to the short toString
        // form.
        post("/api/exception", body("uid", AppInfo.getInstance().uid, "exception", e.toString(),
                "stack", Log.getStackTraceString(e)), new ExceptionReportUpdateHandler(this), new ExceptionReportErrorListener(this));
    }

    public void reportSongError(int songId, String yid, String errorReason, String filePath, String latestModifiedTime) {
        post("/api/songError", body("uid", AppInfo.getInstance().uid, "songId", songId, "yid", yid, "errorReason", errorReason,
                "filePath", filePath, "latestModifiedTime", latestModifiedTime), new SongErrorReportHandler(this), new SongErrorReportErrorListener(this));
    }

    public void updateGcmToken() {
        post("/api/gcmToken", body("uid", AppInfo.getInstance().uid, "token", AppInfo.getInstance().gcmToken),
                new GcmTokenUpdateHandler(this), new GcmTokenErrorListener(this));
    }

    public void updateFbInfo() {
        // Needs AppInfo's fbInfo to be set, as FacebookLoginCallback does just before calling
        // this. A null fbInfo throws NullPointerException at fb.fbId.
        FbInfo fb = AppInfo.getInstance().fbInfo;
        post("/api/fbInfo", body("uid", AppInfo.getInstance().uid, "fid", fb.fbId, "name", fb.fbName),
                new FbInfoUpdateHandler(this), new FbInfoErrorListener(this));
    }

    public void sendThumb(String toFid, int songId, int channelId) {
        // fromFid comes from fbId(), so a sender with no stored Facebook info sends no fromFid. A
        // null toFid is likewise dropped.
        post("/api/thumb", body("fromFid", fbId(), "toFid", toFid, "songId", songId, "channelId", channelId),
                new ThumbResponseHandler(this), new ThumbErrorListener(this));
    }

    public void fetchMineInfo(String fid, Response.Listener<JSONObject> listener) {
        post("/api/mineInfo", body("fid", fid), listener, new MineInfoErrorListener(this));
    }

    public void earnPointToFid(String fid, Response.Listener<JSONObject> listener) {
        post("/api/earnPoint", body("fid", fid), listener, new EarnPointErrorListener(this));
    }

    public void fetchPopularFbUsers(String fid, Response.Listener<JSONObject> listener) {
        post("/api/popularUsers", body("fid", fid), listener, new PopularUsersErrorListener(this));
    }

    public void fetchChannels(Response.Listener<JSONObject> listener) {
        // body() with no pairs gives an empty JSON object, so the POST still carries {}.
        post("/api/channels", body(), listener, new ChannelsErrorListener(this));
    }

    public void fetchRecommendations(int songId, int channelIndex, Response.Listener<JSONObject> listener, Runnable onFail) {
        // Unlike the log-only fetches, the failure goes to an ErrorThenRunner built with onFail.
        post("/api/recommend", body("fid", fbId(), "songId", songId, "channelIndex", channelIndex),
                listener, new ErrorThenRunner(this, onFail));
    }

    public void fetchChannelSong(int channelId, Response.Listener<JSONObject> listener, Runnable onFail) {
        post("/api/channelSong", body("channelId", channelId), listener, new ErrorThenRunner(this, onFail));
    }
}
