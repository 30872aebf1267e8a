/*
 * Background loop that drops entries of RequestManager.requests whose soft-referenced request has
 * been garbage collected, then sleeps until RequestManager.register wakes it.
 */
package com.garvolio.dms.http;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.Map;

final class CleanupTask implements Runnable {

	final RequestManager manager;

	CleanupTask(RequestManager manager) {
		this.manager = manager;
	}

	public final void run() {
		do {
			try {
				for (Iterator iterator = RequestManager.requests
						.entrySet().iterator(); iterator.hasNext();) {
					Map.Entry entry = (Map.Entry) iterator.next();
					if (entry == null
							|| ((SoftReference) entry
									.getValue()).get() != null) {
						continue;
					}
					iterator.remove();
				}
				// Waiting on the thread object pairs with the notify in register; an interrupt
				// while waiting ends the thread for good.
				synchronized (manager.cleanupThread) {
					try {
						manager.cleanupThread.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		} while (true);
	}
}
