package com.garvolio.util.dmimage.loader;

public abstract class ImageTask implements Runnable {
	/**
	 * The timestamp is read and discarded; subclasses only supply execute().
	 */
	public void run() {
		System.currentTimeMillis();
		execute();
	}

	public abstract void execute();
}
