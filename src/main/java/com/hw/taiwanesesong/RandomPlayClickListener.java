/*
 * Starts SongPlayActivity with all favorite songs in a random order, beginning at index 0.
 * Favorites are re-read from the databases at click time instead of taken from the adapter. They
 * are shuffled, then split into the parallel yids, titles, names and ids lists under the keys the
 * player reads.
 */
package com.hw.taiwanesesong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hw.taiwanesesong.model.SongItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

class RandomPlayClickListener implements View.OnClickListener{
    final FavoritePageFragment fragment;

    RandomPlayClickListener(FavoritePageFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> yids= new ArrayList<>();
        ArrayList<String> titles= new ArrayList<>();
        ArrayList<Integer> ids= new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();

        List<Integer> mIds= FavoriteDbHelper.getInstance(fragment.getActivity()).getFavoriteSongIds();
        List<SongItem> songs = MySongsDBHelper.getInstance(fragment.getActivity()).getSongsByIds(mIds, !AppInfo.getInstance().fullVideoMode);



        // Seeding from nanoTime gives a different order on each click; the list returned by
        // getSongsByIds is shuffled in place.
        long seed = System.nanoTime();
        Collections.shuffle(songs, new Random(seed));
        // The lists are filled after the shuffle, so all four share the shuffled order.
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
        bundle.putInt("index", 0);
        // With no favorites the click does nothing; the bundle is built but never used.
        if(yids.size()!=0){
            Intent intent = new Intent(fragment.getActivity(), SongPlayActivity.class);
            intent.putExtras(bundle);
            fragment.getActivity().startActivity(intent);
        }

    }
}
