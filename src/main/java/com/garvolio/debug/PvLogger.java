package com.garvolio.debug;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Page-view counters sent by API clients; kept in memory and logged, never uploaded.
 */
public final class PvLogger {
  private static final String TAG = "PvLogger";
  private static PvLogger instance;
  private final Map<String, String> records = new HashMap<String, String>();

  private PvLogger() {}

  public static synchronized PvLogger getInstance() {
    if (instance == null) instance = new PvLogger();
    return instance;
  }

  /**
   * Synchronized so that concurrent calls do not corrupt the map.
   */
  public final synchronized void record(String key, String value) {
    // A later value for the same key replaces the earlier one. This class never reads the map.
    records.put(key, value);
    Log.i(TAG, key + "=" + value);
  }
}
