package com.hw.taiwanesesong;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    final RadioFragment radioFragment;
    NextClickListener(RadioFragment radioFragment) {
        this.radioFragment = radioFragment;
    }
    @Override
    public void onClick(final View v) {
        // Steps the channel selection by +1.
        radioFragment.nextChannel(1);
    }
}
