package com.garvolio.dms.http;

/**
 * http请求错误对象
 * 
 */
public final class ErrorInfo {
	public int code;
	public String message;

	/**
	 * Code 0 means success throughout this package; -1001 is used locally for a null body, a post
	 * that could not be made, or a parse failure.
	 */
	public ErrorInfo(int errorCode, String errorMessage) {
		code = errorCode;
		message = errorMessage;
	}
}
