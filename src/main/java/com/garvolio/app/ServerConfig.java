package com.garvolio.app;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.garvolio.util.network.NetworkUtil;

/**
 * Device and server values passed to the native config (SdkHelper.init) and to the service list
 * request (ServiceInfoTask). Filled from the device when the class is first used, which is after
 * GarvolioApp.appContext is set; a value the device does not give (or that needs a permission the
 * app lacks) stays "".
 */
public final class ServerConfig {
  /** gls/sls parameters of the service list request. */
  public static String gls = "";
  public static String sls = "";

  public static String userAgent = "";
  public static String phoneNumber = "";
  public static String deviceCode = "";
  public static String imsi = "";
  public static String imei = "";
  public static String stationLocation = "";
  public static String machineCode = "";
  public static String gpsLocation = "";
  /** NetworkUtil.getNetworkType() code; 1 is no network. */
  public static int networkType = NetworkUtil.TYPE_NONE;

  static {
    // The default gives "" when the property is unset.
    userAgent = String.valueOf(System.getProperty("http.agent", ""));
    deviceCode = Build.MODEL;
    machineCode = Build.MANUFACTURER + " " + Build.MODEL;
    // Read once at class init. If appContext is still null then, networkType and the telephony
    // values keep their defaults for the process.
    Context context = GarvolioApp.appContext;
    if (context != null) {
      // Captured once at class init; this block never reads it again.
      networkType = NetworkUtil.getNetworkType(context);
      try {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
          imsi = valueOf(tm.getSubscriberId());
          imei = valueOf(tm.getDeviceId());
          phoneNumber = valueOf(tm.getLine1Number());
        }
      } catch (Throwable t) {
        // no READ_PHONE_STATE permission, or no telephony on the device
      }
    }
  }

  /**
   * Turns values the device does not report into "" so these fields stay non-null.
   */
  private static String valueOf(String s) {
    return s == null ? "" : s;
  }

  private ServerConfig() {}
}
