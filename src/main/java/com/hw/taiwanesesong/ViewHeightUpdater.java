package com.hw.taiwanesesong;

import android.view.View;

class ViewHeightUpdater implements Runnable {

	final SongListActivity activity;

	final View view;
	ViewHeightUpdater(SongListActivity activity, final View view){
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public void run() {
		// A view may have no layout params; the height is then left unchanged. A new height needs
		// a new layout pass to show.
		if (view.getLayoutParams() != null) {
			view.getLayoutParams().height = activity.flexibleSpaceHeight;
			view.requestLayout();
		}
	}

}
