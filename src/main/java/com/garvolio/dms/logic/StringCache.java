package com.garvolio.dms.logic;

import java.util.Hashtable;

public final class StringCache {
    /**
     * A static table shared by all callers. Hashtable methods are synchronized, so a missing key
     * gives null.
     */
    private static Hashtable cache = new Hashtable();
    private static StringCache instance = new StringCache();

    private StringCache() {
    }

    public static synchronized StringCache getInstance() {
        StringCache stringCache;
        synchronized (StringCache.class) {
            stringCache = instance;
        }
        return stringCache;
    }

    /**
     * The long key is autoboxed to Long, so get must look it up with a long as well.
     */
    public static void put(long j, String str) {
        cache.put(j, str);
    }

    public static String get(long j) {
        return (String) cache.get(j);
    }
}
