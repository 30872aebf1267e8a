package com.garvolio.jni;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** INativeClass's synchronous Load waits for its native completion. */
@RunWith(RobolectricTestRunner.class)
public class NativeLockTest {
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
}
