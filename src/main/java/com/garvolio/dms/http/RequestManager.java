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
	 * Maps a request hash to a SoftReference, so the map never keeps a request alive; cleared
	 * entries are removed by CleanupTask.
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

	/**
	 * Registering a request whose hash is already present cancels the older one first, so only the
	 * newest request per hash stays active.
	 */
	public final void register(NetworkRequest networkrequest) {
		if (networkrequest != null) {
			if (requests.containsKey(networkrequest.requestHash)) {
				NetworkRequest networkrequest1 = ((NetworkRequest) ((SoftReference) requests
						.get(networkrequest.requestHash)).get());
				
				if(networkrequest1 != null){
					if (networkrequest1.logicRef != null) {
						networkrequest1.logicRef.cancel();
					}
					
					INativeClass natclass = networkrequest1.nativeHttp;
					if (natclass != null) {
						networkrequest1.cancelled = true;
						// Acquiring the lock empty waits for any holder of networkrequest1.lock to
						// finish before the native handle is unlocked and cancelled.
						synchronized (networkrequest1.lock) {
						}
						natclass.unLock();
						if (natclass instanceof DmHttp) {
							((DmHttp) natclass).cancel();
						} else if (natclass instanceof DmLongconnHttp) {
							((DmLongconnHttp) natclass).Cancel();
						}
					}
				}

				// The old entry is replaced even when its referent was already cleared.
				requests.put(networkrequest.requestHash,
						new SoftReference(networkrequest));
			} else {
				requests.put(networkrequest.requestHash, new SoftReference(
						networkrequest));
			}
		}
		boolean flag = false;
		// The first call starts the cleanup thread; later calls wake it with notify so it sweeps
		// cleared entries again.
		synchronized (lock) {
			if (cleanupThread == null) {
				cleanupThread = new Thread(cleanupTask, "deallocation");
				cleanupThread.start();
				flag = true;
			}
		}
		if (!flag) {
			synchronized (cleanupThread) {
				if (cleanupThread != null) {
					cleanupThread.notify();
				}
			}
		}
	}
}
