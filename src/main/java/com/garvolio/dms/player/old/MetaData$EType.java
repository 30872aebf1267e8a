package com.garvolio.dms.player.old;

/**
 * Record kinds, stored in the top bit of the 2-byte name field.
 */
public interface MetaData$EType {
	//节点
	final int E = 0;
	//属性
	final int A = 1;
}
