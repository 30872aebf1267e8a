/*
 * Login states; fromValue maps 0, 1, 2 by declaration order, anything else to LOGIN_STATUS_LOGOUT.
 */
package com.garvolio.jni;

public enum LoginStatus {
	LOGIN_STATUS_LOGOUT,
	LOGIN_STATUS_OFFLINE,
	LOGIN_STATUS_LOGIN;

	public static LoginStatus fromValue(int value) {
		if (value >= 0 && value < 3) {
			return values()[value];
		}
		return LOGIN_STATUS_LOGOUT;
	}
}
