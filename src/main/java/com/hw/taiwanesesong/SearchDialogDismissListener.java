/*
 * Closes the full-screen search dialog built by SearchPageFragment.showSearchDialog when its back
 * icon is clicked.
 */
package com.hw.taiwanesesong;

import android.app.Dialog;
import android.view.View;

class SearchDialogDismissListener implements View.OnClickListener {

    final SearchPageFragment fragment;
    final Dialog dialog;


    SearchDialogDismissListener(SearchPageFragment fragment, Dialog dialog) {

        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
