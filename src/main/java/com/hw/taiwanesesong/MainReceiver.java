/*
 * Receives broadcasts for MainActivity and turns "got thumb" and "recommended song started"
 * actions into on-screen notices. Which of the two is used depends on whether the pager shows page
 * 0 and a RadioFragment instance is live; other actions, including registration completion, are
 * only logged.
 */
package com.hw.taiwanesesong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Broadcast receiver that handles broadcasts for "MainActivity".
 */

class MainReceiver extends BroadcastReceiver {
	final MainActivity activity;

	MainReceiver(MainActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("registrationComplete".equals(intent.getAction())) {
			Log.d("hwlog", "in mainact receive: GCM  registrationComplete") ;
		}

		Log.d("hwlog","in main act, got intent action:"+intent.getAction());

		if("my_intent_action_got_thumb".equals(intent.getAction())){
			Log.d("hwlog", "in mainact receive: gotThumb") ;
			// When the first page is showing and a radio fragment exists, the fragment displays
			// the thumb itself; otherwise the activity shows a toast.
			if (activity.viewPager.getCurrentItem() == 0 &&  RadioFragment.current != null) {
				RadioFragment.current.showGotThumb(intent.getStringExtra("fid"), intent.getStringExtra("fbName"));
			} else {
				activity.showThumbToast(intent.getStringExtra("fid"), intent.getStringExtra("fbName"));
			}
		} else if("recommendedSongStart".equals(intent.getAction())){
			Log.d("hwlog", "in mainact receive: recom start") ;
			// When the radio fragment is showing, no notice is shown for a song start; on any
			// other page the activity shows a toast.
			if (activity.viewPager.getCurrentItem() == 0 && RadioFragment.current != null) {

			} else {
				activity.showSongStartToast(intent.getStringExtra("songName"), intent.getStringExtra("channelName"));
			}
		}

	}
}
