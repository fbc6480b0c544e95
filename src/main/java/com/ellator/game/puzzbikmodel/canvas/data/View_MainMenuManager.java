/*
 * Shows the stage-select menu for the current theme, with ten stage buttons per page over four
 * pages, the theme's character art, and controls to turn pages or close. Start sets the page and
 * begins a slide-in; changeRunState loads images on STATE_START and registers touch buttons on
 * STATE_RUN. Update advances tick through start, run and end, and returns 1 once the closing
 * animation ends and resources are freed. InputKey reads the button ids set in TouchSetting, turns
 * pages or opens a stage, and Paint draws the page that the cipher-packed curPage holds.
 */
package com.ellator.game.puzzbikmodel.canvas.data;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.TouchScreen;
import com.ellator.game.puzzbikmodel.cdata.Sound;
import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.data.CharacterManager;
import com.ellator.game.puzzbikmodel.data.ThemaManager;
import com.ellator.game.puzzbikmodel.lib.ClbLoader;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;
import com.ellator.game.puzzbikmodel.lib.myImage;

public class View_MainMenuManager
{
	/**
	 * Ten stages per page, five per row; with pages clamped to 0..3 this gives the 40 stages named
	 * in the board heading.
	 */
	public static final int STAGE_PAGE_CNT = 10;
	public static final int STAGE_LINE_CNT = 5;
	
	/**
	 * Always holds the packed value, never the raw page, so read and write it only through
	 * GetCurPage and SetCurPage.
	 */
	private int curPage;						//현재 페이지 (암호화 저장)
	
	public myImage	imgBoard;
	public myImage	imgBtnFlower;
	public myImage imgNumberStage;
	
	public static final int STATE_START	= 0;
	public static final int STATE_RUN		= 1;
	public static final int STATE_END		= 2;
	public int runState;
	public int tick;
	public int charMoveX;
	
	public int GetCurPage()	{ return ClbUtil.GetUnpackValueCipher(Applet.testValue, curPage); }
	public void SetCurPage(int value)
	{
		//0..3
		if(value < 0)	value = 0;
		if(value > 3)	value = 3;

		// Clamping before packing keeps AddCurPage(+1) on page 3 at page 3 instead of moving past
		// the last page.
		curPage = ClbUtil.PackValueCipher(Applet.testValue, value);
	}
	public void AddCurPage(int add)	{ SetCurPage(GetCurPage() + add); }

	public void init(boolean bAll)
	{
		int curThema = Applet.themaManager.GetCurThema();
		int curStage = Applet.themaManager.GetData(curThema, ThemaManager.DATA_POS);
		// Opens the page holding the furthest reached stage, e.g. DATA_POS 23 gives page 2.
		int pageNum = curStage/STAGE_PAGE_CNT;

		if(pageNum < 0)	pageNum = 0;
		if(pageNum > 3)	pageNum = 3;
		SetCurPage(pageNum);
	}
	public void Start(boolean bAll)
	{
		// A partial restart re-runs init only when the stage just played is the last on its page
		// and sits right before DATA_POS, e.g. stage 9 with DATA_POS 10, so the menu turns to page
		// 1 where the new stage is.
		if(bAll) init(bAll);
		else if(	Applet.themaManager.GetCurStage() % STAGE_PAGE_CNT == STAGE_PAGE_CNT-1 &&
			Applet.themaManager.GetCurStage() == Applet.themaManager.GetData(ThemaManager.DATA_POS)-1) init(true);

		changeRunState(STATE_START);
		charMoveX = 0;
	}

	public void Load()
	{
		Applet.MakeBackImage(2, 0,0);

		// The null check on imgBoard guards all three images and the character and background
		// load, which Free releases together.
		if(imgBoard == null)
		{
			imgBoard		= ClbLoader.CreateImage(35, 0,0);
			imgBtnFlower	= ClbLoader.CreateImage(14, 15,0);
			imgNumberStage	= ClbLoader.CreateImage(15, 0,0);
			Applet.LoadCharacterAndBg(Applet.themaManager.GetCurThema(), false);
			ClbUtil.SystemGC();
		}
	}
	public void Free()
	{
		cons.SAFE_DELETE_IMAGE(imgBoard);		imgBoard = null;
		cons.SAFE_DELETE_IMAGE(imgBtnFlower);	imgBtnFlower = null;
		cons.SAFE_DELETE_IMAGE(imgNumberStage);	imgNumberStage = null;

		Applet.FreeCharacterAndBg();
		ClbUtil.SystemGC();
	}

