/*
 * Holds the shared flags for image-file cleanup and starts the CleanupThread over imageDir and
 * albumDir as soon as the class is initialised; stop() ends that thread.
 */
package com.garvolio.util.dmimage;

import android.graphics.Bitmap;

import com.garvolio.app.GarvolioApp;

import java.util.Hashtable;

public final class ImageCleaner {
	private static final Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
	public static Hashtable imageCache = new Hashtable();
	public static long maxCacheSize = 1047527424L;
	public static final String imageDir = GarvolioApp.playerDir
			.concat("/garvolio_image/");
	public static final String albumDir = GarvolioApp.playerDir
			.concat("/garvolio_album/");
	public static final String legacyImageDir = GarvolioApp.playerDir
			.concat("/garvolio_image/");
	private static CleanupThread cleanupThread = new CleanupThread();
	static boolean needsCleanup = true;
	static boolean running;

	static {
		cleanupThread.setDirectories(new String[] { imageDir, albumDir });
		// running must be true before start(), or the thread's first loop check would see false
		// and exit at once.
		running = true;
		cleanupThread.start();
	}

	public static void stop() {
		try {
			if (cleanupThread != null)
				synchronized (cleanupThread) {
					running = false;
					cleanupThread.interrupt();
				}
		} catch (Throwable err) {
			err.printStackTrace();
		}
	}
}
