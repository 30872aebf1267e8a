/*
 * Timer task that posts code 1 to the activity's uiHandler. PlayHandler handles that code by
 * hiding volumeLayout, so the view change happens on the handler's thread and not on the timer's.
 */
package com.garvolio.androidtv.activity;

import java.util.TimerTask;

/**
 * 定时隐藏任务
 */
final class HideOverlayTask extends TimerTask {
    
    final PlayActivity activity;
    
    HideOverlayTask(final PlayActivity playActivity) {
        this.activity = playActivity;
    }
    
    @Override
    public final void run() {
        activity.uiHandler.obtainMessage(1)
            .sendToTarget();
    }
}
