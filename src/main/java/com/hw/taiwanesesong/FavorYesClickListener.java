/*
 * Handles the confirm button of FavoriteDialog: removes the song from favorites, reloads the
 * remaining favorites into the dialog's adapter, then closes the dialog.
 */
package com.hw.taiwanesesong;

import android.view.View;

import com.hw.taiwanesesong.model.SongItem;

import java.util.List;

class FavorYesClickListener implements View.OnClickListener {
    final FavoriteDialog dialog;
    final int songId;

    FavorYesClickListener(FavoriteDialog dialog , int songId) {
        this.dialog = dialog;
        this.songId = songId;
    }

    @Override
    public void onClick(View v) {
        FavoriteDbHelper.getInstance(dialog.activity).removeFavorite(songId);
        // The list is re-queried after removal instead of edited in place, so the adapter gets the
        // same fullVideoMode filtering as the favorite page uses.
        List<Integer> ids= FavoriteDbHelper.getInstance(dialog.activity).getFavoriteSongIds();
        List<SongItem> songs = MySongsDBHelper.getInstance(dialog.activity).getSongsByIds(ids, !AppInfo.getInstance().fullVideoMode);
        dialog.adapter.setSongs(songs);
        dialog.dismiss();
    }
}
