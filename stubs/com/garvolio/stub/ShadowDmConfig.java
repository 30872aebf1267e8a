/*
 * Stands in for libjnidmsdk's SDK configuration (jni.DmConfig natives): construct() gives the
 * object its handle; the settings are accepted and ignored (defaults).
 */
package com.garvolio.stub;

import com.garvolio.jni.DmConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(DmConfig.class)
public class ShadowDmConfig {
	@RealObject
	private DmConfig real;

	@Implementation
	protected void construct() {
		Peers.setHandle(real, Peers.newHandle());
	}
}
