/*
 * Holds the login time, session id and user name of the current session in one lazily created
 * instance. setUserName logs all three, so set the time and id first for them to appear in that
 * line.
 */
package com.garvolio.debug;

import android.util.Log;

/**
 * Fields of the current session for statistics; kept in memory only.
 */
public final class SessionInfo {
  private static SessionInfo instance;
  private long loginTime;
  private String sessionId;
  private String userName;

  private SessionInfo() {}

  public static synchronized SessionInfo getInstance() {
    if (instance == null) instance = new SessionInfo();
    return instance;
  }

  public final void setLoginTime(long loginTime) {
    this.loginTime = loginTime;
  }

  public final void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public final void setUserName(String userName) {
    this.userName = userName;
    Log.d("SessionInfo", loginTime + " " + sessionId + " " + userName);
  }
}
