/*
 * Click listener for the radio page's next-channel button. Every tap calls nextChannel(1), which
 * wraps past the last channel back to the first.
 */
package com.hw.taiwanesesong;

import android.view.View;

class NextChannelClickListener implements View.OnClickListener {
    final RadioFragment radioFragment;
    NextChannelClickListener(RadioFragment radioFragment) {
        this.radioFragment = radioFragment;
    }
    @Override
    public void onClick(final View v) {
        // Steps the channel selection by +1.
        radioFragment.nextChannel(1);
    }
}
