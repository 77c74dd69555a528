/*
 * Click handler for the score list's close button; it calls hide on the dialog rather than
 * dismiss.
 */
package com.hw.taiwanesesong;

import android.view.View;

class ScoreListCloseListener implements View.OnClickListener {

    final ScoreListDialog dialog;


    ScoreListCloseListener(ScoreListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.hide();
    }
}
