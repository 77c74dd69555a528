/*
 * Closes the favorite dialog without changing anything when its no button is tapped.
 */
package com.hw.taiwanesesong;

import android.view.View;

class FavorNoClickListener implements View.OnClickListener {
    final FavoriteDialog dialog;

    FavorNoClickListener(FavoriteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
