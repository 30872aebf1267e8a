package com.garvolio.androidtv.receiver.query;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UrlParams {

    public static Map parseQuery(String url) {
        int i = 0;
        HashMap map = new HashMap();
        // Only the query after the first "?" is kept or, without one, the text after the first
        // "://", so a scheme, host and path prefix is dropped; a string with neither is split whole.
        Matcher matcher = Pattern.compile(url.indexOf('?') != -1 ? "(?<=\\?).*$" : "(?<=\\://).*$").matcher(url);
        if (matcher.find()) {
            url = matcher.group();
        }
        String[] split = url.split("\\&");
        int length = split.length;
        while (i < length) {
            String pair = split[i];
            // Pairs without '=' are skipped; the first '=' splits key from value, so "a=b=c" gives
            // key "a" and value "b=c". A repeated key keeps its last value.
            int equalsIndex = pair.indexOf('=');
            if (equalsIndex != -1) {
                map.put(pair.substring(0, equalsIndex), pair.substring(equalsIndex + 1));
            }
            i++;
        }
        return map;
    }

}
