/*
 * Binds one row of the favorites list and turns touches into actions. A tap launches
 * SongPlayActivity with the whole current list and the tapped index, and a long press opens
 * FavoriteDialog for that song. The songs field is reassigned by FavoriteListAdapter on each bind,
 * so both gestures read the list the adapter last showed.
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

import me.grantland.widget.AutofitHelper;

import java.util.ArrayList;
import java.util.List;

public class FavoriteItemViewHolder  extends dj implements   View.OnClickListener, View.OnLongClickListener {
    Context context;
    TextView titleView;
    TextView authorView;
    LinearLayout layout;
    /**
     * Reassigned on every bind by the adapter, so after setSongs it follows the new list.
     */
    List<SongItem> songs;
    FavoriteListAdapter adapter;

    public FavoriteItemViewHolder(Context context, List<SongItem> songs, FavoriteListAdapter adapter, View itemRow) {
        super(itemRow);
        this.songs = songs;
        this.context = context;
        this.adapter = adapter;
        titleView = (TextView) itemRow.findViewById(R.id.song_item_textview);
        authorView = (TextView) itemRow.findViewById(R.id.song_item_author_textview);
        AutofitHelper.create(titleView);
        layout = (LinearLayout)itemRow.findViewById(R.id.llayout);
        layout.setClickable(true);
        layout.setOnClickListener(this);
        layout.setOnLongClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // The value from d() is used both as the position in songs and as the starting index for
        // playback.
        int index = d();
        Log.d("hwlog", "click" + index);
        ArrayList<String> yids= new ArrayList<>();
        ArrayList<String> titles= new ArrayList<>();
        ArrayList<String> names= new ArrayList<>();
        ArrayList<Integer> ids= new ArrayList<>();
        // Four parallel lists are built in list order, so the same index refers to the same song
        // in each.
        for (int i = 0; i < songs.size(); i++)
        {
            yids.add(songs.get(i).yid);
            titles.add(songs.get(i).title);
            names.add(songs.get(i).name);
            ids.add(songs.get(i).id);
        }

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("titles", titles);
        bundle.putStringArrayList("yids", yids);
        bundle.putStringArrayList("names", names);
        bundle.putIntegerArrayList("ids", ids);
        // For example, tapping the third of five rows sends all five songs with index 2.
        bundle.putInt("index", index);
        Intent intent = new Intent(context, SongPlayActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public boolean onLongClick(View v) {
        int index = d();
        Log.d("hwlog", "long click, delete favor list songId:" + songs.get(index).id);
        // The song's name, not its title, is passed as the dialog title.
        new FavoriteDialog(context,songs.get(index).id,  songs.get(index).yid,songs.get(index).name,   adapter, R.style.MyDialog).show();
        // Returning true consumes the long press, so no click is also delivered.
        return true;
    }
}
