/*
 * Adapts LyricCallback to a typed handler: onResult casts each result to T and hands it to
 * canHandle, which rejects everything until a subclass overrides it.
 */
package com.garvolio.androidtv.handler;

import com.garvolio.dms.logic.LyricCallback;

public class BaseHandler<T> implements LyricCallback
{
    private boolean stopped = false;

    public boolean canHandle(T result)
    {
        return false;
    }

    @Override
    public boolean onResult(Object result)
    {
        return canHandle((T)result);
    }

    @Override
    public final boolean isStopped()
    {
        return stopped;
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
