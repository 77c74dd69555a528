/*
 * Fills the recommend dialog's point and total-thumb texts from a server reply holding point and
 * total_thumb, using format strings from the dialog's ownerActivity.
 */
package com.hw.taiwanesesong;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class MineInfoCallback implements Response.Listener<JSONObject> {

    final RecommendDialog dialog;


    MineInfoCallback(RecommendDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(JSONObject result) {
        showMineInfo(result);
    }

    public void showMineInfo(JSONObject result) {

        int point = 0;
        int thumb = 0;
        // If point is missing, thumb is never read, so both stay 0. The texts are still written
        // with those zeros.
        try {
            point = result.getInt("point");
            thumb = result.getInt("total_thumb");
        } catch (JSONException e) {
            Log.d("hwlog", "json error in get mine info");
            e.printStackTrace();
        }

        // update display
        if(this.dialog.pointText != null && this.dialog.thumbText != null) {
            // Runs only when both views exist, so a reply that arrives before they are assigned
            // changes nothing on screen.
            this.dialog.pointText.setText(String.format(this.dialog.ownerActivity.getString(R.string.mine_point),
                    point));
            this.dialog.thumbText.setText(String.format(this.dialog.ownerActivity.getString(R.string.mine_total_thumb),
                    thumb));
        }

        Log.d("hwlog", "got mine info.");

    }
}
