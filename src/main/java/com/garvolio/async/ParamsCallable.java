/*
 * Callable with an argument array that BackgroundTask fills before submitting it.
 */
package com.garvolio.async;

import java.util.concurrent.Callable;

/**
 * 带参数的回调
 */
abstract class ParamsCallable implements Callable {
	Object[] params;
}
