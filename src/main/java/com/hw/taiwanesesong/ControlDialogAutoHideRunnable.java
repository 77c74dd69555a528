package com.hw.taiwanesesong;

class ControlDialogAutoHideRunnable implements Runnable {

	final SongPlayActivity activity;
	
	ControlDialogAutoHideRunnable(SongPlayActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run() {
        // Hides only in landscape, with no seek drag in progress, and after controlHideDelayMillis
        // since the last interaction.
        if (activity.landscape && activity.controlDialog.isShowing() &&
                            !activity.seeking &&
                            (System.currentTimeMillis() - activity.timestamp) 
                                    > activity.controlHideDelayMillis) {
            activity.controlDialog.dismiss();
        }

        // Polls every 500 ms.
        activity.handler.postDelayed(this, 500);
	}

}
