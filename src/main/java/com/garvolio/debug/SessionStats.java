package com.garvolio.debug;

import android.util.Log;

/**
 * Login statistics of the native session: start time, duration, retries and the last error code.
 * Kept in memory and logged by report(); nothing is sent.
 */
public final class SessionStats {
  private static SessionStats instance;
  private long startTime;
  private long duration;
  private int retryCount;
  private int errorCode;

  private SessionStats() {}

  /**
   * Synchronized on the class, so concurrent first calls share one instance.
   */
  public static synchronized SessionStats getInstance() {
    if (instance == null) instance = new SessionStats();
    return instance;
  }

  public final synchronized void reset() {
    startTime = 0;
    duration = 0;
    retryCount = 0;
    errorCode = 0;
  }

  public final synchronized void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  /** Time from setStartTime to now. */
  public final synchronized void updateDuration() {
    // If setStartTime was not called since reset, startTime is 0 and the result is the current
    // epoch time in milliseconds.
    duration = System.currentTimeMillis() - startTime;
  }

  public final synchronized void incrementRetry() {
    retryCount++;
  }

  public final synchronized void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }

  public final synchronized void report() {
    Log.i("SessionStats", "login duration=" + duration + " retry=" + retryCount + " error=" + errorCode);
  }
}
