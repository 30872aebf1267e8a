/*
 * Empty type; each INativeClass constructor creates one as its init field.
 */
package com.garvolio.jni;

final class InitToken {

}
