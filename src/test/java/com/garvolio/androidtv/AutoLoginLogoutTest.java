/*
 * Runs the app with SavedLoginApp, whose user name and password are stored before start-up, and
 * checks that start-up logs in with them without the form. The same run then goes to the settings'
 * logout row and presses it. The session must end, the saved user name must be emptied, and my
 * music must ask for a login again.
 */
package com.garvolio.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.logic.LoginManager;
import com.garvolio.tv.TvHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J2, J20: saved credentials log in at the start; logout in settings forgets them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi", application = SavedLoginApp.class)
public class AutoLoginLogoutTest {
  @Test
  public void savedLoginLogsInAtStartAndLogoutBringsLoginFormBack() throws Exception {
    TvHost tv = new TvHost();
    // launch(null) gives no URI, so the main screen opens and the login can come only from the
    // saved settings.
    tv.launch(null);
    tv.pass(3000);
    assertTrue(LoginManager.isLoggedIn());
    // Four RIGHTs from the first tab reach my music, which shows the user's name and playlist once
    // logged in.
    for (int i = 0; i < 4; i++) tv.key("DPAD_RIGHT");
    tv.pass(500);
    String screen = tv.screen();
    assertTrue(screen, screen.contains("Alice") && screen.contains("Alice Workout"));

    // One more RIGHT reaches settings, and DOWN lands on the logout row.
    tv.key("DPAD_RIGHT");
    tv.key("DPAD_DOWN");
    screen = tv.screen();
    assertTrue(screen, screen.contains("focus: layout_setting_logout") && screen.contains("注销登录"));
    tv.key("DPAD_CENTER");
    tv.pass(500);
    screen = tv.screen();
    // The row's text must vanish too, so the row is hidden after logout and not merely under a
    // toast.
    assertTrue(screen, screen.contains("toast: 注销成功") && !screen.contains("注销登录"));
    assertFalse(LoginManager.isLoggedIn());
    // Once the user name is emptied, a restart won't log in again; "" is also the default for a
    // missing key, so removal passes too.
    assertEquals("", GarvolioApp.settings.getString("KEY_LOGIN_SHARE_USERNAME", ""));

    // The hidden logout row takes the focus with it: it goes back to the recommend tab.
    for (int i = 0; i < 4; i++) tv.key("DPAD_RIGHT");
    screen = tv.screen();
    assertTrue(screen, screen.contains("focus: bt_main_cate_mymusic") && screen.contains("登录后可使用我的音乐"));
  }
}
