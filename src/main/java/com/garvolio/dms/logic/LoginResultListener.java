/*
 * Turns a login result event into an ErrorInfo for the handler given to login.
 */
package com.garvolio.dms.logic;

import android.os.Message;

import com.garvolio.androidtv.R;
import com.garvolio.app.GarvolioApp;
import com.garvolio.async.EventCallback;
import com.garvolio.dms.http.ErrorInfo;
import com.garvolio.util.misc.FileUtils;
import com.garvolio.util.misc.StringUtils;

final class LoginResultListener implements EventCallback {
	final BaseTrackHandler callback;
	final LoginManager manager;

	LoginResultListener(LoginManager manager, BaseTrackHandler callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public final void onEvent(Object obj) {
		String message;
		// The code comes from the Message's arg1, and any other object gives -1002. Code 0 keeps
		// the success text. Any other code looks up its own text and falls back to the generic
		// failure string when that text is empty.
		int code = obj instanceof Message ? ((Message) obj).arg1 : -1002;
		message = GarvolioApp.getString(R.string.account_login_success, new Object[0]);
		if (code != 0) {
			message = FileUtils.getErrorMessage(code);
			if (StringUtils.isEmpty(message)) {
				message = GarvolioApp.getString(R.string.account_login_fail, new Object[0]);
			}
		}
		if (this.callback != null) {
			this.callback.accept(new ErrorInfo(code, message));
		}
	}
}
