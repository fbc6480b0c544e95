package com.ellator.game.puzzbikmodel.canvas.data;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.TouchScreen;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;

/**
 * Daily enter bonus, screen 14 (Applet.enterBonus). For now only a frame that any key closes;
 * the bonus itself comes with the daily-bonus issue.
 */
public class View_EnterBonus
{
	public boolean bClose;

	// (yearDay, hourMinute) -> true when a new day began; the daily-bonus issue fills it in.
	public boolean CheckLastDay(int yearDay, int hourMinute)
	{
		return false;
	}

	public void init(int caller)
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

	public void Paint()
	{
		PixelOp.set(Applet.gPixelOp, 1, 160, 0xFF000000L);
		Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, Applet.gPixelOp);
		Applet.DrawWoodCommonPopup(Graph.lcd_cw, Graph.lcd_ch, 500, 1, 1, 0);
		Applet.DrawTitleBandString(Graph.lcd_cw, Graph.lcd_ch - 250, "Daily bonus");
	}
}
