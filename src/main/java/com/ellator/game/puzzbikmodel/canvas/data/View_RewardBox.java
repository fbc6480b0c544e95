/*
 * Shows a popup listing a cycle of 20 rewards for watching videos, marking those already taken and
 * bobbing the next one, with a close button and a button that starts a reward video. init enters
 * STATE_START, which loads the board image; Update plays a slide-in for 15 ticks, moves to
 * STATE_RUN where TouchSetting's buttons work, and after a 15-tick slide-out in STATE_END frees
 * the image and returns 1. The current reward is chosen from the ad control's daily video count.
 */
package com.ellator.game.puzzbikmodel.canvas.data;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.TouchScreen;
import com.ellator.game.puzzbikmodel.cdata.Sound;
import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.data.M_Compensation;
import com.ellator.game.puzzbikmodel.game.LanguageGlobal;
import com.ellator.game.puzzbikmodel.lib.ClbLoader;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;
import com.ellator.game.puzzbikmodel.lib.myImage;

public class View_RewardBox
{
	public static final int STATE_START	= 0;
	public static final int STATE_RUN		= 1;
	public static final int STATE_END		= 2;

	public int step;

	public int runState;
	public int tick;

	public myImage	imgBoard;

	/**
	 * The argument is unused; opening always starts the slide-in and plays a sound.
	 */
	public void init(int val)
	{
		changeRunState(STATE_START);
		Sound.SetEf(13);
	}

	public void Load()
	{
		if(imgBoard == null)
		{
			imgBoard =  ClbLoader.CreateImage(30,0,0);
			ClbUtil.SystemGC();
		}
	}
	public void Free()
	{
		cons.SAFE_DELETE_IMAGE(imgBoard); imgBoard =null;

		ClbUtil.SystemGC();
	}

	// 보상 (종류, 값, 개수) x 20
	public static int[] compensationVideo =
	{
		0,		0, 5,
		0,		0, 5,
		4,		0, 1,
		0,		0, 5,
		4,		1, 1,
		0,		0, 5,
		4,		2, 1,
		0,		0, 5,
		3,		0, 1,
		0,		0, 5,
		3,		1, 1,
		0,		0, 10,
		3,		2, 1,
		0,		0, 10,
		3,		3, 1,
		0,		0, 10,
		3,		4, 1,
		0,		0, 10,
		0,		0, 15,
		0,		0, 20,
	};

