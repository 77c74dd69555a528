/*
 * Dismisses the version-check dialog, which reappears on a later server reply while a newer
 * version is reported.
 */
package com.hw.taiwanesesong;

import android.view.View;

class NextTimeClickListener  implements  View.OnClickListener{
    final VersionCheckDialog dialog;

    NextTimeClickListener( VersionCheckDialog dialog){
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
