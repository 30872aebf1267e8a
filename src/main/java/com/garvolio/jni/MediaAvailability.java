/*
 * Four availability states a media item can report, in fixed declaration order.
 */
package com.garvolio.jni;

public enum MediaAvailability {
	DM_MEDIA_AVAILABILITY_AVAILABLE, 
	DM_MEDIA_AVAILABILITY_NEEDLOGIN,
	DM_MEDIA_AVAILABILITY_NEEDBUY, 
	DM_MEDIA_AVAILABILITY_NOCOPYRIGHT,
}
