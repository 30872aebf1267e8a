package com.garvolio.jni;

import static org.junit.Assert.assertEquals;

import com.garvolio.stub.Catalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The native wrappers: a synchronous Load waits for its completion; a reused player. */
@RunWith(RobolectricTestRunner.class)
public class JniTest {
  @Test
  public void secondLoadWaitsForItsOwnCompletion() {
    final int[] done = new int[1];
    INativeClass obj = new INativeClass() {
      @Override
      protected void load(final NativeCallback ret, final int flags) {
        final INativeClass self = this;
        new Thread(() -> {
          try {
            Thread.sleep(300);
          } catch (InterruptedException e) {
          }
          done[0]++;
          ret.onComplete(0, self, flags);
        }).start();
      }
    };
    obj.Load();
    assertEquals(1, done[0]);
    obj.Load();
    assertEquals(2, done[0]);
  }

  @Test
  public void preparedAgainThePlayerReportsTheNewDuration() {
    DmPlayer player = new DmPlayer();
    player.setDataSource("/sdcard/local.mp3"); // not in the catalogue: 30 s
    player.prepare(0);
    assertEquals(30000, player._getDuration());
    Catalog.Track t = Catalog.get().tracks.values().stream().filter(x -> x.duration != 30)
        .findFirst().get();
    player.setDataSource(t.url());
    player.prepare(0);
    assertEquals(t.duration * 1000, player._getDuration());
  }
}
