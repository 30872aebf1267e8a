/*
 * Checks the widget through TvHost's widget commands and Robolectric's AppWidgetManager shadow.
 * The ten picture slots must fill in once the recommendations load, a slot click must open
 * PlayActivity, and an offline click must only show a toast. After the view is rebuilt, every slot
 * must still show a downloaded bitmap and follow a changed cover. colour() reads a slot's pixel to
 * tell downloaded pictures from the layout's default, and the last test checks that
 * FileUtil.readFile keeps no descriptor open on its file.
 */
package com.garvolio.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.garvolio.androidtv.activity.PlayActivity;
import com.garvolio.androidtv.util.FileUtil;
import com.garvolio.androidtv.widget.GarvoLioWidgetProvider;
import com.garvolio.app.GarvolioApp;
import com.garvolio.stub.Catalog;
import com.garvolio.tv.TvHost;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** J10: the widget shows the recommendations' pictures; a slot's click plays it, offline a toast. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class WidgetTest {
  /** The colour slot id shows, or 0 while it shows the layout's own picture or none. */
  private static int colour(View widget, int id) {
    Drawable shown = ((ImageView) widget.findViewById(id)).getDrawable();
    View layout = LayoutInflater.from(widget.getContext()).inflate(R.layout.widget, null);
    // A slot counts as showing the layout's own picture when its drawable shares a constant state
    // with the same id's drawable in a freshly inflated widget layout. Only otherwise is it cast
    // to BitmapDrawable and its top-left pixel read, so two slots with the same downloaded image
    // return the same value.
    Bitmap b = shown == null || shown.getConstantState()
        == ((ImageView) layout.findViewById(id)).getDrawable().getConstantState() ? null : ((BitmapDrawable) shown).getBitmap();
    return b == null ? 0 : b.getPixel(0, 0);
  }

  @Test
  public void widgetShowsPicturesAndPlaysClickedSlot() throws Exception {
    TvHost tv = new TvHost();
    assertTrue(tv.exec("widget").contains("slot 1: default"));
    tv.pass(3000);
    String slots = tv.exec("widget");
    // Splitting on "picture" yields one more part than there are matches, hence the minus one, and
    // all ten slots must report a picture.
    assertEquals(slots, 10, slots.split("picture").length - 1);

    tv.exec("widget-click 10"); // rec_rk's second chart, 402
    tv.pass(4000);
    assertEquals(PlayActivity.class, tv.foreground().getClass());
    assertEquals("Cherry Blossom", GarvolioApp.storage.getPlayer().getCurrentTrack().title());

    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    // A null active network makes the app see no connection, so the click on slot 2 must show the
    // toast and leave the earlier track playing.
    shadowOf(cm).setActiveNetworkInfo(null);
    tv.exec("widget-click 2");
    tv.pass(2000);
    assertTrue(tv.screen().contains("toast: 请连接网络后再试"));
    assertEquals("Cherry Blossom", GarvolioApp.storage.getPlayer().getCurrentTrack().title());
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void widgetKeepsEveryPictureAndFollowsChangedOnes() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    AppWidgetManager manager = AppWidgetManager.getInstance(app);
    TvHost tv = new TvHost();
    tv.exec("widget");
    tv.pass(3000);
    int id = manager.getAppWidgetIds(new ComponentName(app, GarvoLioWidgetProvider.class))[0];
    // After this rebuild a slot keeps a picture only if the last update set it itself, so each of
    // the five sampled slots must still hold a bitmap.
    shadowOf(manager).reconstructWidgetViewAsIfPhoneWasRotated(id); // built from the last update alone
    View widget = shadowOf(manager).getViewFor(id);
    int[] slots = {R.id.ibt_widget_ticker_1, R.id.ibt_widget_ticker_6, R.id.ibt_widget_playlist_2,
        R.id.ibt_widget_albun_1, R.id.ibt_widget_ranklist_1};
    for (int slot : slots) assertNotEquals(0, colour(widget, slot));
    int chart402 = colour(widget, R.id.ibt_widget_ranklist_1);

    Catalog.TrackList chart = Catalog.get().lists.get(402L), other = Catalog.get().lists.get(401L);
    String cover = chart.cover, otherCover = other.cover;
    chart.cover = Catalog.get().lists.get(301L).cover; // slot 10 now shows playlist 301's picture
    other.cover = Catalog.BASE + "img/none.png"; // slot 9's picture fails to download
    // The covers are changed in the shared catalog, so the finally block restores them for the
    // tests that follow.
    try {
      tv.exec("widget");
      tv.pass(3000);
      widget = shadowOf(manager).getViewFor(id);
      assertNotEquals(chart402, colour(widget, R.id.ibt_widget_ranklist_1));
      // Slot 10 now points at playlist 301's picture, the same one ticker slot 1 shows, so their
      // pixels must match.
      assertEquals(colour(widget, R.id.ibt_widget_ticker_1), colour(widget, R.id.ibt_widget_ranklist_1));
      // The file named after the album slot's id must still hold data after this update.
      assertTrue(app.getFileStreamPath("" + R.id.ibt_widget_albun_1).length() > 0);
    } finally {
      chart.cover = cover;
      other.cover = otherCover;
    }
  }

  @Test
  public void readingTheSavedDataClosesTheFile() throws Exception {
    File data = File.createTempFile("widget_data", null);
    FileUtil.readFile(data.getPath());
    // Each entry in /proc/self/fd resolves to a file the process holds open, so no entry may
    // resolve to the data file once readFile has returned.
    for (File fd : new File("/proc/self/fd").listFiles()) {
      assertFalse(data.getCanonicalPath().equals(fd.getCanonicalPath()));
    }
  }
}
