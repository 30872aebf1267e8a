package com.garvolio.debug;

import com.garvolio.app.BuildConfig;
import com.garvolio.jni.DmMedia;
import com.garvolio.jni.DmTrack;
import com.garvolio.util.network.NetworkUtil;

/**
 * Statistics of one play, reported once through EventReporter.report when the track ends. Times
 * are in ms.
 */
public final class PlayRecord {
  public String extra = "";
  public String trackId = "";
  public String trackName = "";
  /** When the play started (System.currentTimeMillis()). */
  public long playStartTime;
  /** Time played when paused. */
  public long playedTime;
  /** Position reached. */
  public long position;
  /** Track duration. */
  public long duration;
  public int blockCount;
  public String mediaFormat = "";
  public String mediaBitrate = "";
  public String mediaUrl = "";
  public String serverHost = "";
  public double averageRate;
  public String sid = "";
  public String sid2 = "";
  public String networkType = "";
  public String playSource = "";
  public String listId = "";
  public String listType = "";
  public String userId = "";
  /**
   * Read from BuildConfig when the record is created.
   */
  public String clientVersion = BuildConfig.version;
  /** "local" for a local file. */
  public String source = "";
  /** RequestStatus code: "0" normal, "1" geturlnull, "2" getreqfail; only the first is kept. */
  public String status = "";
  /** How the play ended: "finish", "next" or "stop". */
  public String endType = "";
  public boolean paused;
  public boolean finishedFlag;
  public boolean uploaded;

  /** Takes track id, title and the streaming media's format, bitrate and url. */
  public final void fillTrack(DmTrack track) {
    // A null track leaves every field unchanged.
    if (track == null) return;
    fill(track, track.streamingMedia());
  }

  /** Like fillTrack, with the local media. */
  public final void fillLocalTrack(DmTrack track) {
    if (track == null) return;
    fill(track, track.localMedia());
    // Only set here. fillTrack does not reset it, so a reused record keeps "local".
    source = "local";
  }

  private void fill(DmTrack track, DmMedia media) {
    trackId = String.valueOf(track.Id());
    trackName = track.title();
    // Without media, format, bitrate and url keep their previous values.
    if (media != null) {
      mediaFormat = media.format();
      mediaBitrate = String.valueOf(media.bitrate());
      mediaUrl = media.url();
    }
    // The network type is sampled when the record is filled, not when it is reported.
    networkType = String.valueOf(NetworkUtil.getNetworkType(com.garvolio.app.GarvolioApp.appContext));
  }

  public final void setEndType(String endType) {
    this.endType = endType;
  }
}
