/*
 * Runs the puzzle's bottom item bar: it registers touch buttons, handles their input, advances
 * timers each frame and paints the bar and its confirm popup. A press on button group 1 while the
 * puzzle is in PROC_IDLE either opens the purchase screen (count zero) or moves the puzzle to
 * PROC_ITEM_READY with the pressed index stored as the selection. Groups 2 and 17 then confirm,
 * show info, or cancel. Cancelling sets procState_tick to -10, and update() closes the popup once
 * that tick reads -1. The selection, the use step and the flags are stored packed through ClbUtil
 * with Applet.testValue, so they are only read and written through their getters and setters.
 */
package com.ellator.game.puzzbikmodel.game.puzzle;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.TouchScreen;
import com.ellator.game.puzzbikmodel.cdata.Sound;
import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.game.SkillBox;
import com.ellator.game.puzzbikmodel.lib.ClbLoader;
import com.ellator.game.puzzbikmodel.lib.ClbTextData;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;
import com.ellator.game.puzzbikmodel.lib.myImage;

/**
 * Bottom item bar for puzzle play: five play-item buttons with counts, a pause button, and the
 * confirm popup shown while the puzzle is in PROC_ITEM_READY. It also holds the three pre-item
 * slots.
 */
public class GameItem {
	public int tick;
	public myImage imgBtnPause;

	/**
	 * Packed through SetCurSelect; the unpacked value is -1 when nothing is selected, otherwise a
	 * play-item index 0..4.
	 */
	private int curSelect;
	private int itemUseStep;
	private int afterItemChk;
	private int checkItemSkipCom;

	public String noticeStr;
	public int noticeTick;
	public int helpTick;
	
	public int exCursor;
	public int exCursor_2;
	public int changeCursor;
	
	/**
	 * Three packed entries, one per pre-item slot, read and written only through GetPreItem and
	 * SetPreItem.
	 */
	private byte[] preContents;

	public GameItem() {
		preContents = new byte[3];
		noticeStr = "";
	}
	
	/**
	 * When originGame is false the pre-item slots are kept, so choices made before play survive a
	 * re-init; every other counter and flag is reset.
	 */
	public void init(boolean originGame) {
		if(originGame)
		{
			// 원본 게임인 경우... pre item 초기화
			ClbUtil.PackCipherArrayMemset(Applet.testValue, preContents, 0, 0, preContents.length);
		}
		
		tick = 0;
		helpTick = 0;
		changeCursor = -1;
		exCursor = -1;
		exCursor_2 = -1;

		SetAfterItemCheck(0);
		SetCurSelect(-1);
		SetItemUseStep(0);
		SetCheckItemSkipCom(0);

		Load();
	}

	/**
	 * Appends buttons at TouchScreen.button_count, so it must run once per frame after the counter
	 * is reset. OK and info share id 2 and differ only by the last argument (0 or 2), which
	 * inputProcess reads back from paramStore. Cancel uses id 17. Item button x positions match
	 * paint(), for example i=4 gives lcd_cw+275.
	 */
	public void TouchSetting(int param1, int itemIdx) 
	{
		if(GameMain.gamePuzzle.GetProcState() == Game_Puzzle.PROC_ITEM_READY )
		{
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(
					2, Graph.lcd_cw - 200,  Graph.lcd_h - 50, 280, 80, 1,1,0,0); // ok
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(
					17, Graph.lcd_cw + 200,  Graph.lcd_h - 50, 280, 80, 1,1,0,1); // cancel
			
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(
					2, Graph.lcd_cw,  Graph.lcd_h - 55, 100, 100, 1,1,0,2); // info
		}
		else
		{
			for(int i=0;i<5;i++)
			{
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(
						1, Graph.lcd_cw - 165 + i*110,  Graph.lcd_h - 50, 100, 100, 1,1,0,i);
			}
		}
	}

