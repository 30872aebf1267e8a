/*
 * Callback pair through which requests report status: onResponse on success, onError on failure.
 */
package com.garvolio.dms.http;

/**
 * http请求回调接口定义
 * 
 */
public interface ResultListener {

	public void onResponse(ErrorInfo error, byte[] result, String url, String cacheFile);

	public void onError(ErrorInfo error, byte[] result, String url, String cacheFile);

}
