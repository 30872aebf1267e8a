package com.garvolio.androidtv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garvolio.app.GarvolioApp;
import com.garvolio.tv.TvHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J24: PlayActivity plays the source its extras name: an unknown id plays nothing, a radio, a
 * song index past the list's end, the random list. (The deep-link keys are in DeepLinkTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class PlaySourcesTest {
  private final TvHost tv = new TvHost();

  /**
   * This waits 3.5 s and checks the play screen is in front. It returns null when no track is
   * current.
   */
  private String play(String uri) throws Exception {
    tv.launch(uri);
    tv.pass(3500);
    assertTrue(tv.screen().contains("activity: PlayActivity"));
    return GarvolioApp.storage.getPlayer().getCurrentTrack() == null ? null
        : GarvolioApp.storage.getPlayer().getCurrentTrack().title();
  }

  @Test
  public void eachSourcePlaysItsFirstTrack() throws Exception {
    // An unknown album id plays nothing, and the lyric field still shows its fixed text.
    assertNull(play("garvolio://album=299"));
    assertTrue(tv.screen().contains("lyric: 星河电台,倾心聆听"));
    // A list or an artist that has no tracks plays nothing and takes the loader away.
    assertNull(play("garvolio://playlist=399"));
    assertEquals(View.GONE, ((PlayActivity) tv.foreground()).loadingBar.getVisibility());
    assertNull(play("garvolio://artist=199"));
    assertEquals(View.GONE, ((PlayActivity) tv.foreground()).loadingBar.getVisibility());
    // These extras apply to the next launch, which passes no uri.
    tv.exec("extra isToPlay boolean true");
    tv.exec("extra type string rc");
    tv.exec("extra id string 502");
    assertEquals("Highway Home", play(null));
    assertTrue(tv.screen().contains("Highway Home"));
    // The index is clamped to the last song.
    tv.exec("extra index int 5");
    assertEquals("Neon Rain", play("garvolio://songid=1001,1003"));
    tv.exec("extra isToPlay boolean true");
    tv.exec("extra type string type_recommend_random");
    tv.exec("extra id string 0");
    play(null);
    // The random list is 12 tracks long.
    assertEquals(12, GarvolioApp.storage.getPlayer().getCurrentList().trackCount());
  }
}
