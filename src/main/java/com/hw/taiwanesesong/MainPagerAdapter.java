/*
 * Supplies the main pager's fragments and tab titles, choosing the page set from
 * AppInfo.isUsLocale. With en_US there are three pages (news, search, favorites); otherwise there
 * are two, and each position is shifted up by one so they map to search and favorites.
 */
package com.hw.taiwanesesong;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.a.a.i;
import android.util.Log;

public class MainPagerAdapter extends i {
	int pageCount = 3;
	final MainActivity activity;

	private String[] titles = new String[] { "新聞", "找歌", "收藏"};
	private int[] icons = new int[] { R.drawable.ic_radioicon , R.drawable.ic_action_search, R.drawable.ic_action_grade};
	private Context context;

	public MainPagerAdapter(MainActivity activity, FragmentManager fm, Context context) {
		super(fm);
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int b() {
		// b returns 2 outside en_US and pageCount (3) for en_US.
		if(!AppInfo.getInstance().isUsLocale){
			return 2;
		} else{
			return pageCount;
		}
	}

	@Override
	public Fragment a(int position) {
		Log.d("hwlog", String.format("getitem %d", position));

		if(!AppInfo.getInstance().isUsLocale){
			// Outside en_US, position 0 becomes 1 and gives SearchPageFragment.newInstance(2),
			// while position 1 becomes 2 and gives the favorites page.
			position = position + 1;
		}

		if(position==0){
			if(AppInfo.getInstance().isUsLocale) {
				return NewsPageFragment.newInstance(position + 1);
			} else {
				return RadioFragment.newInstance(position + 1);
			}
		}else if (position == 1) {
			return SearchPageFragment.newInstance(position + 1);
		} else {
            return FavoritePageFragment.newInstance(position + 1);
        }
	}

	@Override
	public CharSequence c(int position) {
		if(!AppInfo.getInstance().isUsLocale){
			position = position + 1;
		}

		// Uses the same shift as a, so that for non-US position 0 the title comes from titles[1].
		return titles[position];
	}
}
