/*
 * Runs a song-name search on every change to the search box and switches between the result list
 * and the empty hint. Non-empty text queries MySongsDBHelper with the negated fullVideoMode flag.
 * Any hits are passed to the adapter with the list shown; otherwise the hint is shown instead. The
 * text is then sent to the application's tracker in an object built from
 * com.google.android.gms.analytics.k. Empty text hides both views.
 */
package com.hw.taiwanesesong;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.List;

class SearchTextWatcher implements TextWatcher {

    final RecyclerView resultList;
    final TextView emptyText;
    final SearchResultAdapter resultAdapter;
    final SearchPageFragment fragment;

    SearchTextWatcher(SearchPageFragment fragment, RecyclerView searchResultList, TextView emptyText, SearchResultAdapter adapter) {
        this.fragment = fragment;
        this.resultList = searchResultList;
        this.emptyText = emptyText;
        this.resultAdapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            // The query runs on each change, so typing three characters runs three database
            // searches and sends three tracker events.
            List list = MySongsDBHelper.getInstance(this.fragment.getActivity().getApplicationContext()).searchSongsByName(s.toString(), !AppInfo.getInstance().fullVideoMode);
            if (list.size() > 0) {
                this.resultList.setVisibility(View.VISIBLE);
                this.emptyText.setVisibility(View.GONE);
                this.resultAdapter.setItems(list);
            } else {
                // With no hits, the previous results stay in the adapter; only the list's
                // visibility changes.
                this.resultList.setVisibility(View.GONE);
                this.emptyText.setVisibility(View.VISIBLE);
                this.emptyText.setText("找不到");
            }

            // tracker
            ((MyApplication) this.fragment.getActivity().getApplication()).getTracker()
                    .a(new com.google.android.gms.analytics.k()
                    .a("Search")
                    .b("onTextChanged")
                    .c("search_for: " + s.toString())
                    .a(1L)
                    .a());

        } else {
            // Clearing the text hides both views but leaves the adapter's items as they were.
            this.resultList.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
