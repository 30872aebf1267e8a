/*
 * Drives the app as an unpaid user with TvHost key presses and checks the settings tab, the VIP
 * window, the quality dialog and the about window by matching text in the screen dump. The first
 * test's steps depend on each other, because each key moves focus from wherever the previous step
 * left it. The second test builds the about dialog twice on a bare Robolectric activity.
 */
package com.garvolio.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.garvolio.androidtv.dialog.AboutDialog;
import com.garvolio.app.PlaybackSettings;
import com.garvolio.stub.ShadowDmSession;
import com.garvolio.tv.TvHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J21, J22, J23: settings for an unpaid user: VIP status, open VIP, quality, about. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class SettingsTest {
  @Test
  public void unpaidUserSeesNoVipCannotChooseHighQualityAndReadsAbout() throws Exception {
    TvHost tv = new TvHost();
    tv.launch(null);
    tv.pass(3000);
    // RIGHT is pressed six times to reach the settings tab. An unpaid user must see the open-VIP
    // entry but neither the paid status text nor the logout entry.
    for (int i = 0; i < 6; i++) tv.key("DPAD_RIGHT");
    String screen = tv.screen();
    assertTrue(screen, screen.contains("开通VIP") && !screen.contains("已开通VIP") && !screen.contains("注销登录"));

    tv.key("DPAD_DOWN");
    assertTrue(tv.screen().contains("focus: layout_setting_register_vip"));
    tv.key("DPAD_CENTER");
    assertTrue(tv.screen().contains("window:\n  开通VIP会员后可设置高品质音质"));
    tv.key("BACK");
    assertTrue(!tv.screen().contains("window:"));

    tv.key("DPAD_DOWN");
    tv.key("DPAD_CENTER");
    screen = tv.screen();
    assertTrue(screen, screen.contains("focus: cb_dialog_quality_normal_quality")
        && screen.contains("[x] 普通音质") && screen.contains("  高品质音质（VIP）"));
    // The bitrate is set to -1 first, so the later check proves the refused high-quality choice
    // never reached the session, while the stored quality still reads 3.
    ShadowDmSession.streamingBitrate = -1;
    tv.key("DPAD_RIGHT");
    tv.key("DPAD_CENTER");
    assertTrue(tv.screen().contains("toast: 超高音质只能是开通VIP后才能设置"));
    assertEquals(-1, ShadowDmSession.streamingBitrate);
    assertEquals(3, PlaybackSettings.streamingQuality);

    tv.key("DPAD_DOWN");
    assertTrue(tv.screen().contains("focus: layout_setting_about"));
    tv.key("DPAD_CENTER");
    screen = tv.screen();
    assertTrue(screen, screen.contains("window:\n  Garvolio 音乐 TV") && screen.contains("在电视上搜索、浏览和收听在线音乐。"));
  }

  @Test
  public void aboutDialogMadeAgainShowsItsText() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // The dialog is built twice on the same AboutDialog, so the second build must also find its
    // content view and text.
    AboutDialog about = new AboutDialog();
    about.createAboutDialog(activity);
    TextView text = about.createAboutDialog(activity).findViewById(R.id.tv_dialog_about_content);
    assertTrue(text.getText().toString().contains("Garvolio 音乐 TV"));
  }
}
