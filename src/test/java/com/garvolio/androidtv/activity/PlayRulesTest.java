/*
 * Checks two rules without the UI. The first is LyricParser's time table, with a metadata tag and
 * a line carrying two time tags, together with findLineIndex picking the last line whose start
 * time has passed. The second is that PlayActivity.getNextPlayMode cycles through four values.
 */
package com.garvolio.androidtv.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.garvolio.media.lyric.text.core.parser.Lyric;
import com.garvolio.media.lyric.text.core.parser.LyricParser;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules the play screen rests on: lyric timing and the play-mode cycle. */
@RunWith(RobolectricTestRunner.class)
public class PlayRulesTest {
  @Test
  public void lyricLineIsTheLastOneStartedAtThatTime() {
    byte[] lrc = "[ti:T]\n[00:00.00]one\n[00:04.50]two\n[00:12.00][01:00.00]three\n"
        .getBytes(StandardCharsets.UTF_8);
    Lyric lyric = LyricParser.parse(lrc, "", 0, 0);
    // The ti tag adds no time entry, while the line with two tags adds two entries, 12000 and
    // 60000 ms, both for "three".
    assertArrayEquals(new long[] {0, 4500, 12000, 60000}, lyric.times);
    assertEquals("one", lyric.lines[lyric.findLineIndex(4499)]);
    assertEquals("two", lyric.lines[lyric.findLineIndex(4500)]);
    assertEquals("three", lyric.lines[lyric.findLineIndex(59999)]);
    // Past the last start time the index stays on the final entry, 3.
    assertEquals(3, lyric.findLineIndex(600000));
  }

  @Test
  public void modeButtonCyclesLoopRandomSingleInOrder() {
    assertEquals(32772, PlayActivity.getNextPlayMode(32769));
    assertEquals(32770, PlayActivity.getNextPlayMode(32772));
    assertEquals(1, PlayActivity.getNextPlayMode(32770));
    assertEquals(32769, PlayActivity.getNextPlayMode(1));
  }
}
