/*
 * Handles the server's change-feed JSON: new authors and new songs are read as count and array
 * pairs, and non-empty batches go into MySongsDBHelper. A JSONException is logged and reported
 * through ApiClient, which ends processing at that point.
 */
package com.hw.taiwanesesong;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ServerChangesListener implements Response.Listener<JSONObject> {

    final MainActivity activity;

    ServerChangesListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.d("hwlog", "got newest changes from server" + response.toString());
        try {
            int num = response.getInt("new_authors_num");
            // The array is read even when the count is 0, so a missing "new_authors" key still
            // throws and skips the songs part.
            JSONArray j = response.getJSONArray("new_authors");

            // New authors are always stored; the search page's adapters are reloaded only while
            // it exists.
            if (num != 0) {
                MySongsDBHelper.getInstance(MainActivity.instance).insertAuthors(num, j);
                if (SearchPageFragment.instance != null) {
                    SearchPageFragment.instance.reloadAdapters();
                }
            }

            // Reached only when the author fields parsed, so any author-section error leaves the
            // songs uninserted.
            num = response.getInt("new_songs_num");
            j = response.getJSONArray("new_songs");
            if (num != 0) {
                MySongsDBHelper.getInstance(MainActivity.instance).insertSongs(num, j);
            }
        } catch (JSONException e) {
            Log.d("hwlog","Exception while parsing JSON from server");
            e.printStackTrace();
            ApiClient.getInstance(MainActivity.instance).reportException(e);
        }
    }
}
