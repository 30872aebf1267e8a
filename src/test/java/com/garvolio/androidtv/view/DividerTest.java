/*
 * Measures a Divider built with no attributes under an AT_MOST width of 300 and an EXACTLY height
 * of 100. Its width must be its own 2 pixels, not the 300 available, and its height must be the
 * exact 100.
 */
package com.garvolio.androidtv.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The divider view, which no screen uses yet: it measures to its two lines. */
@RunWith(RobolectricTestRunner.class)
public class DividerTest {
  @Test
  public void verticalDividerIsTwoPixelsWide() {
    Divider divider = new Divider(Robolectric.setupActivity(Activity.class), null);
    divider.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
        View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
    assertEquals(2, divider.getMeasuredWidth());
    assertEquals(100, divider.getMeasuredHeight());
  }
}
