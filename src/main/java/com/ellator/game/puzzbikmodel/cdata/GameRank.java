package com.ellator.game.puzzbikmodel.cdata;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.data.ThemaManager;
import com.ellator.game.puzzbikmodel.TouchScreen;
import com.ellator.game.puzzbikmodel.game.GameRankConnect;
import com.ellator.game.puzzbikmodel.game.LanguageGlobal;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;
import com.google.android.gms.games.LeaderboardsClient;

/**
 * Ranking screen 11 and its data; rankConnect formats the rows. Start loads the boards from the
 * rank server (LeaderboardsClient); with no score yet the screen shows the empty state. Key 17
 * closes it.
 */
public class GameRank
{
	public int menuTab;							// category: GameRankConnect.RANK_SCORE / RANK_STAR
	public int[] my_order = new int[2];			// player's place per category, 0 unranked
	public int[] my_score = new int[2];
	public int[][] rank_score = new int[2][0];	// rows per category

	public GameRankConnect rankConnect = new GameRankConnect();

	private boolean bClose;

	public void Start()
	{
		menuTab = GameRankConnect.RANK_SCORE;
		bClose = false;
		LeaderboardsClient board = new LeaderboardsClient(Applet.mainApp);
		// the player's best stage score goes to the rank server before the list is asked for
		int best = 0;
		for(int t = 0; t < ThemaManager.THEMA_MAX; t++)
			for(int s = 0; s < ThemaManager.StageMax; s++)
				best = Math.max(best, Applet.themaManager.themas[t].GetScore(s));
		if(best > 0)
			board.submitScore(rankConnect.GetRankCatName(GameRankConnect.RANK_SCORE), best);
		for(int i = 0; i < GameRankConnect.RANK_MAXNUMBER; i++)
		{
			String name = rankConnect.GetRankCatName(i);
			long[] s = board.loadTopScores(name);
			rank_score[i] = new int[s.length];
			for(int j = 0; j < s.length; j++)
				rank_score[i][j] = (int)s[j];
			my_order[i] = board.loadPlayerRank(name);
			my_score[i] = (int)board.loadPlayerScore(name);
		}
	}

	/** 1 when the screen closes. */
	public int Update()
	{
		return bClose ? 1 : 0;
	}

	public void TouchSetting()
	{
		TouchScreen.initTouch();
		// a tap anywhere closes
		TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, 0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, 0);
	}

	public void TouchClick(int x, int y)
	{
	}

	public void InputProcess(int key)
	{
		if(key == 0)	return;

		if(Applet.KeyPressCheck(17))
		{
			Applet.ChangeMoveTick(-5, 17);
			bClose = true;
		}
		Applet.KeyPressReset();
	}

	public void Paint()
	{
		int cw = Graph.lcd_cw;
		int ch = Graph.lcd_ch;

		PixelOp.set(Applet.gPixelOp, 1, 160, 0xFF000000);
		Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, Applet.gPixelOp);

		Applet.DrawTitleBandString(cw, ch - 400, LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_TITLE_NAME_RANK] + " " + rankConnect.GetRankCatName(menuTab));

		int rows = rank_score[menuTab].length;
		if(rows == 0)
		{
			Applet.DrawOutlineString(cw, ch, 1, 1, 0xFFFFFFFF, 0xFF000000, LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_NOTHING], 3, 2);
			return;
		}
		for(int i = 0; i < rows && i < 10; i++)
		{
			Applet.DrawOutlineString(cw, ch - 300 + i*60, 1, 1, 0xFFFFFFFF, 0xFF000000, (i+1) + ". " + rankConnect.GetRankString(this, i), 2, 2);
		}
		if(my_order[menuTab] > 0)
			Applet.DrawOutlineString(cw, ch + 350, 1, 1, 0xFFFFDE00, 0xFF000000, rankConnect.GetUserRankString(this), 2, 2);
	}

	public void Free()
	{
	}
}
