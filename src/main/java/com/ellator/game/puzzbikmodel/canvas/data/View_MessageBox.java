package com.ellator.game.puzzbikmodel.canvas.data;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.TouchScreen;
import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.data.GiftBox;
import com.ellator.game.puzzbikmodel.lib.ClbRms;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;

/**
 * Message and gift box, screen 15: the gift list (GiftBox: a first tap selects a row, a second
 * applies and deletes it) and the friend gifts. The gift list is kept in record GIFTBOX.
 */
public class View_MessageBox
{
	// set by LanguageGlobal from file_src_gift_from.txt (GiftData.param = sender kind)
	public static String[] giftFromString;

	public GiftBox gift = new GiftBox();
	public GiftBox friendGift = new GiftBox();

	public View_MessageBox()
	{
		gift.initialize();
		friendGift.initialize();
		LoadData();
	}

	public void init(int caller)
	{
		gift.Start();
	}

	public void Free()
	{
		gift.Free();
	}

	public void TouchSetting(int add1, int add2)
	{
		TouchScreen.initTouch();
		gift.TouchSetting();
	}

	public boolean TouchClick(int x, int y)
	{
		int cnt = gift.GetListCnt();
		boolean ret = gift.TouchClick(x, y);
		// an applied gift leaves the list: keep the list as it is now
		if(gift.GetListCnt() != cnt)
			SaveData();
		return ret;
	}

	public void InputKey(int key)
	{
		gift.InputKey(key);
	}

	// >0 closes the screen
	public int Update()
	{
		return gift.Update();
	}

	public void Paint()
	{
		PixelOp.set(Applet.gPixelOp, 1, 160, 0xFF000000L);
		Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, Applet.gPixelOp);
		gift.Paint();
		// the close button GiftBox.TouchSetting registers (key 17)
		Applet.DrawImageScaleByMoveTick(Applet.imgBtnClose, Graph.lcd_cw, Graph.lcd_ch + 320, 0, 0, 0, 1, 1, 0, null, 17, 0, 0, 15, 0);
	}

	public void SaveData()
	{
		if(ClbRms.open(cons.saveFileName[5], true, 2048))
			gift.SaveData();
		ClbRms.close();
	}

	public void LoadData()
	{
		if(ClbRms.open(cons.saveFileName[5], false, 2048))
			gift.LoadData();
		ClbRms.close();
	}
}
