/*
 * Loop that drains one EventDispatcher's two event queues and fans each event out to registered
 * listeners. Each pass checks slowQueue first, then quickQueue, and otherwise waits on this thread
 * object until PostHandler calls notifyAll. So while slowQueue holds events, quickQueue is not
 * looked at. Both queues are gated on GarvolioApp.enabled and autoStart.
 */
package com.garvolio.async;

import com.garvolio.app.GarvolioApp;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Vector;

/**
 * 监视线程 任务队列
 */
final class MonitorThread extends Thread {

	final EventDispatcher bus;

	/**
	 * @param bus
	 */
	public MonitorThread(EventDispatcher bus) {
		super("EventMonitor");
		this.bus = bus;
	}

	public final void run() {
		// Read once per pass, so a thread blocked in wait sees a change only after it wakes.
		while (bus.running) {
			try {
				Vector listeners = null;
				if (bus.slowQueue != null && bus.slowQueue.size() > 0) {
					// Non-sticky events are dispatched only when GarvolioApp.enabled is false or
					// autoStart is true; otherwise the loop rechecks every 100 ms.
					if(!GarvolioApp.enabled || GarvolioApp.autoStart){//now we can process events
					while (!bus.slowQueue.isEmpty()) {
						EventRecord e = (EventRecord) bus.slowQueue
								.poll();
						int code = e.getCode();
						listeners = (Vector) EventDispatcher.receivers.get(code);
						if (listeners != null) {
							// bus.lock is the lock unregister takes, so removals here and there do
							// not interleave on a Vector's iteration.
							synchronized (bus.lock) {
								Iterator iterator = listeners.iterator();
								while (iterator.hasNext()) {
									WeakReference ref = (WeakReference) iterator
											.next();
									
									// Events with isQuick true, which PostHandler sets for any
									// nonzero delay, go to slowHandler; the rest go to
									// quickHandler.
									if (e.isQuick()) {
										Delivery d = new Delivery(
												(DataListener) ref.get(),
												e.getPayload(), code);
										EventDispatcher.slowHandler
												.sendMessage(EventDispatcher.slowHandler
														.obtainMessage(0,d));
									} else {
										
										Delivery d = new Delivery(
												(DataListener) ref.get(),
												e.getPayload(), code);

										EventDispatcher.quickHandler
												.sendMessage(EventDispatcher.quickHandler
														.obtainMessage(0,d));
									}

									// Checked after posting, so a listener collected before this
									// pass still yields a Delivery with a null receiver, which
									// DeliveryHandler skips. Its reference is then dropped.
									if (ref.get() == null) {
										iterator.remove();
									}

								}
							}
						}
					}
					
				}else{
					try {
						Thread.sleep(100);
					} catch (Exception ex) {
					}
				}
				} else if (bus.quickQueue != null
						&& bus.quickQueue.size() > 0) {
					// quickQueue holds sticky events, handed out only when enabled and autoStart
					// are both true; otherwise the thread waits up to 200 ms and checks again.
					if(GarvolioApp.enabled && GarvolioApp.autoStart){
					while (!bus.quickQueue.isEmpty()) {
						EventRecord e = (EventRecord) bus.quickQueue
								.poll();
						int code = e.getCode();

						if (e.isSticky()) {
							if(!GarvolioApp.enabled){
								continue;	
							}

						}
						listeners = (Vector) EventDispatcher.receivers.get(code);
						if (listeners != null) {
							Iterator iterator = listeners.iterator();
							while (iterator.hasNext()) {
								WeakReference ref = (WeakReference) iterator
										.next();
								if (e.isQuick()) {
									Delivery d = new Delivery(
											(DataListener) ref.get(),
											e.getPayload(), code);
									EventDispatcher.slowHandler
											.obtainMessage(0,d)
											.sendToTarget();

								} else {

									Delivery d = new Delivery(
											(DataListener) ref.get(),
											e.getPayload(), code);

									EventDispatcher.quickHandler
											.obtainMessage(0, d)
											.sendToTarget();
								}

								if (ref.get() == null) {
									iterator.remove();
								}

							}
						}

					}
					}else{
						try {
							synchronized (this) {
								this.wait(200);
							}
						} catch (InterruptedException ex) {
							ex.printStackTrace();
							// An interrupt ends run, so this thread delivers no further events.
							return;
						}
					}
				} else {
					// Both queues are empty, so the thread waits until PostHandler notifies it
					// after an offer. They are checked again under the lock PostHandler notifies
					// with, so an offer made since the check above is not slept through.
					try {
						synchronized (this) {
							if (bus.slowQueue.isEmpty() && bus.quickQueue.isEmpty())
								this.wait();
						}
					} catch (InterruptedException ex) {
						ex.printStackTrace();
						return;
					}
				}

			} catch (Throwable throwable) {
				// Any other failure in a pass is printed, and the loop continues with the next
				// pass.
				throwable.printStackTrace();
			}

		}
	}
}
