package com.garvolio.debug;

/**
 * Outcome of the media url request of a play, kept in PlayRecord.status.
 */
public enum RequestStatus {
  /**
   * Ordinals follow declaration order: normal 0, geturlnull 1, getreqfail 2.
   */
  normal, geturlnull, getreqfail
}
