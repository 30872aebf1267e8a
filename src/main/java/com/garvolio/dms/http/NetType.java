/*
 * Declares the NetType enum, whose only constant is ni.
 */
package com.garvolio.dms.http;

public enum NetType {
	ni
}
