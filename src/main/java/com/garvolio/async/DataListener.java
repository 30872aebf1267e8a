package com.garvolio.async;

/**
 * 默认的监听接口
 */
public interface DataListener {
	/**
	 * 来了新事件
	 * @param values
	 * @return
	 */
	int onEvent(Object values);
}
