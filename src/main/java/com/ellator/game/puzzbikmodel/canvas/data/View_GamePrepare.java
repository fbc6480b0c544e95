/*
 * Runs the pre-level preparation screen, where the player reviews a level's stars, missions and
 * 3-star reward, toggles pre-game items and either starts or backs out. init enters STATE_START,
 * which loads images; Update counts ticks and moves START to RUN after 15 frames. InputKey acts
 * only in RUN: start spends a ticket in STATE_DEC and then goes to STATE_GO, while back goes to
 * STATE_BACK. Both exits free the images after 15 ticks and make Update return 1 or -1, and Paint
 * reads runState and tick to slide the board in or out and to fade to black.
 */
package com.ellator.game.puzzbikmodel.canvas.data;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.TouchScreen;
import com.ellator.game.puzzbikmodel.cdata.Sound;
import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.data.CharacterManager;
import com.ellator.game.puzzbikmodel.game.LanguageGlobal;
import com.ellator.game.puzzbikmodel.game.SkillBox;
import com.ellator.game.puzzbikmodel.game.puzzle.GameData;
import com.ellator.game.puzzbikmodel.game.puzzle.GameMission;
import com.ellator.game.puzzbikmodel.lib.ClbLoader;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;
import com.ellator.game.puzzbikmodel.lib.myImage;

public class View_GamePrepare {
		
	/**
	 * Frames since the last changeRunState, which resets it to 0; every state's timing in Update
	 * and Paint counts from there.
	 */
	public int tick;
	public int runState;
	/**
	 * Countdown in frames for the item explanation text: set to 80 when an item is switched on,
	 * lowered once per Update, and drawn while above 0.
	 */
	public int itemView_tick;
	/**
	 * Index 0 to 2 of the item whose explanation is shown, or -1 for none; Paint checks the range
	 * before indexing.
	 */
	public int itemSelect;
	
