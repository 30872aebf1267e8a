/*
 * Event callback that, on any event, nulls all five cached views of its PlaylistManager while
 * holding that manager's lock; PlaylistManager installs it on its cache listener.
 */
package com.garvolio.dms.logic;

final class ViewResetCallback
    implements com.garvolio.async.EventCallback
{

    ViewResetCallback(PlaylistManager owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onEvent(Object obj)
    {
        // Locking the owner keeps the five fields from being cleared halfway while other code that
        // locks the same object reads them.
        synchronized(owner)
        {
            owner.songView = null;
            owner.albumView = null;
            owner.artistView = null;
            owner.listView = null;
            owner.historyView = null;
        }
    }

    final PlaylistManager owner;
}
