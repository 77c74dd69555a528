/*
 * Opens a ScoreListDialog for the song's recommender, passing an FbUser made from recommenderFid,
 * recommenderName and 0. It then sends an event built with com.google.android.gms.analytics.k,
 * carrying "Action" and "RadioShowRank", to the tracker of MyApplication.
 */
package com.hw.taiwanesesong;

import android.view.View;

import com.hw.taiwanesesong.data.FbUser;

class RankClickListener implements View.OnClickListener {
    final RadioFragment radioFragment;
    RankClickListener(RadioFragment radioFragment) {
        this.radioFragment = radioFragment;
    }
    @Override
    public void onClick(View v) {
        ScoreListDialog scoreListdialog = new ScoreListDialog(radioFragment.getActivity(), R.style.MyDialog, new FbUser(radioFragment.recommenderFid, radioFragment.recommenderName, 0));
        scoreListdialog.show();
        ((MyApplication) radioFragment.getActivity().getApplication()).getTracker().a(new com.google.android.gms.analytics.k().a("Action")
                        .b("RadioShowRank")
                        .a()
        );
    }
}
