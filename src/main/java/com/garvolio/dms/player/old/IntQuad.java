/*
 * Four mutable int slots named kind, name, length and offset, each starting at zero.
 */
package com.garvolio.dms.player.old;

final class IntQuad {
	int kind = 0;
	int name = 0;
	int length = 0;
	int offset = 0;
}
