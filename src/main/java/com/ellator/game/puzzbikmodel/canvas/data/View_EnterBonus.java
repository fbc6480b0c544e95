package com.ellator.game.puzzbikmodel.canvas.data;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.TouchScreen;
import com.ellator.game.puzzbikmodel.cdata.Sound;
import com.ellator.game.puzzbikmodel.data.M_Compensation;
import com.ellator.game.puzzbikmodel.game.LanguageGlobal;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;

/**
 * Daily enter bonus, screen 14 (Applet.enterBonus). Opened once a day on reaching the hub; key 16
 * takes the day's reward (gameData[18] = 1 once taken) and closes.
 */
public class View_EnterBonus
{
	public static final int STATE_START	= 0;
	public static final int STATE_RUN		= 1;
	public static final int STATE_END		= 2;

	// gameData slots (SaveFile 1): 18 day gift taken (the hub resets it), 19 day of year of the
	// last arrival + 1 (0 = never)
	public static final int GAMEDATA_DAY_GIFT	= 18;
	public static final int GAMEDATA_LAST_DAY	= 19;

	// the day's reward: kind, param, value (M_Compensation)
	public static final int[] dayBonus = { M_Compensation.COMPENSATION_DIA, 0, 5 };

	public int runState;
	public int tick;

	/** (yearDay, hourMinute) -> true when the day changed since the last arrival; keeps the day. */
	public boolean CheckLastDay(int yearDay, int hourMinute)
	{
		if(Applet.gameData[GAMEDATA_LAST_DAY] == yearDay + 1)
			return false;
		// the caller saves gameData (SaveFile 1)
		Applet.gameData[GAMEDATA_LAST_DAY] = yearDay + 1;
		return true;
	}

	public void init(int caller)
	{
		changeRunState(STATE_START);
	}

	public void Free()
	{
	}

	public void TouchSetting(int add1, int add2)
	{
		TouchScreen.initTouch();
		TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, Graph.lcd_cw, Graph.lcd_ch + 170, 240, 90, 1, 1, 0, 0);
	}

	public void InputKey(int key)
	{
		if(key == 0)	return;
		if(runState == STATE_RUN && Applet.KeyPressCheck(16))
		{
			Applet.ChangeMoveTick(-5, 16);
			if(Applet.gameData[GAMEDATA_DAY_GIFT] == 0)
			{
				Applet.gameData[GAMEDATA_DAY_GIFT] = 1;
				Applet.SaveFile(1, 0, 0);
				Applet.tempCompensation.Set(dayBonus[0], dayBonus[1], dayBonus[2]);
				Applet.tempCompensation.Apply();
			}
			changeRunState(STATE_END);
		}
		Applet.KeyPressReset();
	}

	// >0 closes the screen
	public int Update()
	{
		tick++;
		if(runState == STATE_START && tick > 15)
			changeRunState(STATE_RUN);
		else if(runState == STATE_END && tick > 15)
			return 1;
		return 0;
	}

	public void changeRunState(int value)
	{
		runState = value;
		tick = 0;
		if(runState == STATE_START || runState == STATE_END)
			Sound.SetEf(3, 0);
		if(runState == STATE_RUN)
			Applet.TouchSetting(0, 0);
	}

	public void Paint()
	{
		int cw = Graph.lcd_cw;
		int ch = Graph.lcd_ch;
		if(runState == STATE_START)
			cw += Applet.PopupMoveTick(Applet.POP_MOVE_GAP, 15, tick, 1);
		else if(runState == STATE_END)
			cw += Applet.PopupMoveTick(Applet.POP_MOVE_GAP, 15, tick, 2);

		PixelOp.set(Applet.gPixelOp, 1, 160, 0xFF000000L);
		Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, Applet.gPixelOp);
		Applet.DrawWoodCommonPopup(cw, ch, 500, 1, 1, 0);
		Applet.DrawTitleBandString(cw, ch - 250, LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_ENTER_BONUS]);
		Applet.DrawCompensationIcon(cw, ch - 60, dayBonus[0], dayBonus[1], dayBonus[2]);
		Applet.DrawOutlineString(cw, ch + 50, 1, 1, -1L, 0xFF000000L,
				M_Compensation.ToString(dayBonus[0], dayBonus[1], dayBonus[2], 0), 2, 2);
		Applet.DrawBtnString(cw, ch + 170, Applet.imgBtnComm, null, 0, 0, LanguageGlobal.STR_SRC_WORD[25], 16, 0, 0, 0);
	}
}
