/*
 * Forwards each event object to LyricFetchHandler as a what 0 message; only a DmTrack object makes
 * that handler download a lyric file.
 */
package com.garvolio.dms.logic;

import android.os.Message;

import com.garvolio.async.DataListener;

final class LyricNotifyCallback implements DataListener
{
    final LyricManager owner;
    
    LyricNotifyCallback(final LyricManager owner) {
        this.owner = owner;
    }
    
    @Override
    public final int onEvent(final Object o) {
        this.owner.fetchHandler.sendMessage(Message.obtain(this.owner.fetchHandler, 0, o));
        return 0;
    }
}
