package com.ellator.game.puzzbikmodel.canvas.data;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.TouchScreen;
import com.ellator.game.puzzbikmodel.data.GiftBox;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;

/**
 * Message and gift box, screen 15: holds the local/server gift list and the friend gifts. For
 * now only a frame that any key closes; the gift list UI comes with a later issue.
 */
public class View_MessageBox
{
	// set by LanguageGlobal from file_src_gift_from.txt
	public static String[] giftFromString;

	public GiftBox gift = new GiftBox();
	public GiftBox friendGift = new GiftBox();

	public boolean bClose;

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

	public void Paint()
	{
		PixelOp.set(Applet.gPixelOp, 1, 160, 0xFF000000L);
		Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, Applet.gPixelOp);
		Applet.DrawWoodCommonPopup(Graph.lcd_cw, Graph.lcd_ch, 700, 1, 1, 0);
		Applet.DrawTitleBandString(Graph.lcd_cw, Graph.lcd_ch - 350, "Messages");
	}
}
