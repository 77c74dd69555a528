/*
 * Shows the user's favorite songs in a RecyclerView with a divider, two buttons that start
 * sequential or shuffled playback, and a banner ad. The list is built the same way each time: ids
 * from FavoriteDbHelper are resolved through MySongsDBHelper. This happens first in onCreateView
 * and again in every onResume through refresh(). currentInstance holds the fragment between
 * onResume and onStop and is null otherwise. The AdView is resumed in refresh, paused in onPause
 * and destroyed in onDestroyView.
 */
package com.hw.taiwanesesong;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.hw.taiwanesesong.model.SongItem;

import java.util.List;

public class FavoritePageFragment extends Fragment {

    /**
     * Argument key for the page number read back in onCreate.
     */
    private static final String ARG_PAGE = "ARG_PAGE";
    private int page;
    public FavoriteListAdapter adapter;
    public static FavoritePageFragment currentInstance =null;
    public AdView adView;


    /**
     * The page number travels in the arguments bundle, which the platform keeps when it recreates
     * the fragment.
     */
    public static FavoritePageFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        FavoritePageFragment fragment = new FavoritePageFragment();
        fragment.setArguments(args);


        Log.d("hwlog", String.format("%d %s", page, "fragment new instance"));
        return fragment;

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to be created through newInstance, so that the arguments bundle
        // exists.
        page = getArguments().getInt(ARG_PAGE);
        Log.d("hwlog", String.format("%d %s", page, "fragment create"));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.favoritepage_fragment, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.favorite_recyclerView);
        // The same lookup runs again in refresh(), so this first list is replaced as soon as
        // onResume runs.
        List<Integer> ids = FavoriteDbHelper.getInstance(getActivity()).getFavoriteSongIds();
        // Favorite ids are looked up in the song database, with the negated fullVideoMode flag passed
        // along.
        List<SongItem> songs = MySongsDBHelper.getInstance(getActivity()).getSongsByIds(ids, !AppInfo.getInstance().fullVideoMode);
        adapter = new FavoriteListAdapter(getActivity(),  songs);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.a(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        Button sequenceButton = (Button) view.findViewById(R.id.sequence_button);
        sequenceButton.setOnClickListener(new SequencePlayClickListener(this));

        Button randomButton = (Button) view.findViewById(R.id.random_button);
        randomButton.setOnClickListener(new RandomPlayClickListener(this));

        adView =(AdView)view.findViewById(R.id.adView);
        // When adListPlayable is false, no ad is requested and the view is removed from layout.
        if(AppInfo.getInstance().adListPlayable) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("3AA4477AF597E33441B2533566C6FB6E")
                    .build();
            adView.loadAd(adRequest);
        }
        else
            adView.setVisibility(View.GONE);

        Log.d("hwlog", String.format("%d %s", page, "fragment createview"));

        return view;
    }

    /**
     * Re-reads the favorites from both databases and swaps them into the adapter. Requires
     * onCreateView to have run, since it uses both adapter and adView.
     */
    public void refresh(){
        List<Integer> ids= FavoriteDbHelper.getInstance(getActivity()).getFavoriteSongIds();
        List<SongItem> songs = MySongsDBHelper.getInstance(getActivity()).getSongsByIds(ids, !AppInfo.getInstance().fullVideoMode);
        this.adapter.setSongs(songs);
        // adView.resume() runs even when the view was hidden because adListPlayable was false.
        adView.resume();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared again in onStop, so it is non-null only while the page is started.
        currentInstance = this;
        refresh();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the ad to match the resume in refresh().
        adView.pause();
        Log.d("hwlog", "favor page is pause");
    }

    @Override
    public void onStop() {
        super.onStop();
        currentInstance =null;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The AdView is destroyed with the view, and a new one is found on the next onCreateView.
        adView.destroy();
    }
}
