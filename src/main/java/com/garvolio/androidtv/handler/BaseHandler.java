package com.garvolio.androidtv.handler;

import com.garvolio.dms.http.JsonResponseHandler;
import com.garvolio.dms.logic.LyricCallback;

public class BaseHandler implements LyricCallback
{
    private boolean enabled = false;

    /**
     * Default refuses everything; subclasses override to claim a response handler.
     */
    public boolean canHandle(JsonResponseHandler t)
    {
        return false;
    }

    @Override
    public boolean handle(Object t)
    {
        // The cast throws ClassCastException for anything that is not a JsonResponseHandler.
        return canHandle((JsonResponseHandler)t);
    }

    @Override
    public final boolean isEnabled()
    {
        return enabled;
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public final void onStop()
    {
    }
}
