/*
 * Drives the login form on the my-music tab through three submits: an empty password, a wrong one
 * and the right one. The first two must leave the user logged out, each with its own toast. The
 * third shows the profile and playlists and saves the password in the settings.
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

/** J18: login on the my-music tab; an empty field and a wrong password don't log in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class LoginTest {
  @Test
  public void loginFormRefusesEmptyAndWrongPasswordThenShowsMyMusic() throws Exception {
    TvHost tv = new TvHost();
    tv.launch(null);
    tv.pass(3000);
    for (int i = 0; i < 4; i++) tv.key("DPAD_RIGHT");
    assertTrue(tv.screen().contains("登录后可使用我的音乐"));
    tv.key("DPAD_DOWN");
    assertTrue(tv.screen().contains("focus: et_fragment_login_username"));
    tv.text("alice");
    // Two DOWNs go past the still empty password field to the login button.
    tv.key("DPAD_DOWN");
    tv.key("DPAD_DOWN");
    tv.key("DPAD_CENTER");
    tv.pass(500);
    assertTrue(tv.screen().contains("toast: 密码不能为空"));
    assertFalse(LoginManager.isLoggedIn());

    // UP from the button goes back to the password field, and "alice12" is one character short of
    // the right password.
    tv.key("DPAD_UP");
    tv.text("alice12");
    tv.key("DPAD_DOWN");
    tv.key("DPAD_CENTER");
    tv.pass(1000);
    String screen = tv.screen();
    assertTrue(screen, screen.contains("toast: 用户名或密码错误"));
    // After a failed login the focus stays on the login button, so the next UP again reaches the
    // password field.
    assertTrue(screen, screen.contains("focus: bt_fragment_login_login"));
    assertFalse(LoginManager.isLoggedIn());

    tv.key("DPAD_UP");
    // Typing "3" completes "alice123", as the saved value below shows, so the field keeps its
    // earlier text after a failed login.
    tv.text("3");
    tv.key("DPAD_DOWN");
    tv.key("DPAD_CENTER");
    tv.pass(1000);
    screen = tv.screen();
    assertTrue(screen, screen.contains("toast: 登录成功"));
    for (String s : new String[] {"Alice", "等级 : LV3", "性别 : 男", "128首", "My Favourites", "Alice Workout"}) {
      assertTrue(s, screen.contains(s));
    }
    assertFalse(screen.contains("登录后可使用我的音乐"));
    assertEquals("alice123", GarvolioApp.settings.getString("KEY_LOGIN_SHARE_PASSWORD", ""));
  }
}
