/*
 * Launches the next screen in two steps: run() queues a LaunchAndFinishRunnable on the init
 * activity's main looper 2000 ms later, and that runnable starts launchIntent and finishes
 * initActivity.
 */
package com.garvolio.androidtv.activity;

import android.content.Intent;
import android.os.Handler;

final class DelayedLaunchRunnable implements Runnable {

    final InitActivity initActivity;
    final Intent launchIntent;

    DelayedLaunchRunnable(InitActivity initActivity, Intent intent) {
        super();
        this.initActivity = initActivity;
        this.launchIntent = intent;
    }

    @Override
    public final void run() {
        (new Handler(initActivity.getMainLooper())).postDelayed(new LaunchAndFinishRunnable(this), 2000L);
    }
}
