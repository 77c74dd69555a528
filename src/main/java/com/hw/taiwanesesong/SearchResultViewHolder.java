/*
 * Holds the title and author views of one search-result row. When the row's layout is clicked, it
 * starts SongPlayActivity with a one-song playlist for the SongItem at this row's position. The
 * extras carry parallel single-element lists for titles, yids, names, ids and favorite flags, plus
 * an index of 0 that points at that one entry.
 */
package com.hw.taiwanesesong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.dj;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hw.taiwanesesong.model.SongItem;

import java.util.ArrayList;
import java.util.List;

public class SearchResultViewHolder extends dj implements View.OnClickListener {
    List items;
    Context context;
    TextView titleText;
    TextView authorText;
    SearchResultAdapter adapter;
    LinearLayout itemLayout;


    public SearchResultViewHolder(Context context, List items, SearchResultAdapter adapter, View itemView) {
        super(itemView);
        this.items = items;
        this.context = context;
        this.adapter = adapter;
        titleText = (TextView) itemView.findViewById(R.id.song_item_textview);
        authorText= (TextView) itemView.findViewById(R.id.song_item_author_textview);
        me.grantland.widget.AutofitHelper.create(titleText);

        itemLayout=(LinearLayout)itemView.findViewById(R.id.llayout);
        // The click listener is set on the inner llayout view, not on the whole item view.
        itemLayout.setClickable(true);

        // set click listener on item
        itemLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The value from d() is used as the index into items, which the adapter refreshes on every
        // bind.
        final int pos = this.d();
        Log.d("hwlog", "click"+pos);
        ArrayList<String> yid = new ArrayList<String>();
        ArrayList<String> title = new ArrayList<String>();
        ArrayList<String> author = new ArrayList<String>();
        ArrayList<Integer> id = new ArrayList<Integer>();
        ArrayList<Integer> favorite = new ArrayList<Integer>();

        yid.add(((SongItem) this.items.get(pos)).yid);
        title.add(((SongItem) this.items.get(pos)).title);
        // names carries SongItem.name, the field the row shows in its title view, while titles
        // carries SongItem.title.
        author.add(((SongItem) this.items.get(pos)).name);
        id.add(((SongItem) this.items.get(pos)).id);
        // The favorite state is stored as 1 or 0 because the Bundle holds it as an Integer list
        // under isInList.
        favorite.add(FavoriteDbHelper.getInstance(this.context).isFavorite(((SongItem) this.items.get(pos)).id)?1:0);

        Bundle extras = new Bundle();
        extras.putStringArrayList("titles", title);
        extras.putStringArrayList("yids", yid);
        extras.putStringArrayList("names", author);
        extras.putIntegerArrayList("ids", id);
        extras.putIntegerArrayList("isInList", favorite);
        extras.putInt("index", 0);


        Intent i = new Intent(this.context, SongPlayActivity.class);
        i.putExtras(extras);

        this.context.startActivity(i);
    }
}
