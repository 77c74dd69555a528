package com.hw.taiwanesesong;

import android.content.Context;
import android.support.v7.widget.ck;
import android.support.v7.widget.dj;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hw.taiwanesesong.model.SongItem;

import java.util.List;

/**
 * Feeds the favorites RecyclerView with rows built from a list of SongItem that setSongs can
 * replace. Each item holder receives the current list on bind so its click handlers use the same
 * data the row shows.
 */
public class FavoriteListAdapter  extends ck {
    public List<SongItem> songs;
    private Context context;

    public FavoriteListAdapter(Context context, List<SongItem> songs) {
        this.songs = songs;
        this.context = context;
    }

    @Override
    public dj a(ViewGroup parent, int type) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View itemRow;
        dj holder;
        // Type 0 builds a header holder from favoritelist_header; every other type builds an item
        // holder sharing this adapter's songs list.
        if( type==0){
            itemRow = layoutInflater.inflate(R.layout.favoritelist_header, parent, false);
            holder = new FavoriteHeaderViewHolder(this,itemRow);
        }
        else{
            itemRow = layoutInflater.inflate(R.layout.favoritelist_item, parent, false);
            holder = new FavoriteItemViewHolder(context, songs,this,itemRow);
        }

        return holder;
    }

    @Override
    public void a(dj h, int position) {
        // Only item holders are filled; the holder also gets the current list reference, so its
        // tap and long press read the same songs.
        if(h instanceof FavoriteItemViewHolder) {
            ((FavoriteItemViewHolder)h).titleView.setText((songs.get(position)).name);
            ((FavoriteItemViewHolder)h).authorView.setText((songs.get(position)).author);
            ((FavoriteItemViewHolder)h).songs = this.songs;
        }
    }

    @Override
    public int a() {
        // Row count equals the song count, so an empty list yields no rows.
        return songs.size();
    }

    @Override
    public int a(int position){
        // Returns 1 for every position, never 0.
        return 1;
    }


    public void setSongs(List<SongItem> songs) {
        // The list reference is replaced, not copied, and then c() is called.
        this.songs = songs;
        c();
    }
}
