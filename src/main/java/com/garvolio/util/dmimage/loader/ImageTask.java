package com.garvolio.util.dmimage.loader;

public abstract class ImageTask implements Runnable {
	/**
	 * Subclasses only supply execute().
	 */
	public void run() {
		execute();
	}

	public abstract void execute();
}