	public void TouchSetting(int add1, int add2)
	{
		int add;

		TouchScreen.initTouch();

		add = 0;
		Applet.SetTouchMenuPay(add);

		// Stage buttons use id 16 with the cell index as parameter, on the same 130 by 140 grid
		// Paint draws; InputKey reads the index back from TouchScreen.paramStore.
		for(int i=0;i<STAGE_PAGE_CNT;i++)
		{
			int px = Graph.lcd_cw - (260) + (i%STAGE_LINE_CNT)*130;
			int py = Graph.lcd_h - (250) + (i/STAGE_LINE_CNT)*140 -add;
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, px,py, 120,120, 1,1, 0, i);
		}

		// Ids 14 and 15 are the left and right page arrows and 17 the close button, each placed
		// where Paint draws it.
		TouchScreen.mButton[TouchScreen.button_count++].SetButton(14, 50, Graph.lcd_ch, 70, 70, 1,1, 0, 0);
		TouchScreen.mButton[TouchScreen.button_count++].SetButton(15, Graph.lcd_w - 50, Graph.lcd_ch , 70, 70, 1,1, 0, 0);
		TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, Graph.lcd_w - 50, 130, 60, 60, 1,1, 0, 0);
	}
	public int InputKey(int key)
	{
		if(key == 0)	return 0;
		// Keys are ignored for the first five ticks after a state change; runState is not checked
		// here.
		if(tick < 5)	return 0;

		if(!Applet.CheckTouchMenuPay())
		{
			int stage;

			if(Applet.KeyPressCheck(17))
			{
				Applet.ChangeMoveTick(-5, 17);
				changeRunState(STATE_END);
			}
			else if(Applet.KeyPressCheck(14))
			{
				if(GetCurPage() > 0)
				{
					Applet.ChangeMoveTick(-5, 14, 0);
					AddCurPage(-1);
					charMoveX = -30;
				}
			}
			else if(Applet.KeyPressCheck(15))
			{
				if(GetCurPage() < 3)
				{
					Applet.ChangeMoveTick(-5, 15, 0);
					AddCurPage(1);
					charMoveX = 30;
				}
			}
			else if(Applet.KeyPressCheck(16))
			{
				Applet.ChangeMoveTick(-5, 16, TouchScreen.paramStore, false);
				{
					int param = TouchScreen.paramStore;
					int count = Applet.themaManager.GetData(ThemaManager.DATA_POS);
					// Maps the tapped cell to an absolute stage, e.g. page 1, cell 3 gives stage
					// 13, which opens only if it is not past DATA_POS; otherwise only a sound
					// plays.
					stage = GetCurPage()*STAGE_PAGE_CNT + param;
					
					if(stage <= count)
					{
						Applet.themaManager.SetCurStage(stage);
						Applet.changeNextScreenDirect(12, 1, 0, stage);
					}
					else
					{
						Sound.SetEf(33);
					}
				}
			}
		}
		Applet.KeyPressReset();

		return 0;
	}
	public boolean TouchDrag(int x, int y)
	{
		return true;
	}
	public boolean TouchRelease(int x, int y)
	{
		return true;
	}
	public int Update()
	{
		int ret = 0;
		tick++;

		// Eases the page-turn offset toward zero; integer division truncates toward zero, so 30
		// goes 26, 23, 20 and at last reaches 0.
		if(charMoveX != 0)	charMoveX = charMoveX*8/9;

		switch(runState)
		{
		case STATE_START:
			if(tick == 1)	Sound.SetEf(3, 0);
			else if(tick > 15)
			{
				// Passing tick keeps the counter running rather than resetting it, so input is
				// accepted as soon as STATE_RUN begins.
				changeRunState(STATE_RUN, tick);
			}
			break;
		case STATE_RUN:
			break;
		case STATE_END:
			if(tick == 1)	Sound.SetEf(3, 0);
			else if(tick > 15)
			{
				// After the closing animation the images are released and 1 tells the caller the
				// menu is done.
				Free();
				ret = 1;
			}
			break;
		}
		CharacterManager.charControl.CharControl(Applet.themaManager.GetCurThema());

		return ret;
	}

	public void changeRunState(int value) { changeRunState(value, 0); }
	/**
	 * Each state change sets tick to start (0 by default).
	 */
	public void changeRunState(int value, int start)
	{
		runState		= value;
		tick			= start;
		switch(runState)
		{
		case STATE_START:
			Load();
			break;
		case STATE_RUN:
			Applet.TouchSetting(0, 0);
			break;
		case STATE_END:
			break;
		}
	}

	public void Paint()
	{
		int px, py, add, i, stage, pressY;
		int cw = Graph.lcd_cw;
		int ch = Graph.lcd_ch;

		int thema		= Applet.themaManager.GetCurThema();
		int stripMax		= Applet.themaManager.GetStripByPos(thema);
		int count		= Applet.themaManager.GetData(thema, ThemaManager.DATA_POS);
		int curPage		= GetCurPage();
		// Mode 2 plays the slide-out while closing; otherwise mode 0 is used.
		int moveMode	= (runState == STATE_END)? 2 : 0;

		//////////////////////////
		//[0]title
		py = 25;
		add = Applet.PopupMoveTick(py, 15, tick, moveMode);
		py -= add;
		Applet.DrawOutlineString(py, 125, 0, 1,
			0xFF00CEF3, 0xFF000000, ThemaManager.ThemaTitleName[thema], 1);

		//star
		Graph.DrawImage(Applet.imgStarIcon, py+30,160, 0,0,0, 1,1, 0, null);
		Applet.DrawOutlineString(py+30, 195, 1, 1,
			0xFFFFDE00, 0xFFB94500, Applet.themaManager.GetStarCntThema(thema) + "/120", 1,2);

		//////////////
		//캐릭터 이미지
		Graph.SetClip(cw - (342),ch - (622), 684,1244);

		px = cw + CharacterManager.CHARACTER_MENU_OFFSET_X[thema] + charMoveX;
		py = Graph.lcd_h + CharacterManager.CHARACTER_MENU_OFFSET_Y[thema] - 20;

		// Pages up to stripMax draw the character at that page. Later pages draw frame 0 through
		// gPixelOp_2 set to black.
		if(curPage	<= stripMax)
		{
			CharacterManager.DrawStrip(thema, px, py, CharacterManager.charControl.magnify, curPage, false, 3, true, null);
			CharacterManager.DrawWomanBodyHide(thema, px,py, 100, curPage, 0,0);
		}
		else
		{
			PixelOp.set(Applet.gPixelOp_2,	3, Graph.ALPHA_MAX, 0xFF000000);
			CharacterManager.DrawStrip(thema, px, py, CharacterManager.charControl.magnify, 0, false, 3, true, Applet.gPixelOp_2);
		}
		Graph.ResetClip();

		//////////
		py = Graph.lcd_h;
		add = Applet.PopupMoveTick(40, 15, tick, moveMode);
		py += add;
		int boardY = py;

		add = 0;
		// While an arrow press animates (negative move_tick), the board and its buttons shift
		// sideways, in opposite directions for left and right.
		if(Applet.move_tick < 0)
		{
			if(Applet.moveValue == 14)		add = Applet.move_tick*3;
			else if(Applet.moveValue == 15)	add = -Applet.move_tick*3;
		}

		Graph.DrawImage(imgBoard, cw + add, py - 16, 0,0,0, 1,2, 0, null);
		Applet.DrawOutlineString(cw-185 + add,py-355, 1, 1,
			0xFF31ADEC, 0xFF026CC5, "Stage "+(count+1) + "/" + STAGE_PAGE_CNT*4, 2, 3);

		for(i=0;i<STAGE_PAGE_CNT;i++)
		{
			px = cw - (260) + (i%STAGE_LINE_CNT)*130;
			py = (boardY - (250) + (i/STAGE_LINE_CNT)*140);

			stage = curPage*(STAGE_PAGE_CNT) + i;

			pressY = 0;
			// Only the pressed stage button sinks, by twice the negative move tick.
			if(Applet.move_tick < 0)
			{
				if(Applet.moveValue == 16 && Applet.moveParam == i)
				{
					pressY = Applet.move_tick*2;
				}
			}

			// Stages up to count are open, and numbers are shown one-based (stage+1).
			if(stage <= count)
			{
				Graph.DrawImage(imgBtnFlower, px + add, py + pressY, 0, 0, 0, 1,1, 0, null);
				Graph.DrawNum(imgNumberStage, px + add + (2), py + pressY, 0, stage+1,
					1,1, -2, false);
				Applet.DrawIconStars2Reverse(px+22 + add, py + pressY + (70-8), 0,
					1,100,-16,3, Applet.themaManager.GetStageStar(thema, stage), 1, 0, Applet.imgStarIcon);
			}
			else
			{
				Graph.DrawImage(imgBtnFlower, px + add, py + pressY, 0, 2, 0, 1,1, 0, null);
				Graph.DrawNum(imgNumberStage, px + add + (2), py + pressY, 0, stage+1,
					1,1, -2, false);
				Graph.DrawImage(Applet.imgLockIconSm, px+1+add,py -40+pressY, 0,0,0, 1,1, 0, null);
			}
		}
		
		add = Applet.PopupMoveTick(12, 15, tick, moveMode);
		Applet.DrawButtonPlus(0, -add);

		// Arrows are drawn only where a page turn is possible, matching the limits InputKey
		// checks.
		if(curPage > 0)	Applet.DrawMoveArrow(4, 50, ch, 2);
		if(curPage < 3)	Applet.DrawMoveArrow(3, Graph.lcd_w - 50, ch, 2);

		//닫기.
		Applet.DrawImageScaleByMoveTick(Applet.imgBtnClr_2, Graph.lcd_w - 50, 130, 0,0,0, 1,1, 0, null, 17, 0, 0, 0);
	}
}
