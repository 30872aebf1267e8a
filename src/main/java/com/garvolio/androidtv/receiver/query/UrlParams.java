package com.garvolio.androidtv.receiver.query;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UrlParams {

    public static Map parseQuery(String url) {
        int i = 0;
        HashMap map = new HashMap();
        // Only the text after the first "://" is kept, so a scheme and host prefix is dropped; a
        // string without "://" is split whole.
        Matcher matcher = Pattern.compile("(?<=\\://).*$").matcher(url);
        if (matcher.find()) {
            url = matcher.group();
        }
        String[] split = url.split("\\&");
        int length = split.length;
        while (i < length) {
            String pair = split[i];
            // Pairs without '=' are skipped; the first '=' splits key from value, so "a=b=c" gives
            // key "a" and value "b=c". A repeated key keeps its last value.
            int indexOf = pair.indexOf('=');
            if (indexOf != -1) {
                map.put(pair.substring(0, indexOf), pair.substring(indexOf + 1));
            }
            i++;
        }
        return map;
    }

}
