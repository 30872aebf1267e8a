package com.garvolio.dms.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garvolio.api.PlayerStub;
import com.garvolio.app.GarvolioApp;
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
    TvHost tv = new TvHost();
    String out = new RemoteApiExample().talk(tv);
    // indexOf throws if "next()" is missing. The text after it holds only what follows the skip.
    String afterNext = out.substring(out.indexOf("next()"));
    assertTrue(out, out.contains("getCurrentTrack: {\"id\":\"1001\",\"title\":\"River Song\""));
    assertTrue(out, afterNext.contains("getCurrentTrack: {\"id\":\"1002\",\"title\":\"Morning Tea\""));
    assertTrue(out, afterNext.contains("event 1 ") && afterNext.contains("event 2 "));
    assertTrue(out, out.contains("getPlayMode: 4098") && out.contains("isPlaying: true"));

    // togglePlay pauses, then resumes; playTrack queues the track and says so
    PlayerStub player = PlayerStub.Stub.asInterface(tv.service().onBind(new Intent()));
    player.togglePlay();
    assertFalse(player.isPlaying());
    player.togglePlay();
    assertTrue(player.isPlaying());
    // Queuing the track that is already current still adds one entry, so duplicates are allowed.
    int queued = GarvolioApp.storage.getPlayer().getCurrentList().trackCount();
    assertTrue(player.playTrack(player.getCurrentTrack()));
    assertEquals(queued + 1, GarvolioApp.storage.getPlayer().getCurrentList().trackCount());
  }
}
