/*
 * A scrollable gift inbox window. It keeps up to 100 gift records (kind, index, count, sender)
 * that persist through ClbRms, turns them into row strings, and claims a gift when the same row is
 * tapped twice. Gifts held by a chained next box are listed after this box's own. Start must run
 * before Paint or TouchClick, because it builds the strings, scroll limits and title image. Update
 * drives the opening and closing slide through tick and runState, and Free releases the image.
 */
package com.ellator.game.puzzbikmodel.data;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.TouchScreen;
import com.ellator.game.puzzbikmodel.cdata.Sound;
import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.game.GameGiftBox;
import com.ellator.game.puzzbikmodel.game.LanguageGlobal;
import com.ellator.game.puzzbikmodel.lib.ClbLoader;
import com.ellator.game.puzzbikmodel.lib.ClbRms;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.myImage;

public class GiftBox {
	/**
	 * One gift record; SaveData and LoadData use the same field order (byte, byte, int, int: 10
	 * bytes each), so the two must change together.
	 */
	public class GiftData
	{
		public byte kind;
		public byte index;
		public int cnt;
		public int param;
		/**
		 * kind and index are cast to byte, so a value such as 300 is stored as 44.
		 */
		public void Set(int kind, int index, int cnt, int param)
		{
			this.kind = (byte)kind;
			this.index = (byte)index;
			this.cnt = cnt;
			this.param = param;
		}
		public boolean SaveData()
		{
			ClbRms.writeByte(kind);
			ClbRms.writeByte(index);
			ClbRms.writeInt(cnt);
			ClbRms.writeInt(param);
			return true;
		}
		public boolean LoadData()
		{
			kind = ClbRms.readByte();
			index = ClbRms.readByte();
			cnt = ClbRms.readInt();
			param = ClbRms.readInt();
			return true;
		}
		/**
		 * Copies the values rather than the reference; DeleteGiftData relies on this to shift
		 * entries down while each slot keeps its own object.
		 */
		public void Copy(GiftData other)
		{
			kind = other.kind;
			index = other.index;
			cnt = other.cnt;
			param = other.param;
		}
		// "sender : amount kind" (kinds 0..2 read like M_Compensation's dia, coin, ticket)
		public String ToString()
		{
			String str = "";
			String[] from = com.ellator.game.puzzbikmodel.canvas.data.View_MessageBox.giftFromString;
			// A negative or out-of-range param just drops the sender prefix instead of failing.
			if(from != null && param >= 0 && param < from.length)
				str = from[param] + " : ";
			return str + M_Compensation.ToString(kind, index, cnt, 0);
		}
		
	}
	public static final byte GIFT_SEND_ITEM_MAXNUM = 100;
	public int tick;
	public int runState;
	public int curSelect;
	myImage imgTitle;
	
	public String[] giftStr;
	public int list_start_y;
	public int list_contents_height;
	
	public static final byte GIFT_LIST_MAXNUM = 100;
	public GiftData[] giftData 		= new GiftData[GIFT_LIST_MAXNUM];
	
	public	byte 	giftListCnt;
			
	public GameGiftBox giftConnect = new GameGiftBox();

	// gifts still waiting in the server's inbox (View_MessageBox counts them when the hub starts)
	public int serverCnt;
	// the box whose gifts are listed after this one's in the same window (the friend gifts), or null
	public GiftBox next;

	public int GetListCnt()			{	return giftListCnt;	}
	public int GetListServerCnt()	{	return serverCnt;	}
	/**
	 * Rows 0..giftListCnt-1 belong to this box and the rows after them belong to next; TouchClick
	 * and MakeStrings both split indexes at giftListCnt.
	 */
	int ShownCnt()					{	return giftListCnt + ((next == null) ? 0 : next.giftListCnt);	}
	void MakeStrings()
	{
		giftStr = new String[ShownCnt()];
		for(int i = 0;i < giftStr.length;i++)
			giftStr[i] = ((i < giftListCnt) ? giftData[i] : next.giftData[i - giftListCnt]).ToString();
	}
	
