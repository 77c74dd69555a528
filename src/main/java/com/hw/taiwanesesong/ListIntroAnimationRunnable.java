/*
 * Puts the activity's title view in its starting pose: scaled 1.6 times from its top-left corner
 * and shifted so the enlarged bottom edge sits at flexibleSpaceHeight.
 */
package com.hw.taiwanesesong;

import com.nineoldandroids.view.ViewHelper;

class ListIntroAnimationRunnable implements Runnable {

	final SongListActivity activity;
	ListIntroAnimationRunnable(SongListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// This uses the title's measured height, e.g. flexibleSpaceHeight 480 and height 50 give
		// an offset of 400, plus a scaled height of 80, ending at 480.
		ViewHelper.setTranslationY(activity.titleView, (int) (activity.flexibleSpaceHeight - activity.titleView.getHeight() * 1.6f));
        ViewHelper.setPivotX(activity.titleView, 0);
        ViewHelper.setPivotY(activity.titleView, 0);
        ViewHelper.setScaleX(activity.titleView, 1.6f);
        ViewHelper.setScaleY(activity.titleView, 1.6f);
		
	}

}
