/*
 * When run, moves the activity's list background view down by flexibleSpaceHeight, reading that
 * value at run time rather than at construction.
 */
package com.hw.taiwanesesong;

import com.nineoldandroids.view.ViewHelper;

class ListHeightRunnable implements Runnable {

	final SongListActivity activity;
	
	ListHeightRunnable(SongListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		ViewHelper.setTranslationY(activity.listBackgroundView, activity.flexibleSpaceHeight);
	}

}
