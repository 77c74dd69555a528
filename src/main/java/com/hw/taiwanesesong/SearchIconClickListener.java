/*
 * Opens the owning SearchPageFragment's song search dialog each time the search icon is clicked.
 */
package com.hw.taiwanesesong;

import android.view.View;

class SearchIconClickListener implements View.OnClickListener {

    final SearchPageFragment fragment;


    SearchIconClickListener(SearchPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.showSearchDialog();
    }
}
