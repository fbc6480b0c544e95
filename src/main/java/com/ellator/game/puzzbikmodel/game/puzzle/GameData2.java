package com.ellator.game.puzzbikmodel.game.puzzle;

/**
 * Board patterns from 90 up, read at (pattern - 90) * 112; same layout as
 * GameData.patternSourceArray_1. Pattern 90: a row of back tiles, two traps, two boxes and a
 * fill wall in the middle of the bottom.
 */
public class GameData2 {
	public static int[] patternSourceArray_2 = GameData.MakePatterns(new int[][][] {
		{ { 40, 41, 42, 43, 44, 45, 46, 47, 50, 53 }, { 25, 30 }, { 0, 7 }, { 3, 4, 11, 12 } },
	});
}
