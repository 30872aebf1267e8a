package com.garvolio.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvolio.androidtv.activity.InitActivity;
import com.garvolio.tv.TvHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J1, J8, J11: the start, the logo screen, the main screen's tabs and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class StartTest {
  @Test
  public void launchShowsLogoThenMainScreenWithTabsAndExitDialog() throws Exception {
    TvHost tv = new TvHost();
    tv.launch(null);
    assertEquals(InitActivity.class, tv.foreground().getClass());
    assertTrue(tv.screen().contains("activity: InitActivity"));

    tv.pass(3000);
    String screen = tv.screen();
    assertTrue(screen, screen.contains("activity: MainActivity"));
    assertTrue(screen, screen.contains("focus: bt_main_cate_recommend"));
    for (String tab : new String[] {"搜索", "推荐", "歌单", "排行", "电台", "我的音乐", "设置"}) {
      assertTrue(tab, screen.contains(tab));
    }
    tv.key("DPAD_RIGHT");
    assertTrue(tv.screen().contains("focus: bt_main_cate_songlist"));

    tv.key("BACK");
    assertTrue(tv.screen().contains("确定要退出吗"));
    tv.key("BACK");
    assertTrue(!tv.screen().contains("确定要退出吗"));

    // A garvolio URI without a known key opens the main screen with the caller's extras.
    tv.exec("extra tabIndex string 3");
    tv.launch("garvolio://main");
    tv.pass(3000);
    assertTrue(tv.screen().contains("focus: bt_main_cate_ranklist"));
  }
}
