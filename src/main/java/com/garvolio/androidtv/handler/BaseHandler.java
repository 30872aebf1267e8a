package com.garvolio.androidtv.handler;

import com.garvolio.dms.logic.LyricCallback;

public class BaseHandler<T> implements LyricCallback
{
    private boolean enabled = false;

    /**
     * Default refuses everything; subclasses override to claim a response handler.
     */
    public boolean canHandle(T t)
    {
        return false;
    }

    @Override
    public boolean onResult(Object t)
    {
        // The cast throws ClassCastException for anything that is not a JsonResponseHandler.
        return canHandle((T)t);
    }

    @Override
    public final boolean isStopped()
    {
        return enabled;
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public final void onProgress()
    {
    }
}
