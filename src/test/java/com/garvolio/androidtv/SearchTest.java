package com.garvolio.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.garvolio.app.GarvolioApp;
import com.garvolio.jni.DmTrack;
import com.garvolio.stub.Catalog;
import com.garvolio.tv.TvHost;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J17: hot words, an empty keyword, a typed search, playing all / one result, no match, a hot-word search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class SearchTest {
  /** The titles of the rows shown under the "play all" header, in order. */
  private static String listed(TvHost tv) {
    ListView list = tv.foreground().findViewById(R.id.lv_search_tracks);
    StringBuilder sb = new StringBuilder();
    // Header rows are skipped, and a hidden list reads as "", the same as no results.
    for (int i = list.getHeaderViewsCount(); list.isShown() && i < list.getCount(); i++) {
      sb.append(((DmTrack) list.getItemAtPosition(i)).title()).append(';');
    }
    return sb.toString();
  }

  private static String playing() {
    return GarvolioApp.storage.getPlayer().getCurrentTrack().title();
  }

  @Test
  public void searchListsMatchesAndPlaysThem() throws Exception {
    TvHost tv = new TvHost();
    tv.launch(null);
    tv.pass(3000);
    // LEFT from the recommend tab reaches the search tab.
    tv.key("DPAD_LEFT");
    tv.pass(2000);
    String screen = tv.screen();
    for (String word : new String[] {"River", "City Lights", "Aurora", "Lin Yue", "Sakura"}) {
      assertTrue(word, screen.contains(word));
    }

    // DOWN moves from the tabs to the keyword field.
    tv.key("DPAD_DOWN");
    tv.key("ENTER"); // an empty keyword searches nothing
    assertTrue(tv.screen().contains("toast: 关键字不能为空"));
    assertEquals("", listed(tv));
    tv.key("DPAD_UP"); // ENTER's release moved on to the hot words: back to the field
    // Types "Lin" into the focused keyword field.
    tv.exec("text Lin");
    tv.key("ENTER");
    tv.pass(2000);
    screen = tv.screen();
    // These are the three tracks matching Lin, in the order they are listed.
    assertEquals("River Song;Morning Tea;City Lights;", listed(tv));
    assertTrue(screen, screen.contains("ALL 全部播放") && screen.contains("Chen Hao/Lin Yue"));

    tv.key("DPAD_CENTER"); // the "play all" header
    tv.pass(3000);
    assertEquals("River Song", playing());
    tv.key("DPAD_DOWN");
    tv.key("DPAD_DOWN");
    tv.key("DPAD_CENTER"); // row 2
    tv.pass(3000);
    assertEquals("Morning Tea", playing());

    // BACK from the play screen returns to search with the hot words shown and no result list.
    tv.key("BACK");
    assertTrue(tv.screen().contains("Sakura"));
    assertEquals("", listed(tv));
    // Three DEL presses erase "Lin" before the non-matching keyword is typed.
    for (int i = 0; i < 3; i++) tv.key("DEL");
    tv.exec("text zz");
    tv.key("ENTER");
    tv.pass(2000);
    screen = tv.screen();
    // With no match the play-all header still shows, but there is no numbered row such as "01".
    assertTrue(screen, screen.contains("ALL 全部播放") && !screen.contains("01"));
    assertEquals("", listed(tv));

    tv.key("BACK");
    tv.key("DPAD_DOWN"); // the first hot word, River
    tv.key("DPAD_CENTER");
    tv.pass(2000);
    // The hot word River matches three tracks.
    assertEquals("River Song;Morning Tea;Han River;", listed(tv));
  }

  @Test
  public void hotWordEndingARowKeepsRightWhenTheLastWordWraps() throws Exception {
    List<String> words = Catalog.get().hotwords;
    for (int i = 1; i <= 11; i++) words.add("Word " + i); // 16 words: Word 10 ends row 1, Word 11 wraps
    try {
      TvHost tv = new TvHost();
      tv.launch(null);
      tv.pass(3000);
      tv.key("DPAD_LEFT");
      tv.pass(2000);
      // Child 14 is Word 10, because the catalog's 5 words come first and Word 1 to Word 10 fill
      // indexes 5 to 14.
      Button rowEnd = (Button) ((ViewGroup) tv.foreground().findViewById(R.id.hkv_search_hot_keyword)).getChildAt(14);
      assertEquals("Word 10", rowEnd.getText().toString());
      // RIGHT is taken at the row's end, so it does not go on to a view outside the hot words.
      assertTrue(rowEnd.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
    } finally {
      // Cuts the list back to the catalog's first 5 words, since later tests share the same list.
      words.subList(5, words.size()).clear();
    }
  }
}
