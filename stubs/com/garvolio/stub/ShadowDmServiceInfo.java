/*
 * Stands in for libjnidmsdk's service addresses (jni.DmServiceInfo natives): construct() gives the
 * object its handle; the addresses are accepted and ignored (defaults).
 */
package com.garvolio.stub;

import com.garvolio.jni.DmServiceInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(DmServiceInfo.class)
public class ShadowDmServiceInfo {
	@RealObject
	private DmServiceInfo real;

	@Implementation
	protected void construct() {
		Peers.setHandle(real, Peers.newHandle());
	}
}
