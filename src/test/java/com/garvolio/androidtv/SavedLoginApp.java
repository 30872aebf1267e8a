package com.garvolio.androidtv;

import android.content.Context;

/**
 * The app as it starts after an earlier login: the user name and password are in the app's
 * settings store, saved there as LoginFragment saves them, before the app's own start runs.
 */
public class SavedLoginApp extends DMTVApplication {
  @Override
  public void onCreate() {
    // commit, not apply, writes the values before super.onCreate starts the app that reads them.
    getSharedPreferences("garvolio_settings", Context.MODE_PRIVATE).edit()
        .putString("KEY_LOGIN_SHARE_USERNAME", "alice")
        .putString("KEY_LOGIN_SHARE_PASSWORD", "alice123")
        .commit();
    super.onCreate();
  }
}
