package com.garvolio.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvolio.androidtv.activity.InitActivity;
import com.garvolio.app.BuildConfig;
import com.garvolio.app.PlaybackSettings;
import com.garvolio.stub.Catalog;
import com.garvolio.tv.TvHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J1, J3, J8, J11: the start with the service-info refresh, the logo screen, the main screen's
 * tabs, the exit dialog and the now-playing bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class StartTest {
  @Test
  public void launchShowsLogoThenMainScreenWithTabsAndExitDialog() throws Exception {
    TvHost tv = new TvHost();
    tv.launch(null);
    // Right after launch, before any time passes, the logo screen is in the foreground.
    assertEquals(InitActivity.class, tv.foreground().getClass());
    assertTrue(tv.screen().contains("activity: InitActivity"));

    tv.pass(3000);
    // J3: the server list from the service moved the lyric and image bases there.
    assertEquals(Catalog.BASE, BuildConfig.quinaryMediaUrl);
    assertEquals(Catalog.BASE, BuildConfig.imageBaseUrl);
    String screen = tv.screen();
    assertTrue(screen, screen.contains("activity: MainActivity"));
    assertTrue(screen, screen.contains("focus: bt_main_cate_recommend"));
    for (String tab : new String[] {"搜索", "推荐", "歌单", "排行", "电台", "我的音乐", "设置"}) {
      assertTrue(tab, screen.contains(tab));
    }
    tv.key("DPAD_RIGHT");
    assertTrue(tv.screen().contains("focus: bt_main_cate_songlist"));

    // The first BACK opens the exit dialog, and the second closes it without leaving the main
    // screen.
    tv.key("BACK");
    assertTrue(tv.screen().contains("确定要退出吗"));
    tv.key("BACK");
    assertTrue(!tv.screen().contains("确定要退出吗"));

    // The now-playing bar shows the playing track; RIGHT on it plays the next one.
    tv.launch("garvolio://playlist=301");
    tv.pass(4000);
    tv.key("BACK");
    tv.pass(1500);
    screen = tv.screen();
    assertTrue(screen, screen.contains("River Song") && screen.contains("- Lin Yue"));
    // Three DOWN presses go from the tabs to the now-playing bar.
    for (int i = 0; i < 3; i++) tv.key("DPAD_DOWN");
    assertTrue(tv.screen().contains("focus: layout_main_bar_bottom"));
    tv.key("DPAD_RIGHT");
    tv.pass(1500);
    // Morning Tea follows River Song in playlist 301.
    assertTrue(tv.screen().contains("Morning Tea"));
  }

  /** J8: a garvolio URI without a known key opens the main screen on the tab named by tabIndex. */
  @Test
  public void tabIndexShowsThatTab() throws Exception {
    TvHost tv = new TvHost();
    // The extra is an int here and a String below, and both select a tab: 4 is radio and 3 is rank
    // in the tab order.
    tv.exec("extra tabIndex int 4");
    tv.launch("garvolio://main");
    tv.pass(3000);
    String screen = tv.screen();
    assertTrue(screen, screen.contains("focus: bt_main_cate_radio") && screen.contains("Relax Radio"));
    for (int i = 0; i < 2; i++) { // the second start finds the rank lists cached
      tv.exec("extra tabIndex string 3");
      tv.launch("garvolio://main");
      tv.pass(3000);
      screen = tv.screen();
      assertTrue(screen, screen.contains("focus: bt_main_cate_ranklist") && screen.contains("Hot Songs Chart"));
    }
  }

  /** J1: a changed sleep-timer default outlives a save and a reload of the settings. */
  @Test
  public void savedSleepTimeIsLoadedAgain() throws Exception {
    TvHost tv = new TvHost();
    tv.launch(null);
    tv.pass(3000);
    PlaybackSettings.defaultSleepTime = 45;
    PlaybackSettings.saveSettings();
    // loadSettings2 reads back what saveSettings wrote, so 45 is found again.
    PlaybackSettings.loadSettings2();
    assertEquals(45, PlaybackSettings.defaultSleepTime);
  }
}
