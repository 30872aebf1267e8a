/*
 * Forwards results from the HttpRequests GET path to the owning NetworkRequest's handler. Each
 * call takes the owner's lock and is dropped when the handler is null or the request is cancelled.
 */
package com.garvolio.dms.http;

final class GetResponseListener implements ResultListener {

    /**
     * The request whose lock, handler and cancelled flag every callback consults.
     */
    final NetworkRequest owner;

    GetResponseListener(NetworkRequest owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(ErrorInfo info, byte[] data, String url, String cacheKey) {
        synchronized (owner.lock) {
            if (owner.callback != null && !owner.cancelled) {
                owner.callback.onResponse(info, data, url, cacheKey);
            }
        }
    }

    @Override
    public final void onError(ErrorInfo info, byte[] data, String key, String cacheKey) {
        synchronized (owner.lock) {
            if (owner.callback != null && !owner.cancelled) {
                owner.callback.onError(info, data, key, cacheKey);
            }
        }
    }
}
