/*
 * Turns the server's current-song reply into playback on radioFragment's player. It stores songId,
 * yid and durationMillis from data.currentSong, derives a start position from
 * data.currentTimeMillis, and hands it to player.a. It then passes data to updateStatistics. The
 * "sync" mode always seeks to that position; any other mode seeks only past 30 seconds.
 */
package com.hw.taiwanesesong;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class SongSyncCallback implements Response.Listener<JSONObject> {
    final RadioFragment radioFragment;
    final String mode;
    SongSyncCallback(RadioFragment radioFragment, String mode) {
        this.radioFragment = radioFragment;
        this.mode = mode;
    }
    @Override
    public void onResponse(JSONObject response) {
        handleSongResponse(response);
    }

    public void handleSongResponse(JSONObject responseObject) {
        Log.d("hwlog", "got server response: "+responseObject.toString());
        // The player can be cleared while the request is pending, by a failed init or a service
        // disconnection, so the reply is dropped.
        if(radioFragment.player == null){
            Log.d("hwlog", "player is null, so not to play, just return.");
            return;
        }
        try {
            JSONObject dataObj = responseObject.getJSONObject("data");
            JSONObject songObj = dataObj.getJSONObject("currentSong");
            radioFragment.songId = songObj.getInt("id");
            radioFragment.yid = songObj.getString("yid");
            // yDur is read as seconds, so 200 becomes 200000 ms.
            radioFragment.durationMillis = songObj.getLong("yDur")*1000;
            long serverTime = dataObj.getLong("currentTimeMillis");
            //within the last 20 seconds of the song, step back accordingly
            long diff = radioFragment.durationMillis - serverTime;
            // Example: durationMillis 200000 and serverTime 190000 give diff 10000, so serverTime drops
            // by 10000 to 180000.
            if(diff < 20000){
                serverTime = serverTime - (20000 - diff);
            }
            //start 5 seconds earlier, never before zero
            long seekPosition = Math.max(0, serverTime - 5000);

            if(mode.equals("sync")){
                // songEndTime is the wall-clock end of the song: with durationMillis 200000 and
                // seekPosition 175000 it is now plus 25000.
                radioFragment.songEndTime = radioFragment.durationMillis - seekPosition + System.currentTimeMillis();
                radioFragment.player.a(radioFragment.yid,(int)seekPosition);
            }else{
                //seek only when more than 30 seconds in, otherwise start from the beginning
                if(seekPosition > 30000){
                    radioFragment.songEndTime = radioFragment.durationMillis - seekPosition + System.currentTimeMillis();
                    radioFragment.player.a(radioFragment.yid,(int)seekPosition);
                }else{
                    radioFragment.songEndTime = radioFragment.durationMillis + System.currentTimeMillis();
                    radioFragment.player.a(radioFragment.yid);
                }
            }
            // A JSONException on any key above skips this call and leaves the fields already set
            // in place.
            radioFragment.updateStatistics(dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("hwlog", "server json error");
        }
    }
}
