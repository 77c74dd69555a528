/*
 * Shows search hits as rows inflated from searchresult_item, each a SearchResultViewHolder showing
 * a SongItem's name and author. SearchTextWatcher replaces the list through setItems after each
 * query.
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

public class SearchResultAdapter extends ck {

    private Context context;
    /**
     * Every element must be a SongItem, since binding and the row's click handler both cast each
     * one.
     */
    public List items;

    public SearchResultAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public dj a(ViewGroup parent, int viewType) {
        // returning the viewHolder with the layout set.
        View v = LayoutInflater.from(this.context).
                inflate(R.layout.searchresult_item, parent, false);
        SearchResultViewHolder vh = new SearchResultViewHolder(this.context, this.items, this, v);
        return vh;
    }

    @Override
    public void a(dj holder, int position) {

        // Holders of any other type are left unbound. A matching holder also receives the current
        // list, so its click handler reads the same data the row shows.
        if (holder instanceof SearchResultViewHolder){
            String textToShow = ((SongItem)this.items.get(position)).name;
            ((SearchResultViewHolder)holder).titleText.setText(textToShow);
            String strAuthor = ((SongItem)this.items.get(position)).author;
            ((SearchResultViewHolder)holder).authorText.setText(strAuthor);
            ((SearchResultViewHolder)holder).items = this.items;
        }
    }

    @Override
    public int a() {
        return items.size();
    }

    public void setItems(List items) {
        this.items = items;
        c();
    }
}
