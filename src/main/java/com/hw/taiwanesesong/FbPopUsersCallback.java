/*
 * Turns a server reply into the leaderboard shown by a ScoreListDialog. Each entry of the FBs
 * array becomes an FbUser in a new list, and the query object gives the searched user's own thumb
 * total. Both go to the dialog's totalThumbText and adapter, but only when both of those fields
 * are already set; otherwise the reply is dropped apart from the log line.
 */
package com.hw.taiwanesesong;

import android.util.Log;

import com.android.volley.Response;

import com.hw.taiwanesesong.data.FbUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FbPopUsersCallback implements Response.Listener<JSONObject> {

    final ScoreListDialog dialog;


    FbPopUsersCallback(ScoreListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(JSONObject result) {
        updateFbPopUsers(result);
    }

    public void updateFbPopUsers(JSONObject result) {

        List list = new ArrayList<FbUser>();
        FbUser queryFbUser = new FbUser();

        try {
            // If parsing throws partway, the users already added stay in the list and the query
            // user stays as it was created. The display update below still runs with that partial
            // data.
            JSONArray fbArray = result.getJSONArray("FBs");
            for (int i = 0; i < fbArray.length(); i++) {
                FbUser user = new FbUser();

                user.fid = fbArray.getJSONObject(i).getString("fid");
                user.name = fbArray.getJSONObject(i).getString("name");
                user.totalThumb = fbArray.getJSONObject(i).getInt("total_thumb");

                list.add(user);
            }

            JSONObject qFb = result.getJSONObject("query");
            queryFbUser.fid = qFb.getString("fid");
            queryFbUser.name= qFb.getString("name");
            queryFbUser.totalThumb= qFb.getInt("total_thumb");


        } catch (JSONException e) {
            Log.d("hwlog", "json error in get fb pop user plus query");
            e.printStackTrace();
        }

        // update display
        if(dialog.totalThumbText != null && dialog.adapter != null) {

            dialog.totalThumbText.setText(String.format(dialog.activity.getString(R.string.fbinfo_other_total_thumb),
                    queryFbUser.totalThumb));
            // The list is replaced rather than appended to, so each reply fully sets the order the
            // adapter uses to give the first three rows their prize icons.
            dialog.adapter.setItems(list);
        }

        Log.d("hwlog", "got fb pop users and update list.");

    }
}
