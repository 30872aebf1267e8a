package com.garvolio.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.format.DateFormat;

import com.garvolio.stub.ChargeService;
import com.garvolio.stub.ShadowDmSession;
import com.garvolio.tv.TvHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J21, J22 for a paid user: VIP status and end date, normal and high quality reach the session. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi", application = VipQualityTest.PaidApp.class)
public class VipQualityTest {
  /** The saved login, and this test sets the charge service to paid before the app starts. */
  public static class PaidApp extends SavedLoginApp {
    @Override
    public void onCreate() {
      // Setting paid before super.onCreate lets the app's own start already see a paid user.
      ChargeService.setPaid(true);
      super.onCreate();
    }
  }

  @Test
  public void paidUserIsVipAndMaySwitchBetweenNormalAndHighQuality() throws Exception {
    TvHost tv = new TvHost();
    tv.launch(null);
    tv.pass(3000);
    for (int i = 0; i < 6; i++) tv.key("DPAD_RIGHT");
    String screen = tv.screen();
    assertTrue(screen, screen.contains("已开通VIP") && screen.contains("注销登录"));
    // The charge service's paid time ends 30 days from now.
    CharSequence end = DateFormat.format("yyyy年MM月dd日",
        System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
    assertTrue(screen, screen.contains("VIP可用时间 " + end));

    // For a paid user, three DOWN presses reach the quality entry.
    for (int i = 0; i < 3; i++) tv.key("DPAD_DOWN");
    assertTrue(tv.screen().contains("focus: layout_setting_choose_quality"));
    tv.key("DPAD_CENTER");
    screen = tv.screen();
    // The dialog focuses the checked quality.
    assertTrue(screen, screen.contains("focus: cb_dialog_quality_hight_quality")
        && screen.contains("[x] 高品质音质（VIP）"));
    tv.key("DPAD_LEFT");
    tv.key("DPAD_CENTER");
    assertTrue(tv.screen().contains("toast: 设置普通音质完成"));
    // Normal quality reaches the session as bitrate 1, and high quality as 2.
    assertEquals(1, ShadowDmSession.streamingBitrate);

    // CENTER reopens the dialog, which now has normal quality checked.
    tv.key("DPAD_CENTER");
    assertTrue(tv.screen().contains("[x] 普通音质"));
    tv.key("DPAD_RIGHT");
    tv.key("DPAD_CENTER");
    assertTrue(tv.screen().contains("toast: 设置高品质音质完成"));
    assertEquals(2, ShadowDmSession.streamingBitrate);
  }
}
