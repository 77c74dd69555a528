/*
 * Reacts to main pager page selection through a(int): it restarts the three-hour timeout clock,
 * looks up the selected fragment by its pager tag, and acts by fragment type. Selecting the radio
 * or news page resumes ads or restarts the app outside en_US. Selecting search or favorites resets
 * the radio page outside en_US. Each branch calls the activity's tracker, and the favorites page
 * is refreshed when shown or has its ad paused when another page is chosen.
 */
package com.hw.taiwanesesong;

import android.app.Fragment;
import android.support.v4.view.dg;
import android.util.Log;

class PageChangeListener implements dg {

	final MainActivity activity;

	PageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void b(int state) {}
	@Override
	public void a(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void a(int pageIndex) {
		Log.d("hwlog", "I'm in mainACT,  the page:" + pageIndex + " is selected.");

		// Every page change resets the clock read by AppInfo.isTimedOut.
		AppInfo.markTimestamp();

		// The tag must match "android:switcher:<viewpager id>:<index>"; if no fragment has it,
		// null matches no branch and only the timestamp is updated.
		String tag = "android:switcher:" + R.id.viewpager + ":" + pageIndex;
		Fragment currentFragment = activity.getFragmentManager().findFragmentByTag(tag);

		FavoritePageFragment fpf;
		if (currentFragment instanceof RadioFragment || currentFragment instanceof NewsPageFragment) {
			// Outside en_US, landing on a radio page resumes its ad, while landing on a news page
			// restarts the app.
			if(!AppInfo.getInstance().isUsLocale){
				if (currentFragment instanceof RadioFragment) {
					((RadioFragment) currentFragment).resumeAd();
				} else {
					MainActivity.restartApp(activity.getApplicationContext(), 0);
				}
			}
			activity.tracker.a("RadioPage_Portrait");
			activity.tracker.a((new com.google.android.gms.analytics.m()).a());

			fpf = FavoritePageFragment.currentInstance;
			if (fpf != null) {
				// Leaving the favorites page for this page pauses that page's ad.
				fpf.adView.pause();
			}
		} else if (currentFragment instanceof SearchPageFragment) {

			if (!AppInfo.getInstance().isUsLocale && RadioFragment.current != null) {
				Log.d("hwlog", "switch from radio to other page, set radio page idle");
				RadioFragment.current.reset();
			}

			activity.tracker.a("AuthorPage");
			activity.tracker.a((new com.google.android.gms.analytics.m()).a());

			fpf = FavoritePageFragment.currentInstance;
			if (fpf != null) {
				fpf.adView.pause();
			}
		} else if (currentFragment instanceof FavoritePageFragment) {
			if (!AppInfo.getInstance().isUsLocale && RadioFragment.current != null) {
				Log.d("hwlog", "switch from radio to other page, set radio page idle");
				RadioFragment.current.reset();
			}

			activity.tracker.a("FavorPage");
			activity.tracker.a((new com.google.android.gms.analytics.m()).a());

			fpf = FavoritePageFragment.currentInstance;
			if (fpf != null) {
				// Refreshing on every selection lets favorites added from other pages appear.
				fpf.refresh();
			}
		}
	}
}
