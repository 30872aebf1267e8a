package com.garvolio.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.garvolio.androidtv.activity.PlayActivity;
import com.garvolio.app.GarvolioApp;
import com.garvolio.tv.TvHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J10: the widget shows the recommendations' pictures; a slot's click plays it, offline a toast. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class WidgetTest {
  @Test
  public void widgetShowsPicturesAndPlaysClickedSlot() throws Exception {
    TvHost tv = new TvHost();
    assertTrue(tv.exec("widget").contains("slot 1: default"));
    tv.pass(3000);
    String slots = tv.exec("widget");
    assertEquals(slots, 10, slots.split("picture").length - 1);

    tv.exec("widget-click 10"); // rec_rk's second chart, 402
    tv.pass(4000);
    assertEquals(PlayActivity.class, tv.foreground().getClass());
    assertEquals("Cherry Blossom", GarvolioApp.storage.getPlayer().getCurrentTrack().title());

    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(cm).setActiveNetworkInfo(null);
    tv.exec("widget-click 2");
    tv.pass(2000);
    assertTrue(tv.screen().contains("toast: 请连接网络后再试"));
    assertEquals("Cherry Blossom", GarvolioApp.storage.getPlayer().getCurrentTrack().title());
  }
}
