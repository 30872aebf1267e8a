/*
 * One-method interface whose cancel call reports its outcome as a boolean.
 */
package com.garvolio.dms.logic;

/**
 * 取消
 */
public interface Cancelable {
    boolean cancel();
}