	/**
	 * Always returns false; its effects go through GameMain.gamePuzzle and this object's state.
	 */
	public boolean inputProcess(int keyInput) 
	{ 
		if(keyInput == 0)
			return false;

		if(Applet.KeyPressCheck(1) )
		{
			if(GameMain.gamePuzzle.GetProcState() == Game_Puzzle.PROC_IDLE)
			{
				if(TouchScreen.paramStore >= 0 && TouchScreen.paramStore < 5)
				{
					Applet.ChangeMoveTick(-5, 1, TouchScreen.paramStore, true);
					
					// 적 타겟 아이템 상순이면... ai check running 시에는 사용 불가
					if(TouchScreen.paramStore == 3)
					{
						if( GetCheckItemSkipCom() == 1 )
						{
							// 이미 사용함...
							return false;
						}
						else if(GameMain.gameMission.GetCurPlayer() == GameMission.PLAYER_ENEMY)
						{
							if(GameMain.gamePuzzle.aiControl.state > Game_Puzzle.PlayerAi.STATE_EXECUTION ||
									(GameMain.gamePuzzle.aiControl.state == Game_Puzzle.PlayerAi.STATE_EXECUTION && GameMain.gamePuzzle.aiControl.step > 1) )
								return false;
						}
						
					}
					else if(GameMain.gameMission.GetCurPlayer() == GameMission.PLAYER_ENEMY)
						return false; // 상대턴...
					
					// With no stock, the index is recorded through SetChiper and the purchase
					// screen opens instead of the popup.
					if(Applet.sdata.GetPlayItemCnt(TouchScreen.paramStore) == 0)
					{
						// 아이템 구입창으로 넘어가기
						Applet.SetChiper(5, TouchScreen.paramStore); // opened screen
						Applet.changeNextScreenDirect(6, 1, 0, 4, false);
					}
					else
					{
						// The state must be PROC_ITEM_READY before the selection is stored and
						// ReadyGameItem runs, because paint and input key off that state.
						GameMain.gamePuzzle.ChangeProcState(Game_Puzzle.PROC_ITEM_READY);
						SetCurSelect(TouchScreen.paramStore);
						GameMain.gamePuzzle.ReadyGameItem();
						GameMain.SetTouch(0, 0); // cancel touch
					}
				}
			}
		} 
		
		if(Applet.KeyPressCheck(2) ||
			Applet.KeyPressCheck(17) )
		{
			// tick counts update() calls since init, so this only blocks the first five frames
			// after init. A procState_tick of 0 or below blocks input during the entry start and
			// the whole release motion.
			if(GameMain.gamePuzzle.GetProcState() == Game_Puzzle.PROC_ITEM_READY && tick > 5)
			{
				// touch delay ...
				if(GameMain.gamePuzzle.procState_tick > 0)
				{
					if(Applet.KeyPressCheck(17)) // cancel
					{
						Applet.ChangeMoveTick(-5, 17);
						// -10 starts the release motion that paint animates; update() finishes the
						// cancel when the tick reaches -1.
						GameMain.gamePuzzle.procState_tick = -10; 
					}
					else // ok / info
					{
						Applet.ChangeMoveTick(-5, 2, TouchScreen.paramStore, false);

						if( TouchScreen.paramStore == 0 ) // ok
						{
							// 아이템 적용 가능한 상태인지 확인
							if(GameMain.gamePuzzle.CheckGameItemOk() > 0 )
							{
								int item_index = -1;
								
								// Selection 3 has no ItemApply kind; it only sets the flag, so
								// item_index stays -1 and the immediate branch below handles it.
								switch(GetCurSelect())
								{
								case 0: item_index = Game_Puzzle.ITEM_KIND_ERASE_BLOCK; break;
								case 1: item_index = Game_Puzzle.ITEM_KIND_CHANGE_BLOCKS; break;
								case 2: item_index = Game_Puzzle.ITEM_KIND_SAME_BLOCK; break;
								case 3: SetCheckItemSkipCom(1); break;
								case 4: item_index = Game_Puzzle.ITEM_KIND_CROSS; break;
								}
								
								if(item_index >= 0)
								{
									// The item targets the puzzle's current cursor.
									// DoApplyPlayItem then spends one count, saves, and clears the
									// selection.
									GameMain.gamePuzzle.ItemApply(item_index, GameMain.gamePuzzle.cursor);
									
									// 아이뎀 카운트 처리 및 cursor id 초기화
									DoApplyPlayItem();
									GameMain.SetTouch(0, 0); // cancel touch
								}
								else if(GetCurSelect() == 3)
								{
									// 즉시 적용 아이템...
									DoApplyPlayItem();
									// Starts the same release motion as cancel. update() then runs
									// CancelApplyItem on an already cleared selection, which is
									// harmless.
									GameMain.gamePuzzle.procState_tick = -10;
								}
					
								Sound.SetEf(4,3);
								noticeTick = 0;
								helpTick = 0;
							}
							else
							{
								// 적용 불가능한 메시지 뿌리기
								noticeTick = 90;
								Sound.SetEf(33,3);
							}
						}
						else if(TouchScreen.paramStore == 2 ) // info
						{
							helpTick = 90;
							Sound.SetEf(5,3);
						}
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Returns 0 on every call. helpTick and noticeTick count down to 0 and drive the fades in
	 * paint().
	 */
	public int update() {
		tick++;

		if(helpTick > 0)
			helpTick--;
		if(noticeTick > 0)
			noticeTick--;

		if(GameMain.gamePuzzle.GetProcState() == Game_Puzzle.PROC_ITEM_READY)
		{
			// Both the cancel path and the item 3 path reach the idle state through this check.
			if(GameMain.gamePuzzle.procState_tick == -1)
			{
				// cancel
				CancelApplyItem();
				GameMain.gamePuzzle.ChangeProcState(Game_Puzzle.PROC_IDLE);
				GameMain.SetTouch(0, 0); // cancel touch
			}
		}

		return 0;
	}

	/**
	 * y_offset shifts everything vertically. The popup appears only in PROC_ITEM_READY, and help
	 * is chosen over notice when both are active.
	 */
	public void paint(int y_offset) {
		// base
		Graph.DrawImage(GameMain.imgBoardTop, Graph.lcd_cw, Graph.lcd_h + y_offset, 0, 0, 0, 
				1, 2, 0, null);
		
		for(int i=0;i<5;i++)
		{
			// button
			int x = Graph.lcd_cw - 165 + i*110;
			int y = Graph.lcd_h - 52 + y_offset;
			Applet.DrawImageScaleByMoveTick(Applet.imgItem, x, y, 0,i, 0, 
					1, 1, 0, null, 1, i, Applet.moveParam, 10);
			
			// 적 ai check skip.. 사용 중 표시..
			if( (i == 3) && (GetCheckItemSkipCom() == 1) )
			{
				Graph.DrawImage(GameMain.imgBlkEff_roundRot, x, y-1, 0, (Applet.tick/3)%8, 0, 
						1, 1, 0, null);
			}
			
			// count circle
			x += 38;
			y += 30;
			Graph.DrawImage(Applet.imgItemCheckCircle, x, y, 0, 0, 0, 
					1, 1, 0, null);
			
			// Counts 1–9 use the small digit sheet. Counts of 10 or more use a different sheet
			// with -3 spacing. Zero draws frame 10 of the small sheet in place of a number.
			if(Applet.sdata.GetPlayItemCnt(i) > 0) // have
			{
				if(Applet.sdata.GetPlayItemCnt(i) < 10) // one letter
				{
					Graph.DrawNum(Applet.imgNumber_itemCheck, x+1,y+1, 
							0, Applet.sdata.GetPlayItemCnt(i), 
							1, 1, 0, false);
				}
				else // two letter
				{
					Graph.DrawNum(Applet.imgNumber_chip_middle, x+2,y, 
							0, Applet.sdata.GetPlayItemCnt(i), 
							1, 1, -3, false);
				}
			}
			else
			{
				Graph.DrawImage(Applet.imgNumber_itemCheck, x+1, y+1, 10, 0, 0, 
						1, 1, 0, null);
			}
		}
		
		if(Applet.gameTutorial.tutorial == 0)
			Applet.DrawImageScaleByMoveTick(imgBtnPause, 70, Graph.lcd_h - 50 + y_offset, 
					0,0,0, 1,1,0,null,  17,0,0,0);
		
		if(GameMain.gamePuzzle.GetProcState() == Game_Puzzle.PROC_ITEM_READY)
		{
			if( (Applet.gameItem.GetCurSelect() >= 0) &&
				(Applet.gameItem.GetCurSelect() < 5))
			{
				int tuning_y = 0;
				// Entry slides up from 130 px below: procState_tick 0 gives 130, 4 gives 78, and
				// 10 or more gives 0. Release slides down: -10 gives 0 and -1 gives 117.
				if(GameMain.gamePuzzle.procState_tick >= 0)
				{
					// entry motion
					int entryTick = GameMain.gamePuzzle.procState_tick; 
					if(entryTick > 10)	entryTick = 10;
					tuning_y = (10 - entryTick) * 13;
				}
				else // release motion
				{
					tuning_y = (10 + GameMain.gamePuzzle.procState_tick) * 13;
				}

				Graph.DrawImage(GameMain.imgGameItemPopup, Graph.lcd_cw, Graph.lcd_h + tuning_y + y_offset, 0, 
						0, 0, 1, 2, 0,null);
				
				Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, Graph.lcd_cw - 200, 
						Graph.lcd_h - 50 + tuning_y + y_offset, 
						0,
						0, 0, 
						1, 1, 0, null, 
						2, 0, Applet.moveParam, 0); // ok
				
				Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, Graph.lcd_cw + 200, 
						Graph.lcd_h - 50 + tuning_y + y_offset, 
						0, 
						3, 0, 
						1, 1, 0, null, 
						17, 0, 0, 0); // cancel

				// text
				Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm, Graph.lcd_cw - 200, 
						Graph.lcd_h - 50 + tuning_y + y_offset, 
						3,
						0, 0, 
						1, 1, 0, null, 
						2, 0, Applet.moveParam, 0); // ok
				
				Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm, Graph.lcd_cw + 200, 
						Graph.lcd_h - 50 + tuning_y + y_offset, 
						4, 
						0, 0, 
						1, 1, 0, null, 
						17, 0, 0, 0); // cancel

				// item icon
				Applet.DrawImageScaleByMoveTick(Applet.imgItem, Graph.lcd_cw, 
						Graph.lcd_h - 55 + tuning_y + y_offset, 
						0,Applet.gameItem.GetCurSelect(), 0, 
						1, 1, 0, null, 
						2, 2, Applet.moveParam, 10);

			}
			
			// help과 notice는 같이 나오지 않도록 했다..
			// help
			if(helpTick > 0)
			{
				// helpTick counts down from 90, so values above 85 fade in and values below 5 fade
				// out, with a PixelOp value of ticks times 50 (for example 89 gives 50 and 86
				// gives 200). In between only kind 0 is set.
				Applet.gPixelOp.kind = 0;
				if(helpTick < 5)
				{
					PixelOp.set(Applet.gPixelOp, 1, (helpTick * 50), -16777216L);
				}
				else if(helpTick > 85)
				{
					PixelOp.set(Applet.gPixelOp, 1, ((90-helpTick) * 50), -16777216L);
				}

				// The explanation string is indexed by the current selection, which is guarded to
				// 0..4 only in the block above.
				Applet.tempString = SkillBox.playItem_explain[Applet.gameItem.GetCurSelect()];
				Graph.SetColor(-1);
				// Text narrower than 700 px is drawn on one line. Wider text gets a stretched
				// backing line and is word-wrapped at 660 px using text index 2, and index 0 is
				// restored afterwards.
				if(ClbTextData.GetStringWidth(Applet.tempString) < 700)
				{
					Graph.DrawImage(Applet.img_display_line, Graph.lcd_cw, Graph.lcd_h - 150 + y_offset,
							0, 0, 0, 1, 1, 0, Applet.gPixelOp);
					Graph.DRAWSTRING(Graph.lcd_cw, Graph.lcd_h - 150 + y_offset, 1,1, Applet.tempString);
				}
				else
				{
					// 2줄이상으로 나오는 문자열 표시
					Graph.DrawImageScale(Applet.img_display_line, Graph.lcd_cw, Graph.lcd_h - 160 + y_offset,
							0, 0, 0, 100,180,
							1,1, 0, 0, Applet.gPixelOp);

					ClbTextData.SetTextIndex(2);
					ClbTextData.WordWrappingPage(Applet.tempString, 660, 50, cons.TEXT_GAP_NORMAL,
							2);
					ClbTextData.DrawCurPageText(Graph.lcd_cw, Graph.lcd_h - 170 + y_offset, 1,1, 
							cons.TEXT_GAP_NORMAL, -1);
					ClbTextData.SetTextIndex(0);
				}
			}
			else if(noticeTick > 0)
			{
				Applet.gPixelOp.kind = 0;
				if(noticeTick < 5)
				{
					PixelOp.set(Applet.gPixelOp, 1, (noticeTick * 50), -16777216L);
				}
				else if(noticeTick > 85)
				{
					PixelOp.set(Applet.gPixelOp, 1, ((90-noticeTick) * 50), -16777216L);
				}

				// popup
				Graph.SetColor(-1);
				// Same one-line versus wrapped layout as help, applied to noticeStr.
				if(ClbTextData.GetStringWidth(noticeStr) < 700)
				{
					Graph.DrawImage(Applet.img_display_line, Graph.lcd_cw, Graph.lcd_h - 150 + y_offset,
							0, 0, 0, 1, 1, 0, Applet.gPixelOp);
					Graph.DRAWSTRING(Graph.lcd_cw, Graph.lcd_h - 150 + y_offset, 1,1, noticeStr);
				}
				else
				{
					// 2줄이상으로 나오는 문자열 표시
					Graph.DrawImageScale(Applet.img_display_line, Graph.lcd_cw, Graph.lcd_h - 160 + y_offset,
							0, 0, 0, 100,180,
							1,1, 0, 0, Applet.gPixelOp);

					ClbTextData.SetTextIndex(2);
					ClbTextData.WordWrappingPage(noticeStr, 660, 50, cons.TEXT_GAP_NORMAL,
							2);
					ClbTextData.DrawCurPageText(Graph.lcd_cw, Graph.lcd_h - 170 + y_offset, 1,1, 
							cons.TEXT_GAP_NORMAL, -1);
					ClbTextData.SetTextIndex(0);
				}
			}
		}
	}

	/**
	 * Creates the pause image only if absent, so repeated init calls do not reload it.
	 */
	public boolean Load() {
		if(imgBtnPause == null)
			imgBtnPause = ClbLoader.CreateImage(210);

		return true;
	}

	/**
	 * After Free, imgBtnPause is null until Load or init runs again.
	 */
	public boolean Free() {
		tick = 0;
		
		cons.SAFE_DELETE_IMAGE(imgBtnPause);
		imgBtnPause = null;

		return true;
	}

	/**
	 * Spends one count of the selected play item, adds one to the use total and saves. The
	 * selection and step are reset even when the selection is out of range.
	 */
	public void DoApplyPlayItem()
	{
		int item_id = GetCurSelect();
		if(item_id >= 0 && item_id < 5)
		{
			// 플레이 아이템 소비함수 해주자...
			Applet.sdata.AddPlayItemCnt(item_id, -1);
			Applet.sdata.AddGameItemUseCnt(1);
			Applet.SaveFile(3, 0,0);
		}

		SetCurSelect(-1);
		SetItemUseStep(0);
	}

	public void CancelApplyItem()
	{
		SetCurSelect(-1);
		SetItemUseStep(0);
	}

	/**
	 * Each slot holding a positive value spends one of that pre-item. The save runs only if at
	 * least one was spent.
	 */
	public void DoSubPreItem()
	{
		int total = 0;

		for(int i=0;i<3;i++)
		{
			if(GetPreItem(i) > 0)
			{
				Applet.sdata.AddPreItemCnt(i, -1);
				total++;
			}
		}

		if(total > 0)
		Applet.SaveFile(3, 0,0);
	}

	/**
	 * Indexes outside 0..2 read as 0, so callers that loop over the slots never fail.
	 */
	public int GetPreItem(int curpack)
	{
		if(curpack >= 0 && curpack < 3)
			return ClbUtil.GetUnpackCipherByArrayIndex(Applet.testValue, preContents, curpack);
		else
			return 0;
	}

	public void SetPreItem(int curpack, int val)
	{
		if(curpack >= 0 && curpack < 3)
			ClbUtil.SetPackCipherByArrayIndex(Applet.testValue, preContents, curpack, val);
	}
	
	/**
	 * Counts the slots whose value is above zero, from 0 up to 3.
	 */
	public int GetPreItemCheckCnt()
	{
		int cnt = 0;
		for(int i=0;i<3;i++)
		{
			if(GetPreItem(i) > 0)
				cnt++;
		}
		
		return cnt;
	}

	public int GetCurSelect()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, curSelect);
	}

	public void SetCurSelect(int val)
	{
		curSelect = ClbUtil.PackValueCipher(Applet.testValue, val);
	}

	public int GetItemUseStep()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, itemUseStep);
	}

	public void SetItemUseStep(int val)
	{
		itemUseStep = ClbUtil.PackValueCipher(Applet.testValue, val);
	}

	public int GetAfterItemCheck()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, afterItemChk);
	}

	public void SetAfterItemCheck(int val)
	{
		afterItemChk = ClbUtil.PackValueCipher(Applet.testValue, val);
	}

	public int GetCheckItemSkipCom()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, checkItemSkipCom);
	}

	public void SetCheckItemSkipCom(int val)
	{
		checkItemSkipCom = ClbUtil.PackValueCipher(Applet.testValue, val);
	}
}
