package com.ellator.game.puzzbikmodel.game.puzzle;

/**
 * Score settings of the current stage (set by GameMain.initialize) and the stage tables.
 */
public class GameData {
	static int blockBaseScore = 30;
	static int blockOverScore = 20;
	static int blockComboScore = 10;
	static byte newBlockKindMax = 7;
	static float missionOverScoreMulty = 1.5f;
	static int endBombStartScore = 50;
	static int endBombIncreaseScore = 50;

	/**
	 * First stage-table row of each block of ten stages: [thema][stage / 10]. The row of a stage
	 * is this + stage % 10, so every entry must stay at or below 329.
	 */
	public static int[][] MissionStartIndex = new int[40][4];

	/**
	 * Board patterns 0..89, 112 ints each: four slices of 28 cell numbers (back, trap, box,
	 * fill), a cell number being row from the bottom * 8 + column. Patterns 0..5: an empty board,
	 * back tiles, traps, boxes, fill walls (the tutorial's board shape), and all four at once.
	 */
	public static int[] patternSourceArray_1 = MakePatterns(new int[][][] {
		{ {}, {}, {}, {} },
		{ { 18, 19, 20, 21, 26, 27, 28, 29, 34, 35, 36, 37, 42, 43, 44, 45 }, {}, {}, {} },
		{ {}, { 17, 18, 19, 20, 21, 22, 41, 42, 43, 44, 45, 46 }, {}, {} },
		{ {}, {}, { 24, 25, 30, 31, 32, 33, 38, 39 }, {} },
		{ {}, {}, {}, { 0, 1, 2, 3, 4, 5, 6, 7, 8, 11, 12, 15, 16, 23, 24, 31, 32, 39, 40, 47, 48, 55, 56, 63 } },
		{ { 26, 27, 28, 29, 34, 35, 36, 37 }, { 18, 19, 20, 21 }, { 2, 3, 4, 5, 9, 14 }, { 0, 1, 6, 7, 8, 15 } },
	});

	static {
		// a later thema or block of ten stages starts on a later row: thema t, block b at 5t + 40b
		for (int t = 0; t < 40; t++)
			for (int b = 0; b < 4; b++)
				MissionStartIndex[t][b] = t * 5 + b * 40;
	}

	/** Lays out patterns given as [pattern][slice] lists of cell numbers, 112 ints a pattern. */
	static int[] MakePatterns(int[][][] cells) {
		int[] a = new int[cells.length * 112];
		for (int p = 0; p < cells.length; p++)
			for (int s = 0; s < 4; s++)
				System.arraycopy(cells[p][s], 0, a, p * 112 + s * 28, cells[p][s].length);
		return a;
	}

	public static void SetBlockBaseScore(byte v) { blockBaseScore = v; }
	public static int GetBlockBaseScore() { return blockBaseScore; }

	public static void SetBlockOverScore(byte v) { blockOverScore = v; }
	public static int GetBlockOverScore() { return blockOverScore; }

	public static void SetBlockComboScore(byte v) { blockComboScore = v; }
	public static int GetBlockComboScore() { return blockComboScore; }

	public static void SetNewBlockKindMax(byte v) { newBlockKindMax = v; }
	public static byte GetNewBlockKindMax() { return newBlockKindMax; }

	public static void SetMissionOverScoreMulty(float v) { missionOverScoreMulty = v; }
	public static float GetMissionOverScoreMulty() { return missionOverScoreMulty; }

	public static void SetEndBombStartScore(int v) { endBombStartScore = v; }
	public static int GetEndBombStartScore() { return endBombStartScore; }

	public static void SetEndBombIncreaseScore(int v) { endBombIncreaseScore = v; }
	public static int GetEndBombIncreaseScore() { return endBombIncreaseScore; }
}
