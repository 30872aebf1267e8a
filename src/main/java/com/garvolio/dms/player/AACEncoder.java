package com.garvolio.dms.player;

import com.garvolio.jni.NativeLoader;

/**
 * AAC 编码器的本地接口; create 返回编码器句柄, 0 表示失败
 */
public class AACEncoder {

	static {
		// Runs when the class is first used, so the loader is set up before any native call here.
		NativeLoader.getInstance();
	}

	public static native int create(int sampleRate, int bitrate, int channels);

	/** 返回写入 out 的字节数, 小于 0 表示出错 */
	public static native int encodeShort(int codec, short[] pcm, int pcmLength, byte[] out, int outSize);

	public static native void destroy(int codec);
}
