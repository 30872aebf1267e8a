package com.garvolio.dms.logic;

import com.garvolio.async.EventDispatcher;

/**
 * Completion callback for playlist loading that forwards the result as event 31.
 */
final class MessageCallback
    implements com.garvolio.jni.NativeCallback
{

    MessageCallback(PlaylistManager playlistmanager)
    {
        owner = playlistmanager;
    }

    @Override
    public final void onComplete(int i, Object obj, int j)
    {
        // Only the first argument is dispatched; obj and j are ignored.
        EventDispatcher.getInstance().dispatch(31, Integer.valueOf(i));
    }

    final PlaylistManager owner;
}
