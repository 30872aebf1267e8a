/*
 * Declares an empty final class with no fields or methods of its own.
 */
package com.garvolio.androidtv;

public final class EmptyHolder {

}
