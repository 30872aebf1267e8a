/*
 * doInBackground starts a LoadTaskRunner with this task and its params on a new thread and returns
 * 0 without waiting. doSomething loads all lists from the string in params[0] and signals
 * completion through the static isLoadMyContent.
 */
package com.garvolio.dms.player.old;

import com.garvolio.app.GarvolioApp;
import com.garvolio.async.CallbackTask;
import com.garvolio.async.LyricCallback;

public class LoadMyContentTask extends CallbackTask {
	public static boolean isLoadMyContent = false;
	public static String playerActionNow = "";
	public LoadMyContentTask(LyricCallback callback) {
		super(callback);
	}

	@Override
	public Integer doInBackground(Object... params) {
		Thread th = new Thread(new LoadTaskRunner(this,params),"oldLoadMyContent");
		th.start();
		return 0;
	}


	public void doSomething(Object... params) {
		isLoadMyContent = false;
		if (GarvolioApp.appContext != null ) {
			MyContent.ins().loadAllList((String)params[0]);
			if ( MyContent.myPlayQueue.ListItems != null ) {
				int len = MyContent.myPlayQueue.ListItems.size();
				for (int i = 0; i < len; i++) {
					MyContent.myPlayQueue.ListItems.get(i);
				}
			}
		}
		// Set even when appContext is null and nothing was loaded.
		isLoadMyContent = true;
	}

}
