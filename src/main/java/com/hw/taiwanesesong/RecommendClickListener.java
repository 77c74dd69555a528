/*
 * Opens a new RecommendDialog tied to RadioFragment.current on each tap and sends a "RadioShowMe"
 * event under "Action" to the application tracker.
 */
package com.hw.taiwanesesong;

import android.util.Log;
import android.view.View;

class RecommendClickListener implements View.OnClickListener {
    final RadioFragment radioFragment;
    RecommendClickListener(RadioFragment radioFragment) {
        this.radioFragment = radioFragment;
    }
    @Override
    public void onClick(View v) {
        // The dialog gets RadioFragment.current, not the radioFragment field, which here only
        // supplies the activity.
        RecommendDialog recommendDialog = new RecommendDialog(radioFragment.getActivity(),R.style.MyDialog, RadioFragment.current);
        // A dialog that was just built has not been shown yet, so this check passes here.
        if(!recommendDialog.isShowing()) {
            recommendDialog.show();
            Log.d("hwlog", "recom dialog is not showing");
        }else{
            Log.d("hwlog", "recom dialog is showing");
        }
        ((MyApplication) radioFragment.getActivity().getApplication()).getTracker().a(new com.google.android.gms.analytics.k().a("Action")
                        .b("RadioShowMe")
                        .a()
        );
    }
}
