package com.garvolio.dms.logic;

import com.garvolio.async.LyricCallback;

/**
 * Marker type for lyric result callbacks; it adds nothing to LyricCallback.
 */
public interface LyricCallback extends LyricCallback
{
}
