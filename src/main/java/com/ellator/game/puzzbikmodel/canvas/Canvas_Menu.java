/*
 * Runs every non-gameplay screen of the game on one canvas object, choosing its behaviour in each
 * override by the current screenId. screenChange sets screenId, starts the entry transition
 * (runState 1), resets the selection, runs per-screen setup and, when param is positive, calls
 * loadResource. update advances the tick counters and each screen's logic, and when a transition's
 * fade runs out it either completes the switch (runState 2) or clears runState to 0 and calls
 * Applet.TouchSetting to register this screen's buttons. inputProcess and the touch handlers
 * ignore input while runState is 1 or 2. paint draws by data.id and adds the black fade for
 * full-screen pages. Many screens only forward their work to managers held on Applet, such as
 * themaSelect, skillBox and gallery.
 */
package com.ellator.game.puzzbikmodel.canvas;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.R;
import com.ellator.game.puzzbikmodel.TouchScreen;
import com.ellator.game.puzzbikmodel.canvas.data.View_EnterBonus;
import com.ellator.game.puzzbikmodel.cdata.Sound;
import com.ellator.game.puzzbikmodel.data.CharacterManager;
import com.ellator.game.puzzbikmodel.data.Moregames;
import com.ellator.game.puzzbikmodel.data.ThemaManager;
import com.ellator.game.puzzbikmodel.fbrconfig;
import com.ellator.game.puzzbikmodel.game.LanguageGlobal;
import com.ellator.game.puzzbikmodel.game.puzzle.GameMain;
import com.ellator.game.puzzbikmodel.lib.AniContainer;
import com.ellator.game.puzzbikmodel.lib.CanvasData;
import com.ellator.game.puzzbikmodel.lib.ClbCanvas;
import com.ellator.game.puzzbikmodel.lib.ClbLoader;
import com.ellator.game.puzzbikmodel.lib.ClbSound;
import com.ellator.game.puzzbikmodel.lib.ClbTextData;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.KeyAniManager;
import com.ellator.game.puzzbikmodel.lib.PixelOp;
import com.ellator.game.puzzbikmodel.lib.myImage;

/**
 * One instance serves many screens, so every field here is shared state that screenChange resets
 * or keeps when the screen changes.
 */
public class Canvas_Menu extends ClbCanvas{
	/**
	 * Values 0 to 5 are item ids for the in-game menu (screen 9). TouchSetting uses them as button
	 * params, inputProcess compares menuSelect against them, and drawCanvas_GameMenu passes them
	 * so that only the tapped button animates.
	 */
	public static final int ITEM_GAMEMENU_TRANSPARENCY = 5;
	 public static final int ITEM_GAMEMENU_VIB = 4;
	 public static final int ITEM_GAMEMENU_BGM = 3;
	 public static final int ITEM_GAMEMENU_SOUND = 2;
	 public static final int ITEM_GAMEMENU_EXIT = 1;
	 public static final int ITEM_GAMEMENU_RESUME = 0;
	 /**
	  * Stored into menuSelect_sub when screen 9 opens; it is one past the largest item id.
	  */
	 public static final int ITEM_GAMEMENU_MAXNUM = 6;
	 
	 /**
	  * Row indices for the option screen (7). Row i registers key code 5 + i, so sound effect is
	  * 5, BGM is 6 and vibration is 7, and drawCanvas_Option uses the same index to pick which
	  * value a row shows.
	  */
	 public static final int ITEM_OPTION_SOUND_EFF = 0;
	 public static final int ITEM_OPTION_SOUND_BGM = 1;
	 public static final int ITEM_OPTION_VIB = 2;
	 public static final int ITEM_OPTION_MAXNUM = 3;
	 
	 /**
	  * Page count for the help screen (8). menuTap wraps modulo this value, and it is also the
	  * frame index drawn from imgTemp[19].
	  */
	 public static final int EXPLAIN_PAGE_CNT = 6;
	 
	 /**
	  * Current help page, 0 to 5. It is reset to 0 when screens 7 or 8 open.
	  */
	 public int menuTap;
	 /**
	  * Set to -1 on every screenChange. Screen 30 keeps the chosen language index here, and screen
	  * 9 keeps the last tapped menu item.
	  */
	 public int menuSelect;
	 public int menuSelect_sub;
	 /**
	  * Previous value of menuSelect, saved by changeMenuItem before it overwrites menuSelect.
	  */
	 public int menuSelect_before;
	 /**
	  * Frame counter that update increments; screenChange and changeMenuItem reset it to 0.
	  */
	 public int itemChangeTime;
	 
	 /**
	  * agreeTerms and agreePrivacy are 0/1 checkbox states for the agreement screen (1); both are
	  * cleared whenever that screen opens.
	  */
	 public int agreeTerms, agreePrivacy, tempZ;

	 @Override
	 public boolean handleEvent(int code)
     {
		 return true;
     }
	 /**
	  * Returns false during either transition state, so drags are refused until the fade finishes.
	  */
	 @Override
	 public boolean TouchDrag(int x, int y) 
	 {
		 if(runState == 2 || runState == 1) return false;
		 return true;
	 }
	 /**
	  * Forwards raw click coordinates to the screens whose managers hit-test for themselves (4, 6,
	  * 10, 11, 15 and 18). The other screens rely only on the buttons registered in TouchSetting.
	  */
	 @Override
	 public boolean TouchClick(int x, int y) 
	 {
		if(runState == 2 || runState == 1) return false;

		 switch(screenId){
			case 4:
				Applet.themaSelect.TouchClick(x, y);
				break;
			case 6:
				Applet.skillBox.TouchClick(x, y);
				break;
			case 18:
				Applet.gallery.TouchClick(x, y);
				break;
			case 11:
				Applet.gameRank.TouchClick(x,y);
				break;
			case 10:
				Applet.works.TouchClick(x,y);
				break;
			case 15:
				Applet.messageBox.TouchClick(x,y);
				break;
		}
		return true;
	 }
	 @Override
	 public boolean TouchRelease(int x, int y) 
	 {
		return true;
	 }

