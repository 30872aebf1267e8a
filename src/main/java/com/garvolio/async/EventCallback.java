package com.garvolio.async;

/**
 * 消费者 消费的数据结果
 */
public interface EventCallback {
	/**
	 * 得到对象的引用对象,进行数据的更新
	 * @param values
	 */
	void onEvent(Object values);
}
