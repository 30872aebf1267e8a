/*
 * Static map from long ids to strings, kept in a Hashtable whose own locking covers concurrent put
 * and get. Ids are boxed to Long keys, and a null value makes put throw.
 */
package com.garvolio.dms.logic;

import java.util.Hashtable;

public final class StringCache {
    private static Hashtable cache = new Hashtable();
    private static StringCache instance = new StringCache();

    private StringCache() {
    }

    public static synchronized StringCache getInstance() {
        synchronized (StringCache.class) {
            return instance;
        }
    }

    public static void put(long id, String value) {
        cache.put(id, value);
    }

    public static String get(long id) {
        return (String) cache.get(id);
    }
}