	/**
	 * runState 1 is opening, 0 is idle and 2 is closing; curSelect -1 means no row is highlighted.
	 */
	public void init()
	{
		tick = 0;
		runState = 1;
		curSelect = -1;
	}
	public void initialize()
	{		
		giftListCnt 	= 0;
		for(int i = 0;i < GIFT_LIST_MAXNUM;i++)
			giftData[i] 	= null;  
	}
	public void Start()
	{
		init();
		// Six rows fit without scrolling, so with 10 gifts sty is 4 and the drag can move the list
		// up by at most 4 * 80 = 320 pixels.
		int sty = ShownCnt() - 6;
		if(sty < 0)  sty = 0;
		list_contents_height = 80;
		list_start_y = Graph.lcd_ch - 236;
		TouchScreen.mTouchArea[0].minmax_height.x = -sty * list_contents_height;
		TouchScreen.mTouchArea[0].minmax_height.y = 0;
		
		MakeStrings();
		
		if(imgTitle == null)
    	{    imgTitle = ClbLoader.CreateImage(1401,0,0); // 타이틀 창
    	}
	}

	public void Free()
	{		
		giftStr = null;
		cons.SAFE_DELETE_IMAGE(imgTitle);
		imgTitle = null;
	}
	public boolean SaveData()
	{
		ClbRms.writeByte(giftListCnt);
		for(int i = 0;i < giftListCnt;i++)
			giftData[i].SaveData();	
		return true;
	}
	/**
	 * Reuses any GiftData already in a slot and creates only the missing ones; the count byte must
	 * come first, matching SaveData.
	 */
	public boolean LoadData()
	{
		giftListCnt	= ClbRms.readByte(); 
		for(int i = 0;i < giftListCnt;i++)
		{
			if(giftData[i] == null)
				giftData[i] = new GiftData();
			giftData[i].LoadData();			
		}
		return true;
	}
	public void TouchSetting()
	{
		int idx = TouchScreen.touchArea_count++;
		TouchScreen.mTouchArea[idx].SetTouchDragArea(
				0, Graph.lcd_cw, Graph.lcd_ch + 5, 690, 570, 
				1, 1, 0, 0);
		TouchScreen.dragTime 	= 50;
		TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, 
				Graph.lcd_cw, Graph.lcd_ch + 320, 200, 60, 
				1, 1, 0, 0);
	}
	/**
	 * Rows are centered at list_start_y + i * 80 plus the drag offset, so half a row is subtracted
	 * before dividing. With no drag, a tap at list_start_y + 100 gives ypos 140 and idx 1, the
	 * second row. The first tap selects a row and a second tap on it claims it.
	 */
	public boolean TouchClick(int _x, int _y)
	{
		int area_index = TouchScreen.mTouchArea[0].CheckDragArea(_x, _y);
		if(area_index < 0) return false;
		int ypos = _y - (list_start_y - (list_contents_height >> 1) + TouchScreen.mTouchArea[0].curDrag.y);				
		int idx = ypos / list_contents_height;				
		if(idx >= 0 && idx < ShownCnt())
		{
			if(curSelect != idx)
			{		curSelect = idx;
					Sound.SetEf(4,0);
			}
			else
			{
				// Applying has to come before deleting, because curSelect still points at this
				// gift until the list shifts.
				// rows past this box's gifts are next's
				GiftBox box = (curSelect < giftListCnt) ? this : next;
				int sel = (curSelect < giftListCnt) ? curSelect : curSelect - giftListCnt;
				box.giftConnect.ApplyGift(box,sel);
				box.DeleteGiftData(sel);
				//리스트갱신
				MakeStrings();
				Sound.SetEf(2,0);
			}
		}		
		return true;
	}
	/**
	 * Input is ignored during the first five ticks so the window cannot close while it is still
	 * sliding in; key 17 matches the button set up in TouchSetting.
	 */
	public void InputKey(int _key)
	{
		if(_key == 0) return;
		if(tick < 5) return;
		if(Applet.KeyPressCheck(17))
		{		
			runState = 2;
			tick = 0;
			Sound.SetEf(3,0);
		}
		Applet.KeyPressReset();
	}
	/**
	 * Returns 1 only once the closing slide has run more than five ticks, which tells the caller
	 * to leave; the opening state falls to idle on the same tick count.
	 */
	public int Update()
	{
		int endstate = 0;
		++tick;
		if(runState == 2)
		{		if(tick > 5)
					endstate = 1;
		}
		else if(runState == 1)
		{
			if(tick > 5)
				runState = 0;
		}
		return endstate;
	}
	
	public void Paint()
	{
		int tx,ty;
		tx = Graph.lcd_cw;
		ty = Graph.lcd_ch;
		// 창이 열리고 닫힐 때의 슬라이드 단계
		int ct = 0;
		// While opening, ct counts 5 down to 0, and while closing it counts 0 up to 5. Each step
		// moves the window 150 pixels left, so at tick 2 of opening it sits 450 pixels off center.
		if(runState != 2)
		{	ct = 5 - ((tick > 5)?5:tick);
		}
		else
		{	ct = (tick > 5)?5:tick;
		}
			    
		tx -= ct * 150;
		
		Graph.SetColor(0xFF091113);
		Graph.FillRect(tx, ty + 30, 690, 630, 1, 1);
		
		Graph.SetClip(tx, ty - 280, Graph.lcd_w, 570, 1,0);
		{
			// list draw
			if(giftStr == null || ShownCnt() <= 0)
				Applet.DrawLargyShadowString(tx,ty,1,1, -1,0,LanguageGlobal.STR_SRC_ETC[5]);
		}
		if(giftStr != null)
		{
			int item_ty = list_start_y + TouchScreen.mTouchArea[0].touchDragMove.y;
			for(int i = 0;i < giftStr.length;i++)
			{
				Graph.DrawImage(Applet.imgListBarNormal,tx,item_ty,0,(curSelect==i)?1:0,0,1,1,0,null);
				Applet.tempString = (i+1) + ". " + giftStr[i];
				Applet.DrawShadowString(tx,item_ty,1,1,-1,0,Applet.tempString);
				item_ty += list_contents_height;
			}
		}
		Graph.ResetClip();
		TouchScreen.mTouchArea[0].DrawScrollBar(0,0,1,true,true);
		Applet.DrawTitleWindow(tx, ty, 700, 700, 1, 1, 0, 0, -1, imgTitle,null);
	}
	
	/**
	 * Deleting index 1 of 3 leaves a count of 2, with slot 1 now holding slot 2's values.
	 */
	public boolean DeleteGiftData(int idx)
	{
		if(idx >= 0 && idx < giftListCnt)
		{
			giftListCnt--;
			for(int i = idx;i < giftListCnt;++i)
				giftData[i].Copy(giftData[i + 1]);
			return true;
		}
		return false;
	}
	
	public boolean AddGiftData(int kind, int idx, int cnt, int param)
	{
		// Rejected gifts are not stored; the check itself belongs to giftConnect.
		if(giftConnect.CheckValidGift(kind, idx, cnt) == false)
		 return false;
		GiftData gd = new GiftData();
		gd.Set(kind,idx,cnt,param);
		return AddGiftData(gd);
	}	
	public boolean AddGiftData(GiftData _giftData)
	{
		// The cap equals the array length, so the post-increment index stays within giftData.
		if(giftListCnt >= GIFT_SEND_ITEM_MAXNUM)
			return false;
		giftData[(giftListCnt++)] = _giftData;
		return true;
	}
}
