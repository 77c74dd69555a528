/*
 * Listens for the player-setup broadcasts and forwards the outcome to SongPlayActivity. On success
 * it hands the application's stored youTubePlayer to initPlayer; on failure it hands the stored
 * youTubeInitResult to onInitFailure. Other actions are ignored.
 */
package com.hw.taiwanesesong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class PlayerInitReceiver extends BroadcastReceiver {

	final SongPlayActivity activity;
	PlayerInitReceiver(SongPlayActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Calling equals on the constant keeps a null action from throwing.
		if ("songplay_playerInitSucc".equals(intent.getAction())) {
			Log.d("hwlog", "inSongPlay receive: player init success");
			activity.initPlayer(((MyApplication) activity.getApplication()).youTubePlayer);			
		} else if ("songplay_playerInitFail".equals(intent.getAction())) {
			Log.d("hwlog", "inSongPlay receive: player init fail");
			activity.onInitFailure(((MyApplication) activity.getApplication()).youTubeInitResult);
		}
	}
}
