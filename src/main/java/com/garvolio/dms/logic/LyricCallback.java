package com.garvolio.dms.logic;

import com.garvolio.app.async.ResultCallback;

/**
 * Marker type for lyric result callbacks; it adds nothing to ResultCallback.
 */
public interface LyricCallback extends ResultCallback
{
}
