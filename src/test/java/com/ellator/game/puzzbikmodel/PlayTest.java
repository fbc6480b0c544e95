package com.ellator.game.puzzbikmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ellator.game.puzzbikmodel.data.CharacterManager;
import com.ellator.game.puzzbikmodel.data.ThemaManager;
import com.ellator.game.puzzbikmodel.game.puzzle.GameMain;
import com.ellator.game.puzzbikmodel.game.puzzle.GameMission;
import com.ellator.game.puzzbikmodel.game.puzzle.GameTutorial;
import com.ellator.game.puzzbikmodel.game.puzzle.Game_Puzzle;
import com.ellator.game.puzzbikmodel.lib.Graph;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Stage map, prepare, tutorial, play against the AI, pause, continue and result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayTest
{
	/** Hub → map 5 → stage → prepare 12; stages up to open have been cleared. */
	static Device toPrepare(int stage, int open) throws Exception
	{
		Device d = Device.toHub();
		Applet.SetCDataIndex(31, open > 0 ? 1 : 0);
		Applet.themaManager.SetData(0, ThemaManager.DATA_POS, open);
		d.run("tap 635 250");
		d.run("wait 2000");
		assertEquals(5, Applet.curScreenId);
		d.run("tap " + (100 + 130 * (stage % 5)) + " " + (1030 + 140 * (stage / 5)));
		d.run("wait 1500");
		assertEquals(12, Applet.curScreenId);
		return d;
	}

	static Device toPlay(int stage) throws Exception
	{
		return start(toPrepare(stage, stage));
	}

	/** Prepare → start → play, waiting until the player may swap. */
	static Device start(Device d) throws Exception
	{
		d.run("tap 460 1040");
		// GameMain drops keys for a few ticks after each state change (runState 1)
		long end = System.currentTimeMillis() + 20000;
		while (!(Applet.curScreenId == 50 && GameMain.gameState == GameMain.GAME_STATE_RUN
				&& GameMain.runState == 0 && GameMain.gamePuzzle.GetProcState() == 0) && System.currentTimeMillis() < end)
			d.run("wait 250");
		assertEquals("result " + GameMain.gameMission.GetGameResult() + " turns " + GameMain.gameMission.GetLimitCur()
				+ " gs " + GameMain.gameState + " proc " + puz().GetProcState() + " rs " + GameMain.runState, 50, Applet.curScreenId);
		assertEquals(GameMain.GAME_STATE_RUN, GameMain.gameState);
		return d;
	}

	static Game_Puzzle puz() { return GameMain.gamePuzzle; }
	static GameMission.Mission me() { return GameMain.gameMission.mission[0]; }

	/** A board with no match: kinds 0,2,3,4 in a 2x2 checker; then the given cells set. */
	static void board(int... cellKind)
	{
		int[] k = { 0, 2, 3, 4 };
		for (int i = 0; i < 64; i++) {
			puz().block[i].special = 0;
			puz().block[i].kind = (short) k[(i % 8) % 2 + 2 * ((i / 8) % 2)];
		}
		for (int i = 0; i < cellKind.length; i += 2)
			puz().block[cellKind[i]].kind = (short) cellKind[i + 1];
	}

	static String drag(int c1, int c2)
	{
		return "drag " + (45 + 90 * (c1 % 8)) + " " + (485 + 90 * (c1 / 8)) + " "
				+ (45 + 90 * (c2 % 8)) + " " + (485 + 90 * (c2 / 8));
	}

	static void waitIdle(Device d, int player) throws Exception
	{
		long end = System.currentTimeMillis() + 20000;
		while (!(GameMain.gameMission.GetCurPlayer() == player && puz().GetProcState() == 0)
				&& System.currentTimeMillis() < end)
			d.run("wait 250");
	}

	/** Waits until the board is idle on the player's turn and the flying mission effects landed. */
	static void waitSettled(Device d) throws Exception
	{
		long end = System.currentTimeMillis() + 20000;
		while (!(GameMain.gameMission.GetCurPlayer() == 0 && puz().GetProcState() == 0
				&& GameMain.moveApplyEffect.listCnt == 0) && System.currentTimeMillis() < end)
			d.run("wait 250");
	}

	// first stage → story → tutorials 1..7 in a chain (text steps by tap, the
	// shown swap by drag, the AI's shown swap by itself); the won stage's result runs the result
	// tutorial, which sets CData[31] and saves it
	@Test
	public void tutorialChainRunsToResult() throws Exception
	{
		Device d = toPrepare(0, 0);
		d.run("tap 460 1040");
		waitScreen(d, 61, 10);
		for (int i = 0; i < 20 && Applet.curScreenId == 61; i++) {
			d.run("tap 360 640");
			d.run("wait 300");
		}
		assertEquals(50, Applet.curScreenId);
		GameTutorial t = Applet.gameTutorial;
		StringBuilder seen = new StringBuilder();
		long end = System.currentTimeMillis() + 240000;
		while (t.tutorial > 0 && System.currentTimeMillis() < end) {
			String at = " " + t.tutorial + "." + t.step + " ";
			if (t.step >= 0 && t.runState == 0 && seen.indexOf(at) < 0) {
				// every step shows its text
				assertTrue(at, t.explainStr.length() > 2 && t.explain_x >= 0);
				seen.append(at);
			}
			if (t.runState != 0 || t.step < 0)
				d.run("wait 100");
			else if (t.playControl > 0 && t.userControl > 0 && GameMain.gameMission.GetCurPlayer() == 0
					&& t.touchReleaseState < 2 && puz().GetProcState() == 0)
				// the shown swap
				d.run(drag(t.tutorial_chk[0], t.tutorial_chk[1]));
			else if (t.playControl > 0)
				// the board settles or the AI makes the shown swap
				d.run("wait 200");
			else {
				d.run("tap 360 200");
				d.run("wait 100");
			}
		}
		// tutorials 1..7, each through its last page (STEP_n_MAX)
		int[] max = { 11, 9, 13, 8, 2, 4, 14 };
		for (int n = 1; n <= 7; n++)
			for (int s = 0; s <= max[n - 1]; s++)
				assertTrue(n + "." + s + " in" + seen, seen.indexOf(" " + n + "." + s + " ") >= 0);
		// the shown swaps scored
		assertTrue(me().GetScore() > 0);
		assertEquals(0, t.tutorial);
		// the play goes on after tutorial 7; win it
		GameMain.gameMission.SetLimitCur(1);
		me().SetScore(10000);
		for (int i = 0; i < me().GetMissionCnt(); i++)
			me().SetMissionGain(i, me().GetMissionValue(i));
		waitScreen(d, 13, 90);
		end = System.currentTimeMillis() + 60000;
		while (t.tutorial != GameTutorial.TUT_STEP_RESULT && System.currentTimeMillis() < end) {
			d.run("tap 360 640");
			d.run("wait 300");
		}
		assertEquals(GameTutorial.TUT_STEP_RESULT, t.tutorial);
		int pages = 0;
		end = System.currentTimeMillis() + 60000;
		while (t.tutorial > 0 && System.currentTimeMillis() < end) {
			// a page takes a tap once it has settled (runState 0, 5 ticks)
			if (t.runState == 0 && t.tick >= 5) {
				assertEquals(pages, t.step);
				assertTrue(t.explainStr.length() > 2);
				pages++;
				d.run("tap 360 200");
			}
			d.run("wait 100");
		}
		assertEquals(GameTutorial.STEP_RES_MAX + 1, pages);
		assertEquals(0, t.tutorial);
		assertEquals(1, Applet.GetCDataIndex(31));
		d.run("restart");
		d.run("wait 500");
		assertEquals(1, Applet.GetCDataIndex(31));
		d.close();
	}

	// a match clears, scores, counts toward the mission and passes the turn; the AI
	// answers; a swap without a match is undone and costs no turn
	@Test
	public void swapMatchesThenAiPlays() throws Exception
	{
		Device d = toPlay(1);
		// the stage's heroine stands above the board
		assertNotEquals(Graph.screenBuffer.getPixel(60, 330), Graph.screenBuffer.getPixel(340, 330));
		// her face shows between the mission panel and the board, at rest and fully lifted
		for (int up = 0; up >= -100; up -= 100)
			assertTrue("lifted " + up, faceShown(up) > 3000);
		int limit = GameMain.gameMission.GetLimitCur();
		int kind = me().GetMissionKind(0) - 1;
		// no match: swap back, same player, same turns
		board();
		d.run(drag(0, 1));
		d.run("wait 1500");
		assertEquals(0, GameMain.gameMission.GetCurPlayer());
		assertEquals(0, puz().block[0].kind);
		assertEquals(2, puz().block[1].kind);
		assertEquals(0, me().GetScore());
		// cells 0, 1 and 10 of the mission kind; swapping 2 and 10 makes a row of three
		board(0, kind, 1, kind, 10, kind);
		d.run(drag(2, 10));
		waitIdle(d, 1);
		assertTrue(me().GetScore() > 0);
		assertEquals(1, GameMain.gameMission.GetCurPlayer());
		// the AI makes its swap and the turn comes back, one turn less
		waitIdle(d, 0);
		assertTrue(me().GetMissionGain(0) >= 3);
		assertEquals(0, GameMain.gameMission.GetCurPlayer());
		assertTrue(GameMain.gameMission.mission[1].GetScore() > 0);
		assertEquals(limit - 1, GameMain.gameMission.GetLimitCur());
		d.close();
	}

	/** CheckHole on its own thread: -2 if the walk has not ended within 3 s. */
	static int walk(int cell, int dir) throws Exception
	{
		int[] r = { -2 };
		Thread t = new Thread(() -> r[0] = puz().CheckHole(cell, dir));
		t.setDaemon(true);
		t.start();
		t.join(3000);
		return r[0];
	}

	// the rules under a turn: a fall that leaves a shut-in cell empty ends, the AI
	// keeps to its level range, a special's pending owner is kept, a line keeps its kind, walks
	// toward row 0 end
	@Test
	public void turnRulesHold() throws Exception
	{
		Device d = toPlay(1);
		// cell 27, shut in by sticks above and beside it, stays empty; the fall still ends
		board(27, -1);
		for (int c : new int[] { 18, 19, 20, 26, 28 }) {
			puz().stickBlocks[c] = 1;
			puz().block[c].kind = -5;
		}
		puz().ChangeChainState(0);
		puz().ChangeProcState(5);
		d.run("wait 1500");
		assertNotEquals(5, puz().GetProcState());
		java.util.Arrays.fill(puz().stickBlocks, (short) 0);

		Game_Puzzle.PlayerAi ai = puz().aiControl;
		ai.SetLevel(5);
		ai.SetLevelRange(2);
		for (int i = 0; i < 200; i++) {
			int level = ai.CalcLevel();
			assertTrue("level " + level, level >= 3 && level <= 7);
		}

		// a special broken before its 60 ticks waits as pending, with its owner
		Game_Puzzle.PuzzleBlk b = puz().block[20];
		b.kind = 1;
		b.special = 2;
		b.specialTick = 10;
		b.specialOwner = 1;
		b.specialChkOwner = 0;
		b.ChangeState(7);
		for (int i = 0; i < 3; i++)
			b.Update(false);
		assertEquals(2, b.specialChk);
		assertEquals(1, b.specialChkOwner);

		// a skipped source cell does not shift the kind read for the line
		board(5, 1, 6, 1);
		Game_Puzzle.SameBlocks line = puz().new SameBlocks();
		line.Init();
		line.SetBlocks(new byte[] { -1, 5, 6 }, 3, 0);
		assertEquals(1, line.blockKind);

		// cell 27 under a stick with sticks on both sides finds no way up; cell 29 goes round
		puz().stickBlocks[19] = puz().stickBlocks[26] = puz().stickBlocks[28] = 1;
		assertEquals(-1, walk(27, 1));
		assertEquals(-1, walk(27, 3));
		puz().stickBlocks[21] = 1;
		assertEquals(6, walk(29, 3));
		// the nearest free row-0 cell of a stick column: right of column 3 before two to the left
		puz().stickBlocks[2] = puz().stickBlocks[3] = 1;
		assertEquals(1, puz().GetHoleLineClosest(3));
		java.util.Arrays.fill(puz().stickBlocks, (short) 0);

		// the tutorial's demo cursor goes down for the next row's cell
		Applet.gameTutorial.Play_CursorDrag_ByTick(new byte[] { 10, 18 }, 5);
		assertTrue(Applet.gameTutorial.playCursor_y > puz().GetPosY_BlockIndex(10));
		d.close();
	}

	/** Pixels of the puzzle screen that her face changes (F0 or F4) with her lifted by up. */
	static int faceShown(int up)
	{
		GameMain.touchmeMoveUp = up;
		int[][] p = new int[2][Graph.lcd_w * Graph.lcd_h];
		for (int f = 0; f < 2; f++) {
			CharacterManager.womans[CharacterManager.curWomanIndex].face = f * 4;
			Graph.BeginDraw();
			GameMain.Paint();
			Graph.screenBuffer.getPixels(p[f], 0, Graph.lcd_w, 0, 0, Graph.lcd_w, Graph.lcd_h);
		}
		int n = 0;
		for (int i = 0; i < p[0].length; i++)
			n += p[0][i] != p[1][i] ? 1 : 0;
		return n;
	}

	// four in a row makes a special, which fires when matched
	@Test
	public void fourInARowMakesSpecialThatFires() throws Exception
	{
		Device d = toPlay(1);
		board(0, 1, 1, 1, 3, 1, 10, 1);
		d.run(drag(2, 10));
		waitIdle(d, 1);
		int sp = -1;
		for (int i = 0; i < 64; i++)
			if (puz().block[i].special > 0 && puz().block[i].specialOwner == 0)
				sp = i;
		assertTrue(sp >= 0);
		byte special = puz().block[sp].special;
		waitIdle(d, 0);
		// let the refill after the AI's swap settle before the board is set again
		d.run("wait 2000");
		waitIdle(d, 0);
		// a row of three through the special: it fires and clears more than the three
		int r = sp / 8 < 7 ? 8 : -8;
		int a = sp % 8 < 6 ? 1 : -1;
		board(sp, 1, sp + a, 1, sp + 2 * a + r, 1);
		puz().block[sp].special = special;
		puz().block[sp].specialOwner = 0;
		int score = me().GetScore();
		d.run(drag(sp + 2 * a + r, sp + 2 * a));
		waitIdle(d, 1);
		assertTrue("score " + (me().GetScore() - score) + " sp " + sp + " " + special + " " + puz().block[sp].special, me().GetScore() - score > 200);
		d.close();
	}

	/** Turns out → the continue offer, once it takes keys (step 1, runState 0). */
	static void waitContinueOffer(Device d) throws Exception
	{
		long end = System.currentTimeMillis() + 10000;
		while (!(GameMain.gameState == GameMain.GAME_STATE_ITEM_AFTER && GameMain.step == 1 && GameMain.runState == 0)
				&& System.currentTimeMillis() < end)
			d.run("wait 100");
		assertEquals(GameMain.GAME_STATE_ITEM_AFTER, GameMain.gameState);
	}

	static void waitScreen(Device d, int screen, int secs) throws Exception
	{
		for (int i = 0; i < secs * 2 && Applet.curScreenId != screen; i++)
			d.run("wait 500");
		assertEquals(screen, Applet.curScreenId);
	}

	// missions done → mission clear, end bombs spend the turns → result with
	// stars and coins; the next stage opens and stays open after a restart
	@Test
	public void wonStageEndsInResultAndOpensNext() throws Exception
	{
		Device d = toPlay(1);
		int coin = Applet.sdata.GetCoinCnt();
		GameMain.gameMission.SetLimitCur(3);
		me().SetScore(10000);
		me().SetMissionGain(0, me().GetMissionValue(0));
		waitScreen(d, 13, 90);
		assertEquals(1, GameMain.gameMission.GetGameResult());
		assertEquals(0, GameMain.gameMission.GetLimitCur());
		d.run("wait 8000");
		assertEquals(3, Applet.themaManager.GetStageStar(1));
		assertTrue(Applet.sdata.GetCoinCnt() > coin);
		coin = Applet.sdata.GetCoinCnt();
		assertEquals(2, Applet.themaManager.GetData(0, ThemaManager.DATA_POS));
		d.run("tap 540 1040");
		d.run("restart");
		d.run("wait 500");
		assertEquals(2, Applet.themaManager.GetData(0, ThemaManager.DATA_POS));
		// the coins that flew into the total were saved
		assertEquals(coin, Applet.sdata.GetCoinCnt());
		d.close();
	}

	// turns out → continue offer; refused → result's fail view
	@Test
	public void turnsOutAndGiveUpFails() throws Exception
	{
		Device d = toPlay(1);
		GameMain.gameMission.SetLimitCur(0);
		waitContinueOffer(d);
		d.run("tap 660 1125");
		waitScreen(d, 13, 30);
		assertEquals(2, GameMain.gameMission.GetGameResult());
		d.close();
	}

	// the continue without dia opens the shop
	@Test
	public void continueWithoutDiaOpensShop() throws Exception
	{
		Device d = toPlay(1);
		Applet.sdata.AddDiaCnt(-Applet.sdata.GetDiaCnt());
		GameMain.gameMission.SetLimitCur(0);
		waitContinueOffer(d);
		d.run("tap 360 1060");
		d.run("wait 1000");
		assertEquals(6, Applet.curScreenId);
		d.close();
	}

	// turns out → continue with enough dia: 20 dia for 5 more turns, play goes on
	@Test
	public void continueWithDiaAddsTurns() throws Exception
	{
		Device d = toPlay(1);
		Applet.sdata.AddDiaCnt(25 - Applet.sdata.GetDiaCnt());
		GameMain.gameMission.SetLimitCur(0);
		waitContinueOffer(d);
		d.run("tap 360 1060");
		for (int i = 0; i < 20 && GameMain.gameState != GameMain.GAME_STATE_RUN; i++)
			d.run("wait 250");
		assertEquals(GameMain.GAME_STATE_RUN, GameMain.gameState);
		assertEquals(5, GameMain.gameMission.GetLimitCur());
		assertEquals(5, Applet.sdata.GetDiaCnt());
		assertEquals(50, Applet.curScreenId);
		d.close();
	}

	/** Block kind 1 (absent from board()) counts as the player's mission 0, far from done. */
	static void countKind1()
	{
		me().SetMissionKind(0, (byte) 2);
		me().SetMissionValue(0, (byte) 120);
		me().SetMissionGain(0, (byte) 0);
	}

	static void tapCell(Device d, int c) throws Exception
	{
		d.run("tap " + (45 + 90 * (c % 8)) + " " + (485 + 90 * (c / 8)));
		d.run("wait 150");
	}

	/** Item bar button p → popup (proc 6), the target cells, OK; then waits for the board. */
	static void useItem(Device d, int p, int... cells) throws Exception
	{
		d.run("tap " + (195 + 110 * p) + " 1230");
		d.run("wait 500");
		assertEquals(6, puz().GetProcState());
		for (int c : cells)
			tapCell(d, c);
		d.run("tap 160 1230");
		d.run("wait 500");
		waitSettled(d);
	}

	// a play item through the bar: OK without a target only shows the notice; the cross
	// bomb on a cell clears its row and column, costs one item and is saved
	@Test
	public void playItemCrossBombUsesOneAndSaves() throws Exception
	{
		Device d = toPlay(1);
		Applet.sdata.AddPlayItemCnt(4, 2 - Applet.sdata.GetPlayItemCnt(4));
		board(24, 1, 26, 1, 28, 1, 30, 1, 11, 1, 43, 1, 59, 1);
		countKind1();
		d.run("tap 635 1230");
		d.run("wait 500");
		assertEquals(6, puz().GetProcState());
		puz().CursorSelect(-1, -1);
		d.run("tap 160 1230");
		d.run("wait 300");
		assertTrue(Applet.gameItem.noticeTick > 0);
		assertEquals(2, Applet.sdata.GetPlayItemCnt(4));
		tapCell(d, 27);
		d.run("tap 160 1230");
		d.run("wait 500");
		waitSettled(d);
		assertTrue("gain " + me().GetMissionGain(0), me().GetMissionGain(0) >= 7);
		assertEquals(1, Applet.sdata.GetPlayItemCnt(4));
		d.run("restart");
		d.run("wait 500");
		assertEquals(1, Applet.sdata.GetPlayItemCnt(4));
		d.close();
	}

	// the other items' effects: erase 3 picked blocks, change 2 blocks, clean up every
	// block of the picked kind; cancel keeps the item; the skip item makes the AI pass once
	@Test
	public void playItemEffects() throws Exception
	{
		Device d = toPlay(1);
		for (int p = 0; p < 4; p++)
			Applet.sdata.AddPlayItemCnt(p, 1 - Applet.sdata.GetPlayItemCnt(p));
		// erase: three kind-1 blocks
		board(0, 1, 10, 1, 20, 1);
		countKind1();
		useItem(d, 0, 0, 10, 20);
		assertTrue("gain " + me().GetMissionGain(0), me().GetMissionGain(0) >= 3);
		assertEquals(0, Applet.sdata.GetPlayItemCnt(0));
		// change: cells 0 (kind 0) and 63 (kind 4) trade places, no match
		board();
		useItem(d, 1, 0, 63);
		assertEquals(4, puz().block[0].kind);
		assertEquals(0, puz().block[63].kind);
		// cleanup: every kind-1 block goes
		board(0, 1, 13, 1, 36, 1, 50, 1, 63, 1);
		countKind1();
		useItem(d, 2, 36);
		assertTrue("gain " + me().GetMissionGain(0), me().GetMissionGain(0) >= 5);
		assertEquals(0, Applet.sdata.GetPlayItemCnt(2));
		// cancel keeps the item
		d.run("tap 525 1230");
		d.run("wait 500");
		assertEquals(6, puz().GetProcState());
		d.run("tap 560 1230");
		d.run("wait 1000");
		assertEquals(0, puz().GetProcState());
		assertEquals(1, Applet.sdata.GetPlayItemCnt(3));
		// skip: the AI gives up its next turn
		useItem(d, 3);
		assertEquals(1, Applet.gameItem.GetCheckItemSkipCom());
		assertEquals(0, Applet.sdata.GetPlayItemCnt(3));
		int ai = GameMain.gameMission.mission[1].GetScore();
		board(0, 1, 1, 1, 10, 1);
		d.run(drag(2, 10));
		waitIdle(d, 1);
		waitIdle(d, 0);
		assertEquals(0, GameMain.gameMission.GetCurPlayer());
		assertEquals(ai, GameMain.gameMission.mission[1].GetScore());
		assertEquals(0, Applet.gameItem.GetCheckItemSkipCom());
		d.close();
	}

	// pause → resume goes on; pause → exit → home reaches the stage map
	@Test
	public void pauseResumeAndExitHome() throws Exception
	{
		Device d = toPlay(1);
		d.run("tap 65 1228");
		d.run("wait 800");
		assertEquals(9, Applet.curScreenId);
		d.run("tap 210 810");
		d.run("wait 800");
		assertEquals(50, Applet.curScreenId);
		assertEquals(GameMain.GAME_STATE_RUN, GameMain.gameState);
		d.run("tap 65 1228");
		d.run("wait 800");
		d.run("tap 210 930");
		d.run("wait 800");
		assertEquals(GameMain.GAME_STATE_PAUSE, GameMain.gameState);
		d.run("tap 210 840");
		waitScreen(d, 5, 10);
		d.close();
	}

	// a booster with none owned opens the shop on the booster tab
	@Test
	public void boosterNoneOwnedOpensShop() throws Exception
	{
		Device d = toPrepare(1, 1);
		assertEquals(0, Applet.sdata.GetPreItemCnt(0));
		d.run("tap 210 840");
		d.run("wait 1000");
		assertEquals(6, Applet.curScreenId);
		assertEquals(3, Applet.skillBox.clickedCashTab);
		d.close();
	}
}

