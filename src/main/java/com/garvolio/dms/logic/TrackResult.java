/*
 * Plain holder pairing a track with a byte array; both fields are public and start as null.
 */
package com.garvolio.dms.logic;

import com.garvolio.jni.DmTrack;

public final class TrackResult
{
    public byte[] data;

    public DmTrack track;

    public TrackResult()
    {
    }
}
