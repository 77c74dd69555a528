package com.hw.taiwanesesong;

import android.view.View;

class MorePointClickListener implements View.OnClickListener {
    final RecommendDialog dialog;
    MorePointClickListener(RecommendDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Stored on the dialog so the reward listener, given this listener, can reach it.
        // rewardPoint is read at click time.
        dialog.explainDialog = new CustomButtonDialog(dialog.ownerActivity, R.style.MyDialog, "(1)點播一首歌會用掉1點.\n(2)觀看影片可立即獲得"+AppInfo.getInstance().rewardPoint + "點.\n",
                new RewardClickListener(this));
        dialog.explainDialog.show();
    }
}
