package com.garvolio.util.misc;

import android.os.Build;

/**
 * Platform feature checks by API level.
 */
public final class DeviceSupport {
	/**
	 * Read once at class load; prepare() reads it again.
	 */
	private static int sdkInt = Build.VERSION.SDK_INT;

	private DeviceSupport() {
	}

	/** Reads the API level again. */
	public static void prepare() {
		sdkInt = Build.VERSION.SDK_INT;
	}

	/** Audio effects (android.media.audiofx) and audio session ids, API 9. */
	public static boolean isSupported() {
		return sdkInt >= 9;
	}

	public static boolean supportsAudioEffect() {
		return sdkInt >= 9;
	}

	/** The player reports its audio session once ready, API 9. */
	public static boolean usesSessionCallback() {
		return sdkInt >= 9;
	}

	public static boolean hasAudioSessionApi() {
		return sdkInt >= 9;
	}

	/**
	 * Each API 9 check has its own copy of the threshold, so changing one leaves the others as
	 * they are.
	 */
	public static boolean isSdkOver9() {
		return sdkInt >= 9;
	}

	/** AudioManager audio focus, API 8. */
	public static boolean supportsAudioFocus() {
		return sdkInt >= 8;
	}

	/** AudioManager.registerMediaButtonEventReceiver, API 8. */
	public static boolean hasMediaButtonApi() {
		return sdkInt >= 8;
	}

	/** MediaMetadataRetriever is public from API 10. */
	public static boolean isApiLevel10OrHigher() {
		return sdkInt >= 10;
	}

	/** From API 11 bitmap pixels live on the Java heap, so no explicit recycle is needed. */
	public static boolean isRecycleSupported() {
		return sdkInt >= 11;
	}

	/** StorageManager.getVolumePaths, API 9. */
	public static boolean isMultiVolumeSupported() {
		return sdkInt >= 9;
	}
}