	 /**
	  * Only the skill box screen (6) may remap a key; every other screen returns the key
	  * unchanged.
	  */
	 @Override
	 public int CheckButton(int _code, int _key)
	 {
		switch(screenId){
			case 6:
				return Applet.skillBox.CheckButton(_code,  _key);			
		}
	    return _key;
	 }
	 /**
	  * Rebuilds the touch layout for the current screen. Each SetButton call fills the next
	  * mButton slot and post-increments button_count. The first argument is the key code that
	  * inputProcess checks, and the last argument is the param that inputProcess reads back from
	  * TouchScreen.paramStore.
	  */
	 @Override
	 public void TouchSetting(int checkMenu, int param)
	 {
		 TouchScreen.initTouch();
		switch (screenId) {
			// Agreement screen: two code-10 buttons with params 0 and 1 toggle terms and privacy,
			// code 16 confirms, and code 13 opens the privacy page.
			case 1:
				TouchScreen.mButton[TouchScreen.button_count++].SetButton( 10,
			    			Graph.lcd_cw -310  , Graph.lcd_h - 95,
			    			260,  40, 0, 1, 0, 0);
			       	 	TouchScreen.mButton[TouchScreen.button_count++].SetButton( 10,
			    			Graph.lcd_cw -310  , Graph.lcd_h - 50,
			    			260, 40, 0, 1, 0, 1);
			    			
			       	 	TouchScreen.mButton[TouchScreen.button_count++].SetButton( 16,
		    			    Graph.lcd_cw  + 170 , Graph.lcd_h - 70,
		    			 	280, 80, 1, 1, 0, 0);
			       	 	TouchScreen.mButton[TouchScreen.button_count++].SetButton( 13,
		    			    Graph.lcd_cw  , Graph.lcd_h -180,
		    			 	480, 60, 1, 1, 0, 0);
			       	// Drag area slot 1 scrolls the terms text that drawCanvas_Agree offsets by
			       	// touchDragMove.y. touchArea_count is set to 2 directly so that slot 1 falls
			       	// inside the count.
			       	TouchScreen.mTouchArea[1].SetTouchDragArea( 1, Graph.lcd_cw, Graph.lcd_h - 135, 
							630, 1026, 1, 2, 0, 0);
		 			   TouchScreen.dragTime  =  50;
		 			  TouchScreen.touchArea_count = 2;
					// A scroll range from -32000 to 0 lets the text scroll upward almost without
					// limit but never below its start position.
					TouchScreen.mTouchArea[1].minmax_height.x = -32000;
					TouchScreen.mTouchArea[1].minmax_height.y = 0;
				break;
			case 2:
				// The install button (code 1) is only added when a promoted game was picked. The
				// full-screen code 16 button makes any tap count as a key, which inputProcess uses
				// to skip ahead in the splash.
				if(Moregames.selectGame >= 0)
		    	 	TouchScreen.mButton[TouchScreen.button_count++].SetButton(  1,
		    	 			Graph.lcd_cw , Graph.lcd_h - 120,
		    			 	280, 80, 1, 1, 0, 0);
				   	 TouchScreen.mButton[TouchScreen.button_count++].SetButton(  16,
		    			    0, 0,
		    			 	Graph.lcd_w, Graph.lcd_h, 0, 0, 0, 0);
			    	break;
			// In-game menu. The button positions match those drawn in drawCanvas_GameMenu at x =
			// 0, for example resume at (210, lcd_h - 470).
			case 9: 
				TouchScreen.mButton[TouchScreen.button_count++].SetButton( 16,
	    			    210, Graph.lcd_h -470,
	    			 	280, 80, 1, 1, 0, ITEM_GAMEMENU_RESUME);
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(  16,
	    			    210, Graph.lcd_h -350,
	    			 	280, 80, 1, 1, 0, ITEM_GAMEMENU_EXIT);
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(  16,
	    			    110, Graph.lcd_h -230,
	    			 	160, 80, 1, 1, 0, ITEM_GAMEMENU_SOUND);
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(  16,
	    			    310, Graph.lcd_h -230,
	    			 	160, 80, 1, 1, 0, ITEM_GAMEMENU_BGM);
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(  16,
	    			    210, Graph.lcd_h -110,
	    			 	360, 80, 1, 1, 0, ITEM_GAMEMENU_TRANSPARENCY);
				// Full-screen code 17 button; inputProcess treats code 17 like resume, so a tap
				// outside the menu closes it.
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(  17,
	    			    0, 0,
	    			 	Graph.lcd_w, Graph.lcd_h, 0, 0, 0, 0);
		    	 break;
			case 4:
				Applet.themaSelect.TouchSetting(checkMenu, param);
		    	break;
			case 5:
				Applet.mainmenuManager.TouchSetting(checkMenu, param);
			break;
				
			case 7:

				// Each row registers two buttons with the same code: param 1 at lcd_cw + 40 and
				// param 0 at lcd_cw + 190. For example, row 1 (BGM, code 6) sits at y = lcd_ch -
				// 180 + 100 = lcd_ch - 80, which is the row y that drawCanvas_Option computes.
				for(int i = 0; i < ITEM_OPTION_MAXNUM; i++){
					TouchScreen.mButton[TouchScreen.button_count++].SetButton(5 + i, 
							Graph.lcd_cw + 40,  Graph.lcd_ch - 180 + i * 100,
		    			 	150, 80, 1, 1, 0, 1);
					TouchScreen.mButton[TouchScreen.button_count++].SetButton(5 + i, 
							Graph.lcd_cw + 190,   Graph.lcd_ch - 180 + i * 100,
		    			 	150, 80, 1, 1, 0, 0);
				}
				// Code 1 sends mail and code 2 opens the privacy page.
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(1, 
		    			 Graph.lcd_cw - 140,  Graph.lcd_ch + 340,
		    			 	220, 90, 1, 1, 0, 0);
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(2, 
		    			 Graph.lcd_cw + 140,  Graph.lcd_ch + 340,
		    			 	220, 90, 1, 1, 0, 0);
				
				// Three code-4 buttons with params 0, 1 and 2 for the save-data actions. Param 2
				// only acts when infoString holds more than one character.
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(4, 
		    			 Graph.lcd_cw - 205,  Graph.lcd_ch + 200,
		    			 	200, 80, 1, 1, 0, 0);
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(4, 
		    			 Graph.lcd_cw,  Graph.lcd_ch + 200,
		    			 	200, 80, 1, 1, 0, 1);
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(4, 
		    			 Graph.lcd_cw + 205,  Graph.lcd_ch + 200,
		    			 	200, 80, 1, 1, 0, 2);
				
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(  17,
	    			    Graph.lcd_cw  + 260 , Graph.lcd_ch + 560,
	    			 	80, 80, 1, 1, 0, 0);
		    	 break;
			case 12:
				Applet.gamePrepare.TouchSetting(checkMenu, param);
		    	break;
			   case 13:
				   Applet.gameResult.TouchSetting(checkMenu, param);
		    	break;
			   // Help screen: code 14 is the previous page, code 15 the next page, code 17 close,
			   // plus a drag area that scrolls the page image.
			   case 8:
				   TouchScreen.mButton[TouchScreen.button_count++].SetButton( 14, 
                		   Graph.lcd_cw - 200, Graph.lcd_ch + 325, 80, 60, 1, 1, 0, 0);
		    	 TouchScreen.mButton[TouchScreen.button_count++].SetButton( 15, 
		    			 Graph.lcd_cw + 200, Graph.lcd_ch + 325, 80, 60, 1, 1, 0, 0);
		    	 
		    	 TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, 
		    			 Graph.lcd_cw , Graph.lcd_ch + 325, 200, 60, 1, 1, 0, 0);
		    	 TouchScreen.mTouchArea[TouchScreen.touchArea_count++].SetTouchDragArea(0, 
		    			 Graph.lcd_cw, Graph.lcd_ch  - 288, 
							680, 585, 1, 0, 0, 0);
		    	 TouchScreen.dragTime  =  50;
		    	break;
			   
			   case 6:
				   Applet.skillBox.TouchSetting(checkMenu, param);
		    	break;
			   
			   case 10:
				   Applet.works.TouchSetting(checkMenu, param);
				   break;
				   
				case 14:
					Applet.enterBonus.TouchSetting(checkMenu, param);
				break;
				
				case 17:
					Applet.rewardBox.TouchSetting(checkMenu, param);
				break;
			   
			   case 15:
				   Applet.messageBox.TouchSetting(checkMenu, param);
				   break;
				   
				case 11:
					Applet.gameRank.TouchSetting();
				break;
				
			case 16:
				Applet.compBox.TouchSetting(checkMenu, param);
				break;
				
			case 18:
				Applet.gallery.TouchSetting(checkMenu, param);
				break;
		 // Screens without their own layout get one full-screen code 16 button, so any tap
		 // produces input. The title screen (3) relies on this to advance.
		 default:
			 
			 TouchScreen.mButton[TouchScreen.button_count++].SetButton(  16,
	    			    0, 0,
	    			 	Graph.lcd_w, Graph.lcd_h, 0, 0, 0, 0);
		    	 break;
		}
	    
	 }

	 /**
	  * Returns false only when there is no key. A running script takes every key first. During a
	  * transition, keys are consumed and discarded. KeyPressReset runs on every path that returns
	  * true, so a key is never handled twice.
	  */
	 @Override
	 public boolean inputProcess()
	 {
		 if(Applet.keyInput==0) return false;

		 if(Applet.gameScript.scriptMode > 0){
			 Applet.gameScript.KeyProcess(Applet.keyInput);
			 Applet.KeyPressReset();
			 return true;
		 }

		 if( runState == 2   ||  runState == 1 )
		 {
			 Applet.KeyPressReset();
			 return true;
		 }
		 else{
			 switch(screenId){
				 // Language screen: code 17 applies a changed language, rebuilds the language
				 // strings, saves and goes back. Code 16 selects one of params 0 to 3.
				 case 30:
					 // language selection
					 if(Applet.KeyPressCheck(17)){
						 TouchScreen.DeleteClrBtn();
						 if(menuSelect != Applet.language){
							 Applet.language = menuSelect;
							 LanguageGlobal.InitSetting();
						 }
						 Applet.SaveFile(0, 0, 0);
						 Applet.postScreenBack();
						 Sound.SetEf(3, 0);
					 }else if(Applet.KeyPressCheck(16) && TouchScreen.paramStore >= 0 && TouchScreen.paramStore < 4){
						 menuSelect = TouchScreen.paramStore;
						 Applet.ChangeMoveTick(-5, 16);
					 }
					 break;
				 case 1:
					 // Tapping a checkbox flips its value with (v + 1) % 2, so 0 becomes 1 and 1
					 // becomes 0.
					 if(Applet.KeyPressCheck(10)){
						 Applet.ChangeMoveTick(-5, 10, TouchScreen.paramStore);
						 if(TouchScreen.paramStore== 0)
							 agreeTerms = (agreeTerms+1)%2;
						 else
							 agreePrivacy = (agreePrivacy+1)%2;
					 }else if(Applet.KeyPressCheck(16)){
						 Applet.ChangeMoveTick(-5, 16, false);
						 // The next screen is pushed and the state saved only when both boxes are
						 // ticked.
						 if(agreeTerms > 0 && agreePrivacy > 0){
							 Applet.changeNextScreenPush(2, 0, 1, 0);
							 Applet.SetCDataIndex(48, 2);
							 Applet.SaveFile(2, 0, 0);
						 }
						 else{
							 // both agreements are required; tick them and refuse
							 agreePrivacy = 1;
							 agreeTerms = 1;
							 Sound.SetEf(33);
						 }
					 }
					 else if(Applet.KeyPressCheck(13)){
						 Applet.ChangeMoveTick(-5, 13);
						 Applet.mainApp.MoveUrlPage(Applet.mainApp.getString(R.string.privacy_policy));
					 }
					 break;
				 // Splash screen: the install action also checks that the index is inside
				 // MOREGAMES_PACKNAME.
				 case 2:
					 if(Applet.KeyPressCheck(1)){
						 if(Moregames.selectGame >= 0 && Moregames.selectGame < Moregames.MOREGAMES_PACKNAME.length){
							 Applet.mainApp.MoveAppstorePage(Moregames.MOREGAMES_PACKNAME[Moregames.selectGame]);
							 Applet.ChangeMoveTick(-5, 1);
						 }
					 }
					 else if(tick > 30 && tick < 180){
						 // skip ahead to the fade out
						 tick = 180;
					 }
					 break;
				 // The title screen ignores keys for its first 30 ticks.
				 case 3:
					 if(tick > 30)
						 Applet.postScreenPush(4, 0, 1, 0);
					 break;
			 case 4:
				 Applet.themaSelect.InputKey(Applet.keyInput);
				 break;
			 case 5:
				 Applet.mainmenuManager.InputKey(Applet.keyInput);
				 break;
					case 6:
						Applet.skillBox.inputProcess( Applet.keyInput);
					break;
					case 7 :    		
						if(Applet.KeyPressCheck(17)){
							 TouchScreen.DeleteClrBtn();
							Applet.SaveFile(0, 0, 0);
							Applet.postScreenBack();
							Sound.SetEf(2, 0);
						}
						// The tapped side (param 1 or 0) times 4 gives a volume of 4 or 0, and the
						// voice volume is half of that (2 or 0).
						if(Applet.KeyPressCheck(5)){
							if(Applet.soundVolume != TouchScreen.paramStore){
								 Applet.soundVolume  = TouchScreen.paramStore * 4;
								 ClbSound.setVolume(Applet.soundVolume);
								 Applet.voiceVolume  = Applet.soundVolume / 2;
								 ClbSound.setVolumeVoice(Applet.voiceVolume);
								Sound.SetEf(4, 0);
							}
						}else if(Applet.KeyPressCheck(6)){
							// After a BGM volume change, the last BGM track is replayed if one
							// exists.
							if(Applet.bgmVolume != TouchScreen.paramStore){
								Applet.bgmVolume  = TouchScreen.paramStore * 4;
								 ClbSound.setVolumeBgm(Applet.bgmVolume);
								 if(ClbSound.getLastSoundIndex(ClbSound.CHANNEL_BGM) >= 0)
						        	 Sound.play(ClbSound.getLastSoundIndex(ClbSound.CHANNEL_BGM), 0, true, ClbSound.CHANNEL_BGM);
							}
						}else if(Applet.KeyPressCheck(7)){
							// Any nonzero param turns vibration on (1), and VibrationSet then runs
							// as feedback.
							if(ClbSound.getVibration() != TouchScreen.paramStore){
								ClbSound.setVibration( TouchScreen.paramStore != 0 ? 1:0);
								ClbSound.VibrationSet(40, 600);
							}
						}else if(Applet.KeyPressCheck(1)){
							Applet.ChangeMoveTick(-5, 1);
				     		Applet.mainApp.SendMail();
						}else if(Applet.KeyPressCheck(2)){
							Applet.ChangeMoveTick(-5, 2);
				     		Applet.mainApp.MoveUrlPage(Applet.mainApp.getString(R.string.privacy_policy));
						}else if(Applet.KeyPressCheck(4)){
							 if(TouchScreen.paramStore == 0)
				             {
								 Applet.ChangeMoveTick(-5, 4, 0);
								 Applet.changeNextScreenDirect(40, 1, 0, 3);
				             }
				             else if(TouchScreen.paramStore == 1)
				             {
				            	 Applet.ChangeMoveTick(-5, 4, 1);
				            	 Applet.changeNextScreenDirect(40, 1, 0, 4);
				             }
				             else if(TouchScreen.paramStore == 2)
				             {
				            	 if(Applet.infoString != null && Applet.infoString.length() > 1){
				            		 Applet.ChangeMoveTick(-5, 4, 2);
					     		Applet.changeNextScreenDirect(40, 1, 0, 5);
				            	 }
				             }
						}
				    	break;
					// Close returns early so the arrow checks below never run in the same frame.
					case 8:
						if(Applet.KeyPressCheck(17)){
							TouchScreen.DeleteClrBtn();
							Applet.postScreenBack();
							 Sound.SetEf(3, 0);
							 break;
						}
						// Leaves the case unless an arrow key is pressed, so the scroll reset
						// below runs only on a page change.
						if(!Applet.KeyPressCheck_Ctrl(14) && !Applet.KeyPressCheck_Ctrl(15)){
							break;
						}
						if(Applet.KeyPressCheck_Ctrl(14)){
							// Previous page wraps: (0 + 6 - 1) % 6 = 5, so page 0 goes back to
							// page 5.
							changeMenuTab((menuTap + EXPLAIN_PAGE_CNT  - 1) % EXPLAIN_PAGE_CNT);
							Applet.ChangeMoveTick(-10, 14);
						}else{
							changeMenuTab((menuTap + 1) % EXPLAIN_PAGE_CNT);
							Applet.ChangeMoveTick(-10, 15);
						}
						// The scroll limit comes from the new page's image height, with a floor of
						// 560, which is the visible height. For example, a 900-pixel page gives a
						// minimum of -(900 - 560) = -340, and a short page gives 0, so it cannot
						// scroll.
						int height = myImage.getHeight_Image(Applet.imgTemp[19], this.menuTap);
						if(height < 560 ) height = 560;
						TouchScreen.mTouchArea[0].minmax_height.x = -( height - 560);
						TouchScreen.mTouchArea[0].minmax_height.y = 0;
						 TouchScreen.dragTime  =  50;
				    	 // Resets the drag state so that each new page starts at its top.
				    	 TouchScreen.mTouchArea[0].curDrag.init();
				    	 TouchScreen.mTouchArea[0].touchDragMove.init();
				    	TouchScreen.initTouchMove();
						break;
					// Close (code 17) resumes the game timer, goes back and saves with slot 3.
					case 9:
						if(Applet.KeyPressCheck(17) ){
							 TouchScreen.DeleteClrBtn();
							GameMain.GameTimerResume();
							Applet.postScreenBack();
							Sound.SetEf(3, 0);
							Applet.SaveFile(3, 0, 0);
						}
						else if(Applet.KeyPressCheck_Ctrl(16)){
							// changeMenuItem plays the click sound and stores the tapped param
							// into menuSelect, which the switch below then tests.
							Applet.ChangeMoveTick(-5, 16, TouchScreen.paramStore, false);
							changeMenuItem(TouchScreen.paramStore);
							// TouchSetting case 9 registers params 0, 1, 2, 3 and 5, which map to
							// RESUME, EXIT, SOUND, BGM and TRANSPARENCY. No button carries
							// ITEM_GAMEMENU_VIB.
							switch(menuSelect){
								case ITEM_GAMEMENU_RESUME:
									GameMain.GameTimerResume();
									Applet.postScreenBack();
									Sound.SetEf(2, 0);
									Applet.SaveFile(3, 0, 0);
									break;
								case ITEM_GAMEMENU_SOUND:
									 // Toggles the volume: any audible volume becomes 0, and 0
									 // becomes 5.
									 Applet.soundVolume = ClbSound.getVolume() > 0.0F ? 0 : 5;
									 ClbSound.setVolume(Applet.soundVolume);
							        Sound.SetEf(4, 0);
									break;
								case ITEM_GAMEMENU_BGM:
									 Applet.bgmVolume = ClbSound.getVolumeBgm() > 0.0F ? 0 : 5;
									 ClbSound.setVolumeBgm(Applet.bgmVolume);
									 if(ClbSound.getLastSoundIndex(ClbSound.CHANNEL_BGM) >= 0)
							        	 Sound.play(ClbSound.getLastSoundIndex(ClbSound.CHANNEL_BGM), 0, true, ClbSound.CHANNEL_BGM);
									break;
								case ITEM_GAMEMENU_EXIT:
									// Exit puts the game into the pause state before leaving the
									// menu, instead of resuming the timer.
									GameMain.ApplyGameState(GameMain.GAME_STATE_PAUSE);
									Applet.postScreenBack();
									Sound.SetEf(2, 0);
									Applet.SaveFile(3, 0, 0);
									break;
								case ITEM_GAMEMENU_TRANSPARENCY:
									// Flips the block transparency between 0 and 1 with (v + 1) %
									// 2.
									Applet.sdata.SetBlockTransparency( (byte)((Applet.sdata.GetBlockTransparency() + 1) % 2));
									break;
							}
						}
						break;
					case 10:
						Applet.works.InputKey(Applet.keyInput);
					break;
					case 11:
						Applet.gameRank.InputProcess(Applet.keyInput);
					break;
					case 12:
						Applet.gamePrepare.InputKey(Applet.keyInput);
					break;
					case 13:
						Applet.gameResult.InputKey(Applet.keyInput);
					break;
					case 14:
						Applet.enterBonus.InputKey(Applet.keyInput);
					break;
					case 15:
						Applet.messageBox.InputKey(Applet.keyInput);
					break;
					case 16:
						Applet.compBox.InputKey(Applet.keyInput);
					break;
					case 17:
						Applet.rewardBox.InputKey(Applet.keyInput);
					break;
					case 18:
						Applet.gallery.InputKey(Applet.keyInput);
					break;
					// Screens 80, 83 and 84 share one network handler for input, update and
					// drawing.
					case 80:
					case 83:
					case 84:
						Applet.gameNet.InputProcess(Applet.keyInput);
					break;
			 }
			Applet.KeyPressReset();
			return true;
		 }
	 }
	 
	    /**
	     * Advances the counters every frame. Script playback replaces all screen logic, and the
	     * transition handling at the end also stops advancing until the script is done.
	     */
	    @Override
	    public void update()
	    {
	    	 tick ++;
	    	 runState_tick++;
	    	 itemChangeTime ++ ;

	    	 if(UpdateScript())
	    	 {
	    		 return;
	    	 }
	    		 switch(screenId){
					 // Leaves the splash 20 ticks after its white fade-out begins at tick 181.
					 case 2:
						 if(tick > 200){
							 Applet.postScreenChange(3, 0, 1, 0);
						 }
						 break;
	    		 	// Each screen block below is skipped while runState is 2, so no second screen
	    		 	// change is queued while one is already fading out.
	    		 	case 4:
	    		 		if(runState != 2){
	    		 			int key = Applet.themaSelect.Update();
	    		 			// A result of 2 opens screen 18, and any other positive result opens
	    		 			// screen 5. The canvas stack is emptied first, so the new screen
	    		 			// becomes its root.
	    		 			if(key > 0){
	    		 				 Applet.popCanvasStackAll();
	    		 				 if(key == 2)
	    		 					 Applet.postScreenChange(18, 0, 1, 0);
	    		 				 else
	    		 					 Applet.postScreenChange(5, 0, 1, 0);
	    		 			}
	    		 		}
	    		 		break;
	    		 	case 5:
	    		 		// womanHeart updates even during the fade-out; only the menu logic is held
	    		 		// back.
	    		 		Applet.womanHeart.Update();
	    		 		if(runState != 2){
	    		 			if(Applet.mainmenuManager.Update() > 0){
	    		 				 Applet.popCanvasStackAll();
	    		 				Applet.postScreenChange(4, 0, 1, 0);
	    		 			}
	    		 		}
	    		 		break;
			case 12:
				if(runState != 2){
					int key = Applet.gamePrepare.Update();
					// A positive result starts play. Stages 0, 10 and 20 reset DATA_STEP and push
					// screen 61, which runs the story script first; any other stage goes straight
					// to screen 50. The return skips the transition handling for this frame.
					if(key > 0){
						Applet.popCanvasStackAll();
						if(Applet.themaManager.GetCurStage() == 0 || Applet.themaManager.GetCurStage() == 10
								|| Applet.themaManager.GetCurStage() == 20){
							Applet.themaManager.SetData(ThemaManager.DATA_STEP, 0);
							Applet.changeNextScreenPush(61, 0, 1, 0);
						}
						else
							Applet.postScreenChange(50, 0, 1, 0);
						return;
					}else if(key < 0){
						if(Applet.canvasStack.topIndex > 0){
	        				 Applet.postScreenBackDirect();
	        			 }else{
	        				 Applet.popCanvasStackAll();
	        				Applet.postScreenChange(5, 0, 1, 1);
	        			 }
					}
				}
				break;
				
    		 case 10:
    			 if(runState != 2){
    		 			if(Applet.works.Update() > 0){
    		 				Applet.postScreenBackDirect();
    		 			}
    		 		}
    			 break;
    		 // The skill box is updated only while it has focus, and it closes itself by returning
    		 // true.
    		 case 6:
    			 if(Applet.skillBox.bFocus){
    				 if (Applet.skillBox.update()) {
    					 Applet.postScreenBackDirect();
    				     }
    			 }
    			 break;
    		 case 14:
    			 if(Applet.enterBonus.Update() > 0 && runState != 2){
    				 Applet.postScreenBackDirect();
    			 }
    			 break;
    		 case 17:
    			 if(Applet.rewardBox.Update() > 0 && runState != 2){
    				 Applet.postScreenBackDirect();
    			 }
    			 break;
    		 case 15:
    			 if( runState != 2){
    				 if(Applet.messageBox.Update() > 0){
    					 Applet.postScreenBackDirect();
    				 }
    			 }
    			 break;
    		 case 11:
    			if(Applet.gameRank.Update() > 0 && runState != 2){
    				Applet.postScreenBackDirect();
    			}
    			break;
				case 80:
				case 83:
				case 84:
					Applet.gameNet.Run();
				break;
				case 18:
					Applet.womanHeart.Update();
					if( runState != 2){
		    			 if(Applet.gallery.Update() > 0){
		    				 Applet.popCanvasStackAll();
		    				 Applet.postScreenChange(4, 0, 1, 1);
		    			 }
		    		}
				break;
			case 13:
				Applet.womanHeart.Update();
				if( runState != 2){
					// A positive result returns to screen 5 with an empty stack, and a negative
					// result goes back to screen 12.
					int gameResult = Applet.gameResult.Update() ;
        			 if( gameResult > 0){
        				Applet.popCanvasStackAll();
        				 Applet.postScreenChange(5, 0, 1, 1);
        			 }
        			 else if(gameResult < 0){
        				 Applet.postScreenChange(12, 0, 0, 0);
        			 }
        		}
				break;
					case 16:
    			 if( runState != 2){
    				 if(Applet.compBox.Update() > 0){
    					 Applet.postScreenBackDirect();
    				 }
    			 }
    			 break;
	    		}
	    	// Fade-out finished: updateChangeScreen performs the pending switch.
	    	if(runState == 2){
      		 if(runState_tick > pageFadeTick){
      			Applet.updateChangeScreen();
      		 }
      	 }else if(runState == 1 ){
      		
      		// Fade-in finished: input starts working again from here, because runState is now 0
      		// and the buttons are registered.
      		if(runState_tick > pageFadeTick ){
      			runState = 0;
      			Applet.TouchSetting(0, 0);
      			// On entering screen 4, the notice popup may show. Outside the tutorial, a new day
      			// then opens the entry bonus, remembers the main list scroll position, clears the
      			// day-gift flag and saves.
      			if(this.screenId == 4){
      				if(Applet.netManager.adControl.CheckNoticePopup())
      					Applet.netManager.adControl.ShowNoticePopup();
      		
      				if(Applet.gameTutorial.tutorial == 0){
      					int yearDay = ClbUtil.GetCurrentDayTime( 1);
          				int hourMinute = ClbUtil.GetCurrentDayTime( 2);
          				if( Applet.enterBonus.CheckLastDay( yearDay, hourMinute)){
  	        			 	Applet.netManager.adControl.ResetDay();
  	        			 	Applet.changeNextScreenDirect( 14, 1, 0, 0);
  	        			 	Applet.store_mainmenu_list_pos_y = TouchScreen.mTouchArea[0].curDrag.y;
  	                    	Applet.gameData[View_EnterBonus.GAMEDATA_DAY_GIFT] = 0;
  	                    	Applet.SaveFile(1, 0, 0);
  	                    	fbrconfig.ResetDayGift();
          				}
      				}
      			}
      		}
      	 }
	    }
	    
	    /**
	     * Draws by data.id rather than screenId. The first switch skips the background copy for
	     * overlay screens, and screen 12 copies it only when it is the root of the canvas stack.
	     */
	    @Override
	    public void paint(CanvasData data)
	    {
	    	 switch(data.id){
			case 1:
			case 30:
			case 80:
			case 83:
			case 84:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 14:
			case 15:
			case 16:
			case 17:
				break;
			
			case 12:
				if(Applet.canvasStack.topIndex < 1)
					Graph.CopyImageFrameBuffer(Graph.lcd_cw, Graph.lcd_ch, 1, 1, 0);
				break;
			default:
				Graph.CopyImageFrameBuffer(Graph.lcd_cw, Graph.lcd_ch, 1, 1, 0);
				break;
	    	 }
	    	 
	    	 // Screens 61 and 30 call methods with empty bodies, so only the script layer or the
	    	 // background shows for them.
	    	 switch(data.id){
	    	 case 30:
	    		 drawCanvas_LanguageSel();
	    		 break;
	    	 case 61:
	    		 drawCanvas_StoryModeScript();
	    		 break;
	    	 case 80:
	    	 case 83:
	    	 case 84:
	    		 Applet.gameNet.Draw();
	    		 break;
	    	 case 1:
	    		 drawCanvas_Agree();
	    		 break;
	    	 case 2:
	    		 drawCanvas_Company();
	    		 break;
	    	case 3:
				drawCanvas_Title();
		break;
		case 4:
			drawCanvas_Thema();
			break;
		case 5:
			drawCanvas_MainMenu();
			break;
		case 6:
			drawCanvas_ItemShop();
			break;
			case 7:
				drawCanvas_Option();
				break;
			case 8:
				drawCanvas_Explain();
			break;
			case 9: 
				drawCanvas_GameMenu();
				 break;
			case 10:
				drawCanvas_Works();
			break;
		case 11:
			drawCanvas_Rank();
			break;
			case  12:
				drawCanvas_Prepare();
			break;
			case 13:
				drawCanvas_GameResult();
			break;
			case 14:
				drawCanvas_EnterBonus();
				break;
			case 15:
				drawCanvas_MessageBox();
			break;
				case 16:
					drawCanvas_CompBox();
				break;
			case 17:
				drawCanvas_RewardBox();
				break;
					case 18:
						drawCanvas_Gallery();
					break;
	    	 }
	    	// The script layer is drawn after the screen, so it always appears on top.
	    	if(Applet.gameScript.scriptMode > 0){
	    		Applet.gameScript.Draw();
       	 	}
	    	// pageFadeTick > 0 guards the divisions below. The fade is skipped when either the
	    	// target screen or the current screen is an overlay.
	    	if(pageFadeTick > 0 && runState_tick <= pageFadeTick){
	    		// no fade when the target or current screen is an overlay
	    		switch(Applet.changeScreen_Id){
				case 30:
				case 80:
				case 83:
				case 84:
	    		case 6:
	    		case 7:
	    		case 8:
	    		case 9:
	    		case 10:
	    		case 11:
	    		case 12:
	    		case 13:
	    		case 14:
	    		case 15:
	    		case 16:
	    		case 17:
	    		case 18:
				break;
				default:
					switch(data.id){
					case 30:
					case 80:
					case 83:
					case 84:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
					case 11:
					case 12:
					case 13:
					case 14:
					case 15:
					case 16:
					case 17:
					case 18:
					break;
					default:
						if(runState == 1 ){
				    		 // Alpha falls as the fade-in proceeds: MAX - (MAX / pageFadeTick) *
				    		 // runState_tick. The division truncates first, so the result is a
				    		 // step of MAX / pageFadeTick per tick, and the overlay is left barely
				    		 // visible at the last tick.
				    		 PixelOp.set(Applet.gPixelOp, 1, Graph.ALPHA_MAX - Graph.ALPHA_MAX / pageFadeTick * runState_tick, -16777216L);
				    		 Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, Applet.gPixelOp);
						}
				    	 else if(runState == 2 ){
				    			 // Mirror of the fade-in: alpha rises by MAX / pageFadeTick each
				    			 // tick until updateChangeScreen takes over.
				    			 PixelOp.set(Applet.gPixelOp, 1, Graph.ALPHA_MAX / pageFadeTick * runState_tick, -16777216L);
				        		 Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, Applet.gPixelOp);
				    	 }
				    	 break;
					}
	    		}
	    	}
	    }
	    /**
	     * Returns false without any change when both Applet and this canvas are already on the
	     * requested screen.
	     */
	    @Override
	    public boolean screenChange( int screen, int param, int _caller)
	    {
	    	if(Applet.curScreenId == screen && this.screenId == screen) return false;
	    	// Screen 10000 first frees the resources of the screen being left.
	    	if(screen == 10000){
	    		freeResource(this.screenId, 0);
	    	}
	    	
	    	this.screenId = screen;
	    	
	    	// The switch starts in the entry transition, so input stays blocked until update
	    	// finishes the fade and registers buttons.
	    	changeRunState(1);
	    	itemChangeTime = 0;
	    	menuSelect = -1;
	    	
	   	 	switch (screenId) {
	   	 	case 1:
	   	 		agreePrivacy = 0;
	   	 		agreeTerms = 0;
	   	 		break;
	   	 	case 2:
	   	 		// Opening the splash also starts the Google login and picks a promoted game. When
	   	 		// one is chosen, gameData[21] is set to 2 and saved.
	   	 		Applet.mainApp.GoogleLogin();
	   	 		Moregames.selectGame = Moregames.GetMoregame();
	   	 		if(Moregames.selectGame >= 0){
	   	 			Applet.gameData[21] = 2;
	   	 			Applet.SaveFile(1, 0, 0);
	   	 		}
	            break;
	        // Entering the main menu clears bPlaying, hides the banner and may show a full-screen
	        // ad.
	        case 5:
	        	Applet.bPlaying = false;
	        	Applet.netManager.adControl.HideBannerAd();
	        	if(Applet.netManager.adControl.adGame.CheckPlay_StagePlay()){
	        		Applet.netManager.adControl.ShowFullAd( 1,0,0);
	        	}
	        	break;
	        case 9:
	        	menuSelect_sub = ITEM_GAMEMENU_MAXNUM;
	        	Applet.imgTemp[14] = ClbLoader.CreateImage( 26, 0, 0);
	        	break;
			case 7:
				menuTap = 0;
				menuSelect_sub = 0;
				Applet.infoString = Applet.savedGame.GetSavedTimeByShared();
	        	Applet.imgTemp[18] = ClbLoader.CreateImage( 4400,0,0);
				break;
			case 8:
				menuTap = 0;
	        	 // Same scroll limit as the page change in inputProcess, computed for page 0: the
	        	 // image height with a floor of 560, minus 560, negated.
	        	 TouchScreen.mTouchArea[0].minmax_height.x = -( (myImage.getHeight_Image(Applet.imgTemp[19], 0) < 560 ? 560 : myImage.getHeight_Image(Applet.imgTemp[19], 0)) - 560);
	        	 TouchScreen.mTouchArea[0].minmax_height.y = 0;
	        	 TouchScreen.mTouchArea[0].curDrag.init();
	        	 TouchScreen.mTouchArea[0].touchDragMove.init();
	        	 TouchScreen.initTouchMove();
				break;
	        case 11 :
	        	 Applet.gameRank.Start();
	        	 break;
	        case 12:
	        	Applet.gamePrepare.init();
	        	break;
	        case 15:
	        	Applet.messageBox.init(1);
				   break;
	        case 16:
	        	Applet.compBox.init();
				   break;
			case 18:
				Applet.gallery.init();
				break;
				// A DATA_STEP above 1 is lowered to 1 and saved, so SetStoryModeScript plays the
				// second script variant.
				case 61:
					if(Applet.themaManager.GetData(ThemaManager.DATA_STEP) > 1){
						Applet.themaManager.SetData(ThemaManager.DATA_STEP, 1);
						Applet.SaveFile(13, Applet.themaManager.GetCurThema(), 0);
					}
					SetStoryModeScript();
				break;
				case 10:
					Applet.works.init();
				break;
				case 13:
					Applet.gameResult.init();
				break;
				case 17:
					Applet.rewardBox.init(_caller);
				break;
				case 14:
					Applet.enterBonus.init(_caller);
					break;
				case 6:
					Applet.skillBox.SetCanvas(_caller);
				break;
	    	 }
	    	// Resources are loaded only when param is positive; callers passing 0 keep what is
	    	// already loaded.
	    	if(param > 0 ){
	    		 itemChangeTime = 0;
	    		loadResource(this.screenId, _caller);
	    	}
	    	return true;
	    }

	    /**
	     * Resetting runState_tick restarts the fade timing that update and paint compare with
	     * pageFadeTick.
	     */
	    @Override
	    public void changeRunState(int state)
	    {
	        this.runState = state;
	        runState_tick = 0;
	    }
	    
	    /**
	     * Frees per screen. Screens with no case free every temp image, screen 11 frees its
	     * ranking after the switch, and a GC request runs last.
	     */
	    @Override
	    public boolean freeResource(int screen, int param)
	    {
	    	switch(screen){
				case 30:
					Applet.TempImageFree(17);
					Applet.TempImageFree(18);
					Applet.TempImageFree(19);
				break;
				case 80:
				case 83:
				case 84:
				break;
				case 5:
					Applet.mainmenuManager.Free();
					break;
				case 4:
					Applet.themaSelect.Free();
					break;
				case 9:
					Applet.TempImageFree(13);
					Applet.TempImageFree(14);
					Applet.TempImageFree(15);
					break;
				case 7:
				case 8:
					Applet.TempImageFree(17);
					Applet.TempImageFree(18);
					Applet.TempImageFree(19);
					break;
				 case 12:
					 Applet.gamePrepare.Free();
					 break; 
				 case 11:
					 break; 
			case 16:
				Applet.compBox.Free();
				break; 
			case 15:
				Applet.messageBox.Free();
				break; 
			case 10:
				Applet.works.Free();
				break; 
			case 13:
				Applet.gameResult.Free();
				break; 
			case 17:
				Applet.rewardBox.Free();
				break; 
			case 6:
				Applet.skillBox.Free();
				break; 
			case 14:
				Applet.enterBonus.Free();
				break; 
			case 18:
					Applet.gallery.Free();
					break; 
			default:
				Applet.TempImageFreeAll();
				break;
	    	}
	    	
	    	if(screen == 11 ) 
	    	{
	    		 Applet.gameRank.Free();
	    	}
	    	ClbUtil.SystemGC();
	    	return true;
	    }
	    /**
	     * Loads per screen; screens with no case only request a GC.
	     */
	    @Override
	    public boolean loadResource(int screen, int caller )
	    {
	    		switch(screen){
	    		case 1:
	    			Applet.largyString = ClbLoader.openStringFile(410, -1, 0, '#');
	    			break;
	    		case 2:
	    			Applet.netManager.InitStart();
	    			Applet.imgTemp[1] = ClbLoader.CreateImage( 5401, 0, 0);
					// Option flags for the splash image: 1 << (selectGame + 1) | 1, so selectGame
					// 0 gives 3 and selectGame 2 gives 9. Without a valid pick the flags are 0.
					if(Moregames.selectGame >= 0&& Moregames.selectGame <  Moregames.MOREGAMES_PACKNAME.length)
						Applet.imgTemp[0] = ClbLoader.CreateImage(5400,1 << (Moregames.selectGame + 1) | 1, 0);
					else
						Applet.imgTemp[0] = ClbLoader.CreateImage(5400,0, 0);
	            break;
				case 3:
					Applet.netManager.InitStart_2();
					// The title animation differs for language 0 and all other languages.
					Applet.aniObjTemp[0] = ClbLoader.CreateAniContainer(Applet.language == 0 ? 10001: 10002);
					 // BGM 60 starts only when nothing is playing or another track is playing, so
					 // returning to this screen does not restart it.
					 if(ClbSound.getPlayState(ClbSound.CHANNEL_BGM) == 0 || Sound.getCurPlayingIndex(ClbSound.CHANNEL_BGM) != 60){
						 Sound.SetSound(60, 0, true, ClbSound.CHANNEL_BGM);
					 }
				break;
				case 4:
					Applet.MakeBackImage(5, 0, 0);
					// caller 0 is passed to the managers' Start as true.
					Applet.themaSelect.Start( (caller == 0)?true:false);
					Applet.messageBox.CountInbox();
				break;
				case 5:
					Applet.mainmenuManager.Start(caller == 0);
					 if(ClbSound.getPlayState(ClbSound.CHANNEL_BGM) == 0 || Sound.getCurPlayingIndex(ClbSound.CHANNEL_BGM) != 60){
						 Sound.SetSound(60, 0, true, ClbSound.CHANNEL_BGM);
					 }
				break;
	    		}
	    	
	    	ClbUtil.SystemGC();
	    	return true;
	    }

	    /**
	     * Shadows the field with its parameter. The old field value goes into menuSelect_before
	     * before it is replaced, and itemChangeTime restarts.
	     */
	    public void changeMenuItem(int menuSelect)
	    {
	    	Sound.SetEf(2, 0);
	    	menuSelect_before = this.menuSelect;
	    	this.menuSelect = menuSelect;
	    	itemChangeTime = 0;
	    }

	    public void changeMenuTab(int menuTap)
	    {
	    	Sound.SetEf(2, 0);
	    	this.menuTap = menuTap;
	    }

	    /**
	     * Returns false, with no script started, unless the current theme's DATA_STEP is 0 or 1.
	     * Step 0 sets the enemy and runs script variant 0; step 1 makes sure a woman character is
	     * set and runs variant 1. The chapter argument is stage / 10, so stage 20 gives 2.
	     */
	    boolean SetStoryModeScript()
	    {
	    	int thema = Applet.themaManager.GetCurThema();
	    	int state = Applet.themaManager.GetData(thema, ThemaManager.DATA_STEP);
	    	if(state != 0 && state != 1) return false;

	    	if(Applet.themaManager.GetData(thema, ThemaManager.DATA_STEP) == 0){
	    		CharacterManager.SetEnemy(thema);
	    		Applet.gamePlaceBack = thema;
	    		Applet.gameScript.Set(0, 0, thema, Applet.themaManager.GetCurStage() / 10);
	    	}else{
	    		if(CharacterManager.pChar_woman == null)
	    			CharacterManager.pChar_woman = CharacterManager.womans[thema];
	    		Applet.bSpeechVsPrepare = 0;
	    		Applet.gamePlaceBack = thema;
	    		Applet.gameScript.Set(0, 1, thema, Applet.themaManager.GetCurStage() / 10);
	    	}
	    	return true;
	    }

	    // returns true while a script is running, so the screen update is skipped
	    boolean UpdateScript()
	    {
	    	if(Applet.gameScript.scriptMode > 0){
	    		// When the script finishes on screen 61, step 0 increments DATA_PARAM, saves and
	    		// starts play (screen 50), while step 1 opens the result screen (13). Both add the
	    		// same effect.
	    		if(Applet.gameScript.Run() > 0){
	    			Applet.themaManager.GetCurThema();
	    			if(screenId == 61){
	    				int state = Applet.themaManager.GetData(ThemaManager.DATA_STEP);
	    				if(state == 0){
	    					Applet.bSpeechVsPrepare = 0;
	    					Applet.themaManager.AddData(ThemaManager.DATA_PARAM, 1);
	    					Applet.SaveFile(13, Applet.themaManager.GetCurThema(), 0);
	    					Applet.changeNextScreenDirect(50, 0, 1, 0);
	    					Applet.AddEffectList(0, 0, 0, 1, -16777216, 0);
	    				}else if(state == 1){
	    					Applet.changeNextScreenDirect(13, 0, 1, 1);
	    					Applet.AddEffectList(0, 0, 0, 1, -16777216, 0);
	    				}
	    				return true;
	    			}
	    		}
	    		// Still true after the script finishes on other screens, so that frame's screen
	    		// update is skipped too.
	    		return true;
	    	}
	    	return false;
	    }

	    void drawCanvas_Agree()
	    {
	    	int bottom = Graph.lcd_h - 10;
	    	int textTop = Graph.lcd_h - 1050;
	    	// PopupMoveTick offsets x so that the popup slides during transitions; all elements
	    	// are placed relative to x and bottom.
	    	int x = Graph.lcd_cw + Applet.PopupMoveTick(Applet.POP_MOVE_GAP, pageFadeTick, runState_tick, runState);
	    	// The terms text follows the drag offset of touch area 1, which TouchSetting case 1
	    	// registers.
	    	int textY = textTop + TouchScreen.mTouchArea[1].touchDragMove.y;
	    	Graph.SetColor(-1);
	    	Graph.FillRect(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0);
	    	Applet.DrawWoodCommonPopup(x, bottom, 1260, 1, 2, 2);
	    	if(Applet.language == 0)
	    		Applet.DrawOutlineString(x, bottom - 1200, 1, 1, -1L, -16777216L,
	    				LanguageGlobal.STR_SRC_AGREE[LanguageGlobal.STR_AGREE_POLICY_TERMS], 2, 4);
	    	else
	    		Applet.DrawOutlineString(x, bottom - 1200, 1, 1, -1L, -16777216L,
	    				LanguageGlobal.STR_SRC_AGREE[LanguageGlobal.STR_AGREE_POLICY_TERMS], 2, 3);

	    	// scrollable terms text
	    	Graph.SetClip(x, bottom - 125, 630, 1026, 1, 2);
	    	Graph.SetColor(-1);
	    	ClbTextData.DrawMultiLineString(Applet.largyString, x - 300, textY, x + 260, 1200, 0, -1, 0, 0);
	    	Graph.ResetClip();
	    	TouchScreen.mTouchArea[1].DrawScrollBar(0, 0, 1, true, true);

	    	int linkY = bottom - 170;
	    	Applet.DrawWoodCommonListBar(x - 1, linkY, 80, 1, 1, Applet.imgWoodCommonListBar);
	    	int linkShift = 0;
	    	// While the link's tap animation runs (moveValue 13, negative move_tick), the text
	    	// shifts by move_tick * 2 and the underline's left end moves with it.
	    	if(Applet.move_tick < 0 && Applet.moveValue == 13)
	    		linkShift = Applet.move_tick * 2;
	    	Applet.DrawOutlineString(x + linkShift, linkY, 1, 1, -6825473L, 0L, "Privacy Policy (View on web page)", 2, 2);
	    	Graph.SetColor(-9713153);
	    	int underlineY = bottom - 148;
	    	Graph.DrawLine(x - 220 + linkShift, underlineY, x + 220, underlineY);

	    	int checkX = x - 290;
	    	int check1Y = bottom - 85;
	    	Graph.SetColor(-10316102);
	    	Graph.FillRect(checkX, check1Y, 38, 38, 1, 1);
	    	Graph.SetColor(-15787732);
	    	Graph.FillRect(checkX, check1Y, 28, 28, 1, 1);
	    	if(Applet.language == 0)
	    		Applet.DrawOutlineString(x - 240, bottom - 83, 0, 1, -16777216L, -1L,
	    				LanguageGlobal.STR_SRC_AGREE[LanguageGlobal.STR_AGREE_TERMS_SERVICE], 2, 2);
	    	else
	    		Applet.DrawOutlineString(x - 260, bottom - 83, 0, 1, -16777216L, -1L,
	    				LanguageGlobal.STR_SRC_AGREE[LanguageGlobal.STR_AGREE_TERMS_SERVICE], 2, 6);

	    	int check2Y = bottom - 40;
	    	Graph.SetColor(-10316102);
	    	Graph.FillRect(checkX, check2Y, 38, 38, 1, 1);
	    	Graph.SetColor(-15787732);
	    	Graph.FillRect(checkX, check2Y, 28, 28, 1, 1);
	    	if(Applet.language == 0)
	    		Applet.DrawOutlineString(x - 240, bottom - 38, 0, 1, -16777216L, -1L,
	    				LanguageGlobal.STR_SRC_AGREE[LanguageGlobal.STR_AGREE_PRIVATE_POLICY], 2, 2);
	    	else
	    		Applet.DrawOutlineString(x - 260, bottom - 38, 0, 1, -16777216L, -1L,
	    				LanguageGlobal.STR_SRC_AGREE[LanguageGlobal.STR_AGREE_PRIVATE_POLICY], 2, 6);

	    	// Since bottom is lcd_h - 10, these boxes sit on the buttons registered at lcd_h - 95
	    	// (agreeTerms) and lcd_h - 50 (agreePrivacy).
	    	if(agreeTerms > 0){
	    		int scale;
	    		// A tick animates while its own checkbox or the confirm button is tapped. scale =
	    		// 150 - move_tick * 4, so move_tick -5 gives 170 and it returns to 150 as
	    		// move_tick reaches 0.
	    		if(Applet.move_tick < 0 && (Applet.moveValue == 10 && Applet.moveParam == 0 || Applet.moveValue == 16))
	    			scale = 150 - (Applet.move_tick << 2);
	    		else
	    			scale = 150;
	    		Graph.DrawImageScale(Applet.imgNumber_itemCheck, checkX, bottom - 70, 11, 0, 0, scale, scale, 1, 2, 0, 0, null);
	    	}
	    	if(agreePrivacy > 0){
	    		int scale;
	    		if(Applet.move_tick < 0 && (Applet.moveValue == 10 && Applet.moveParam == 1 || Applet.moveValue == 16))
	    			scale = 150 - (Applet.move_tick << 2);
	    		else
	    			scale = 150;
	    		Graph.DrawImageScale(Applet.imgNumber_itemCheck, checkX, bottom - 25, 11, 0, 0, scale, scale, 1, 2, 0, 0, null);
	    	}

	    	// The confirm button uses frame 0 once both boxes are ticked and frame 3 otherwise.
	    	// The language-0 case and the other-language case differ only in the text styling
	    	// arguments.
	    	if(agreeTerms != 0 && agreePrivacy != 0){
	    		Applet.DrawBtnString(x + 170, bottom - 60, Applet.imgBtnComm, null, 0, 0,
	    				LanguageGlobal.STR_SRC_AGREE[LanguageGlobal.STR_AGREE_CONFIRMATION], 16, 0, 0, 0);
	    	}else if(Applet.language == 0){
	    		Applet.DrawBtnString(x + 170, bottom - 60, Applet.imgBtnComm, null, 3, 0,
	    				LanguageGlobal.STR_SRC_AGREE[LanguageGlobal.STR_AGREE_AGREE_TERMS], 16, 0, 0, 0);
	    	}else{
	    		Applet.DrawBtnString(x + 170, bottom - 60, Applet.imgBtnComm, null, 3, 0,
	    				LanguageGlobal.STR_SRC_AGREE[LanguageGlobal.STR_AGREE_AGREE_TERMS], 16, 0, 0, 0, -1L, -16777216L, 2, 2);
	    	}
	    }

	    void drawCanvas_Company()
	    {
	    	Graph.SetColor(-1);
	    	Graph.FillRect(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0);
	    	// With a valid promoted game, the logo moves up to y = 30, and the game's frame and an
	    	// Install button are drawn at the bottom, matching the code-1 button at lcd_h - 120.
	    	int logoY = Graph.lcd_ch - 100;
	    	if(Moregames.selectGame >= 0 && Moregames.selectGame < Moregames.MOREGAMES_PACKNAME.length)
	    		logoY = 30;
	    	Graph.DrawImage(Applet.imgTemp[0], Graph.lcd_cw, logoY, 0, 0, 0, 1, 0, 0, null);
	    	if(logoY < 100){
	    		Graph.DrawImage(Applet.imgTemp[0], Graph.lcd_cw, Graph.lcd_h - 40, 0, Moregames.selectGame + 1, 0, 1, 2, 0, null);
	    		Applet.DrawBtnString(Graph.lcd_cw, Graph.lcd_h - 120, Applet.imgBtnComm, null, 0, 0, "Install", 1, 0, 0, 0);
	    	}
	    	// white fade in and out
	    	if(tick < 20){
	    		PixelOp.set(Applet.gPixelOp, 4, (20 - tick) * 15, -1L);
	    		Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, Applet.gPixelOp);
	    	}else if(tick > 180){
	    		PixelOp.set(Applet.gPixelOp, 4, (tick - 180) * 15, -1L);
	    		Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, Applet.gPixelOp);
	    	}
	    }

	    void drawCanvas_Title()
	    {
	    	if(Applet.aniObjTemp[0] != null){
	    		AniContainer.Update(Applet.aniObjTemp[0]);
	    		KeyAniManager.Paint_OP_Container_Ani(Applet.aniObjTemp[0], Applet.aniObjTemp[0].tick, Graph.lcd_cw,
	    				Graph.lcd_ch, 0, 100, 100, 0, 0, 0, 0, -16777216L);
	    	}
	    }

	    void drawCanvas_Thema()
	    {
	    	Applet.themaSelect.Paint();
	    }

	    void drawCanvas_MainMenu()
	    {
	    	Applet.mainmenuManager.Paint();
	    }

	    void drawCanvas_GameMenu()
	    {
	    	int bottom = Graph.lcd_h;
	    	// fadeTick is capped at pageFadeTick, so x stops at 0 after the fade-in.
	    	int fadeTick = runState_tick > pageFadeTick ? pageFadeTick : runState_tick;
	    	// panel slides in from the left and out again
	    	int x = 0 - (runState != 2 ? pageFadeTick - fadeTick : fadeTick) * 50;
	    	Graph.DrawImage(Applet.imgTemp[14], x, bottom, 0, 0, 0, 0, 2, 0, null);

	    	int wideX = x + 210;
	    	int resumeY = bottom - 470;
	    	Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, wideX, resumeY, 0, 0, 0, 1, 1, 0, null, 16, ITEM_GAMEMENU_RESUME, Applet.moveParam, 0);
	    	Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm, wideX, resumeY, 5, 0, 0, 1, 1, 0, null, 16, ITEM_GAMEMENU_RESUME, Applet.moveParam, 0);
	    	int exitY = bottom - 350;
	    	Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, wideX, exitY, 0, 0, 0, 1, 1, 0, null, 16, ITEM_GAMEMENU_EXIT, Applet.moveParam, 0);
	    	Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm, wideX, exitY, 6, 0, 0, 1, 1, 0, null, 16, ITEM_GAMEMENU_EXIT, Applet.moveParam, 0);

	    	int soundX = x + 110;
	    	int soundY = bottom - 230;
	    	Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, soundX, soundY, 0, 1, 0, 1, 1, 0, null, 16, ITEM_GAMEMENU_SOUND, Applet.moveParam, 0);
	    	Applet.DrawImageScaleByMoveTick(Applet.imgTemp[14], soundX, soundY, 1, 0, 0, 1, 1, 0, null, 16, ITEM_GAMEMENU_SOUND, Applet.moveParam, 0);
	    	// Frame 3 is drawn over the icon when the volume is exactly 0.
	    	if(ClbSound.getVolume() == 0.0F)
	    		Applet.DrawImageScaleByMoveTick(Applet.imgTemp[14], soundX, soundY, 3, 0, 0, 1, 1, 0, null, 16, ITEM_GAMEMENU_SOUND, Applet.moveParam, 0);

	    	int bgmX = x + 310;
	    	Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, bgmX, soundY, 0, 1, 0, 1, 1, 0, null, 16, ITEM_GAMEMENU_BGM, Applet.moveParam, 0);
	    	Applet.DrawImageScaleByMoveTick(Applet.imgTemp[14], bgmX, soundY, 2, 0, 0, 1, 1, 0, null, 16, ITEM_GAMEMENU_BGM, Applet.moveParam, 0);
	    	if(ClbSound.getVolumeBgm() == 0.0F)
	    		Applet.DrawImageScaleByMoveTick(Applet.imgTemp[14], bgmX, soundY, 3, 0, 0, 1, 1, 0, null, 16, ITEM_GAMEMENU_BGM, Applet.moveParam, 0);

	    	// Only the transparency row bounces, by move_tick * 2 pixels, when it is the tapped
	    	// item.
	    	int checkShift = Applet.move_tick < 0 && Applet.moveValue == 16 && Applet.moveParam == ITEM_GAMEMENU_TRANSPARENCY ? (Applet.move_tick << 1) : 0;
	    	int checkX = x + 70;
	    	int checkY = checkShift + (bottom - 110);
	    	Graph.DrawImage(Applet.imgCheckbox, checkX, checkY, 0, 0, 0, 1, 1, 0, null);
	    	// The checkbox uses frame 1 when block transparency is 1 and frame 0 otherwise.
	    	Graph.DrawImage(Applet.imgCheckbox, checkX, checkY, 0, Applet.sdata.GetBlockTransparency() == 1 ? 1 : 0, 0, 1, 1, 0, null);
	    	Applet.DrawOutlineString(x + 240, checkY, 1, 1, -1L, -16777216L, LanguageGlobal.STR_SRC_ETC_2[32], 2, 4);
	    }

	    void drawCanvas_Explain()
	    {
	    	int cy = Graph.lcd_ch;
	    	int x = Graph.lcd_cw + Applet.PopupMoveTick(Applet.POP_MOVE_GAP, pageFadeTick, runState_tick, runState);
	    	Graph.SetColor(-16183021);
	    	Graph.FillRect(x, cy, 680, 600, 1, 1);
	    	// The clip matches the help drag area's top (lcd_ch - 288) and height (585), so the
	    	// scrolled page stays inside the window.
	    	Graph.SetClip(x, cy - 288, 700, 585, 1, 0);
	    	Graph.DrawImage(Applet.imgTemp[19], x, cy - 285 + TouchScreen.mTouchArea[0].curDrag.y, 0, menuTap, 0, 1, 0, 0, null);
	    	TouchScreen.mTouchArea[0].DrawScrollBar(0, 0, 1, true, true);
	    	Graph.ResetClip();
	    	Applet.DrawTitleWindow(x, cy, 690, 720, 1, 1, 0, 0, -1, Applet.imgTemp[17], null);
	    	int arrowY = cy + 325;
	    	Applet.DrawMoveArrow(4, x - 200, arrowY, 0);
	    	int nextX = x + 200;
	    	Applet.DrawMoveArrow(3, nextX, arrowY, 0);
	    	// Page label is 1-based: menuTap 0 shows "1 / 6".
	    	Applet.tempString = menuTap + 1 + " / " + EXPLAIN_PAGE_CNT;
	    	Applet.DrawLargyShadowString(nextX, arrowY - 646, 1, 1, -1L, 0L, Applet.tempString);
	    }

	    void drawCanvas_Option()
	    {
	    	int y = Graph.lcd_ch + 20;
	    	int x = Graph.lcd_cw + Applet.PopupMoveTick(Applet.POP_MOVE_GAP, pageFadeTick, runState_tick, runState);
	    	Applet.DrawWoodCommonPopup(x, y + 100, 1000, 1, 1, 1);
	    	Applet.DrawTitleBandString(x, y - 345, 1, LanguageGlobal.STR_SRC_MAINMENU[4]);
	    	for(int i = 0; i < ITEM_OPTION_MAXNUM; i++){
	    		// The vibration row reads Sound.getVibration, while the volume rows read the
	    		// Applet fields that inputProcess writes.
	    		int value = i == ITEM_OPTION_SOUND_EFF ? Applet.soundVolume : i == ITEM_OPTION_SOUND_BGM ? Applet.bgmVolume : i == ITEM_OPTION_VIB ? Sound.getVibration() : 0;
	    		// rowY = (lcd_ch + 20) - 200 + i * 100 = lcd_ch - 180 + i * 100, the same y as the
	    		// row's buttons in TouchSetting.
	    		int rowY = y - 200 + i * 100;
	    		Applet.DrawOutlineString(x - 170, rowY + 5, 1, 1, -7874817L, -16757375L, LanguageGlobal.STR_SRC_OPTION[i], 5, 5);
	    		int onX = x + 40;
	    		Graph.DrawImage(Applet.imgTemp[18], onX, rowY, 5, 0, 0, 1, 1, 0, null);
	    		int offX = x + 190;
	    		Graph.DrawImage(Applet.imgTemp[18], offX, rowY, 5, 0, 0, 1, 1, 0, null);
	    		// A value of 0 draws frames 2 and 1 on the param-1 and param-0 buttons; any other
	    		// value draws frames 0 and 3.
	    		if(value == 0){
	    			Graph.DrawImage(Applet.imgTemp[18], onX, rowY, 2, 0, 0, 1, 1, 0, null);
	    			Graph.DrawImage(Applet.imgTemp[18], offX, rowY, 1, 0, 0, 1, 1, 0, null);
	    		}else{
	    			Graph.DrawImage(Applet.imgTemp[18], onX, rowY, 0, 0, 0, 1, 1, 0, null);
	    			Graph.DrawImage(Applet.imgTemp[18], offX, rowY, 3, 0, 0, 1, 1, 0, null);
	    		}
	    	}

	    	int backupY = y + 180;
	    	int scale;
	    	// A tapped save button grows: scale = (-move_tick << 1) + 90, so move_tick -5 gives
	    	// 100, settling back to 90.
	    	if(Applet.move_tick < 0 && Applet.moveValue == 4 && Applet.moveParam == 0)
	    		scale = (-Applet.move_tick << 1) + 90;
	    	else
	    		scale = 90;
	    	Graph.DrawImageScale(Applet.imgTemp[18], x - 205, backupY, 4, 0, 0, scale, scale, 1, 1, 0, 0, null);
	    	Applet.DrawOutlineString(x - 200, backupY, 1, 1, -16176796L, -6628097L, LanguageGlobal.STR_SRC_SAVE_GAME[1], 0, 2);
	    	if(Applet.move_tick < 0 && Applet.moveValue == 4 && Applet.moveParam == 1)
	    		scale = (-Applet.move_tick << 1) + 90;
	    	else
	    		scale = 90;
	    	Graph.DrawImageScale(Applet.imgTemp[18], x, backupY, 4, 0, 0, scale, scale, 1, 1, 0, 0, null);
	    	Applet.DrawOutlineString(x, backupY, 1, 1, -16176796L, -6628097L, LanguageGlobal.STR_SRC_SAVE_GAME[2], 0, 2);
	    	// The third save button and the saved time are drawn under the same infoString
	    	// condition that inputProcess checks before acting on param 2.
	    	if(Applet.infoString != null && Applet.infoString.length() > 1){
	    		Applet.DrawOutlineString(x + 290, y + 240, 2, 1, -13342054L, 0L,
	    				Applet.infoString + " " + LanguageGlobal.STR_SRC_SAVE_GAME[0], 0, 6);
	    		if(Applet.move_tick < 0 && Applet.moveValue == 4 && Applet.moveParam == 2)
	    			scale = (-Applet.move_tick << 1) + 90;
	    		else
	    			scale = 90;
	    		Graph.DrawImageScale(Applet.imgTemp[18], x + 205, backupY, 4, 0, 0, scale, scale, 1, 1, 0, 0, null);
	    		Applet.DrawOutlineString(x + 204, backupY, 1, 1, -16176796L, -6628097L, LanguageGlobal.STR_SRC_SAVE_GAME[3], 0, 2);
	    	}

	    	int btnY = y + 320;
	    	Applet.DrawBtnString(x - 140, btnY, Applet.imgTemp[18], null, 0, 4, LanguageGlobal.STR_SRC_ETC_2[27], 1, 0, 0, 0,
	    			-16176796L, -6628097L, 3, 2);
	    	if(Applet.language == 0)
	    		Applet.DrawBtnString(x + 140, btnY, Applet.imgTemp[18], null, 0, 4, "\uac1c\uc778\uc815\ubcf4\ucc98\ub9ac",
	    				2, 0, 0, 0, -16176796L, -6628097L, 3, 2);
	    	else
	    		Applet.DrawBtnString(x + 140, btnY, Applet.imgTemp[18], null, 0, 4, "Privacy Policy", 2, 0, 0, 0, -16176796L,
	    				-6628097L, 3, 2);
	    	Applet.DrawOutlineString(x - 270, y + 450, 0, 1, -13342054L, 0L,
	    			LanguageGlobal.STR_SRC_ETC_2[16] + ":" + Applet.mainApp.verName, 0);
	    	// The user ID is shown only when GetUniqueNum returns a positive number.
	    	if(Applet.userData.GetUniqueNum() > 0L){
	    		Applet.tempString = "ID:" + Applet.userData.GetUniqueNum();
	    		Applet.DrawOutlineString(x - 260, y + 540, 0, 1, -15514531L, -6628097L, Applet.tempString, 2, 3);
	    	}
	    	Applet.DrawImageScaleByMoveTick(Applet.imgBtnClose, x + 260, y + 540, 0, 0, 0, 1, 1, 0, null, 17, 0, 0, 7, 0);
	    }

	    void drawCanvas_ItemShop()
	    {
	    	Applet.skillBox.paint(runState_tick, runState);
	    }

	    void drawCanvas_Rank()
	    {
	    	Applet.gameRank.Paint();
	    }

	    void drawCanvas_Prepare()
	    {
	    	Applet.gamePrepare.Paint();
	    }

	    void drawCanvas_GameResult()
	    {
	    	Applet.gameResult.Paint();
	    }

	    void drawCanvas_EnterBonus()
	    {
	    	Applet.enterBonus.Paint();
	    }

	    void drawCanvas_MessageBox()
	    {
	    	Applet.messageBox.Paint();
	    }

	    void drawCanvas_Works()
	    {
	    	Applet.works.Paint();
	    }

	    void drawCanvas_CompBox()
	    {
	    	Applet.compBox.Paint();
	    }

	    void drawCanvas_RewardBox()
	    {
	    	Applet.rewardBox.Paint();
	    }

	    void drawCanvas_Gallery()
	    {
	    	Applet.gallery.Paint();
	    }

	    @Override
	    public boolean delete_this()
	    {
	    	return true;
	    }

		void drawCanvas_LanguageSel()
		{
		}

		void drawCanvas_StoryModeScript()
		{
		}
}
