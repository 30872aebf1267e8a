/*
 * Checks that BackgroundTask runs onPreExecute before doInBackground. The work returns the flag
 * the pre-step sets, so get must yield TRUE, not false, within five seconds.
 */
package com.garvolio.async;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** BackgroundTask's order of calls. */
@RunWith(RobolectricTestRunner.class)
public class AsyncTest {
  @Test
  public void preExecuteFromTheMainThreadRunsBeforeTheWork() throws Exception {
    BackgroundTask task = new BackgroundTask() {
      boolean ready;

      @Override
      public void onPreExecute() {
        ready = true;
      }

      @Override
      public Object doInBackground(Object... args) {
        return ready;
      }
    };
    assertEquals(Boolean.TRUE, task.execute().get(5, TimeUnit.SECONDS));
  }
}
