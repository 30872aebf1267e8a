/*
 * Empty interface with no methods or constants.
 */
package com.garvolio.jni;

public interface NativeTag {

}
