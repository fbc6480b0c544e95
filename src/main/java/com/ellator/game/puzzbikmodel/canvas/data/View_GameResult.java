/*
 * Runs the stage result screen as a frame-driven state machine: init enters STATE_START, each
 * Update call advances tick and walks through the score, star and run states, and Paint draws the
 * board from the same runState, step and tick. Coin and reward icons fly to the UI through
 * GameMain.moveApplyEffect, and several steps wait for its listCnt to reach zero before moving on.
 * Entering STATE_RUN stores a better score or star count, saves when either changed, sets up touch
 * buttons and shows ads. Only after that does InputKey act on buttons 16, 17 and 10. Once an exit
 * state has run for 20 ticks and freed its images, Update returns -1 for restart or +1 for menu;
 * otherwise it returns 0.
 */
package com.ellator.game.puzzbikmodel.canvas.data;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.TouchScreen;
import com.ellator.game.puzzbikmodel.cdata.Sound;
import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.data.CharacterManager;
import com.ellator.game.puzzbikmodel.data.M_Compensation;
import com.ellator.game.puzzbikmodel.data.ThemaManager;
import com.ellator.game.puzzbikmodel.game.LanguageGlobal;
import com.ellator.game.puzzbikmodel.game.puzzle.GameData;
import com.ellator.game.puzzbikmodel.game.puzzle.GameMain;
import com.ellator.game.puzzbikmodel.game.puzzle.GameMission;
import com.ellator.game.puzzbikmodel.lib.ClbLoader;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.KeyAniManager;
import com.ellator.game.puzzbikmodel.lib.PixelOp;
import com.ellator.game.puzzbikmodel.lib.myImage;

public class View_GameResult {
	/**
	 * The states run START, then SCORE, then STAR only on a win, then RUN, then RESTART or MENU.
	 * Each change goes through changeRunState, which zeroes tick and step.
	 */
	public static final int STATE_START			= 0;
	public static final int STATE_SCORE			= 1;
	public static final int STATE_STAR			= 2;
	public static final int STATE_RUN			= 3;
	public static final int STATE_RESTART		= 4;
	public static final int STATE_MENU			= 5;
	
	
	public myImage imgBoard, imgBoardObj, imgGage;
	public myImage imgStar, imgStarFrame, imgNumberScore, imgUiBonus;
	
	/**
	 * Frames since the last state or step change. Update increments it before acting, so the first
	 * frame after ChangeStep or changeRunState sees tick == 1.
	 */
	public int 	tick;
	/**
	 * Sub-phase of the current state. In SCORE, 0 is the coin fly-in, 1 the three-star reward and
	 * 2 the wait for effects. In STAR it is the index of the star being revealed.
	 */
	public int 	step;
	public int 	runState;
	/**
	 * Per-star animation clocks. -1 means not started; once set to 0 by ChangeStep, Update
	 * increments it every frame and Paint uses it for the burst and text animation.
	 */
	public int 	starTick[]	= new int[3];
	
	
	public void init() {
		changeRunState(STATE_START);
	}

	/**
	 * Image loading is guarded by imgBoard being null, so repeated calls load once; Free nulls
	 * every image so the next Load reloads them. The back image is rebuilt on every call.
	 */
	public void Load() {
		Applet.MakeBackImage(6, 0, 0);
	
		if (imgBoard == null) {
			imgBoard			= ClbLoader.CreateImage(17, 0, 0);
			imgBoardObj			= ClbLoader.CreateImage(22, 0, 0);
			imgGage				= ClbLoader.CreateImage(23, 15, 0);
			imgStar				= ClbLoader.CreateImage(24, 15, 0);
			imgStarFrame		= ClbLoader.CreateImage(25, 15, 0);
			
			imgNumberScore		= ClbLoader.CreateImage(4212); 
			imgUiBonus			= ClbLoader.CreateImage(4, 0, 0);
			
			Applet.LoadCharacterAndBg(Applet.themaManager.GetCurThema(), false);
			if(Applet.gameScript.cloth_store > 0) {
				CharacterManager.SetWomanHeart(Applet.themaManager.GetCurThema(), Applet.gameScript.cloth_store);
			}
			ClbUtil.SystemGC();
		}
	}

