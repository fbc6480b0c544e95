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
	 * Board patterns 0..89, 112 ints each: four slices of 28 cell indexes (back, trap, box,
	 * fill). Only pattern 0 exists, an empty board: the stage tables give it counts of 0.
	 */
	public static int[] patternSourceArray_1 = new int[112];

	static {
		// the 160 blocks of ten stages walk through rows 0..329, ten at a time
		for (int t = 0; t < 40; t++)
			for (int b = 0; b < 4; b++)
				MissionStartIndex[t][b] = ((t * 4 + b) * 10) % 330;
	}

	public static void SetBlockBaseScore(byte v) { blockBaseScore = v; }
	public static int GetBlockBaseScore() { return blockBaseScore; }

	public static void SetBlockOverScore(byte v) { blockOverScore = v; }
	public static int GetBlockOverScore() { return blockOverScore; }

	public static void SetBlockComboScore(byte v) { blockComboScore = v; }
	public static int GetBlockComboScore() { return blockComboScore; }

	public static void SetNewBlockKindMax(byte v) { newBlockKindMax = v; }
	public static byte GetNewBlockKindMax() { return newBlockKindMax; }

	// the setter's spelling is the one GameMain calls
	public static void SetMIssiojnOverScoreMulty(float v) { missionOverScoreMulty = v; }
	public static float GetMissionOverScoreMulty() { return missionOverScoreMulty; }

	public static void SetEndBombStartScore(int v) { endBombStartScore = v; }
	public static int GetEndBombStartScore() { return endBombStartScore; }

	public static void SetEndBombIncreaseScore(int v) { endBombIncreaseScore = v; }
	public static int GetEndBombIncreaseScore() { return endBombIncreaseScore; }
}
