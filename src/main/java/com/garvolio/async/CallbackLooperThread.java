/*
 * Starts a max-priority thread that runs an Android Looper, and hands that looper back to the
 * creator.
 */
package com.garvolio.async;

import android.os.Looper;

/**
 * 事件处理通道，在独立线程上运行 Looper
 */
public final class CallbackLooperThread implements Runnable {
	private Looper looper;
	private final Object lock = new Object();
	/**
	 * 启动线程并等待 Looper 就绪
	 * @param name 线程名
	 */
	public CallbackLooperThread(String name) {
		Thread thread = new Thread(null, this, name);
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
		synchronized (lock) {
			// The constructor blocks until run has stored the looper. The loop guards against
			// spurious wakeups and ignores interrupts, so getLooper never returns null once
			// construction ends.
			while (looper == null) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
				}
			}
		}
	}
	/**
	 * 获取 Looper
	 * @return
	 */
	public final Looper getLooper() {
		return looper;
	}

	public final void run() {
		 synchronized (lock) { 
		 	  Looper.prepare(); 
		 	  looper = Looper.myLooper();
		 	  // 唤醒在构造函数中等待 Looper 的线程
		 	   lock.notifyAll(); 
		   }
		  //运行Loop
 		 Looper.loop(); 
	}

}
