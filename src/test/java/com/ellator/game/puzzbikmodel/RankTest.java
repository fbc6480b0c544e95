/*
 * Drives the ranking screen through tap and wait commands on a Device and checks the screen ids
 * and the rank tables in Applet.gameRank, then checks that tapping the logo logs a failed sign-in.
 */
package com.ellator.game.puzzbikmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellator.game.puzzbikmodel.cdata.GameRank;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** Ranking screen 11 fed by the rank server, and sign-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RankTest
{
	/**
	 * Hub tap that opens the ranking screen, reused for both visits.
	 */
	static final String RANK_BUTTON = "tap 305 1225";

	@Test
	public void rankingShowsEmptyStateThenPlayersBestScore() throws Exception
	{
		Device d = Device.toHub();
		GameRank rank = Applet.gameRank;
		d.run(RANK_BUTTON);
		d.run("wait 500");
		assertEquals(11, Applet.curScreenId);
		// With no stored score the first table is empty and the player's order is 0.
		assertEquals(0, rank.rank_score[0].length);
		assertEquals(0, rank.my_order[0]);
		// A tap at the screen centre leaves the ranking for screen 4.
		d.run("tap 360 640");
		d.run("wait 500");
		assertEquals(4, Applet.curScreenId);

		// a won stage's new best score, stored as the result screen does
		Applet.themaManager.SetStageScore(0, 1234);
		// a lower best on another stage does not replace it
		Applet.themaManager.SetStageScore(1, 900);
		d.run(RANK_BUTTON);
		d.run("wait 500");
		assertEquals(11, Applet.curScreenId);
		// Two stage scores yield a single entry, the higher 1234, shown with a thousands separator
		// and as the player's first place.
		assertEquals(1, rank.rank_score[0].length);
		assertEquals("1,234", rank.rankConnect.GetRankString(rank, 0));
		assertEquals("1. (1234)", rank.rankConnect.GetUserRankString(rank));
		d.run("tap 360 640");
		d.run("wait 500");
		assertEquals(4, Applet.curScreenId);
		d.close();
	}

	@Test
	public void logoSignsIn() throws Exception
	{
		Device d = new Device();
		d.run("wait 500");
		// Two taps at the logo reach screen 2 and log "not signed in".
		d.run("tap 530 1210");
		d.run("tap 530 1210");
		assertEquals(2, Applet.curScreenId);
		assertTrue(ShadowLog.getLogsForTag(mainActivity.TAG).stream().anyMatch(l -> l.msg.equals("not signed in")));
		d.close();
	}
}
