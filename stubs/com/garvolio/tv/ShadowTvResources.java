/*
 * Stands in for a TV's framework setting: Android TV sets config_defaultInTouchMode to false, so
 * a view not yet in a window (e.g. in an activity's onCreate) is out of touch mode and can take
 * focus, as it is once attached (TvHost puts the windows out of touch mode). Robolectric's
 * framework resources are a phone's, where it is true.
 */
package com.garvolio.tv;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(Resources.class)
public class ShadowTvResources extends ShadowResources {
  private static int defaultInTouchMode;

  @RealObject private Resources resources;

  @Implementation
  protected boolean getBoolean(int id) {
    if (defaultInTouchMode == 0) {
      defaultInTouchMode = Resources.getSystem().getIdentifier("config_defaultInTouchMode", "bool", "android");
    }
    // Only this id differs from Resources; other ids read the real value.
    if (id == defaultInTouchMode) {
      return false;
    }
    return reflector(ResourcesReflector.class, resources).getBoolean(id);
  }

  @ForType(Resources.class)
  interface ResourcesReflector {
    @Direct
    boolean getBoolean(int id);
  }
}
