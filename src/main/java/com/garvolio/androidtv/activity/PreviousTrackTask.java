/*
 * Runnable handed to RequestTimer by ControlClickListener for the previous button. Only when
 * NetworkChecker.checkNetwork returns false does it stop the player and then call playPrevious,
 * with no argument, unlike NextTrackTask's playNext(true).
 */
package com.garvolio.androidtv.activity;

import com.garvolio.app.GarvolioApp;
import com.garvolio.androidtv.util.NetworkChecker;

/**
 * 定时加载上一首歌
 */
final class PreviousTrackTask implements Runnable {
    
    final ControlClickListener control;
    
    PreviousTrackTask(final ControlClickListener controlClickListener) {
        this.control = controlClickListener;
    }
    
    @Override
    public final void run() {
    	if (!NetworkChecker.checkNetwork(control.activity)) {
	        GarvolioApp.storage
	            .getPlayer().stop();
	        GarvolioApp.storage
	            .getPlayer().playPrevious();
    	}
    }
}
