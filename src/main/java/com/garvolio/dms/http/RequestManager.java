/*
 * Process-wide registry mapping each requestHash to a soft reference to its NetworkRequest.
 * Registering a hash already present cancels the previous request's Cancelable and native transfer
 * before the entry is replaced. The first register starts the cleanup thread; later calls notify
 * it to sweep out collected entries.
 */
package com.garvolio.dms.http;

import com.garvolio.jni.DmHttp;
import com.garvolio.jni.DmLongconnHttp;
import com.garvolio.jni.INativeClass;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

/**
 * 请求管理器
 */
public final class RequestManager {
	
    private static RequestManager instance = new RequestManager();

	/**
	 * Shared with CleanupTask, which iterates and prunes it; values are SoftReferences so requests
	 * held nowhere else can be collected.
	 */
	static Hashtable requests = new Hashtable();

	private Runnable cleanupTask = new CleanupTask(this);

	private Object lock = new Object();

	Thread cleanupThread = null;

	private RequestManager() {
	}

	public static synchronized RequestManager getInstance() {
		return instance;
	}

	public final void register(NetworkRequest request) {
		if (request != null) {
			if (requests.containsKey(request.requestHash)) {
				NetworkRequest previous = ((NetworkRequest) ((SoftReference) requests
						.get(request.requestHash)).get());
				
				if(previous != null){
					if (previous.logicRef != null) {
						previous.logicRef.cancel();
					}
					
					INativeClass nativeHttp = previous.nativeHttp;
					if (nativeHttp != null) {
						previous.cancelled = true;
						// Acquiring the lock empty waits for any holder of previous.lock to
						// finish before the native handle is unlocked and cancelled.
						synchronized (previous.lock) {
						}
						nativeHttp.unLock();
						if (nativeHttp instanceof DmHttp) {
							((DmHttp) nativeHttp).cancel();
						} else if (nativeHttp instanceof DmLongconnHttp) {
							((DmLongconnHttp) nativeHttp).Cancel();
						}
					}
				}

				requests.put(request.requestHash,
						new SoftReference(request));
			} else {
				requests.put(request.requestHash, new SoftReference(
						request));
			}
		}
		// started is true only for the call that created the thread; that thread sweeps once on
		// its own before waiting, so only later calls notify it.
		boolean started = false;
		synchronized (lock) {
			if (cleanupThread == null) {
				cleanupThread = new Thread(cleanupTask, "deallocation");
				cleanupThread.start();
				started = true;
			}
		}
		if (!started) {
			synchronized (cleanupThread) {
				if (cleanupThread != null) {
					cleanupThread.notify();
				}
			}
		}
	}
}
