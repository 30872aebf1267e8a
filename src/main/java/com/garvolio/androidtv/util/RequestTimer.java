/*
 * Throttles requests per key: a task runs only when its cached data is missing or enough time has
 * passed since the last run. That last run is recorded in a static map from key to timestamp.
 */
package com.garvolio.androidtv.util;

import android.util.Log;

import com.garvolio.app.GarvolioApp;

import java.util.HashMap;

public final class RequestTimer
{
    private static RequestTimer instance = null;
    private static HashMap lastRequestTimes = new HashMap();

    private RequestTimer()
    {

    }

    public static RequestTimer getInstance()
    {
        if (instance == null)
        {
            instance = new RequestTimer();
        }
        return instance;
    }

    public static void runIfDue(String key, Runnable runnable)
    {
        // Ten minutes: 10 * 60 * 1000 = 600000 ms, with the cache also checked.
        runIfExpired(key, true, 10 * 60 * 1000, runnable);
    }

    /**
     * Runs the request when no cached data exists (if required) or the
     * minimum time span since the last request for this key has passed.
     */
    public static void runIfExpired(String key, boolean requireData,
            long minimumTimeSpan, Runnable runnable)
    {
        Object data = null;
        if (requireData)
        {
            data = GarvolioApp.storage.getDataManager().getCache(key);
        }

        Long timeObj = (Long)lastRequestTimes.get(key);
        // A key never run counts as last run at time 0, so its first call passes the time test for
        // any realistic span.
        long lastTime = timeObj == null ? 0 : timeObj.longValue();

        long now = System.currentTimeMillis();

        if ((requireData && (data == null)) || (now - lastTime >= minimumTimeSpan))
        {
            Log.d("RequestTimer", "执行获取Key为" + key + "的数据的请求");

            // The timestamp is stored before the task runs, so the attempt counts even if the task
            // throws.
            lastRequestTimes.put(key, now);

            runnable.run();
        }
    }
}
