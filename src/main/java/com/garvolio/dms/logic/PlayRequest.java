/*
 * Carries a track and the media picked for it between play handlers.
 */
package com.garvolio.dms.logic;

import com.garvolio.jni.DmMedia;
import com.garvolio.jni.DmTrack;

public final class PlayRequest {
    DmMedia media;
    DmTrack track;
}
