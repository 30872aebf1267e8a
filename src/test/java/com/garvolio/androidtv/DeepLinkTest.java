package com.garvolio.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garvolio.androidtv.activity.PlayActivity;
import com.garvolio.app.GarvolioApp;
import com.garvolio.jni.DmCurrentList;
import com.garvolio.tv.TvHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J9: each garvolio:// key opens the play screen on its tracks; other URIs open the main screen;
 * a song id that is not a number only shows a toast. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class DeepLinkTest {
  /** The foreground screen, the playing track and the play queue. */
  private static String open(TvHost tv, String uri) throws Exception {
    tv.launch(uri);
    // Time for the link to load and start playing.
    tv.pass(4000);
    StringBuilder sb = new StringBuilder(tv.foreground().getClass().getSimpleName()).append(": ");
    // A launch that plays nothing leaves no current track, and title() then throws.
    sb.append(GarvolioApp.storage.getPlayer().getCurrentTrack().title()).append(" [");
    DmCurrentList queue = GarvolioApp.storage.getPlayer().getCurrentList();
    for (int i = 0; i < queue.trackCount(); i++) {
      sb.append(queue.track(i).title()).append(';');
    }
    return sb.append(']').toString();
  }

  @Test
  public void eachKeyPlaysItsTracks() throws Exception {
    TvHost tv = new TvHost();
    // The first key present wins, in the order playlist, ranklist, artist, songid, album.
    assertEquals("PlayActivity: City Lights [City Lights;Midnight Bus;Snowfield;Open Roads;]",
        open(tv, "garvolio://playlist=302&album=205"));
    assertEquals("PlayActivity: Cherry Blossom"
        + " [Cherry Blossom;River Song;Aurora;Neon Rain;Highway Home;Han River;]",
        open(tv, "garvolio://ranklist=402&type=rl&artist=105"));
    // artist comes before songid, so the artist's tracks play.
    assertEquals("PlayActivity: Aurora [Aurora;Snowfield;]", open(tv, "garvolio://artist=105&songid=1006"));
    // Set before the launch, so the intent carries it.
    tv.exec("extra index int 1");
    assertEquals("PlayActivity: Midnight Bus [Quiet Station;Midnight Bus;]", // index 1 of the songs
        open(tv, "garvolio://songid=1006,1008&album=201"));
    // The next URI starts nothing, so this track and queue are still current for the check after
    // it.
    assertEquals("PlayActivity: Highway Home [Highway Home;Open Roads;]", open(tv, "garvolio://album=206"));
    // Another scheme opens the main screen.
    assertEquals("MainActivity: Highway Home [Highway Home;Open Roads;]", open(tv, "http://example.com/album=201"));
    // With a "?", the keys are read from the query after it.
    assertEquals("PlayActivity: Neon Rain [Neon Rain;City Lights;]", open(tv, "garvolio://play/x?album=202"));
    // isToPlay hands the extras straight to the play screen, whatever the URI says.
    tv.exec("extra isToPlay boolean true");
    // With isToPlay, id and type choose playlist 301, and album=201 is ignored.
    tv.exec("extra id string 301");
    tv.exec("extra type string playlist");
    assertEquals("PlayActivity: River Song [River Song;Morning Tea;Cherry Blossom;Han River;]",
        open(tv, "garvolio://album=201"));
  }

  @Test
  public void songIdNotANumberOnlyToasts() throws Exception {
    TvHost tv = new TvHost();
    // "abc" is not a number.
    tv.launch("garvolio://songid=abc");
    tv.pass(2000);
    assertTrue(tv.screen().contains("toast: 歌曲传入ID错误"));
    // Nothing was queued, so there is no current track.
    assertNull(GarvolioApp.storage.getPlayer().getCurrentTrack());
  }
}
