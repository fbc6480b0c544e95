package com.ellator.game.puzzbikmodel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.ellator.game.puzzbikmodel.PlayTest.me;
import static com.ellator.game.puzzbikmodel.PlayTest.puz;

import com.ellator.game.puzzbikmodel.game.puzzle.GameMain;
import com.ellator.game.puzzbikmodel.game.puzzle.GameMission;
import com.ellator.game.puzzbikmodel.lib.Graph;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Stages differ by their tables: board obstacles and their missions, ice, stars by score. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StageTest
{
	/** Cells with a trap, a box, a back tile and a fill wall on the board. */
	static int[] obstacles()
	{
		int[] n = new int[4];
		for (int i = 0; i < 64; i++) {
			n[0] += puz().block[i].fence > 0 ? 1 : 0;
			n[1] += puz().block[i].box > 0 ? 1 : 0;
			n[2] += puz().backBlocks[i] == 1 ? 1 : 0;
			n[3] += puz().stickBlocks[i] != 0 ? 1 : 0;
		}
		return n;
	}

	/** The three mission icons' colour where the prepare panel and the result draw them. */
	static int[] panelIcons()
	{
		int[] icon = new int[3];
		for (int i = 0; i < 3; i++)
			icon[i] = Graph.screenBuffer.getPixel(260 + 100 * i, 552);
		return icon;
	}

	static boolean movable(int c)
	{
		return puz().block[c].fence == 0 && puz().block[c].box == 0 && puz().stickBlocks[c] == 0;
	}

	// thema 1, stage 9 (index 8): traps, boxes, back tiles and fill walls on the board, and the
	// trap mission counts a trap that a match clears; the missions ask for at most half of them
	@Test
	public void obstacleStageShowsThemAndItsMissionCountsThem() throws Exception
	{
		Device d = PlayTest.toPlay(8);
		int[] n = obstacles();
		assertTrue("traps, boxes, back, fill " + java.util.Arrays.toString(n), n[0] > 0 && n[1] > 0 && n[2] > 0 && n[3] > 0);
		assertEquals(GameMission.MISSION_KIND_TRAP, me().GetMissionKind(0));
		assertTrue(2 * me().GetMissionValue(0) <= n[0]);
		assertEquals(GameMission.MISSION_KIND_BOX, me().GetMissionKind(1));
		assertTrue(2 * me().GetMissionValue(1) <= n[1]);
		// a column of three through a trapped block: its trap goes and the mission counts it
		int trap = -1;
		for (int i = 17; i < 64 && trap < 0; i++)
			if (puz().block[i].fence > 0 && i % 8 > 0 && movable(i - 16) && movable(i - 17))
				trap = i;
		assertTrue(trap >= 0);
		PlayTest.board();
		for (int i = 0; i < 64; i++)
			if (puz().stickBlocks[i] != 0)
				puz().block[i].kind = -5;
		puz().block[trap].kind = 1;
		puz().block[trap - 8].kind = 1;
		puz().block[trap - 17].kind = 1;
		d.run(PlayTest.drag(trap - 17, trap - 16));
		PlayTest.waitSettled(d);
		assertEquals(0, puz().block[trap].fence);
		assertTrue("trap gain " + me().GetMissionGain(0), me().GetMissionGain(0) >= 1);
		d.close();
	}

	// thema 1, stage 10 (index 9): the prepare panel shows the play counter's icons (back tiles,
	// box, koala); no side's missions hold one kind twice (the AI's third is the player's third);
	// the obstacle missions ask for at most half of the board's; the lost result shows them alike
	@Test
	public void missionsShowTheCounterIconsAndLeaveRoom() throws Exception
	{
		Device d = PlayTest.toPrepare(9, 9);
		int[] icon = panelIcons();
		PlayTest.start(d);
		for (int i = 0; i < 3; i++)
			assertEquals("icon " + i, Integer.toHexString(icon[i]), Integer.toHexString(Graph.screenBuffer.getPixel(275 + 70 * i, 18)));
		for (GameMission.Mission m : GameMain.gameMission.mission) {
			int a = m.GetMissionKind(0), b = m.GetMissionKind(1), c = m.GetMissionKind(2);
			assertTrue("kinds " + a + " " + b + " " + c, a != b && b != c && a != c);
		}
		assertTrue("back " + obstacles()[2], 2 * me().GetMissionValue(0) <= obstacles()[2]);
		// given up: the lost result shows the same icons
		GameMain.gameMission.SetLimitCur(0);
		PlayTest.waitContinueOffer(d);
		d.run("tap 660 1125");
		PlayTest.waitScreen(d, 13, 30);
		d.run("wait 500");
		assertArrayEquals(icon, panelIcons());
		d.close();
	}

	// thema 1, stage 7 (index 6) counts ice: the new blocks bring it
	@Test
	public void iceMissionStageBringsIce() throws Exception
	{
		Device d = PlayTest.toPlay(6);
		assertEquals(GameMission.MISSION_KIND_ICE, me().GetMissionKind(0));
		PlayTest.board(0, 1, 1, 1, 10, 1);
		d.run(PlayTest.drag(2, 10));
		PlayTest.waitSettled(d);
		int ice = 0;
		for (int i = 0; i < 64; i++)
			ice += puz().block[i].ice != 0 ? 1 : 0;
		assertTrue(ice > 0);
		d.close();
	}

	// thema 1, stage 4 (index 3): a win with a low score gets 1 star, so no first 3-star reward
	@Test
	public void lowScoreWinGetsOneStarAndNoReward() throws Exception
	{
		Device d = PlayTest.toPlay(3);
		int dia = Applet.sdata.GetDiaCnt();
		GameMain.gameMission.SetLimitCur(1);
		for (int i = 0; i < me().GetMissionCnt(); i++)
			me().SetMissionGain(i, me().GetMissionValue(i));
		PlayTest.waitScreen(d, 13, 90);
		assertEquals(1, GameMain.gameMission.GetGameResult());
		d.run("wait 8000");
		assertEquals("score " + me().GetScore(), 1, Applet.themaManager.GetStageStar(3));
		assertEquals(dia, Applet.sdata.GetDiaCnt());
		d.close();
	}
}
