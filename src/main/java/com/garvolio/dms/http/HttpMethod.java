/*
 * Request verbs; toString gives the ordinal, so POST prints "0" and GET "1".
 */
package com.garvolio.dms.http;

public enum HttpMethod {
    POST,
    GET;

    @Override
    public final String toString() {
        return String.valueOf(ordinal());
    }
}
