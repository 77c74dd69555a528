/*
 * Holds one song row of the song list and handles its two tap targets. A tap on the star toggles
 * that song's flag in the favorites list, stores the change through FavoriteDbHelper and swaps the
 * icon. A tap anywhere else copies the whole song list into parallel arrays and starts
 * SongPlayActivity at the tapped song. Both lists are the ones the adapter passed in.
 */
package com.hw.taiwanesesong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.dj;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.k;
import com.google.android.gms.analytics.Tracker;
import com.hw.taiwanesesong.model.SongItem;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitHelper;

class SongItemViewHolder extends dj implements View.OnClickListener {
    TextView titleView;
    ImageButton favorButton;
    LinearLayout container;

    Context context;
    /**
     * Raw lists: songs holds SongItem objects and favorites holds Integer flags, with 0 meaning
     * not a favorite, both in song order without the header.
     */
    List songs;
    List favorites;

    public SongItemViewHolder(Context context, List songs, List favorites, View itemView) {
        super(itemView);
        this.songs = songs;
        this.favorites = favorites;
        this.context = context;

        titleView = (TextView) itemView.findViewById(R.id.song_item_textview);
        AutofitHelper.create(titleView);

        favorButton = (ImageButton) itemView.findViewById(R.id.favor_button);
        favorButton.setClickable(true);
        favorButton.setOnClickListener(this);

        container = (LinearLayout) itemView.findViewById(R.id.llayout);
        container.setClickable(true);
        container.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The value from d() is used as the row index where row 0 is the header, so song i sits at
        // row i + 1 and every lookup below subtracts 1; e.g. row 3 reads index 2.
        int position = d();
        Log.d("hwlog", "click " + position);

		// Only the star is an ImageButton, while the row container is a LinearLayout, so this type
		// check tells the two taps apart.
		if (view instanceof ImageButton) {
            if ((int) favorites.get(position - 1) == 0) {
                ((ImageButton) view).setImageDrawable(context.getResources()
                                    .getDrawable(R.drawable.ic_toggle_star_solid));
                FavoriteDbHelper.getInstance(context)
                        .addFavorite(((SongItem ) songs.get(position - 1)).id);
                // Writing 1 back keeps the shared flag in step with the database, so the next bind
                // and the next tap see the new state.
                favorites.set(position - 1, 1);

                // Only adding a favorite is reported; the label joins id and name, e.g.
                // "12_Spring".
                MyApplication application = (MyApplication) ((Activity) context).getApplication();
                Tracker applicationTracker = application.getTracker();
                applicationTracker.a(new k()
                    .a("Action").b("SonglistFavor")
                    .c(((SongItem) songs.get(position - 1)).id + "_" +
                                            ((SongItem) songs.get(position - 1)).name)
                    .a());
            } else {
                ((ImageButton) view).setImageDrawable(context.getResources()
                                    .getDrawable(R.drawable.ic_toggle_star_outline));
                FavoriteDbHelper.getInstance(context)
                        .removeFavorite(((SongItem ) songs.get(position - 1)).id);
                favorites.set(position - 1, 0);
            }
        } else {
            // Hand the whole song list to the player, starting at the clicked song
            ArrayList<String> yids = new ArrayList<String>();
            ArrayList<String> titles = new ArrayList<String>();
            ArrayList<String> names = new ArrayList<String>();
            ArrayList<Integer> ids = new ArrayList<Integer>();
            // The four lists stay parallel: entry i of each describes song i.
            for (int i = 0; i < songs.size(); ++i) {
                yids.add(((SongItem) songs.get(i)).yid);
                titles.add(((SongItem) songs.get(i)).title);
                names.add(((SongItem) songs.get(i)).name);
                ids.add(((SongItem) songs.get(i)).id);
            }
            Bundle extras = new Bundle();
            extras.putStringArrayList("titles", titles);
            extras.putStringArrayList("yids", yids);
            extras.putStringArrayList("names", names);
            extras.putIntegerArrayList("ids", ids);
            // putIntegerArrayList needs an ArrayList, so the raw favorites list is copied into a
            // fresh one.
            extras.putIntegerArrayList("isInList", new ArrayList<Integer>(favorites));
            // The start index is the song's place in these lists, which is the row value minus the
            // header row.
            extras.putInt("index", position - 1);
            Intent intent = new Intent(context, SongPlayActivity.class);
            intent.putExtras(extras);
            context.startActivity(intent);

            // As in the star branch, context must be an Activity whose application is a
            // MyApplication.
            MyApplication application = (MyApplication) ((Activity) context).getApplication();
            Tracker applicationTracker = application.getTracker();
            applicationTracker.a(new k().a("Action").b("SonglistPlay").a()); 
        }
    }
}