	public void Free() {
		cons.SAFE_DELETE_IMAGE(imgBoard);
		imgBoard			= null;
		cons.SAFE_DELETE_IMAGE(imgBoardObj);
		imgBoardObj			= null;
		cons.SAFE_DELETE_IMAGE(imgGage);
		imgGage				= null;
		cons.SAFE_DELETE_IMAGE(imgStar);
		imgStar				= null;
		cons.SAFE_DELETE_IMAGE(imgStarFrame);
		imgStarFrame		= null;
		cons.SAFE_DELETE_IMAGE(imgNumberScore);
		imgNumberScore		= null;
		cons.SAFE_DELETE_IMAGE(imgUiBonus);
		imgUiBonus			= null;
		
		Applet.FreeCharacterAndBg();
		ClbUtil.SystemGC();
	}
	
	/**
	 * Registers the three result buttons by id, matching the ids InputKey checks and the buttons
	 * Paint draws. Their y equals Paint's y after its "y += 750", and their x offsets match the
	 * drawn positions (-245, -40 and +210 from centre).
	 */
	public void TouchSetting(int posX, int posY) {
		TouchScreen.initTouch();
		Applet.SetTouchMenuPay(0);

		TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, Graph.lcd_cw - 245, Graph.lcd_ch - 350 + 750, 100, 80, 1, 1, 0, 0);
		TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, Graph.lcd_cw -  40, Graph.lcd_ch - 350 + 750, 280, 80, 1, 1, 0, 0);
		
		TouchScreen.mButton[TouchScreen.button_count++].SetButton(10, Graph.lcd_cw+210, Graph.lcd_ch - 350 + 750,  180, 80, 1, 1, 0, 0);
	}
	
	public void InputKey(int keyCode) {
		if (keyCode == 0) {
			return;
		}
		
		// While the result tutorial runs its keys go to it and the result's own keys are dropped,
		// as they are before STATE_RUN. Pending presses are reset so they don't fire later.
		if(Applet.gameTutorial.tutorial > 0) {
			Applet.gameTutorial.inputProcess();
			Applet.KeyPressReset();
			return;
		}
		
		if (runState != STATE_RUN) { 
			Applet.KeyPressReset(); 
			return; 
		}
		
		// Buttons act only when CheckTouchMenuPay reports false. At most one of the three is
		// handled per call, tested in the order 16, 17, 10.
		if(!Applet.CheckTouchMenuPay()) {
			if		(Applet.KeyPressCheck(16)) {
				// The pressed id is passed to ChangeMoveTick; Paint's DrawImageScaleByMoveTick
				// calls use the same ids 16 and 17 for the drawn buttons.
				Applet.ChangeMoveTick(-5, 16);
				changeRunState(STATE_RESTART);
			} else if (Applet.KeyPressCheck(17)) {
				Applet.ChangeMoveTick(-5, 17);
				changeRunState(STATE_MENU);
			} else if (Applet.KeyPressCheck(10)) {
				// The RV button acts only when CheckAvailRvBtn allows it, the same test Paint uses
				// before drawing it.
				if(Applet.netManager.adControl.CheckAvailRvBtn(1, 0, 0)) {
					Applet.ChangeMoveTick(-5, 10);
					Applet.changeNextScreenDirect(17, 1, 0, 0); //1 두번째 시작	
				}
			}
		}

		Applet.KeyPressReset();
	}
	
	
	public int Update() {
		int		i;

		tick++;
		if(Applet.gameTutorial.tutorial > 0)
			Applet.gameTutorial.Update();
		GameMain.moveApplyEffect.UpdateMoveApplyEffect();
		CharacterManager.charControl.CharControl(Applet.themaManager.GetCurThema());

		//star tick
		for (i = 0; i < 3; i++) {
			if (starTick[i] >= 0) {
				starTick[i]++;
			}
		}
		
		switch(runState) {
		case STATE_START:
			// The banner ad is shown and SCORE begins after 16 frames, while Paint slides the
			// board with PopupMoveTick over 15 ticks.
			if (tick == 1) {
				Sound.SetEf(3, 0);
			}
			else if (tick > 15) {
				// ads
				Applet.netManager.adControl.ShowBannerAll();
				changeRunState(STATE_SCORE);
			}
			break;
		case STATE_SCORE:
			if (step == 0) {
				if (tick == 1) {
					// With no coins this stage, the step jumps straight to 1 and no fly-in effect
					// is queued.
					if (Applet.sdata.GetCoinStage() > 0) {
						int coin = Applet.sdata.GetCoinStage();
						GameMain.moveApplyEffect.AddMoveApplyEffect(Graph.lcd_cw + 120, Graph.lcd_ch + 230,
								Applet.GetUiPosX_Coin(), Applet.GetUiPosY_Coin(), 5, 
								coin, 0, 0, 0, 0);
						
						// 소리 추가
						Sound.SetEf(27);
						
					} else {
						ChangeStep(1);
					}
					
					// A win always grants one ticket here, applied on the first SCORE frame
					// whether or not coins were earned.
					if (GameMain.gameMission.GetGameResult() == 1) {
						Applet.tempCompensation.Set(M_Compensation.COMPENSATION_TICKET, 0, 1);
						Applet.tempCompensation.Apply(false, true);
					}
				} else if (tick > 10) {
					ChangeStep(1);
				}
			} else if (step == 1) {
				if (tick == 1) {
					boolean bSkip = true;
					//check skip
					if(GameMain.gameMission.GetGameResult() == 1 &&
							GameMain.gameMission.mission[0].GetMissionStep() == 3) {
						int cs = Applet.themaManager.GetCurStage();
						if(Applet.themaManager.GetStageStar(cs) < 3) {
							bSkip = false;
						}
					}
					
					if(bSkip) {
						ChangeStep(2);
					}
				} else if (tick == 3) {
					Sound.SetEf(35);
				} else if (tick == 25) {
					//3star 보상
					int cs = Applet.themaManager.GetCurStage();
					int ct = Applet.themaManager.GetCurThema();
					// The reward table holds type/value pairs. For example, with stage 23 the
					// index is MissionStartIndex[ct][2] + 3, and the pair sits at mNo*2 and
					// mNo*2+1.
					int mNo = GameData.MissionStartIndex[ct][cs/10] + cs%10;
					short t = CharacterManager.compensation_3star_story[mNo*2];
					short v = CharacterManager.compensation_3star_story[mNo*2+1];

					//최초클리어 보상 이펙트
					if(t == M_Compensation.COMPENSATION_DIA) {
						GameMain.moveApplyEffect.AddMoveApplyEffect(Graph.lcd_cw+245, Graph.lcd_ch+120,
								Applet.GetUiPosX_Dia(), Applet.GetUiPosY_Dia(), 4, 
								v, 0, 0, 0, 0);
					} else if(t == M_Compensation.COMPENSATION_COIN) {
						GameMain.moveApplyEffect.AddMoveApplyEffect(Graph.lcd_cw+245, Graph.lcd_ch+120,
								Applet.GetUiPosX_Coin(), Applet.GetUiPosY_Coin(), 5, 
								v, 0, 0, 0, 0);
					} else if(t == M_Compensation.COMPENSATION_TICKET) {
						GameMain.moveApplyEffect.AddMoveApplyEffect(Graph.lcd_cw+245, Graph.lcd_ch+120,
								Applet.GetUiPosX_Ticket(), Applet.GetUiPosY_Ticket(), 6, 
								v, 0, 0, 0, 0);
					}
					
				} else if (tick > 40) {
					ChangeStep(2);
				}
			} else {
				// Step 2 holds until every queued fly effect, coin or reward, has finished.
				if (GameMain.moveApplyEffect.listCnt<= 0) {
					//star
					if (GameMain.gameMission.GetGameResult() == 1) {
						changeRunState(STATE_STAR);
					} else {
						changeRunState(STATE_RUN);
					}
				}
			}
			break;
		case STATE_STAR:
			// Each star step lasts 16 frames: a sound at tick 1, then a burst effect at tick 10 at
			// that star's slot, with the middle slot 20 px higher.
			if (tick == 1) {
				Sound.SetEf(27);
			} else if (tick == 10) {
				Sound.SetEf(7, 2);
				int heightPlus = 0;
				if(step == 1)	heightPlus = 20;
				Applet.AddEffectList(10, Graph.lcd_cw-175 + step * 175, Graph.lcd_ch-30-heightPlus, 0, 100, 12);
			} else if (tick > 15) {
				// Steps advance until step reaches GetMissionStep() - 1. With 3 stars, steps 0, 1
				// and 2 run, and each ChangeStep starts that star's starTick.
				if (step < GameMain.gameMission.mission[0].GetMissionStep() - 1) {
					ChangeStep(step + 1);
				} else {
					if (GameMain.moveApplyEffect.listCnt <= 0) {
						changeRunState(STATE_RUN);
						
						//tutorial
						int endTutorialNo = Applet.gameTutorial.CheckTutorialResult(Applet.themaManager.GetCurStage());
						if(endTutorialNo > 0) {
							Applet.gameTutorial.Init(endTutorialNo);
						}
					}
				}
			}
			break;
		case STATE_RESTART:
		case STATE_MENU:
			// The 20-frame wait lets Paint's exit slide, PopupMoveTick mode 2 over 15 ticks,
			// finish before the images are released.
			if (tick > 20) {
				Free();
				if (runState == STATE_RESTART)	return -1;
				return +1;
			}
			break;
		}
		
		return 0;
	}
	
	public void ChangeStep(int step) {
		this.step = step;
		tick = 0;

		// Starts the animation clock only for star steps 0 to 2; the SCORE steps never touch
		// starTick.
		if (runState == STATE_STAR && step < 3)	starTick[step] 	= 0;
	}
	


	public void changeRunState(int sceneKind) {
		tick = 0;
		step = 0;
		runState = sceneKind;
		
		switch(runState) {
		case STATE_START:
			Load();
			// Marks all three star clocks as not started.
			ClbUtil.memset(starTick, -1, 0, 3);
			break;
			
		case STATE_STAR:
			// the first star's burst starts with the state, as ChangeStep starts the others
			ChangeStep(0);
			break;
			
		case STATE_RUN:
			// Runs before the touch setup and ads, so score and stars are stored as soon as the
			// result becomes interactive.
			UpdateGameResult();
			if (GameMain.gameMission.GetGameResult() == 1) {
				Sound.SetEf(13, 2);
			}
			Applet.TouchSetting(0, 0);
			
			// stage clear!!!
			{
				Applet.netManager.adControl.StageClear();
				if(Applet.netManager.adControl.adGame.CheckPlay_StagePlay()) {
					// The last ShowFullAd argument is 0 once more than two stages have been
					// cleared in total, and 1 otherwise.
					if(Applet.themaManager.GetStageClearCntAll() > 2) {
						Applet.netManager.adControl.ShowFullAd(1, 0, 0);
					} else {
						Applet.netManager.adControl.ShowFullAd(1, 0, 1);
					}
				}
			}
			break;
		
		case STATE_RESTART:
		case STATE_MENU: {
			Applet.netManager.adControl.HideBannerAd();
			} break;
		
		default:
			break;
		}
	}
	

	/**
	 * Does nothing unless the game was won. It keeps the higher score and star count, reports a
	 * star improvement to works.UpdateResult(2) plus UpdateResult(1) at three stars, and runs the
	 * story episode process when the current stage equals DATA_POS. It writes a save only if one
	 * of these changed something.
	 */
	public void UpdateGameResult() {
		boolean 	bSave 		= false;
    	
		int ct = Applet.themaManager.GetCurThema();
    	int cs = Applet.themaManager.GetCurStage();
		if (GameMain.gameMission.GetGameResult() == 1) {
			if (Applet.themaManager.GetStageScore(cs) < GameMain.gameMission.mission[0].GetScore()) {
				bSave = true;
				Applet.themaManager.SetStageScore(cs, GameMain.gameMission.mission[0].GetScore());
			}
			
			// star!
			if (Applet.themaManager.GetStageStar(cs) < GameMain.gameMission.mission[0].GetMissionStep()) {
				bSave = true;
				Applet.themaManager.SetStageStar(cs, GameMain.gameMission.mission[0].GetMissionStep());
				
				{
					Applet.works.UpdateResult(2);
					
					if(GameMain.gameMission.mission[0].GetMissionStep() >= 3) {
						Applet.works.UpdateResult(1);
					}
				}
			}
			
			//story episode clear
			if (Applet.themaManager.GetCurStage() == Applet.themaManager.GetData(ThemaManager.DATA_POS)) {
				CharacterManager.StoryEpisodeClearProcess();
				bSave = true;
			}
			
		}
		
		// save .............
		if (bSave == true) {
			Applet.SaveFile(13, ct, 0);
		}
	}


	public void Paint() {
		int x = Graph.lcd_cw;
		int y = Graph.lcd_ch - 350;
		int star;
		int i;

		int cs = Applet.themaManager.GetCurStage();
		int mStep = GameMain.gameMission.mission[0].GetMissionStep();
		CharacterManager.DrawStrip(
				CharacterManager.curWomanIndex,
				CharacterManager.charControl.charX,
				CharacterManager.charControl.charY-100,
				100, 
				(Applet.gameScript.cloth_store > 0)?Applet.gameScript.cloth_store:(Applet.themaManager.GetCurStage()/10),
				CharacterManager.charControl.bAni, 
				3,
				true, 
				null);

		//change
		int btnPosY = 0;
		// PopupMoveTick uses mode 1 during STATE_START and mode 2 during the exit states, both
		// over 15 ticks. The same offsets move the buttons vertically and the board horizontally.
		if(runState == STATE_START) {
			btnPosY = -Applet.PopupMoveTick(12, 15, tick, 1);
		} else if(runState == STATE_RESTART || runState == STATE_MENU) {
			btnPosY = -Applet.PopupMoveTick(12, 15, tick, 2);
		}
		Applet.DrawButtonPlus(0, btnPosY);
		
		if(runState == STATE_START) {
			x += Applet.PopupMoveTick(Applet.POP_MOVE_GAP, 15, tick, 1);
		} else if(runState == STATE_RESTART || runState == STATE_MENU) {
			x += Applet.PopupMoveTick(Applet.POP_MOVE_GAP, 15, tick, 2);
		}
		
		Graph.DrawImage(imgBoard, x, y, 0, 0, 0, 1, 0, 0, null);
		Applet.DrawOutlineString(x, y + 70, 1, 1, 
				-1L, -5959664L,
				(cs+1)+" "+"Level "+ ((GameMain.gameMission.GetGameResult() == 1) ? LanguageGlobal.STR_SRC_ETC_2[6]:LanguageGlobal.STR_SRC_ETC_2[7]),
				3, 5);
		if (GameMain.gameMission.GetGameResult() == 1) {
			int px = x - 295;
			int py = y + 320;
			int imgW = myImage.getWidth_Image(imgGage, 0);
			int imgH = myImage.getHeight_Image(imgGage, 0);
			int scoreMax = GameMain.gameMission.mission[0].GetScoreMax();
			int score = GameMain.gameMission.mission[0].GetScore();
			// Gauge widths scale each value to imgGage's width, so a score equal to scoreMax fills
			// the image exactly.
			int ss1 = (score * imgW/scoreMax);
			int ss2 = (GameMain.gameMission.mission[0].GetStarCnt_1() * imgW/scoreMax);
			int ss3 = (GameMain.gameMission.mission[0].GetStarCnt_2() * imgW/scoreMax);
			int ss4 = (GameMain.gameMission.mission[0].GetStarCnt_3() * imgW/scoreMax);
			
			Graph.DrawImage(imgGage, 		px, 	py,  0, 1, 0, 0, 1, 0, null);
			for (star = 0; star < 3; star++) {
				Graph.DrawImage(imgStarFrame, 	x-175+star*175, py - 10 - ((star == 1) ? 20 : 0),
						0, star, 0, 1, 1, 0, null);
			}
			
			//score!
			if (runState == STATE_STAR) {
				//score
				if (this.step >= 2 && tick > 10) {
					Graph.DrawImagePart(imgGage,px,py,imgW,imgH,0,0,0,0,0,0,1,0,null);
				} else if (this.step >= 0 && tick > 10 || this.step > 0) {
					Graph.DrawImagePart(imgGage,px,py, 115 + this.step * 175, imgH, 0,0,0,0,0,0,1, 0, null);
				}
				
				i = this.step; if (i > mStep)	i = mStep;
				Applet.gPixelOp.kind = 0;
				int scale = 100;
				
				// For the first 9 frames of a step, the current star is drawn enlarged and shrinks
				// to 100. For example, at tick 2 the scale is 140 and the PixelOp amount is 400.
				if (tick < 10) {
					PixelOp.set(Applet.gPixelOp, 4, (10 - tick) * 50, -1L);
					scale = 100 + (10 - tick) * 5;
				}
				
				for (star = 0; star < this.step; star++) {
					Graph.DrawImage(imgStar, x-175+star*175, py - 10 - ((star == 1) ? 20 : 0),
							0, star, 0, 1, 1, 0, null);
				}
				// After the loop, star equals this.step, so this draws the current star's frame at
				// its position.
				Graph.DrawImageScale(imgStar, x-175+i*175, py-10-((star==1)?20:0), 0, star, 0,
						scale, scale, 1, 1, 0, 0, Applet.gPixelOp);
			} else if (runState > STATE_STAR) {
				// After the reveal, the gauge uses the final width of the last star step, so it
				// does not jump. For example, mStep 2 gives 290 px, the same as step 1 above.
				if (mStep >= 3)	Graph.DrawImagePart(imgGage,px,py,imgW,imgH,0,0,0,0,0,0,1,0,null);
				else if (mStep > 0)	Graph.DrawImagePart(imgGage,px,py,(mStep-1) * 175 + 115,imgH,0,0,0,0,0,0,1,0,null);
				
				for(int istar = 0; istar < mStep; istar++) {
					Graph.DrawImage(imgStar, x-175+istar*175, py - 10 - ((istar == 1) ? 20 : 0),
						0, istar, 0, 1, 1, 0, null);
				}
			}
			
			// star ani
			for (star = 0; star < 3; star++) {
				// Ten frames after a star step starts, the ring animation plays from frame 0 and
				// grows with starTick. The stars text shows only for clock values 11 to 29,
				// scaling from 82 to 118.
				if (starTick[star] > 10) {
					KeyAniManager.Paint_OP_Container_Ani(Applet.aniGoodCircle, starTick[star]-10, x-175+star*175, py-10-((star==1)?20:0),
							0, starTick[star] + 160, starTick[star] + 160, 0, 0, 0, 0, 0xff000000);
					if (starTick[star] > 10 && starTick[star] < 30) {
						Applet.gPixelOp.kind = 0;
						// The PixelOp amount rises by 70 per frame for clock 11 to 13 and falls by
						// 50 per frame for 26 to 29. In between, only kind is reset to 0.
						if		(starTick[star] < 14)	PixelOp.set(Applet.gPixelOp, 1, (starTick[star] - 10) * 70, 0xff000000);
						else if	(starTick[star] > 25)	PixelOp.set(Applet.gPixelOp, 1, (30 - starTick[star]) * 50, 0xff000000);
						Graph.DrawImageScale(
								Applet.imgTxtStars, 
								x-165+star*175, 
								py-10-((star==1)?20:0), 
								0, 0, 
								0,
								80 + (starTick[star] - 10) * 2,  
								80 + (starTick[star] - 10) * 2, 
								1, 1, 
								0, 0, 
								Applet.gPixelOp);
					}
				}
				
			}
			
			//score
			Applet.DrawNumberDotSplit(GameMain.gameMission.mission[0].GetScore(), x - 90, y + 740-150, 1, 1, 0xffffff, 0, imgNumberScore, 13, 100, 100, null);
			//chip
			Applet.DrawCompensationIcon(x + 120,	y+ 730-150,		M_Compensation.COMPENSATION_COIN, 0, Applet.sdata.GetCoinStage(), 15, 10,	0, 1,  -3, Applet.imgNumber_chip_middle);
			
			//NEW
			if(GameMain.gameMission.mission[0].newScoreTick > 0) {
				Graph.DrawImage(Applet.imgIconBookmark, x-223, y+ 663-188,	0, 0,	0, 1, 0, 0, null);
				Applet.DrawOutlineString(x-225, y+ 679-188, 1, 1, 
						Applet.color_titleBand_txt, Applet.color_titleBand_outline, 
						"NEW",
						2, 1);
			}
			
			
			//3star 보상
			int s = Applet.themaManager.GetCurStage();
			int t = Applet.themaManager.GetCurThema();
			int mNo = GameData.MissionStartIndex[t][s/10] + s%10;
			int compType = CharacterManager.compensation_3star_story[mNo*2];
			int compValue = CharacterManager.compensation_3star_story[mNo*2+1];
			int rx = x + 245;
			int ry = y + 470;
			// The reward panel sits 10 px lower when GetGameResult() returns 2.
			if(GameMain.gameMission.GetGameResult() == 2) {
				ry += 10;
			}
			
			Graph.DrawImage(imgUiBonus, rx, 	ry,  	0, 0,	0, 1, 1, 0, null);

			Applet.gPixelOp.kind = 0;
			// The light flash plays during frames 2 to 29 of SCORE step 1, the step whose tick 25
			// launches the reward fly effect. For its first frames, the reward icon gets a fading
			// PixelOp.
			if(this.step == 1 && tick > 1 && tick < 30) {
				KeyAniManager.Paint_OP_Container_Ani(Applet.aniWinLight, tick, 
						rx, ry,
						0, 70, 70, 0, 0, 0, 0, 
						0L);
				if(tick < 10) {
					PixelOp.set(Applet.gPixelOp, 4, (10-tick)*20, -1L);
				}
			}

			//보상 아이콘
			Applet.DrawCompensationIcon(rx, ry-5, compType, 0, compValue, 
					10, 15,	1, 1, -2, Applet.imgNumber_LevelYellow, Applet.gPixelOp);
			
			
			Graph.DrawImage(Applet.imgGreenBalloon, rx + 30, ry + 95,
					0, 0, 0, 1, 1, 2, null);
			Applet.DrawOutlineString(rx + 30, ry + 105, 1, 1, 
					Applet.color_titleBand_txt, Applet.color_titleBand_outline, 
					(GameMain.gameMission.GetGameResult() == 1 && mStep >= 3)?LanguageGlobal.STR_SRC_ETC_2[6]:LanguageGlobal.STR_SRC_ETC_2[5], 1);
			
			// The check mark and the STR_SRC_ETC_2[6] label appear only on a win with at least
			// three stars; any other result shows index 5.
			if(GameMain.gameMission.GetGameResult() == 1 && mStep >= 3) {
				//check
				Graph.DrawImage(Applet.imgItemCheckCircle, rx + 40, ry - 40, 0, 0,	0, 1, 1, 0, null);		
				Graph.DrawImage(Applet.imgNumber_itemCheck, rx + 40, ry - 40, 11, 0,	0, 1, 1, 0, null);		
			}

		} else {
			Applet.DrawOutlineString(x, y + 370, 1, 1, 
					Applet.color_titleBand_txt, Applet.color_titleBand_outline, 
					LanguageGlobal.STR_SRC_ETC_2[19], 2, 2);
			
			//score
			Applet.DrawNumberDotSplit(GameMain.gameMission.mission[0].GetScore(), x - 90, y + 740-150, 1, 1, 0xffffff, 0, imgNumberScore, 13, 100, 100, null);
			//chip
			Applet.DrawCompensationIcon(x + 120,	y+ 730-150,		M_Compensation.COMPENSATION_COIN, 0, Applet.sdata.GetCoinStage(), 15, 10,	0, 1,  -3, Applet.imgNumber_chip_middle);
			
			int num = GameMain.gameMission.mission[0].GetMissionCnt();
			// The mission icons are centred on x with 100 px spacing. For example, with 3 missions
			// they sit at x-100, x and x+100.
			int ix = x - (num - 1) * 50;
			int iy = y + 290;
			int kind, to, cur, m_show;
			for (i = 0; i < num; i++) {
				kind = GameMain.gameMission.mission[0].GetMissionKind(i);
				to = GameMain.gameMission.mission[0].GetMissionValue(i);
				cur = GameMain.gameMission.mission[0].GetMissionGain(i);
				// Unfinished missions are raised 10 px and show the remaining count.
				m_show = (cur < to)?-10:0;
				Graph.DrawImage(imgBoardObj, ix - 1, iy,
						0, 0, 0, 1, 1, 0, null);
				Graph.DrawImage(Applet.imgBlockSm, ix, iy + m_show,
						0, GameMission.MISSION_KIND_CELL[kind], 0, 1, 1, 0, null);
				if (cur < to) {
					Graph.DrawNum(Applet.imgNumber_MissionCnt, ix, iy + 22, 1, to - cur, 1, 1, -2, false);
				}
				ix = ix + 100;
			}
		}
		
		y += 750;
		// Won and lost results draw the same two buttons; only the text frame on the menu button
		// differs (2 or 6).
		if (GameMain.gameMission.GetGameResult() == 1) {		
			Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, x - 245, y,  0, 2, 0, 1, 1, 0, null, 16, 0, 0, 13, 0);
			Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm, x - 245, y,  0, 0, 0, 1, 1, 0, null, 16, 0, 0, 13, 0);
			Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, x - 40, y,  0, 0, 0, 1, 1, 0, null, 17, 0, 0, 13, 0);
			Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm, x - 40, y,  2, 0, 0, 1, 1, 0, null, 17, 0, 0, 13, 0);			
		} else {
			Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, x - 245, y,  0, 2, 0, 1, 1, 0, null, 16, 0, 0, 13, 0);
			Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm, x - 245, y,  0, 0, 0, 1, 1, 0, null, 16, 0, 0, 13, 0);
			Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, x - 40, y,  0, 0, 0, 1, 1, 0, null, 17, 0, 0, 13, 0);
			Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm, x - 40, y,  6, 0, 0, 1, 1, 0, null, 17, 0, 0, 13, 0);			
		}
		
		// RV level start		
		if(Applet.netManager.adControl.CheckAvailRvBtn(1, 0, 0)) {
			Applet.netManager.adControl.DrawRvBtn(x + 210, y + 4, 10, 0, 0, null);
		}		
		
		GameMain.moveApplyEffect.DrawMoveApplyEffect();
		// The tutorial is painted last so it lies over the result board and buttons.
		if(Applet.gameTutorial.tutorial > 0)
			Applet.gameTutorial.Paint();
	}
}
