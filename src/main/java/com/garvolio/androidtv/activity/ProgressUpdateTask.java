/*
 * Timer task that posts code 2 to the activity's uiHandler. PlayHandler handles code 2 by
 * refreshing the progress bar and the time labels on its own thread rather than the timer's.
 */
package com.garvolio.androidtv.activity;

import java.util.TimerTask;

/**
 * 定时显示播放进度任务
 */
final class ProgressUpdateTask extends TimerTask {
    
    final PlayActivity activity;
    
    ProgressUpdateTask(final PlayActivity playActivity) {
        this.activity = playActivity;
    }
    
    @Override
    public final void run() {
        activity.uiHandler.obtainMessage(2)
            .sendToTarget();
    }
}
