/*
 * Supplies the favorite songs to the recommend dialog's RecyclerView. The a overrides forward to
 * createViewHolder and bindViewHolder and report the item count. Each row is inflated from
 * favoritelist_item into a RecommendViewHolder that gets the list and the dialog.
 */
package com.hw.taiwanesesong;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hw.taiwanesesong.model.SongItem;

import java.util.List;

public class RecommendAdapter extends android.support.v7.widget.ck {

    /**
     * A raw List whose elements are cast to SongItem on bind, so any other element type throws
     * ClassCastException.
     */
    public List items;
    private Context context;
    private RecommendDialog dialog;

    @Override
    public android.support.v7.widget.dj a(ViewGroup viewGroup, int i) {
        return createViewHolder(viewGroup, i);
    }

    @Override
    public void a(android.support.v7.widget.dj viewHolder, int i) {
        bindViewHolder((RecommendViewHolder) viewHolder, i);
    }

    public RecommendAdapter(Context context, List items, RecommendDialog dialog){
        this.items = items;
        this.context = context;
        this.dialog = dialog;
    }

    public RecommendViewHolder createViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(this.context)
                .inflate(R.layout.favoritelist_item, viewGroup, false);

        return new RecommendViewHolder(this.context, items, dialog, itemView);
    }

    public void bindViewHolder(RecommendViewHolder viewHolder, int i) {
        // Pointing the holder at this list on each bind keeps a reused holder's tap lookup on the
        // adapter's current items.
        viewHolder.items = this.items;
        viewHolder.titleText.setText(((SongItem) this.items.get(i)).title);
        viewHolder.authorText.setText(((SongItem)this.items.get(i)).author);
    }


    @Override
    public int a() {
        return this.items.size();
    }
}
