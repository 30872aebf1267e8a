/*
 * Starts logged in through SavedLoginApp, plays one of the user's playlists from my music, and
 * presses the current track's favourite button three times. Each press flips the mark's visibility
 * and shows an add or a remove toast. The third press leaves the track added, so back on my music
 * the first count has gone from 2 to 3.
 */
package com.garvolio.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garvolio.androidtv.activity.PlayActivity;
import com.garvolio.app.GarvolioApp;
import com.garvolio.tv.TvHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J19, J26: my music plays a playlist of the user's; on the play screen the favourite button adds
 * the track to the favourites and a second press removes it; my music's favourites follow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi", application = SavedLoginApp.class)
public class MyMusicFavouriteTest {
  @Test
  public void myMusicPlaysPlaylistAndFavouriteTogglesTrack() throws Exception {
    TvHost tv = new TvHost();
    tv.launch(null);
    tv.pass(3000);
    for (int i = 0; i < 4; i++) tv.key("DPAD_RIGHT");
    tv.pass(500);
    String screen = tv.screen();
    // The first count reads 2 here and must read 3 after the favourite is added at the end.
    assertTrue(screen, screen.contains("Alice Workout") && screen.contains("  2\n  3\n"));
    // DOWN enters the playlist row and RIGHT moves to the second tile, whose playlist starts with
    // Neon Rain.
    tv.key("DPAD_DOWN");
    tv.key("DPAD_RIGHT");
    tv.key("DPAD_CENTER");
    tv.pass(2000);
    assertEquals(PlayActivity.class, tv.foreground().getClass());
    assertEquals("Neon Rain", GarvolioApp.storage.getPlayer().getCurrentTrack().title());
    assertTrue(tv.screen().contains("Neon Rain"));

    View favourite = tv.foreground().findViewById(R.id.iv_play_isfavor);
    // Neon Rain is not yet a favourite, so the mark starts hidden.
    assertEquals(View.INVISIBLE, favourite.getVisibility());
    tv.key("DPAD_RIGHT");
    tv.key("DPAD_RIGHT");
    assertTrue(tv.screen().contains("focus: ibt_play_favor"));
    tv.key("DPAD_CENTER");
    assertTrue(tv.screen().contains("toast: 已添加到收藏"));
    assertEquals(View.VISIBLE, favourite.getVisibility());
    tv.key("DPAD_CENTER");
    assertTrue(tv.screen().contains("toast: 已取消收藏"));
    assertEquals(View.INVISIBLE, favourite.getVisibility());
    // A third press adds it again, so the track ends as a favourite and the count below rises.
    tv.key("DPAD_CENTER");
    assertEquals(View.VISIBLE, favourite.getVisibility());

    // BACK returns to the main screen, and UP, LEFT and RIGHT leave my music and come back to it
    // before the counts are read.
    tv.key("BACK");
    tv.pass(1000);
    tv.key("DPAD_UP");
    tv.key("DPAD_LEFT");
    tv.key("DPAD_RIGHT");
    tv.pass(500);
    screen = tv.screen();
    assertTrue(screen, screen.contains("focus: bt_main_cate_mymusic") && screen.contains("  3\n  3\n"));
  }
}
