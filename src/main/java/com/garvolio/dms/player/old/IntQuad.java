package com.garvolio.dms.player.old;

final class IntQuad {
	int first = 0;
	int second = 0;
	int third = 0;
	int fourth = 0;
}
