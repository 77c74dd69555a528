/*
 * Repeats every 200 ms on radioFragment.syncHandler, refreshing the statistics text with the
 * current channel's thumbs for songId plus computeScore's result, totalCount and songTitle. Once
 * RadioFragment.current is null it removes every callback and message from syncHandler instead of
 * reposting, which ends the loop.
 */
package com.hw.taiwanesesong;

class ProgressUpdater implements Runnable{
    final RadioFragment radioFragment;
    final long startPosition;
    final long durationMillis;
    final int songIndex;
    final int songId;
    final int totalCount;
    final String songTitle;
    private long elapsedMillis;
    ProgressUpdater(RadioFragment radioFragment,long startPosition, long durationMillis,int songIndex, int songId, int totalCount, String songTitle) {
        this.radioFragment = radioFragment;
        this.startPosition = startPosition;
        this.durationMillis = durationMillis;
        this.songIndex = songIndex;
        this.songId = songId;
        this.totalCount = totalCount;
        this.songTitle = songTitle;
        elapsedMillis = startPosition;
    }

    @Override
    public void run() {
        if(RadioFragment.current==null){
            if(radioFragment.syncHandler !=null)
                radioFragment.syncHandler.removeCallbacksAndMessages(null);
        }else {
            // Elapsed time is counted here, not read from the player: a startPosition of 30000
            // becomes 30200 on the first run and 30400 on the next.
            elapsedMillis += 200;
            int score = radioFragment.computeScore(durationMillis, elapsedMillis, songIndex);
            if(radioFragment.statisticsText!=null)
                radioFragment.statisticsText.setText(String.format(radioFragment.getString(R.string.radiopage_statistics), radioFragment.channels.get(radioFragment.channelIndex).getThumbs(songId) + score, totalCount, songTitle));
            radioFragment.syncHandler.postDelayed(this, 200);
        }
    }
}
