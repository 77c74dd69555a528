/*
 * Handles the server reply after a reward ad is verified. It reads the new point and total_thumb
 * counts, writes them into a dialog's point and thumb text views, shows a toast with AppInfo's
 * rewardPoint rather than the parsed point, and closes that dialog's explain dialog. The dialog is
 * reached through parent (RewardAdListener), its parent (RewardClickListener) and that one's
 * owner, so each link must be set before a reply arrives.
 */
package com.hw.taiwanesesong;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class EarnPointCallback implements Response.Listener<JSONObject> {

    final RewardAdListener parent;


    EarnPointCallback(RewardAdListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(JSONObject result) {
        showEarnedPoints(result);
    }

    public void showEarnedPoints(JSONObject result) {
        Log.d("hwlog", "got response from earnPointToFid"+result.toString());

        int point = 0;
        int thumb = 0;
        // If point is missing, thumb is never read and both counts stay 0. The display update,
        // toast and dismiss below still run.
        try {
            point = result.getInt("point");
            thumb = result.getInt("total_thumb");
        } catch (JSONException e) {
            Log.d("hwlog", "json error in get mine info");
            e.printStackTrace();
        }

        // update display
        if(this.parent.parent.owner.dialog.pointText != null && this.parent.parent.owner.dialog.thumbText != null) {
            this.parent.parent.owner.dialog.pointText.setText(String.format(this.parent.parent.owner.dialog.ownerActivity.getString(R.string.mine_point),
                    point));
            this.parent.parent.owner.dialog.thumbText.setText(String.format(this.parent.parent.owner.dialog.ownerActivity.getString(R.string.mine_total_thumb),
                    thumb));
        }

        // show toast for earned points
        Toast.makeText(this.parent.parent.owner.dialog.ownerActivity, "您已獲得點數:"+AppInfo.getInstance().rewardPoint+"點", Toast.LENGTH_SHORT).show();

        // dismiss explain dialog
        this.parent.parent.owner.dialog.explainDialog.dismiss();

    }
}
