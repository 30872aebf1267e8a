/*
 * Runnable handed to RequestTimer by ControlClickListener for the next button. Only when
 * NetworkChecker.checkNetwork returns false does it stop the player and then call playNext(true).
 */
package com.garvolio.androidtv.activity;

import com.garvolio.app.GarvolioApp;
import com.garvolio.androidtv.util.NetworkChecker;

/**
 * 定时加载下一首歌
 */
final class NextTrackTask implements Runnable {
    
    final ControlClickListener control;
    
    NextTrackTask(final ControlClickListener controlClickListener) {
        this.control = controlClickListener;
    }
    
    @Override
    public final void run() {
    	if (!NetworkChecker.checkNetwork(control.activity)) {
	        GarvolioApp.storage
	            .getPlayer().stop();
	        GarvolioApp.storage
	            .getPlayer().playNext(true);
    	}
    }
}
