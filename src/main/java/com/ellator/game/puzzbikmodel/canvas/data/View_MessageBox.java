package com.ellator.game.puzzbikmodel.canvas.data;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.TouchScreen;
import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.data.GiftBox;
import com.ellator.game.puzzbikmodel.lib.ClbRms;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;
import com.google.android.gms.games.RequestsClient;

/**
 * Message and gift box, screen 15: the gift list (GiftBox: a first tap selects a row, a second
 * applies and deletes it) and the friend gifts listed after them. Both lists are kept in record
 * GIFTBOX. Gifts waiting in the inbox (RequestsClient) enter the lists when the box opens.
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
		gift.next = friendGift;
		LoadData();
	}

	// the hub's badge counts the gifts waiting in the inbox (server and friend) that the box will take
	public void CountInbox()
	{
		RequestsClient inbox = new RequestsClient(Applet.mainApp);
		gift.serverCnt = 0;
		for(int k : new int[]{RequestsClient.SERVER, RequestsClient.FRIEND})
			for(int[] g : inbox.loadGifts(k))
				if(gift.giftConnect.CheckValidGift(g[0], g[1], g[2]))
					gift.serverCnt++;
	}

	public void init(int caller)
	{
		// the waiting gifts are delivered: AddGiftData drops invalid ones
		RequestsClient inbox = new RequestsClient(Applet.mainApp);
		for(int[] g : inbox.loadGifts(RequestsClient.SERVER))
			gift.AddGiftData(g[0], g[1], g[2], g[3]);
		for(int[] g : inbox.loadGifts(RequestsClient.FRIEND))
			friendGift.AddGiftData(g[0], g[1], g[2], g[3]);
		inbox.removeGifts();
		gift.serverCnt = 0;
		SaveData();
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
		int cnt = gift.GetListCnt() + friendGift.GetListCnt();
		boolean ret = gift.TouchClick(x, y);
		// an applied gift leaves the list: keep the lists as they are now
		if(gift.GetListCnt() + friendGift.GetListCnt() != cnt)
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
		{	gift.SaveData();
			friendGift.SaveData();
		}
		ClbRms.close();
	}

	// a record saved before friend gifts were kept ends after gift: readByte gives 0 friend gifts
	public void LoadData()
	{
		if(ClbRms.open(cons.saveFileName[5], false, 2048))
		{	gift.LoadData();
			friendGift.LoadData();
		}
		ClbRms.close();
	}
}
