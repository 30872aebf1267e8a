/*
 * Plays album 201 by deep link and checks that the play screen's dump shows the track, artist,
 * album, the 25 s duration, a lyric line matching the position and a running clock. It then drives
 * play/pause, next, previous and the mode button with keys. The second test builds LyricView from
 * an attribute set holding only the refresh interval.
 */
package com.garvolio.androidtv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageButton;

import com.garvolio.androidtv.R;
import com.garvolio.androidtv.view.LyricView;
import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.logic.PlayerController;
import com.garvolio.tv.TvHost;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J25, J27: the play screen's track, time and lyric line, and its transport controls. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class PlayScreenTest {
  private static int seconds(String screen) {
    // The elapsed time is the two digits printed just before the 00:00:25 total line, so the
    // pattern matches only the position clock.
    Matcher m = Pattern.compile("00:00:(\\d\\d)\\n  00:00:25").matcher(screen);
    assertTrue(screen, m.find());
    return Integer.parseInt(m.group(1));
  }

  private static String title() {
    return GarvolioApp.storage.getPlayer().getCurrentTrack().title();
  }

  @Test
  public void showsTrackTimeAndLyricAndTheControlsWork() throws Exception {
    TvHost tv = new TvHost();
    tv.launch("garvolio://album=201");
    tv.pass(3500);
    long before = PlayerController.getPosition();
    String screen = tv.screen();
    long after = PlayerController.getPosition();
    for (String s : new String[] {"River Song", "Lin Yue", "Morning River", "00:00:25"}) {
      assertTrue(s, screen.contains(s));
    }
    // River Song's lines are 4 s apart.
    assertTrue(screen, screen.contains("lyric: River Song, line " + (before / 4000 + 1))
        || screen.contains("lyric: River Song, line " + (after / 4000 + 1)));
    int t = seconds(screen);
    tv.pass(2000);
    assertTrue(seconds(tv.screen()) > t);

    // Play/pause, then next and previous.
    tv.key("DPAD_CENTER");
    assertFalse(PlayerController.isPlaying());
    tv.key("DPAD_CENTER");
    tv.pass(500);
    assertTrue(PlayerController.isPlaying());
    // Focus is on the play button, so RIGHT reaches next, and two LEFT presses later reach
    // previous.
    tv.key("DPAD_RIGHT");
    tv.key("DPAD_CENTER");
    tv.pass(1500);
    assertTrue(tv.screen().contains("Morning Tea"));
    tv.key("DPAD_LEFT");
    tv.key("DPAD_LEFT");
    tv.key("DPAD_CENTER");
    tv.pass(1500);
    assertEquals("River Song", title());

    // The mode button: loop -> random -> single -> in order -> loop, with its icon.
    tv.key("DPAD_LEFT");
    // One more LEFT from previous focuses the mode button. Each CENTER then advances the mode, and
    // the icon must share the expected drawable's constant state.
    Activity play = tv.foreground();
    ImageButton mode = play.findViewById(R.id.ibt_play_loop_mode);
    assertTrue(mode.isFocused());
    int[][] cycle = {{32772, R.drawable.ic_media_mode_random}, {32770, R.drawable.ic_media_mode_single},
        {1, R.drawable.ic_media_mode_all}, {32769, R.drawable.ic_media_mode_loop}};
    for (int[] m : cycle) {
      tv.key("DPAD_CENTER");
      assertEquals(m[0], GarvolioApp.storage.getPlayer().getPlayMode());
      assertEquals(play.getDrawable(m[1]).getConstantState(), mode.getDrawable().getConstantState());
    }
  }

  @Test
  public void lyricViewTakesARefreshIntervalSetByItsLayout() {
    Activity activity = Robolectric.setupActivity(Activity.class);
    // The interval (an integer) is not read as the line spacing (a dimension) as well.
    new LyricView(activity, Robolectric.buildAttributeSet()
        .addAttribute(R.attr.lyricRefreshInterval, "100").build());
  }
}
