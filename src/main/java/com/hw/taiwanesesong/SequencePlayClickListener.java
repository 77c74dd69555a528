/*
 * Starts SongPlayActivity with all favorite songs in the order getSongsByIds returns them,
 * beginning at the first. Favorites are re-read at click time and split into parallel yids,
 * titles, names and ids lists under the keys the player reads. The steps match
 * RandomPlayClickListener except that nothing is shuffled.
 */
package com.hw.taiwanesesong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hw.taiwanesesong.model.SongItem;

import java.util.ArrayList;
import java.util.List;

class SequencePlayClickListener implements View.OnClickListener{
    final FavoritePageFragment fragment;
    SequencePlayClickListener(FavoritePageFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        ArrayList<String> yids = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> names= new ArrayList<>();
        ArrayList<Integer> ids = new ArrayList<>();
        List<Integer> mIds = FavoriteDbHelper.getInstance(fragment.getActivity()).getFavoriteSongIds();
        List<SongItem> songs = MySongsDBHelper.getInstance(fragment.getActivity()).getSongsByIds(mIds, !AppInfo.getInstance().fullVideoMode);

        // Index i in each of the four lists refers to the same song, which the player relies on
        // when it reads them together.
        for (int i = 0; i < songs.size(); i++) {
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
        // An empty favorites list starts nothing, and the bundle is discarded.
        if(yids.size()!=0){
            Intent intent = new Intent(fragment.getActivity(), SongPlayActivity.class);
            intent.putExtras(bundle);
            fragment.getActivity().startActivity(intent);
        }


    }
}
