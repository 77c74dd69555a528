/*
 * Item-click listener for the news list, holding the fragment that registered it; a tap on a row
 * takes no action.
 */
package com.hw.taiwanesesong;

import android.view.View;
import android.widget.AdapterView;

class NewsPageItemClickListener implements AdapterView.OnItemClickListener {
    final NewsPageFragment fragment;

    NewsPageItemClickListener(NewsPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
