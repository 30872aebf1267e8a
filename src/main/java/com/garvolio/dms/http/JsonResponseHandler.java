/*
 * Listener that parses a response body into a JSONObject and records the error, url and cache key
 * of the last callback. A null body, an unparsable body or a nonzero dm_error is rerouted to
 * onError, which calls dmCacheDelete on the session for any nonzero code that has a cache key.
 */
package com.garvolio.dms.http;

import android.util.Log;

import com.garvolio.app.GarvolioApp;
import com.garvolio.util.misc.StringUtils;

import org.json.JSONObject;
import org.json.JSONTokener;

public final class JsonResponseHandler implements ResultListener {

	private Object lock;

	private JSONObject jsonResult;
	public ErrorInfo error;

	public String url;

	private String cacheFile;

	private boolean done;

	public JsonResponseHandler() {
		lock = new Object();
		done = false;
	}

	public final JSONObject getJson() {
		JSONObject jsonobject;
		synchronized (lock) {
			jsonobject = jsonResult;
		}
		return jsonobject;
	}

	@Override
	public final void onResponse(ErrorInfo error, byte result[], String url,
			String cacheFile) {
		this.error = error;
		this.url = url;
		this.cacheFile = cacheFile;

		if (result == null) {
			// Stored so getJson returns an empty object, not an earlier or null result, after a
			// null body.
			this.jsonResult = new JSONObject();
			Exception e = new Exception();
			String stack = Log.getStackTraceString(e);
			onError(new ErrorInfo(-1001, "http response null"), stack == null ? null : stack.getBytes(), this.url, this.cacheFile);
			return;
		}

		try {

			JSONTokener tokener = new JSONTokener(new String(result));
			// A body whose top-level value is not a JSON object throws here and becomes -1001 json
			// parse error; a parsed object is stored even when dm_error then reports failure.
			JSONObject json = (JSONObject) tokener.nextValue();
			synchronized (lock) {
				jsonResult = json;
			}
			int errorCode = json.optInt("dm_error"); // 如果正确，这个值为0
			if (errorCode != 0) {
				String message = json.optString("error_msg");
				if (message == null) {
					message = "";
				}
				 onError(new ErrorInfo(errorCode, message), message.getBytes() , this.url,
				 this.cacheFile);
			}

		} catch (Exception e) {
			String stack = Log.getStackTraceString(e);
			onError(new ErrorInfo(-1001, "json parse error"), stack == null ? null : stack.getBytes(), this.url, this.cacheFile);
		}
		return;
	}

	@Override
	public final void onError(ErrorInfo error, byte[] data, String url,
			String cacheFile) {
		this.error = error;
		this.url = url;
		this.cacheFile = cacheFile;
		if (this.error.code != 0 && !StringUtils.isEmpty(this.cacheFile)) {// 如果出错了，尝试删除cache记录
			GarvolioApp.serviceManager.getSession().dmCacheDelete(this.cacheFile);
		}
	}
}
