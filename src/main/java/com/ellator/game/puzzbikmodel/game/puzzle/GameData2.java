package com.ellator.game.puzzbikmodel.game.puzzle;

/**
 * Board patterns from 90 up, read at (pattern - 90) * 112; same layout as
 * GameData.patternSourceArray_1. One empty pattern.
 */
public class GameData2 {
	public static int[] patternSourceArray_2 = new int[112];
}
