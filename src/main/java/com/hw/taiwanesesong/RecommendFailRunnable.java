/*
 * Failure handler given to fetchRecommendations. It only writes a debug log, so the user sees
 * nothing.
 */
package com.hw.taiwanesesong;

import android.util.Log;

class RecommendFailRunnable implements Runnable {
    final RecommendViewHolder holder;
    RecommendFailRunnable(RecommendViewHolder holder){
        this.holder = holder;
    }
    @Override
    public void run() {
        Log.d("hwlog", "recommend not success~");
    }
}
