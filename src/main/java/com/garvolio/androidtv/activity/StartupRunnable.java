/*
 * Reports the app-open event through EventReporter each time it runs; InitMainPoster posts it onto
 * the main looper.
 */
package com.garvolio.androidtv.activity;

import com.garvolio.debug.EventReporter;

final class StartupRunnable implements Runnable {

    final InitMainPoster parentTask;

    StartupRunnable(InitMainPoster parentTask) {
        super();
        this.parentTask = parentTask;
    }

    @Override
    public final void run() {
        EventReporter.getInstance().reportOpenApp();
    }
}
