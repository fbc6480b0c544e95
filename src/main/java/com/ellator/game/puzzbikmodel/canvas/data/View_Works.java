package com.ellator.game.puzzbikmodel.canvas.data;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.TouchScreen;
import com.ellator.game.puzzbikmodel.game.LanguageGlobal;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;

/**
 * Works (achievements) screen 10: one row per quest with its count and the next step (steps of
 * WORKS_STEP). Quest kind k (UpdateResult(k), k = 1 three-star win, 2 new stars) is row k-1;
 * the counts are kept in gameData[22 + row] (SaveFile 1). Any key closes.
 */
public class View_Works
{
	// set by LanguageGlobal from file_src_works_name.txt / file_src_works_cnt.txt
	public static String[] worksQuestName;
	public static String[] worksQuestNumberName;

	public static final int GAMEDATA_WORKS	= 22;
	public static final int WORKS_MAXNUM	= 2;
	public static final int WORKS_STEP		= 10;

	public boolean bClose;

	public void init()
	{
		bClose = false;
	}

	public void Free()
	{
	}

	public void TouchSetting(int add1, int add2)
	{
		TouchScreen.initTouch();
		TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, 0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, 0);
	}

	public boolean TouchClick(int x, int y)
	{
		return false;
	}

	public void InputKey(int key)
	{
		if(key == 0)	return;
		bClose = true;
		Applet.KeyPressReset();
	}

	// >0 closes the screen
	public int Update()
	{
		return bClose ? 1 : 0;
	}

	public int GetCount(int row)
	{
		return Applet.gameData[GAMEDATA_WORKS + row];
	}

	// (2 star improved | 1 three stars) counts one step of that quest and saves it.
	public void UpdateResult(int kind)
	{
		int row = kind - 1;
		if(row < 0 || row >= WORKS_MAXNUM)	return;
		Applet.gameData[GAMEDATA_WORKS + row]++;
		Applet.SaveFile(1, 0, 0);
		if(GetCount(row) % WORKS_STEP == 0)
			Applet.AddNoticeString(LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_WORKS_STEP_SUCCESS], 3);
	}

	public void Paint()
	{
		int cw = Graph.lcd_cw;
		int ch = Graph.lcd_ch;
		PixelOp.set(Applet.gPixelOp, 1, 160, 0xFF000000L);
		Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, Applet.gPixelOp);
		Applet.DrawWoodCommonPopup(cw, ch, 700, 1, 1, 0);
		Applet.DrawTitleBandString(cw, ch - 350, LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_ACHIEVEMENT]);
		int y = ch - 220;
		for(int i = 0; i < WORKS_MAXNUM && worksQuestName != null && i < worksQuestName.length; i++)
		{
			int cnt = GetCount(i);
			int goal = (cnt / WORKS_STEP + 1) * WORKS_STEP;
			Applet.DrawOutlineString(cw - 300, y, 0, 1, -1L, 0xFF000000L, worksQuestName[i], 2, 2);
			String unit = (worksQuestNumberName != null && i < worksQuestNumberName.length) ? worksQuestNumberName[i] : "";
			Applet.DrawOutlineString(cw + 300, y, 2, 1, 0xFFFFF479L, 0xFF000000L, cnt + " / " + goal + " " + unit, 2, 2);
			// progress toward the next step
			Graph.SetColor(0xFF3D240A);
			Graph.FillRect(cw - 300, y + 40, 600, 20, 0, 1);
			Graph.SetColor(0xFF3DFD6F);
			Graph.FillRect(cw - 300, y + 40, 600 * (cnt % WORKS_STEP) / WORKS_STEP, 20, 0, 1);
			y += 130;
		}
	}
}
