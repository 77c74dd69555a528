/*
 * Wraps the list's header view as a holder and keeps the SongListAdapter that created it; it binds
 * no data.
 */
package com.hw.taiwanesesong;

import android.support.v7.widget.dj;
import android.view.View;

public class HeaderViewHolder extends dj {
	final SongListAdapter adapter;
	public HeaderViewHolder(SongListAdapter adapter, final View v) {
		super(v);
		this.adapter = adapter;
	}
}
