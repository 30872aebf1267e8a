package com.garvolio.debug;

import android.util.Log;

/**
 * Usage statistics. The statistics server is not available, so every report is only written to
 * the log; nothing is sent.
 */
public final class EventReporter {
  private static final String TAG = "EventReporter";
  private static EventReporter instance;

  private EventReporter() {}

  public static synchronized EventReporter getInstance() {
    if (instance == null) instance = new EventReporter();
    return instance;
  }

  /**
   * Unlike the static reports, this one needs an instance from getInstance().
   */
  public final void reportOpenApp() {
    Log.i(TAG, "open app");
  }

  /**
   * @param exception true for the text of exception.txt, false for the error log files
   */
  public static void reportError(String text, boolean exception) {
    Log.i(TAG, (exception ? "exception: " : "error: ") + text);
  }

  public static void reportInstall(String currVersion, String oldVersion) {
    // Only a null old version is logged as a plain install. Any other value, including "", adds "
    // over ".
    Log.i(TAG, "install " + currVersion + (oldVersion == null ? "" : " over " + oldVersion));
  }

  /**
   * Joins login flag, playlist count and track count of the default playlist as "a|b|c".
   */
  public static String buildLoginStatus(String loginNumber, String playlistNumber, String trackNumber) {
    // For example, ("1", "3", "20") gives "1|3|20". A "|" inside a part is not escaped.
    return loginNumber + "|" + playlistNumber + "|" + trackNumber;
  }

  /**
   * @return false: the status is only logged, so the cached status is kept
   */
  public static boolean reportPlaylistStatus(String loginStatus, String playlistStatus) {
    Log.i(TAG, "playlist status " + loginStatus + " " + playlistStatus);
    return false;
  }

  /**
   * One finished play, as filled into PlayRecord.
   */
  public static void report(String extra, String trackId, String trackName, String playedTime,
      String position, String duration, String blockCount, String mediaFormat,
      String mediaBitrate, String mediaUrl, String serverHost, String averageRate, String sid,
      String sid2, String networkType, String playSource, String listId, String listType,
      String userId, String clientVersion) {
    // Fields are joined by "|" in parameter order. A null argument appears as "null".
    Log.i(TAG, "play " + extra + "|" + trackId + "|" + trackName + "|" + playedTime + "|"
        + position + "|" + duration + "|" + blockCount + "|" + mediaFormat + "|" + mediaBitrate
        + "|" + mediaUrl + "|" + serverHost + "|" + averageRate + "|" + sid + "|" + sid2 + "|"
        + networkType + "|" + playSource + "|" + listId + "|" + listType + "|" + userId + "|"
        + clientVersion);
  }
}
