/*
 * Second step of the delayed launch: on the main thread, starts the stored intent from the init
 * activity and then finishes that activity.
 */
package com.garvolio.androidtv.activity;

final class LaunchAndFinishRunnable implements Runnable {

    final DelayedLaunchRunnable launchTask;

    LaunchAndFinishRunnable(DelayedLaunchRunnable launchTask) {
        super();
        this.launchTask = launchTask;
    }

    @Override
    public final void run() {
        launchTask.initActivity.startActivity(launchTask.launchIntent);
        launchTask.initActivity.finish();
    }
}
