/*
 * Shows one page with two author lists, female and male, read from MySongsDBHelper, and a search
 * icon that opens a full-screen song search dialog. A static instance field points at the fragment
 * while it is resumed and is cleared on stop, so code reading it sees null once the fragment has
 * stopped. The author queries use the negated fullVideoMode flag. The US-locale flag picks the
 * layout and turns both lists vertical.
 */
package com.hw.taiwanesesong;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hw.taiwanesesong.model.SongItem;

import java.util.ArrayList;
import java.util.List;

public class SearchPageFragment extends Fragment {
    /**
     * Page number read back from the ARG_PAGE argument; it is used here only in log lines.
     */
    private int pageIndex;

    // Store instance variables
    public static SearchPageFragment instance = null;
    /**
     * Kept as fields so reloadAdapters can replace their data without rebuilding the views.
     */
    private AuthorListAdapter femaleAdapter;
    private AuthorListAdapter maleAdapter;

    /**
     * The page goes into the arguments Bundle, which is kept when the fragment is re-created.
     * instance points at the new fragment at once, before it is resumed.
     */
    public static SearchPageFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt("ARG_PAGE", page);
        instance = new SearchPageFragment();
        instance.setArguments(args);
        Log.d("hwlog", String.format("%d %s", page, "fragment new instance"));
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set by newInstance; otherwise getArguments() returns null and this
        // line throws.
        pageIndex = getArguments().getInt("ARG_PAGE");
        Log.d("hwlog", String.format("%d %s", pageIndex, "fragment create"));
    }

    @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout resource that'll be returned
        View view;
        // The US-locale flag selects a different layout file. Both layouts must contain every view
        // ID looked up below, because each lookup result is used without a null check.
        if (AppInfo.getInstance().isUsLocale) {
            view = inflater.inflate(R.layout.searchpage_fragment_fake, container, false);
        }else{
            view = inflater.inflate(R.layout.searchpage_fragment, container, false);
        }


        // set female artist list
        RecyclerView femaleList=(RecyclerView) view.findViewById(R.id.auhor_list_female);
        // Gender 0 feeds the female list and 1 the male list. Both queries pass the negation of
        // fullVideoMode.
        femaleAdapter = new AuthorListAdapter(MySongsDBHelper.getInstance(this.getActivity().getApplicationContext()).getAuthorsByGender(0, !AppInfo.getInstance().fullVideoMode));

        femaleList.setAdapter(femaleAdapter);


        // set male artist list
        RecyclerView maleList=(RecyclerView) view.findViewById(R.id.author_list_male);
        maleAdapter = new AuthorListAdapter(MySongsDBHelper.getInstance(this.getActivity().getApplicationContext()).getAuthorsByGender(1, !AppInfo.getInstance().fullVideoMode));

        maleList.setAdapter(maleAdapter);


        // set to linear mode
        LinearLayoutManager femaleLayout = new LinearLayoutManager(getActivity());
        femaleLayout.a(LinearLayoutManager.HORIZONTAL);
        femaleLayout.c(0);

        LinearLayoutManager maleLayout = new LinearLayoutManager(getActivity());
        maleLayout.a(LinearLayoutManager.HORIZONTAL);
        maleLayout.c(0);

        femaleList.setLayoutManager(femaleLayout);
        maleList.setLayoutManager(maleLayout);

        // setHasFixedSize tells RecyclerView that content changes do not change its own size, so
        // it can skip a full relayout on updates.
        femaleList.setHasFixedSize(true);
        maleList.setHasFixedSize(true);

        // set search icon
        ImageView searchIcon=(ImageView) view.findViewById(R.id.search_imgb);
        searchIcon.setClickable(true);
        searchIcon.setOnClickListener(new SearchIconClickListener(this));

        // if this is us region
        if (AppInfo.getInstance().isUsLocale) {
            // This runs after the orientation was set to horizontal above and before the view is
            // returned, so in the US locale both lists end up vertical.
            femaleLayout.a(LinearLayoutManager.VERTICAL);
            maleLayout.a(LinearLayoutManager.VERTICAL);
        }

        Log.d("hwlog", String.format("%d %s", pageIndex, "fragment createview"));


        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared here and set again in onResume, so apart from the time just after newInstance,
        // instance is non-null only between onResume and onStop.
        instance = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        instance = this;
    }

    public void reloadAdapters(){
        // Opens the database before querying and uses the activity as context, unlike
        // onCreateView. It needs onCreateView to have run first so that both adapters exist.
        MySongsDBHelper db = MySongsDBHelper.getInstance(this.getActivity());
        db.openDatabase();
        femaleAdapter.replaceItems(MySongsDBHelper.getInstance(this.getActivity()).getAuthorsByGender(0, !AppInfo.getInstance().fullVideoMode));
        maleAdapter.replaceItems(MySongsDBHelper.getInstance(this.getActivity()).getAuthorsByGender(1, !AppInfo.getInstance().fullVideoMode));

    }

    public void showSearchDialog() {

        // Each call inflates and builds a new dialog; nothing is kept between calls.
        final View dialogView = this.getActivity().getLayoutInflater().inflate(R.layout.search_dialog, null);


        // back icon
        ImageView backIcon = (ImageView) dialogView.findViewById(R.id.img_tool_back);

        // search text
        final EditText searchText = (EditText) dialogView.findViewById(R.id.edt_tool_search);

        // hint empty
        final TextView emptyText = (TextView) dialogView.findViewById(R.id.txt_empty);

        // recycler view
        final RecyclerView searchResultList = (RecyclerView) dialogView.findViewById(R.id.searchResult_recyclerView);
        // The adapter starts empty, and SearchTextWatcher fills it as the user types.
        List l = new ArrayList<SongItem>();
        final SearchResultAdapter adapter = new SearchResultAdapter(this.getActivity(), l);
        //Setting the adapter to recyclerView
        searchResultList.setAdapter(adapter);
        searchResultList.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchResultList.a(new DividerItemDecoration(getActivity(), 1));


        // set full screen
        final Dialog dialog = new Dialog(this.getActivity(), R.style.SearchDialog);
        dialog.setContentView(dialogView);
        // MATCH_PARENT in both directions with top gravity makes the dialog cover the screen, and
        // the soft input mode asks for the keyboard to be shown as soon as the dialog opens.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();

        // The watcher holds the result list, the empty hint and the adapter, so every change to
        // the search text can update all three.
        searchText.addTextChangedListener(new SearchTextWatcher(this, searchResultList, emptyText, adapter));

        // dialog back icon click
        backIcon.setOnClickListener(new SearchDialogDismissListener(this, dialog));

    }



}
