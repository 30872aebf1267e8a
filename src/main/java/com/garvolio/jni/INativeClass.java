package com.garvolio.jni;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Base for native wrappers; the native library loads before loadClass, and lock/unLock let a
 * caller wait on an async native callback.
 */
public class INativeClass {

	static {
		NativeLoader.getInstance();
		loadClass();
	}
	public Object lockInit = new Object();
	public InitToken init;
	private Lock     lock = new ReentrantLock();
	private Condition condition = null;
	private int callLock = 0;
	private static native void loadClass();

	protected native void release();

	public INativeClass() {
		synchronized (lockInit) {
			if (init == null) {
				init = new InitToken();
			}
		}
	}

	protected int mNativeContext;

	protected int mJniData;

	protected int errorCode;

	public int responseCode() {
		return errorCode;
	}

	// called from native code
	private static void LoadCallback(Object obj, int error, Object callback,
			int flags, String cacheKey) {
		INativeClass self = (INativeClass) obj;

		if (self != null && callback != null) {
			if (obj instanceof DmHttp) {
				((DmHttp) obj).setCacheKey(cacheKey);
			}
			((NativeCallback) callback).onComplete(error, self, flags);
		}
	}

	/**
	 * Waits up to 120 s for unLock. When that runs out, DmHttp and DmLongconnHttp are cancelled
	 * and then get 5 more seconds to signal.
	 */
	public void lock() {
		// The count and the condition are set while lock is held, which unLock takes before it
		// signals, so an unLock that comes at any point either is counted here or wakes this wait.
		lock.lock();
		try {
			synchronized (this) {
				// Each lock takes up one unLock: one that already came is used up, and the next
				// Load waits for its own.
				if (callLock++ < 0) {
					return;
				}
			}
			condition = lock.newCondition();
			long startTime = System.currentTimeMillis();
			boolean await = condition.await(120, TimeUnit.SECONDS);
			if(!await)
			{
				long awaitTime = System.currentTimeMillis() - startTime;
				if(awaitTime >= 120*1000)
				{
					if(this instanceof DmHttp)
					{
						((DmHttp)this).cancel();
						condition.await(5,TimeUnit.SECONDS);
					}
					else if(this instanceof DmLongconnHttp)
					{
						((DmLongconnHttp)this).Cancel();
						condition.await(5,TimeUnit.SECONDS);
					}
				}
			}
		} catch (InterruptedException e) {
			// stop waiting
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Decrements callLock, which lock increments, and wakes every waiter on the current condition.
	 */
	public void unLock() {
		synchronized (this) {
			callLock--;
		}
		try {
			lock.lock();
			if (condition != null) {
				condition.signalAll();
			}
		} finally {
			if (lock != null) {
				lock.unlock();
			}
		}
	}

	public void Load(NativeCallback callback, int flags) {
		load(callback, flags);
	}

	protected void load(NativeCallback callback, int flags) {

	}

	/**
	 * Synchronous load: starts the native load and then blocks in lock until SelfUnlocker signals.
	 */
	public INativeClass Load() {
		load(new SelfUnlocker(this), 0);
		lock();
		return this;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof INativeClass)) {
			return false;
		}
		// Identity is the native context handle alone, so clones compare equal.
		if (mNativeContext != ((INativeClass) obj).mNativeContext) {
			return false;
		}

		return true;
	}

	public int getSDKObjCode() {
		return mNativeContext;
	}
}
