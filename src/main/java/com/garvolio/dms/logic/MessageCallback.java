package com.garvolio.dms.logic;

import com.garvolio.async.EventDispatcher;

/**
 * Completion callback for playlist loading that forwards the result as event 31.
 */
final class MessageCallback
    implements com.garvolio.jni.NativeCallback
{

    MessageCallback(PlaylistManager owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onComplete(int errorCode, Object object, int flags)
    {
        // Only the first argument is dispatched; object and flags are ignored.
        EventDispatcher.getInstance().dispatch(31, Integer.valueOf(errorCode));
    }

    final PlaylistManager owner;
}
