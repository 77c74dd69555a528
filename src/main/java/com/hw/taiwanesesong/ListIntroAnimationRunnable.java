package com.hw.taiwanesesong;

import com.b.a.a_2;

class ListIntroAnimationRunnable implements Runnable {

	final SongListActivity activity;
	ListIntroAnimationRunnable(SongListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Uses the title's measured height, so this must run after layout. A 50 px title with a
		// flexible space of 300 gives 220.
		a_2.f(activity.titleView, (int) (activity.flexibleSpaceHeight - activity.titleView.getHeight() * 1.6f));
        a_2.b(activity.titleView, 0);
        a_2.c(activity.titleView, 0);
        a_2.d(activity.titleView, 1.6f);
        a_2.e(activity.titleView, 1.6f);
		
	}

}
