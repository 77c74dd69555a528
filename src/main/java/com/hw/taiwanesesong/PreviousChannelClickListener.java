/*
 * Click listener for the radio page's previous-channel button. Every tap calls nextChannel(-1),
 * which wraps from the first channel to the last.
 */
package com.hw.taiwanesesong;

import android.view.View;

class PreviousChannelClickListener implements View.OnClickListener {
    final RadioFragment radioFragment;
    PreviousChannelClickListener(RadioFragment radioFragment) {
        this.radioFragment = radioFragment;
    }
    @Override
    public void onClick(final View v) {
        // Steps the channel selection by -1.
        radioFragment.nextChannel(-1);
    }
}
