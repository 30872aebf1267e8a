package com.garvolio.dms.logic;

import com.garvolio.async.LyricCallback;
import com.garvolio.dms.http.ErrorInfo;

/**
 * Adapts LyricCallback to a typed accept(ErrorInfo); onResult casts, so any other result type
 * throws ClassCastException.
 */
public abstract class BaseTrackHandler implements LyricCallback
{
    private boolean stopped;

    @Override
    public boolean onResult(Object obj) {
        return this.accept((ErrorInfo)obj);
    }

    @Override
    public final void onProgress() {
    }

    @Override
    public final boolean isStopped() {
        return this.stopped;
    }

    public abstract boolean accept(ErrorInfo info);

    @Override
    public abstract void onStart();
}
