/*
 * Click handler that dismisses the given recommend dialog whenever the view it is attached to is
 * clicked.
 */
package com.hw.taiwanesesong;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    final RecommendDialog dialog;


    DialogDismissListener(RecommendDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
