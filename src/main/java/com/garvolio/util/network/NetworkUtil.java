package com.garvolio.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.garvolio.app.GarvolioApp;

/**
 * Network state from ConnectivityManager. The int codes are the native SDK's network types
 * (DmSession.setnetworktype, DmConfig.setNetworkType): 1 no network, 2 wifi or ethernet, 3 mobile.
 */
public final class NetworkUtil {
	/**
	 * These codes go to the native SDK, so the numbers must not change.
	 */
	public static final int TYPE_NONE = 1;
	public static final int TYPE_WIFI = 2;
	public static final int TYPE_MOBILE = 3;

	/** APN kind of a mobile connection: "wap" for a wap APN, otherwise "net". */
	public static String apnType = "net";
	/** Last state seen by updateNetworkState; assumed connected until then. */
	public static boolean available = true;
	public static boolean online = true;
	private static NetworkState state = NetworkState.WIFI;

	static {
		// Without an app context the defaults stay: connected, wifi.
		if (GarvolioApp.appContext != null)
			updateNetworkState();
	}

	private NetworkUtil() {
	}

	private static NetworkInfo activeNetwork(Context context) {
		if (context == null)
			return null;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * @return 1 (TYPE_NONE) when offline, 2 (TYPE_WIFI) on wifi or ethernet, 3 (TYPE_MOBILE)
	 *         otherwise
	 */
	public static int getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		// A network that exists but is not connected counts as none.
		if (info == null || !info.isConnected())
			return TYPE_NONE;
		int type = info.getType();
		// Ethernet is reported as wifi.
		if (type == ConnectivityManager.TYPE_WIFI
				|| type == ConnectivityManager.TYPE_ETHERNET)
			return TYPE_WIFI;
		return TYPE_MOBILE;
	}

	/** Same code as getNetworkType; 1 means offline. */
	public static int getNetworkState(Context context) {
		return getNetworkType(context);
	}

	/** The current state, read afresh. */
	public static NetworkState getNetworkState() {
		// Every call queries ConnectivityManager; isWifi and isMobileNetwork call this too.
		updateNetworkState();
		return state;
	}

	public static boolean isWifi() {
		return getNetworkState() == NetworkState.WIFI;
	}

	public static boolean isMobileNetwork() {
		return getNetworkState() == NetworkState.MOBILE;
	}

	/**
	 * Reads the active network into state, available, online and apnType.
	 */
	public static synchronized void updateNetworkState() {
		Context context = GarvolioApp.appContext;
		int type = getNetworkType(context);
		if (type == TYPE_NONE) {
			state = NetworkState.NO_AVALIABLE_NETWORK;
		} else if (type == TYPE_WIFI) {
			state = NetworkState.WIFI;
		} else {
			state = NetworkState.MOBILE;
		}
		available = type != TYPE_NONE;
		// After an update, online always equals available.
		online = available;
		NetworkInfo info = activeNetwork(context);
		String apn = info == null ? null : info.getExtraInfo();
		// Only a mobile APN whose extra info contains "wap" in any case gives "wap"; wifi and no
		// network always give "net".
		apnType = (state == NetworkState.MOBILE && apn != null && apn
				.toLowerCase().contains("wap")) ? "wap" : "net";
	}

	public static void notifyNetworkChanged() {
		Log.d("NetworkUtil", "network changed: " + state);
	}
}
