/*
 * Cancels the session's last account request and unregisters the stored listener, returning
 * whether unregistration succeeded.
 */
package com.garvolio.dms.logic;

import com.garvolio.app.GarvolioApp;
import com.garvolio.async.EventNotifier;
import com.garvolio.async.EventListener;

/**
 * 取消账号请求
 *
 */
final class CancelAccountTask extends BaseCancelable {
	
	final LoginManager owner;
	
	final EventListener request;

	CancelAccountTask(LoginManager owner, EventListener request) {
		
		this.owner = owner;
		this.request = request;
		
	}

	@Override
	public final boolean cancel() {
		GarvolioApp.serviceManager.getSession().cancelLastAccountRequest();
		return EventNotifier.unregister(this.request);
	}

}
