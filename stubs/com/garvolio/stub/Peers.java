/*
 * Stands in for the native library's object table (libjnidmsdk): every Java peer of a native
 * object gets a unique non-zero handle in INativeClass.mNativeContext, and the handle leads to the
 * object's data. The same logical object (a track, an album, a playlist ...) always gets the same
 * handle. Also holds the reflection used to call the jni classes' private entry points.
 */
package com.garvolio.stub;

import com.garvolio.jni.INativeClass;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class Peers {
	private static int lastHandle = 0x1000;
	private static final Map<String, Integer> handleByKey = new HashMap<>();
	private static final Map<Integer, Object> dataByHandle = new HashMap<>();

	private Peers() {
	}

	/** A new handle, for objects that have no logical identity (a request, a player). */
	public static synchronized int newHandle() {
		return ++lastHandle;
	}

	/** The one handle of a logical object, e.g. "track:1001". */
	public static synchronized int handle(String key) {
		Integer h = handleByKey.get(key);
		if (h == null) {
			h = newHandle();
			handleByKey.put(key, h);
		}
		return h;
	}

	public static synchronized void bind(String key, Object data) {
		dataByHandle.put(handle(key), data);
	}

	public static synchronized Object data(INativeClass peer) {
		return peer == null ? null : dataByHandle.get(handleOf(peer));
	}

	/** A Java peer of class cls for the logical object key, carrying data. */
	public static <T extends INativeClass> T peer(Class<T> cls, String key, Object data) {
		T obj = construct(cls);
		int h;
		synchronized (Peers.class) {
			h = handle(key);
			dataByHandle.put(h, data);
		}
		setHandle(obj, h);
		return obj;
	}

	public static <T> T construct(Class<T> cls) {
		try {
			Constructor<T> c = cls.getDeclaredConstructor();
			c.setAccessible(true);
			return c.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static int handleOf(INativeClass peer) {
		return (Integer) get(peer, INativeClass.class, "mNativeContext");
	}

	public static void setHandle(INativeClass peer, int handle) {
		set(peer, INativeClass.class, "mNativeContext", handle);
	}

	public static Object get(Object obj, Class<?> owner, String name) {
		try {
			Field f = owner.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(obj);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void set(Object obj, Class<?> owner, String name, Object value) {
		try {
			Field f = owner.getDeclaredField(name);
			f.setAccessible(true);
			f.set(obj, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Calls a (private) method of owner, static when target is null. */
	public static Object call(Class<?> owner, Object target, String name, Class<?>[] types, Object... args) {
		try {
			Method m = owner.getDeclaredMethod(name, types);
			m.setAccessible(true);
			return m.invoke(target, args);
		} catch (java.lang.reflect.InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new IllegalStateException(cause);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
