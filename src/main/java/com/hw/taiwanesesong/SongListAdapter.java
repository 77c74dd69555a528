/*
 * Supplies a list made of an optional header row followed by one row per song. Row 0 gets type 0
 * and is built as a HeaderViewHolder around the given header view. Every other row gets type 1 and
 * a SongItemViewHolder inflated from songlist_item, bound with the song name and a solid or
 * outline star from the matching favorites entry. Song rows are offset by one, so row p shows song
 * p - 1.
 */
package com.hw.taiwanesesong;

import android.content.Context;
import android.support.v7.widget.ck;
import android.support.v7.widget.dj;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hw.taiwanesesong.model.SongItem;

import java.util.List;

public class SongListAdapter extends ck {
	private List songs;
    private List favorites;
    private LayoutInflater inflater;
    private Context context;
	private View headerView;
	
	public SongListAdapter(Context context, List songs, List favorites, View headerView) {
		this.inflater = LayoutInflater.from(context);
        this.songs = songs;
        this.headerView = headerView;
        this.context = context;
        this.favorites = favorites;
	}

    /**
     * Replaces both lists, then calls c(); the two lists must be the same length and in the same
     * order, since rows read them by the same index.
     */
    public void updateSongs(List songs, List favorites) {
        this.songs = songs;
        this.favorites = favorites;
        c();
    }

	@Override
	public int a() {
        // With a header the count is one more than the number of songs, e.g. 10 songs give 11
        // rows.
        return headerView == null? songs.size(): songs.size() + 1;
	}
	
	@Override
	public int a(int position) {
        return position == 0? 0: 1;
	}
	
	@Override
	public dj a(ViewGroup viewGroup, int viewType) {
        // Only type 0 reuses the shared header view; any other type inflates a new song row
        // without attaching it, leaving that to the parent.
        if (viewType == 0)
            return new HeaderViewHolder(this, headerView);
        else
            return new SongItemViewHolder(
                            context, 
                            songs, 
                            favorites, 
                            inflater.inflate(R.layout.songlist_item, viewGroup, false));
	}

	@Override
	public void a(dj uncast, int position) {
        // Header rows have nothing to bind and are skipped.
        if (uncast instanceof SongItemViewHolder) {
            SongItemViewHolder viewHolder = (SongItemViewHolder) uncast;
            viewHolder.titleView.setText(((SongItem )songs.get(position - 1)).name);
            // 0 shows the outline star and any other value shows the solid one; both branches keep
            // the button clickable.
            if ((int) favorites.get(position - 1) == 0) {
                viewHolder.favorButton.setClickable(true);
                viewHolder.favorButton.setImageDrawable(context.getResources()
                                                .getDrawable(R.drawable.ic_toggle_star_outline));
            } else {
                viewHolder.favorButton.setClickable(true);
                viewHolder.favorButton.setImageDrawable(context.getResources()
                                                .getDrawable(R.drawable.ic_toggle_star_solid));
            }
        }
		
	}
}
