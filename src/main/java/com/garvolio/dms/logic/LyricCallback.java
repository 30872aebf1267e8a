package com.garvolio.dms.logic;

/**
 * Marker type for lyric result callbacks; it adds nothing to LyricCallback.
 */
public interface LyricCallback extends com.garvolio.async.LyricCallback
{
}
