package com.garvolio.dms.core;

import static org.junit.Assert.assertTrue;

import com.garvolio.tv.RemoteApiExample;
import com.garvolio.tv.TvHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J31: another app binds the player service and drives it through PlayerStub (the README's example). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class RemoteApiTest {
  @Test
  public void boundAppQueuesTracksSkipsAndGetsEvents() throws Exception {
    String out = new RemoteApiExample().talk(new TvHost());
    String afterNext = out.substring(out.indexOf("next()"));
    assertTrue(out, out.contains("getCurrentTrack: {\"id\":\"1001\",\"title\":\"River Song\""));
    assertTrue(out, afterNext.contains("getCurrentTrack: {\"id\":\"1002\",\"title\":\"Morning Tea\""));
    assertTrue(out, afterNext.contains("event 1 ") && afterNext.contains("event 2 "));
    assertTrue(out, out.contains("getPlayMode: 4098") && out.contains("isPlaying: true"));
  }
}
