/*
 * Posts a StartupRunnable to the init activity's main looper, so the app-open report runs on the
 * main thread.
 */
package com.garvolio.androidtv.activity;

import android.os.Handler;

final class InitMainPoster implements Runnable {
    final InitActivity initActivity;

    InitMainPoster(InitActivity initActivity) {
        super();
        this.initActivity = initActivity;
    }

    @Override
    public final void run() {
        (new Handler(initActivity.getMainLooper())).post(new StartupRunnable(this));
    }
}