	public myImage imgBoard;
	public myImage imgBoardObj;
	public myImage imgGage;
	public myImage imgStar;
	public myImage imgStarFrame;
	public myImage imgUiBonus;
	public void init(){		
		itemView_tick = 0;
		itemSelect = -1;
		Applet.gameItem.init(true);
		changeRunState(STATE_START);
		
	}
	public void Load(){
    	// Only the null imgBoard is checked, so the six images must be created and freed together
    	// or a partial set is never reloaded.
    	if(imgBoard == null)
    	{
    		imgBoard = ClbLoader.CreateImage(16, 0, 0);    		
    		imgBoardObj = ClbLoader.CreateImage(22, 0, 0);
    		imgGage = ClbLoader.CreateImage(23, 15, 0);
    		imgStar = ClbLoader.CreateImage(24, 15, 0);
    		imgStarFrame = ClbLoader.CreateImage(25, 15, 0);
    		imgUiBonus = ClbLoader.CreateImage(4, 0, 0);
    		ClbUtil.SystemGC();
    	}
    	
	}
	public void Free(){
		// Each field is nulled after deletion so that the next Load sees imgBoard as null and
		// rebuilds the set.
		cons.SAFE_DELETE_IMAGE(imgBoard);
		imgBoard = null;
		cons.SAFE_DELETE_IMAGE(imgBoardObj);
		imgBoardObj = null;
		cons.SAFE_DELETE_IMAGE(imgGage);
		imgGage = null;
		cons.SAFE_DELETE_IMAGE(imgStar);
		imgStar = null;
		cons.SAFE_DELETE_IMAGE(imgStarFrame);
		imgStarFrame = null;
		cons.SAFE_DELETE_IMAGE(imgUiBonus);
		imgUiBonus = null;
		
		ClbUtil.SystemGC();
		
	}
	public void TouchSetting(int ofy, int y2){
		TouchScreen.initTouch();
		int i;
		Applet.SetTouchMenuPay(0);
		// Button ids 17 (back) and 16 (start) are the ids that InputKey tests with KeyPressCheck.
		TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, Graph.lcd_cw - (160), Graph.lcd_ch + 400, 170, 80, 1, 1, 0, 0);
		TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, Graph.lcd_cw + (100), Graph.lcd_ch + 400, 280, 80, 1, 1, 0, 0);
		
		
		
		for(i = 0; i < 3; ++i){
			// The three id-5 buttons carry their slot index as the last argument, which InputKey
			// reads back as TouchScreen.paramStore to pick the item.
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(5, Graph.lcd_cw - 150 + i*150, Graph.lcd_ch+200, 130, 130, 1, 1, 0, i);
		}
		
	}
	public void InputKey(int key){
		if(key == 0)
			return ;
		int k;
		// Input during the slide-in, ticket spend or exit animations is dropped so a state change
		// can't be triggered twice.
		if(runState != STATE_RUN)
			return ;
		if(Applet.CheckTouchMenuPay()){
			Applet.KeyPressReset();
			return;
		}
		if(Applet.KeyPressCheck(17)){
			//--back button
			TouchScreen.DeleteClrBtn();
			changeRunState(STATE_BACK);
			Applet.ChangeMoveTick(-5, 17);
		}else if(Applet.KeyPressCheck(16)){
			//--start button
			Applet.ChangeMoveTick(-5, 16);
			// The checks run in order, and each diversion returns before the ticket is spent:
			// CData 45 equal to 1 first, then an empty ticket count, which opens screen 6 instead.
			if(Applet.GetCDataIndex(45) == 1){
				Applet.changeNextScreenDirect(41, 1, 0, 7);
				Applet.KeyPressReset();
				return;
			}
			if(Applet.sdata.GetTicketCnt() == 0){
				Applet.changeNextScreenDirect(6, 1, 0, 2);
				Applet.KeyPressReset();
				return ;
			}
			if(Applet.gameItem.GetPreItemCheckCnt() > 0){				
				Applet.gameItem.DoSubPreItem();
				// The count after DoSubPreItem is clamped to 0..3, matching the three item slots,
				// before it is added to the usage total.
				k = Applet.gameItem.GetPreItemCheckCnt();
				if(k < 0)
					k = 0;
				else if(k > 3)
					k = 3;
				Applet.sdata.AddPreItemUseCnt(k);
			}
			CharacterManager.SetEnemy(Applet.themaManager.GetCurThema());			
			
			TouchScreen.DeleteClrBtn();			
			// Entering STATE_DEC takes the ticket and saves, so the ticket is gone as soon as
			// start is accepted.
			changeRunState(STATE_DEC);
			
		}else if(Applet.KeyPressCheck(5)){
			//--set button
			if(TouchScreen.paramStore >= 0 && TouchScreen.paramStore < 3){
				Applet.ChangeMoveTick(-5, 5, TouchScreen.paramStore, false);
				if(Applet.sdata.GetPreItemCnt(TouchScreen.paramStore) > 0){
					// (x + 1) % 2 flips the slot between 0 and 1, for example 0 to 1 and 1 to 0;
					// only switching on restarts the 80-frame explanation.
					k = (Applet.gameItem.GetPreItem(TouchScreen.paramStore) + 1) % 2;
					Applet.gameItem.SetPreItem(TouchScreen.paramStore, k);
					
					itemSelect = TouchScreen.paramStore;
					if(k > 0)
						itemView_tick = 80;
					Sound.SetEf(5, 3);
				}else{
					//--buy
					Applet.SetChiper(5, TouchScreen.paramStore);
					Applet.changeNextScreenDirect(6, 1, 0, 3);
				}
			}
		}else if(Applet.KeyPressCheck(10)){
			//--reward ad btn
			if(Applet.netManager.adControl.CheckAvailRvBtn(1, 0, 0)){
				Applet.ChangeMoveTick(-5, 10);
				Applet.changeNextScreenDirect(17, 1, 0, 0);
			}
		}	
			
			
			
			// Every branch that doesn't return early ends here, so a press is consumed even when
			// no button matched.
			Applet.KeyPressReset();
	}
		
	public int Update(){
		++tick;
		if(itemView_tick > 0)
			--itemView_tick;
		switch (runState) {
		case STATE_START:
			
			if(tick > 15){
				changeRunState(STATE_RUN);
			}
			break;
		case STATE_RUN:
			
			break;
		case STATE_DEC:
			
			// The sound fires once, on the third frame of STATE_DEC, because changeRunState reset
			// tick to 0.
			if(tick == 3)
				Sound.SetEf(12);
			if(tick > 30){
				changeRunState(STATE_GO);
			}
			break;
		case STATE_BACK:
			if(tick > 15){
				// Free runs before the result is returned, so the caller gets back a screen with
				// no images loaded; inside this case runState is STATE_BACK, so the result is -1.
				Free();
				if(runState == STATE_BACK)
					return -1;
				else
					return 1;
			}
			break;
		case STATE_GO:
					
			if(tick > 15){
				Free();
				// Within STATE_GO the STATE_BACK test is false, so this path frees the images and
				// returns 1.
				if(runState == STATE_BACK)
					return -1;
				else
					return 1;
			}
			break;
		default:
			break;
		}
		return 0;
	}
	public void changeRunState(int s){
		// tick restarts on every transition, which is why each case in Update compares tick
		// against its own limit.
		tick = 0;
		runState = s;
		switch (runState) {
		case STATE_START:
			Load();			
			//--banner ad
			Applet.netManager.adControl.ShowBannerAll();
			break;
		case STATE_RUN:
			// Touch buttons are set up only once the slide-in is done, so taps during STATE_START
			// have no buttons to hit.
			Applet.TouchSetting(0, 0);
			break;
			
		case STATE_DEC:
			
			Applet.sdata.AddTicketCnt(-1);
			Applet.SaveFile(3, 0, 0);
			break;
		case STATE_GO:
			//--banner ad
			Applet.netManager.adControl.HideBannerAd();
			break;
		case STATE_BACK:
			//--banner ad
			Applet.netManager.adControl.HideBannerAd();
			break;
		}
	}
	
	public void Paint(){
		int tx = Graph.lcd_cw;
		int ty = Graph.lcd_ch - 490;
		int i;
		int k;
		int ax;
		int ay;
		short[] compensation_3star_story;
		short compType;
		short compValue;
		int iw;
		int ih;
						
		int stage = Applet.themaManager.GetCurStage();			
		byte star = Applet.themaManager.GetStageStar(stage);
		int thema = Applet.themaManager.GetCurThema();
		// Mission rows are grouped per thema in blocks of ten stages: stage 23 reads
		// MissionStartIndex[thema][2] + 3.
		int startRow = GameData.MissionStartIndex[thema][ stage/10] + stage%10;
		
		//--move bg
		switch (runState) {
		case STATE_START:
			// Only START and BACK shift tx, giving a 15-tick slide in and out; in the other states
			// the board stays centred.
			tx += Applet.PopupMoveTick(Applet.POP_MOVE_GAP, 15, tick, 1);
			break;
		case STATE_BACK:
			tx += Applet.PopupMoveTick(Applet.POP_MOVE_GAP, 15, tick, 2);
			break;
		}
		//--back
		Applet.DrawButtonPlus(0, 0);				

		
		
		Graph.DrawImage(imgBoard, tx, ty, 0, 0, 0, 1, 0, 0, null);
		Graph.DrawImage(Applet.imgTitleBand, tx, ty + 10, 0, 0, 0, 1, 1, 0, null);
		// stage counts from 0, so the label adds 1 and stage 0 reads "Level 1".
		Applet.DrawOutlineString(tx, ty+10, 1, 1, 0xFFE1CEB2, 0xFF281D1A, "Level " + (stage+1), 2, 4);
		
		if(Applet.gameTutorial.tutorial == 0){
			
			//--star gauge
			ax = tx - 295;
			ay = ty + 185;
			iw = myImage.getWidth_Image(imgGage, 0);
			ih = myImage.getHeight_Image(imgGage, 0);
	
			Graph.DrawImage(imgGage, ax, ay, 0, 1, 0, 0, 1, 0, null);
			// Gauge fill width is 115 pixels for one star and 290 for two, each extra star adding
			// 175; three stars draw the full image width.
			if(star >= 3)
				Graph.DrawImagePart(imgGage, ax, ay, iw, ih, 0, 0, 0, 0, 0, 0, 1, 0, null);
			else if(star > 0)
				Graph.DrawImagePart(imgGage, ax, ay, 115 + (star-1)*175, ih, 0, 0, 0, 0, 0, 0, 1, 0, null);
			
				
			
			for(i = 0; i < 3; ++i){
				ax = tx - 175 + i*175;
				// The middle star sits 20 pixels higher; slots below the earned count get the
				// filled star and the rest get the frame.
				ay = ty + 175 - (i == 1 ? 20 : 0);
				if(i < star)
					Graph.DrawImage(imgStar, ax, ay, 0, i, 0, 1, 1, 0, null);
				else
					Graph.DrawImage(imgStarFrame, ax, ay, 0, i, 0, 1, 1, 0, null);
			}
			
			//--3 star reward
			compensation_3star_story = CharacterManager.compensation_3star_story;
			// Two shorts per row, read as compType then compValue.
			compType = compensation_3star_story[startRow*2];
			compValue = compensation_3star_story[startRow*2 + 1];
			
			ax = tx + 250;
			ay = ty + 350;
			Graph.DrawImage(imgUiBonus, ax, ay, 0, 0, 0, 1, 1, 0, null);
			Applet.DrawCompensationIcon(ax, ay - 5, compType, 0, compValue, 10, 15, 1, 1, -2, Applet.imgNumber_LevelYellow);
	
			Graph.DrawImage(Applet.imgGreenBalloon, ax + 30, ay + 95, 0, 0, 0, 1, 1, 2, null);
			// The balloon text is entry 5 while fewer than three stars are earned and entry 6 once
			// all three are.
			Applet.DrawOutlineString(ax + 30, ay + 105, 1, 1, Applet.color_titleBand_txt, Applet.color_titleBand_outline, LanguageGlobal.STR_SRC_ETC_2[star < 3 ? 5 : 6], 1);
			if(star == 3){
				ay = ty + 350;
				Graph.DrawImage(Applet.imgItemCheckCircle, tx + 250 + 40, ay - 40, 0, 0, 0, 1, 1, 0, null);
				
				Graph.DrawImage(Applet.imgNumber_itemCheck, tx + 250 + 40, ay - 40, 11, 0, 0, 1, 1, 0, null);
				
			}
		}
		
		
		
		//--mission blocks
		int[] mtype = new int[3];
		int[] mTarget = new int[3];
		int[] mcnt = new int[3];
		int[] mpoint = new int[3];
		
		int missionCnt = 0;
		for(i = 0; i < 3; ++i){
			// Each mission row spans 13 ints: entry 0 is the goal shown below, 4 to 9 are three
			// type/count pairs, 10 and 11 are targets and 12 is a percentage.
			mtype[i] = CharacterManager.missionArray[startRow*13 + 4 + i*2];
			mcnt[i] = CharacterManager.missionArray[startRow*13 + 4 + i*2+1];
			mTarget[i] = (i < 2 ? CharacterManager.missionArray[startRow*13 + 10 + i] : mtype[i]);
			mpoint[i] = mtype[i] * CharacterManager.missionArray[startRow*13 + 12]/100;
			
			// A slot counts only if its type is above 0, and the draw loop below takes the first
			// missionCnt slots, so it assumes the used slots come first.
			if(CharacterManager.missionArray[startRow*13 + 4 + i*2 + 0] > 0)
				++missionCnt;
		}
		// Centres missionCnt blocks 100 apart. With missionCnt = 3 they sit at tx - 100, tx and
		// tx + 100.
		ax = tx - (missionCnt-1)*50;
		ay = ty + 432;
		for(i = 0; i < missionCnt; ++i){
			Graph.DrawImage(imgBoardObj, ax-1, ay, 0, 0, 0, 1, 1, 0, null);
			
			Graph.DrawImage(Applet.imgBlockSm, ax, ay - 10, 0, GameMission.MISSION_KIND_CELL[mtype[i]], 0, 1, 1, 0, null);
			Graph.DrawNum(Applet.imgNumber_MissionCnt, ax, ay + 22, 1, mcnt[i], 1, 1, -1, false);
			
			
			ax += 100;
		}
		
		//--mission goal
		Applet.DrawOutlineString(tx-180, ty + 358  , 0, 1, 0xFF94EFFF, 0xFF063658, LanguageGlobal.STR_SRC_ETC[12] + " \u25b6 " + CharacterManager.missionArray[startRow*13], 2, 2);
				
		//--itemselect
		ax = tx - 150;
		ay = ty + 690;				
		
		int cy;
		for(k = 0; k < 3; ++k){
			cy = 0;
			// Only the slot whose button is mid-press (moveValue 5, parameter k) is offset, by
			// twice the negative move_tick.
			if(Applet.move_tick < 0 && Applet.moveValue == 5 && Applet.moveParam == k){
				cy += Applet.move_tick*2;
			}
			
			// kind is reset for every slot so that the highlight set for a selected item doesn't
			// carry over to the next slot's board.
			Applet.gPixelOp.kind = 0;
			if(Applet.gameItem.GetPreItem(k) != 0){
				PixelOp.set(Applet.gPixelOp, 4, 60, 0xFFFFFF00); 
			}	
			Graph.DrawImage(imgBoardObj, ax, ay + cy, 1, 0, 0, 1, 1, 0, Applet.gPixelOp);
			Graph.DrawImage(Applet.imgBooster, ax, ay + cy, 0, k, 0, 1, 1, 0, null);
			Graph.DrawImage(Applet.imgItemCheckCircle, ax + 50, ay+50 + cy, 0, 0, 0, 1, 1, 0, null);
			if(Applet.sdata.GetPreItemCnt(k) > 0){
				// Counts below 10 use the item-check digits; 10 and above switch to the smaller
				// chip digits with tighter spacing.
				if(Applet.sdata.GetPreItemCnt(k) < 10)
					Graph.DrawNum(Applet.imgNumber_itemCheck, ax + 51, ay+51 + cy, 0, Applet.sdata.GetPreItemCnt(k), 1, 1, 0, false);
				else
					Graph.DrawNum(Applet.imgNumber_chip_middle, ax + 52, ay+50 + cy, 0, Applet.sdata.GetPreItemCnt(k), 1, 1, -3, false);
				
			}else{				
				// With no stock, frame 10 of the digit image is drawn in place of a number.
				Graph.DrawImage(Applet.imgNumber_itemCheck, ax + 51, ay + 51 + cy, 10, 0, 0, 1, 1, 0, null);			
			}
			
			if(Applet.gameItem.GetPreItem(k) != 0){
				Graph.DrawImage(Applet.imgItemCheckCircle, ax - 50, ay+50 + cy, 0, 0, 0, 1, 1, 0, null);
				Graph.DrawImage(Applet.imgNumber_itemCheck, ax - 51, ay+51 + cy, 11, 0, 0, 1, 1, 0, null);			
			}
			
			ax += 150;
		}
		if(itemView_tick > 0 && itemSelect >= 0 && itemSelect < 3){
			Applet.DrawShadowString(tx, ty + 800, 1, 1, 0xffffffff, 0x00000000, SkillBox.preItem_explain[itemSelect]);
		}
		
		//--next btn
		ax = tx + (100);
		ay = ty + 890;

		Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, ax, ay, 0, 3, 0, 1, 1, 0, null, 16, 0, 0, 0);
		
		Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm, ax, ay, 1, 0, 0, 1, 1, 0, null, 16, 0, 0, 0);
		
		//--back btn
		ax = tx - (160);
		Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, ax, ay, 0, 1, 0, 1, 1, 0, null, 17, 0, 0, 12, 0);
		
		Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm, ax, ay, 6, 0, 0, 1, 1, 0, null, 17, 0, 0, 12, 0);
				
		if(runState == STATE_GO){
			// The fade value grows by 50 per frame from the start of STATE_GO, for example 250 at
			// tick 5, until Update leaves the state after tick 15.
			PixelOp.set(Applet.gPixelOp, 1, tick*50, 0xFF000000); 
			Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, Applet.gPixelOp);		
		}
	}
	
	/**
	 * States in the order the screen passes through them: START slides in, RUN takes input, DEC
	 * spends the ticket, and BACK or GO slides out or fades before exit.
	 */
	public static final int STATE_START =0;
	public static final int STATE_RUN =1;
	public static final int STATE_DEC =2;
	public static final int STATE_BACK =3;
	public static final int STATE_GO =4;

}
