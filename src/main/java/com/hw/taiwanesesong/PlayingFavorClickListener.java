/*
 * Toggles whether the song now playing is a favorite. The activity's isInList entry at index is 0
 * or a nonzero mark. The listener swaps the star icon, adds or removes the song id through
 * FavoriteDbHelper and writes 1 or 0 back, so the next click takes the other branch. Only adding
 * is reported to the Tracker.
 */
package com.hw.taiwanesesong;

import android.view.View;

import com.google.android.gms.analytics.k;
import com.google.android.gms.analytics.Tracker;

class PlayingFavorClickListener implements View.OnClickListener {

	final SongPlayActivity activity;
	
	PlayingFavorClickListener(SongPlayActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
        // Any value other than 0 counts as a favorite and sends the click to the removing branch.
        if ((int) activity.isInList.get(activity.index) == 0) {
            activity.favorButton.setImageDrawable(activity.getResources()
                            .getDrawable(R.drawable.ic_toggle_star_solid_white));
            FavoriteDbHelper.getInstance(activity)
                    .addFavorite(activity.ids.get(activity.index));
            activity.isInList.set(activity.index, 1);

            MyApplication application = (MyApplication) activity.getApplication();
            Tracker applicationTracker = application.getTracker();
            // The label joins id and name with an underscore, e.g. id 12 and name Spring give
            // "12_Spring".
            applicationTracker.a(new k()
                .a("Action").b("PlayingFavor")
                .c(activity.ids.get(activity.index) + "_" + activity.names.get(activity.index))
                .a());
        } else {
            activity.favorButton.setImageDrawable(activity.getResources()
                            .getDrawable(R.drawable.ic_toggle_star_outline_white));
            FavoriteDbHelper.getInstance(activity)
                    .removeFavorite(activity.ids.get(activity.index));
            activity.isInList.set(activity.index, 0);
        }

        // Every click, either way, resets the auto-hide delay.
        activity.timestamp = System.currentTimeMillis();
	}

}
