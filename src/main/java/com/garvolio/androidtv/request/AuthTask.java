/*
 * Background task that sends the charge authorization request with empty query parameters and
 * returns the raw response object.
 */
package com.garvolio.androidtv.request;

import com.garvolio.async.CallbackTask;
import com.garvolio.async.LyricCallback;
import com.garvolio.dms.http.HttpRequests;
import com.garvolio.dms.http.QueryParams;
import com.garvolio.dms.http.RequestType;

final class AuthTask extends CallbackTask {
    final ChargeState state ;
    
    AuthTask(ChargeState state, LyricCallback callback) {
        super(callback);
        this.state = state ;
    }
    
    @Override    
    public final Object doInBackground(Object[] params) {
        // 发出授权请求。
        final QueryParams p = new QueryParams();
        
        // The task itself is passed along with false, and the returned object becomes the task
        // result.
        final Object r = HttpRequests.execute(RequestType.SDKCHARGEFE_AUTH, p, this, false);
        
        return r;
    }
}