	public void TouchSetting(int add1, int add2)
	{
		int py;

		TouchScreen.initTouch();

		py = Graph.lcd_ch + 290;
		
		// Close (17) and reward (16) buttons sit side by side below the board, where Paint draws
		// them.
		TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, Graph.lcd_cw - 120, py, 180,80, 1,1, 0, 0);
		TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, Graph.lcd_cw + 120, py, 200,80, 1,1, 0, 0);
	}

	public void InputKey(int key)
	{
		if(key == 0)	return;

		if(!Applet.CheckTouchMenuPay())
		{
			// Buttons respond only in STATE_RUN, not during slide-in or slide-out.
			if(runState == STATE_RUN)
			{
				if(Applet.KeyPressCheck(17))
				{
					Applet.ChangeMoveTick(-5, 17);
					changeRunState(STATE_END); 
				}
				else if(Applet.KeyPressCheck(16))
				{
					// The video starts only when the ad control reports a reward video available,
					// the same check Paint uses to show the button.
					if(Applet.netManager.adControl.CheckAvailRvBtn(1, 0,0))
					{
						Applet.ChangeMoveTick(-5, 16);
						Applet.netManager.adControl.ShowRewardVideo();
					}
				}
			}
		}
		Applet.KeyPressReset();
	}
	public int Update() 
	{
		int ret = 0;
		tick++;

		switch(runState)
		{
		case STATE_START:
			if(tick == 1)	Sound.SetEf(3, 0);
			else if(tick > 15)
			{
				changeRunState(STATE_RUN);
			}
			break;
		case STATE_RUN:
			break;
		case STATE_END:
			if(tick == 1)	Sound.SetEf(3, 0);
			else if(tick > 15)
			{
				Free();
				ret = 1;
			}
			break;
		}

		
		return ret;
	}

	public void ChangeStep(int value)
	{
		step = value;
		tick = 0;
	}
	/**
	 * Every state change resets step and tick through ChangeStep.
	 */
	public void changeRunState(int value)
	{
		runState		= value;
		ChangeStep(0);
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
		int py;

		int cw = Graph.lcd_cw;
		int ch = Graph.lcd_ch;
		Applet.getActiveCanvasId();

		{
		if(runState == STATE_START)
		{
			// The whole popup slides sideways by shifting cw: mode 1 while opening, mode 2 while
			// closing.
			cw += Applet.PopupMoveTick(Applet.POP_MOVE_GAP, 15, tick, 1);
		}
		else if(runState == STATE_END)
		{
			cw += Applet.PopupMoveTick(Applet.POP_MOVE_GAP, 15, tick, 2);
		}
		}

		PixelOp.set(Applet.gPixelOp, 1, 160, 0xFF000000);
		Graph.FillRect_Ex(0,0,Graph.lcd_w,Graph.lcd_h, 0,0,0, Applet.gPixelOp);

		// The daily video count picks the current (kind, value, amount) triple in
		// compensationVideo, wrapping after 20, e.g. count 4 reads entries 12 to 14: 4, 1, 1.
		int rewardCnt = (Applet.netManager.adControl.adGame.GetVideoDayRewardCnt()%20);
		if(rewardCnt < 0)	rewardCnt = 0;

		py =  ch + 360;
		Graph.DrawImage(imgBoard,cw,py,	0,0,0, 1,2, 0, null);

		py -= 800;
		
		Graph.DrawImage(Applet.imgTitleBand, cw,py,		0,0,0, 1,1, 0, null);
		Applet.DrawOutlineString(cw,py+2, 1,1,
			0xFFFFF479,	Applet.color_titleBand_outline, LanguageGlobal.STR_SRC_ETC[10],
			3, 4);

		py += 100;
		Applet.DrawOutlineString(cw,py, 1,1,
			0xFFCAF6FF, 0xFF0A385B, LanguageGlobal.STR_SRC_ETC[11], 2, 2);

		//광고 본 보상 정보 표시
		py += 50;
		Applet.tempString = M_Compensation.ToString(compensationVideo[rewardCnt*3+0], compensationVideo[rewardCnt*3+1], compensationVideo[rewardCnt*3+2], 0);
		Applet.DrawOutlineString(cw, py, 1,1,
			0xFF3DFDFF, 0xFF000000, Applet.tempString, 1, 2);

		// 보상 아이콘 목록
		py += 88;
		int px = cw - (238);
		int x = px;
		int y = py;
		int yAddDraw = 0;
		for(int i=0; i<20; i++)
		{
			// Icons form a grid of five columns and four rows, 120 by 110 apart.
			x = px + (i%5)*120;
			y = py + (i/5)*110;

			// Rewards already taken get frame 1 of the board image drawn under them.
			if(i < rewardCnt)		Graph.DrawImage(imgBoard, x,y,	1,0,0, 1,1, 0, null);

			yAddDraw = 0;
			if(i == rewardCnt)
			{
				Graph.DrawImage(imgBoard, x - 59,y - 54,2,0,0, 0,0, 0, null);
				// The current reward is highlighted and bobs with a 30-tick period: ABS(15 -
				// tick%30) - 7 runs from 8 down to -7 and back.
				yAddDraw = cons.ABS(15 - tick%30) - 7;
			}
			Applet.DrawCompensationIcon(x,y + yAddDraw,compensationVideo[i*3+0], compensationVideo[i*3+1], compensationVideo[i*3+2],
				0,30, 1,1,-2, Applet.imgNumber_LevelYellow);
		}

		//닫기 버튼
		py = ch + 360;

		py -= 70;
		x = cw - 120;		y = py;
		Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm,	x,y,	0,1,0, 1,1, 0, null, 17, 0, 0, 17, 0);
		Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm,x,y,	6,0,0, 1,1, 0, null, 17, 0, 0, 17, 0);

		//「광고보고 보상받기」 버튼
		px = cw + 120;
		int pressY = 0;

		// The button and its reward icon appear only when a video is available, so a hidden button
		// also ignores taps.
		if(Applet.netManager.adControl.CheckAvailRvBtn(1, 0,0))
		{
			if(Applet.move_tick < 0 && Applet.moveValue == 16)	{	pressY = Applet.move_tick*2;	}

			Graph.DrawImage(Applet.imgBtnReward, px,py + pressY,	0,0,0, 1,1, 0, null);
			Applet.DrawCompensationIcon(cw+150,py + pressY,compensationVideo[rewardCnt*3+0], compensationVideo[rewardCnt*3+1], compensationVideo[rewardCnt*3+2]);
		}
	}
}
