package com.garvolio.dms.logic;

import android.os.Message;

import com.garvolio.async.DataListener;

/**
 * Forwards a track to the fetch handler as message 0, which starts its lyric download.
 */
final class LyricNotifyCallback implements DataListener
{
    final LyricManager outer;
    
    LyricNotifyCallback(final LyricManager outer) {
        this.outer = outer;
    }
    
    @Override
    public final int onEvent(final Object o) {
        this.outer.fetchHandler.sendMessage(Message.obtain(this.outer.fetchHandler, 0, o));
        return 0;
    }
}
