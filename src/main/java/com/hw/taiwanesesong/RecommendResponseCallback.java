/*
 * Handles the server's JSON reply to a recommendation sent from RecommendViewHolder. Both outcomes
 * show the reply's message in a MessageDialog; only a result other than "fail" also dismisses the
 * recommend dialog.
 */
package com.hw.taiwanesesong;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class RecommendResponseCallback implements Response.Listener<JSONObject> {
    final RecommendViewHolder holder;
    RecommendResponseCallback(RecommendViewHolder holder){
        this.holder = holder;
    }
    @Override
    public void onResponse(JSONObject response) {
        handleRecommendResult(response);
    }

    public void handleRecommendResult(JSONObject responseObject){
        Log.d("hwlog", responseObject.toString());
        try{
            // Both keys are required. A missing one throws JSONException, which is only printed,
            // so no dialog appears.
            String result = responseObject.getString("result");
            String message = responseObject.getString("message");
            // Any result other than "fail", not only a success value, dismisses the dialog.
            if(result.equals("fail")){
                MessageDialog messageDialog = new MessageDialog(holder.context, R.style.MyDialog, message);
                messageDialog.show();
            }else{
                //success
                MessageDialog messageDialog = new MessageDialog(holder.context, R.style.MyDialog, message);
                messageDialog.show();
                holder.dialog.dismiss();
            }

        }catch (JSONException e){
            e.printStackTrace();
        }

    }
}
