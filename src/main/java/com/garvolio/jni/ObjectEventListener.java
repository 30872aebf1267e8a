package com.garvolio.jni;

/**
 * Seven generic event hooks that all take one object.
 */
public interface ObjectEventListener {

	void onEventA(Object obj);

	void onEventB(Object obj);

	void onEventC(Object obj);

	void onEventD(Object obj);

	void onEventE(Object obj);

	void onEventF(Object obj);

	void onEventG(Object obj);
}
