/*
 * Collects request parameters in a JSON object and renders them either as a URL query string or as
 * raw JSON text. The put methods chain, skip null keys (putString and putArray also skip null
 * values) and swallow JSON errors. toString returns the query string, which feeds NetworkRequest's
 * hash key.
 */
package com.garvolio.dms.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QueryParams {
    public JSONObject json = new JSONObject();

    public final QueryParams putString(String key, String value) {
        if (key != null && value != null) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
            }
        }
        return this;
    }

    public final QueryParams putArray(String key, JSONArray value) {
        if (key != null && value != null) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
            }
        }
        return this;
    }

    public final QueryParams putInt(String key, int value) {
        if (key != null) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
            }
        }
        return this;
    }

    /**
     * Returns null when the key is absent.
     */
    public final Object getValue(String key) {
        Object value = null;
        try {
            value = json.get(key);
        } catch (JSONException e) {
        }
        return value;
    }

    /**
     * Joins the keys with "&" and URL-encodes only the values, as UTF-8. Example: {"a":"x
     * y","b":2} gives "a=x+y&b=2", with pairs in the order the JSON object iterates its keys.
     * Array values appear as their encoded JSON text.
     */
    public final String toQueryString() {
        Iterator<String> iterator = json.keys();
        StringBuilder queryString = new StringBuilder();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = json.optString(key);
            if (value == null) continue;
            if (queryString.length() > 0)
                queryString.append("&");

            queryString.append(key).append("=");
            try {
                queryString.append(URLEncoder.encode(value, "utf-8"));
            } catch (UnsupportedEncodingException e) {
            }
        }
        return queryString.toString();
    }

    @Override
    public final String toString() {
        return toQueryString();
    }
}
