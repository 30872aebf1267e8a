/*
 * Three checks on the recommend tab: the start-up grid with a click that plays a playlist,
 * RecommendViewGroup's paging and scroll-end callback on their own, and ImageLoader given a file
 * too short to be an image. The first check also uses RequestTimer to show that the loaded data
 * isn't requested again within its 10-minute window. The third points the catalog at a temporary
 * directory through the music.catalog system property and clears the property afterwards.
 */
package com.garvolio.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.garvolio.androidtv.activity.PlayActivity;
import com.garvolio.androidtv.image.ImageLoader;
import com.garvolio.androidtv.util.RequestTimer;
import com.garvolio.androidtv.view.LayoutCallbacks;
import com.garvolio.androidtv.view.RecommendViewGroup;
import com.garvolio.app.GarvolioApp;
import com.garvolio.stub.Catalog;
import com.garvolio.tv.TvHost;
import com.garvolio.util.dmimage.loader.CacheKey;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/** J12: the recommend tab's grid, a click on a song-list tile, and its 10-minute cache. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class RecommendTabTest {
  @Test
  public void recommendGridShowsPicksAndOpensTheClickedList() throws Exception {
    TvHost tv = new TvHost();
    tv.launch(null);
    tv.pass(3000);
    String screen = tv.screen();
    // rec_tk picks fill the wide tiles, which carry the titles.
    assertTrue(screen, screen.contains("Morning Mix") && screen.contains("Sakura Road"));
    // Loaded and cached: within 10 minutes the request is not run again.
    boolean[] ran = {false};
    // runIfDue runs the lambda only when the key is due, and the start-up load has just run, so
    // ran must stay false.
    RequestTimer.runIfDue("RECOMMEND_DATA", () -> ran[0] = true);
    assertFalse(ran[0]);

    tv.key("DPAD_DOWN");   // the random-list tile
    tv.key("DPAD_RIGHT");  // the rec_tp tile of playlist 302
    tv.key("DPAD_CENTER");
    tv.pass(2000);
    // Playlist 302 reaches the play screen as the extras type and id, and City Lights is its first
    // track.
    assertEquals(PlayActivity.class, tv.foreground().getClass());
    Intent intent = tv.foreground().getIntent();
    assertEquals("playlist", intent.getStringExtra("type"));
    assertEquals("302", intent.getStringExtra("id"));
    assertEquals("City Lights", GarvolioApp.storage.getPlayer().getCurrentTrack().title());
    assertTrue(tv.screen().contains("City Lights"));
  }

  @Test
  public void gridLaysOutAPartPageAndReportsOneScrollEnd() {
    // A bare Activity is enough, because the group is measured and laid out by hand below.
    Activity activity = Robolectric.setupActivity(Activity.class);
    RecommendViewGroup group = new RecommendViewGroup(activity, null);
    String[] items = new String[10]; // a full page of 7 and 3 more
    Arrays.fill(items, "item");
    // With 7 items a page, 10 items give 2 pages, and every item still becomes a child, including
    // the 3 on the part-filled page.
    group.bindAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
    // EXACTLY specs force the group to 900 by 400, whatever size it would ask for.
    group.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
    group.layout(0, 0, 900, 400);
    assertEquals(10, group.getChildCount());
    assertEquals(2, group.getPageCount());

    int[] finished = {0};
    group.setPageListener(new LayoutCallbacks() {
      public void onLeftEnd() {}
      public void onRightEnd() {}
      public void onMiddle() {}
      public void onScrollFinished() { finished[0]++; }
    });
    group.computeScroll(); // redraws with no page scroll
    group.computeScroll();
    // With no page scroll under way, computeScroll must not report a finished scroll.
    assertEquals(0, finished[0]);
    group.scrollByPage(1);
    // Moving the system clock on a second lets the page scroll run its course before computeScroll
    // checks it.
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    group.computeScroll();
    // The second call after the scroll ends must not fire again, so each page scroll gives exactly
    // one onScrollFinished.
    group.computeScroll();
    assertEquals(1, finished[0]);
  }

  @Test
  public void imageWithABodyShorterThanItsHeaderLoadsNothing() throws Exception {
    TvHost tv = new TvHost();
    tv.launch(null);
    tv.pass(3000);
    // The file goes to img/tiny.png under a fresh directory, the same path that follows
    // Catalog.BASE in the key below.
    File dir = Files.createTempDirectory("catalog").toFile();
    new File(dir, "img").mkdir();
    // "oops" is 4 bytes, shorter than the 8-byte PNG signature, so decoding must return null.
    Files.write(new File(dir, "img/tiny.png").toPath(), "oops".getBytes());
    System.setProperty("music.catalog", dir.getPath());
    try {
      assertNull(ImageLoader.decodeBitmap(new CacheKey(Catalog.BASE + "img/tiny.png", (byte) 0)));
    } finally {
      // Cleared in finally, so later tests don't read the temporary catalog even when the
      // assertion fails.
      System.clearProperty("music.catalog");
    }
  }
}
