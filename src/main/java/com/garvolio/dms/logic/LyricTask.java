/*
 * Message payload that pairs a track, which may be null, with the LyricManager that handles it.
 */
package com.garvolio.dms.logic;

import com.garvolio.jni.DmTrack;

final class LyricTask
{
    DmTrack track;
    LyricManager owner;
}
