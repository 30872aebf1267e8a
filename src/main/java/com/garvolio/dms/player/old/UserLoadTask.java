/*
 * An AsyncTask that holds a UserManager; its background step does no work and returns null.
 */
package com.garvolio.dms.player.old;

import android.os.AsyncTask;

final class UserLoadTask extends AsyncTask {
	final UserManager userManager;
	
	UserLoadTask(UserManager userManager) {
		super();
		this.userManager = userManager;
	}

    @Override
    protected final Object doInBackground(Object params[]) {
        return null;
    }
}
