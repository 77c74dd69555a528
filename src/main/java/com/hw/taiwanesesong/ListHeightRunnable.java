package com.hw.taiwanesesong;

import com.b.a.a_2;

class ListHeightRunnable implements Runnable {

	final SongListActivity activity;
	
	ListHeightRunnable(SongListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// flexibleSpaceHeight is read when this runs, not when the runnable is created.
		a_2.f(activity.listBackgroundView, activity.flexibleSpaceHeight);
	}

}
