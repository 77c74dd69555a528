/*
 * Holder for a FavoriteListAdapter header row. It wraps the given view and keeps a reference to
 * the adapter it was built for.
 */
package com.hw.taiwanesesong;

import android.support.v7.widget.dj;
import android.view.View;

/**
 * Header row holder. It keeps the adapter but binds nothing.
 */
public class FavoriteHeaderViewHolder extends dj  {
    final FavoriteListAdapter adapter;
    public FavoriteHeaderViewHolder(FavoriteListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

}
