/*
 * Final class that declares no constants or other members.
 */
package com.garvolio.androidtv.request;

public final class RequestConstants {
}
