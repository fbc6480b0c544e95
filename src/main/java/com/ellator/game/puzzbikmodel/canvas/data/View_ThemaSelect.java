/*
 * Runs the theme selection screen: a vertically scrolling list of 40 theme cards over a bottom bar
 * of six icon buttons. Start moves to STATE_START, which loads the images, and Update counts ticks
 * to move into STATE_RUN; once a STATE_GO_ state has lasted more than 15 ticks, Update frees the
 * images and reports where to go. TouchSetting registers the bottom buttons and the list drag
 * area, InputKey handles button presses and one-row scroll steps, and TouchClick maps a tap to a
 * theme index. The scroll offset survives leaving the screen through
 * Applet.store_mainmenu_list_pos_y and Applet.store_mainmenu_init_list_pos_y, which Paint and
 * TouchClick both read.
 */
package com.ellator.game.puzzbikmodel.canvas.data;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.TouchScreen;
import com.ellator.game.puzzbikmodel.cdata.Sound;
import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.data.ThemaManager;
import com.ellator.game.puzzbikmodel.lib.ClbLoader;
import com.ellator.game.puzzbikmodel.lib.ClbMath;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;
import com.ellator.game.puzzbikmodel.lib.myImage;

public class View_ThemaSelect{
	
	public static final int STATE_START				= 0;
	public static final int STATE_RUN				= 1;
	public static final int STATE_GO_MAINMENU 		= 2;
	public static final int STATE_GO_GALLERY		= 3;
	
	public int runState;
	public int tick;
	
	//겔러리 - 아이템
	public static final int ITEM_MAINBOTTOM_GALLERY		= 0;	// 겔러리
	public static final int ITEM_MAINBOTTOM_WORKS		= 1;	// 작업중
	public static final int ITEM_MAINBOTTOM_RANK		= 2;	// 랭킹
	public static final int ITEM_MAINBOTTOM_MESSAGE		= 3;	// 메세지
	public static final int ITEM_MAINBOTTOM_OPTION		= 4;	// 옵션
	public static final int ITEM_MAINBOTTOM_FREE		= 5;	// 광고
	/**
	 * Holds the highest button index, not a count; loops use <= ITEM_MAINBOTTOM_FREE, which gives
	 * six buttons.
	 */
	public static final int ITEM_MAINBOTTOM_MAXNUM		= (ITEM_MAINBOTTOM_FREE);
	
	public myImage imgIcons;
	
	//테마 아이템	
	public myImage[] imgThema			= new myImage[40];
	public myImage imgListBar;
	public myImage imgStageGage;
	public myImage imgStarGage;	
	public myImage imgBtnPlay;		//플레이 버튼	
	public myImage imgNumStage;
	public myImage imgIconTrans;
	/**
	 * Pixel pitch of one theme card, shared by the scrolling in InputKey, the hit testing in
	 * TouchClick and the row placement in Paint.
	 */
	public int list_contents_height;
	public int list_start_y;
	public int moveY;
	
	/**
	 * Sets the layout constants and chooses the starting scroll offset.
	 */
	public void init(boolean touch_load){
		//기본 초기화
		list_contents_height		= 205;
		list_start_y 				= 200;
		moveY 						= 0;
		
		//테마 리스트 선택 위치 계산
		if(Applet.store_mainmenu_init_list_pos_y!=0){
			//이전 정보 저장
			Applet.store_mainmenu_list_pos_y		= Applet.store_mainmenu_init_list_pos_y;
			// The saved position is used once and cleared, so the next init without a save falls
			// back to the open-theme calculation.
			Applet.store_mainmenu_init_list_pos_y 	= 0;
		}else{
			//현재 오픈된 최대 테마 위치 파악
			int top_theme_pos = Applet.themaManager.CheckStagePos();
			if(top_theme_pos > 4){
				// Scrolls so the highest open theme is near the bottom of the view; with
				// top_theme_pos 7 the offset is -(7-4)*205 = -615, and at 4 or below it stays
				// unchanged.
				Applet.store_mainmenu_list_pos_y = -(top_theme_pos - 4)*list_contents_height;
			}
		}
	}
	
	public View_ThemaSelect(){
	}
	
	public void Start(boolean touch_load){
		// Without touch_load the layout and scroll offset from the last init are kept.
		if(touch_load){
			init(touch_load);
		}
		changeRunState(STATE_START);
	}
	
	public void Load(){
		Applet.MakeBackImage(5, 0, 0); 
		
		// imgIcons stands as the flag for the whole image set, which Free nulls, so the images
		// load only on the first Start after a Free.
		if(imgIcons == null){
			imgIcons		= ClbLoader.CreateImage(1200, 65535, 0);
			imgListBar 		= ClbLoader.CreateImage(34, 15, 0);
			imgStageGage 	= ClbLoader.CreateImage(36, 15, 0);
			imgStarGage 	= ClbLoader.CreateImage(37, 15, 0);
			imgBtnPlay 		= ClbLoader.CreateImage(1010, 15, 0);
			imgNumStage 	= ClbLoader.CreateImage(4217, 0, 0);
			imgIconTrans 	= ClbLoader.CreateImage(33, 0, 0);
			for(int i=0; i<40; i++)
				imgThema[i] = ClbLoader.CreateImage((ThemaManager.ThemaResourceStartIndex + i));
			ClbUtil.SystemGC();
		}			
	}
	
	/**
	 * Each image is deleted and nulled so Load sees imgIcons as null and reloads everything.
	 */
	public void Free(){
		cons.SAFE_DELETE_IMAGE(imgIcons);
		imgIcons = null;
		cons.SAFE_DELETE_IMAGE(imgListBar);
		imgListBar = null;
		cons.SAFE_DELETE_IMAGE(imgStageGage);
		imgStageGage = null;
		cons.SAFE_DELETE_IMAGE(imgStarGage);
		imgStarGage = null;
		cons.SAFE_DELETE_IMAGE(imgBtnPlay);
		imgBtnPlay = null;
		cons.SAFE_DELETE_IMAGE(imgNumStage);
		imgNumStage = null;
		cons.SAFE_DELETE_IMAGE(imgIconTrans);
		imgIconTrans = null;
		for(int i=0; i<40; i++){
			cons.SAFE_DELETE_IMAGE(imgThema[i]);
			imgThema[i] = null;
		}
		ClbUtil.SystemGC();
	}
	
	//=====================================================
	//키 입력
	
	public int InputKey(int key){
		
		if(key == 0)	
			return 0;
		if(runState != STATE_RUN)	
			return 0;
		if(tick < 5)	//이동 Action이 다끝나기 전까지 Skip한다.
			return 0;
		
		// In this touch mode only the drag offset is saved and no button is handled.
		if(Applet.CheckTouchMenuPay()){
			if(TouchScreen.mTouchArea[0].curDrag.y !=0){
				Applet.store_mainmenu_init_list_pos_y = Applet.store_mainmenu_list_pos_y = TouchScreen.mTouchArea[0].curDrag.y;	
			}
		}else{
			// Key 13 is the id that TouchSetting gives the bottom buttons, and paramStore holds
			// the button index.
			if(Applet.KeyPressCheck(13)){
				//이동 정보를 저장한다.
				Applet.ChangeMoveTick(-5, 13, TouchScreen.paramStore);
				// Saving the offset in both fields lets init and TouchClick restore the list when
				// this screen comes back.
				if(TouchScreen.mTouchArea[0].curDrag.y !=0){
					Applet.store_mainmenu_init_list_pos_y = Applet.store_mainmenu_list_pos_y = TouchScreen.mTouchArea[0].curDrag.y;
				}
				switch(TouchScreen.paramStore){
				case ITEM_MAINBOTTOM_GALLERY:
					changeRunState(STATE_GO_GALLERY); //겔러리로 이동
					break;
				case ITEM_MAINBOTTOM_WORKS:
					Applet.changeNextScreenDirect(10, 1, 0, 0, false);
					break;
				case ITEM_MAINBOTTOM_RANK:
					Applet.RequestFriendRank();
					break;
				case ITEM_MAINBOTTOM_MESSAGE:
					Applet.changeNextScreenDirect(15, 1, 0, 0, false);
					break;
				case ITEM_MAINBOTTOM_OPTION:
					Applet.changeNextScreenDirect(7, 1, 0, 0, false);
					break;
				case ITEM_MAINBOTTOM_FREE:
					Applet.netManager.adControl.ShowOfferwall();
					break;
				}
		    } else if(Applet.KeyPressCheck(1)){
		    	int list_pos_y = 0;
				if(TouchScreen.paramStore == 0){
					list_pos_y = TouchScreen.mTouchArea[0].touchDragMove.y; 
					// Scrolls one row toward the top once dragged past -100, clamped at 0; from
					// -150 it becomes -150+205 = 55, then 0.
					if(list_pos_y < -100) {
						Applet.ChangeMoveTick(-5, 1, TouchScreen.paramStore);
						list_pos_y += list_contents_height;
						if(list_pos_y>0) list_pos_y=0;
						TouchScreen.mTouchArea[0].touchDragMove.y = list_pos_y;
					}
				}else if(TouchScreen.paramStore == 1){
					list_pos_y	= TouchScreen.mTouchArea[0].touchDragMove.y; 
					// Steps one row further down the list, clamped at the lower limit that
					// TouchSetting sets to -8000.
					if(list_pos_y > TouchScreen.mTouchArea[0].minmax_height.x + 200) {
						Applet.ChangeMoveTick(-5, 1, TouchScreen.paramStore);
						list_pos_y -= list_contents_height;
						if(list_pos_y<TouchScreen.mTouchArea[0].minmax_height.x) list_pos_y=TouchScreen.mTouchArea[0].minmax_height.x;
						TouchScreen.mTouchArea[0].touchDragMove.y = list_pos_y;
					}
				}
		    }
		}
		// Reached only past the early returns above, so ignored keys are not reset here.
		Applet.KeyPressReset();

		return 0;
	}
	
	//=====================================================
	//화면 갱신
	
	public int Update(){
		// Zero means stay on this screen; 1 and 2 name the next screen to the caller.
		int back = 0;

		//각 상태별 화면 갱신
		tick++;					
		switch(runState){
		case STATE_START:
			if(tick == 1){ //팝업 추가 
				Sound.SetEf(3, 0);
				
			}else if(tick > 17){
				// Assigned directly, so the STATE_RUN branch of changeRunState does not run on
				// this transition.
				runState = STATE_RUN;
			}
			break;
		case STATE_GO_MAINMENU:
		case STATE_GO_GALLERY:
			if(tick == 1){ //팝업 추가 
				Sound.SetEf(3, 0);
			}else if(tick > 15){
				Free(); //테마에서 복귀할 경우 리로드
				// The GO_ states never change again, so every later tick frees again and returns
				// the same nonzero value.
				back = (runState==STATE_GO_MAINMENU) ? (1) : (2);
			}
			break;				
		}
		
		return back;
	}
	
	//=====================================================
	//상태 변경
	
	public void changeRunState(int runState)	{	changeRunState(runState, 0);	}
	public void changeRunState(int runState, int tick){

		this.runState = runState;
		// Resetting tick restarts the timings that Update and PopupMoveTick count from it.
		this.tick = tick;
		
		switch(runState){
		case STATE_START:
			Load();
			break;
		case STATE_RUN:
			//터치 초기화
			Applet.TouchSetting(0, 0);
			break;
		case STATE_GO_MAINMENU:
		case STATE_GO_GALLERY:
			break;
		}		
	}
	
	//=====================================================
	//터치
	public void TouchSetting(int cx, int cy){
		// Clears earlier buttons and areas; each button x uses the same formula as the icon
		// drawing in Paint.
		TouchScreen.initTouch();
		Applet.SetTouchMenuPay(0);
		//버튼 설정
		for(int i=0; i<=ITEM_MAINBOTTOM_FREE; i++)
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(
					13
					, Graph.lcd_cw-285+(i*115), Graph.lcd_h-55, 100, 110
					, 1, 1, 0, i
			);
		//영역 설정

		//스테이지 선택
		TouchScreen.mTouchArea[TouchScreen.touchArea_count++].SetTouchDragArea(
				0
				, 0, 90
				, Graph.lcd_w, 1080
				, 0, 0
				, 0, 0
		);
		// 40 rows of 205 pixels is 8200, so -8000 lets the list scroll almost to its last row.
		TouchScreen.mTouchArea[0].minmax_height.x = -8000;
		TouchScreen.mTouchArea[0].minmax_height.y = 0;		
	}
	
	public boolean TouchClick(int x, int y){
		if(runState != STATE_RUN) return false;
		switch(TouchScreen.touchArea_value){
		case 0:
			//중앙 테마 선택			
			int list_pos_y = 0;
			// A saved offset is pushed into the drag area once and cleared, so Paint and later
			// taps use the live drag.
			if(Applet.store_mainmenu_list_pos_y!=0) {
				list_pos_y = Applet.store_mainmenu_list_pos_y;
				TouchScreen.mTouchArea[0].touchDragMove.y = TouchScreen.mTouchArea[0].curDrag.y = Applet.store_mainmenu_list_pos_y;
				Applet.store_mainmenu_list_pos_y = 0;
			}else{
				list_pos_y = TouchScreen.mTouchArea[0].curDrag.y;
			}
			// Adds half of list_start_y before dividing by the row pitch; with y 660 and offset
			// -615, (660+615-200+100)/205 gives row 5, and the card-local y is 660+615-200-1025 =
			// 50, inside the play button's 20..80 band.
			int sel_pos = (y-list_pos_y - list_start_y + (list_start_y/2))/list_contents_height;
			if((y - list_pos_y - list_start_y >= 0) && (sel_pos>=0) && (sel_pos< 40) 
					&& ClbMath.Collision_rect2point(
								Graph.lcd_cw+230
								, 20
								, Graph.lcd_cw+330
								, 80
								, x
								, y-list_pos_y - list_start_y-(list_contents_height*sel_pos))){
				
				// moveValue 16 with the row index drives the press enlargement of that row's play
				// button in Paint.
				Applet.ChangeMoveTick(-5, 16, sel_pos);
				// Rows up to CheckStagePos are open; for a locked row the index goes to storeValue
				// and screen 41 opens.
				if(sel_pos<=Applet.themaManager.CheckStagePos()){	//잠금이 풀려있는지 확인한다	
					Applet.themaManager.SetCurThema(sel_pos);
					Applet.playMode = 0;	// 기본값
					changeRunState(STATE_GO_MAINMENU);
				}else{
					Applet.storeValue = sel_pos;
					Applet.changeNextScreenDirect(41, 1, 0, 2, false);
				}
				//좌표 save
				Applet.store_mainmenu_init_list_pos_y = Applet.store_mainmenu_list_pos_y = TouchScreen.mTouchArea[0].curDrag.y;
			}
			break;
		}
		return true;
	}
	
	//=====================================================
	//화면 출력
	
	public void Paint(){
		int open_max_stage = Applet.themaManager.CheckStagePos();
		int front_pixel = 255;
		int use_type;
		int pos_x;
		int pos_y;
		int cx		= Graph.lcd_cw;
		// A saved position wins over the live drag offset until TouchClick copies it into the drag
		// area. Under another screen (the gift box drags area 0 too) the saved one stays.
		int py		= list_start_y + (Applet.store_mainmenu_list_pos_y==0 && Applet.curScreenId==4?TouchScreen.mTouchArea[0].touchDragMove.y : Applet.store_mainmenu_list_pos_y);

		PixelOp.set(Applet.gPixelOp_2, 6, Graph.ALPHA_MAX, front_pixel<<24);
		// Runs to 40 inclusive because index 40 draws the closing bar under the last card.
		for(int i=0; i<=40; i++){
			// Skipped rows still advance py so that i stays matched to its card position.
			if(py < -30) {
				py+=list_contents_height; 
				continue;
			}
			if(py > Graph.lcd_h + list_contents_height) break;
			
			if(i>=40) {
				Graph.DrawImage(imgListBar, cx, py, 0, 1, 0, 1, 1, 0, null);	//하단바
				break;
			}
			Graph.DrawImage(imgListBar, cx, py, 0, 0, 0, 1, 1, 0, null);	//중단바
			
			//스테이지 별로 필터를 적용한다.
			PixelOp pixel_op = Applet.gPixelOp_2;
			// Locked themes are drawn through the shared pixel op set above, and open ones with
			// none.
			if(i > open_max_stage){
				use_type = 0;
			}else{
				use_type = 1;
				pixel_op = null;
			}
			int press_size_value = 0;
			// A press starts at move_tick -5, giving 15 and a 115% play button.
			if(Applet.move_tick<0 && Applet.moveValue == 16 && Applet.moveParam == i) press_size_value = -Applet.move_tick*3;					
			
			//테마 이미지를 출력한다.
			pos_x = cx; 
			pos_y = py - 4;
			Graph.DrawImage(imgThema[i], pos_x, pos_y, 0, 0, 0, 1, 1, 0, pixel_op);
			
			if(use_type == 1){
				Graph.DrawNum(imgNumStage, cx+320, py-70, 0, (i+1), 2, 1, -4, false);
				//스테이지 타이틀
				Applet.DrawOutlineString(cx+320, py-32, 2, 1, 0xff00cef3, 0xff00161f, ThemaManager.ThemaTitleName[i], 2, 3);
				int this_start_pos = cx-10;
				int wpos; 
				int hpos = py+15;
				int star_cnt = Applet.themaManager.GetStarCntThema(i);
				wpos = this_start_pos;
				//스타 개수 출력
				int fill_width = ((star_cnt*200)/(5*24));
				Graph.DrawImage(imgStarGage, wpos-5, hpos-28, 0, 1, 0, 0, 0, 0, null);
				Graph.DrawImagePart(imgStarGage, wpos, hpos, fill_width, 21, 0, 0, 0, 0, 0, 0, 1, 0, null);
				Applet.tempString = star_cnt + "/120";
				Applet.DrawOutlineString(wpos+192, hpos+1, 2, 1, 0xffffffff, 0xff000000, Applet.tempString, 2, 6);
				int max_cl_stage = Applet.themaManager.GetData(i, ThemaManager.DATA_POS);
				wpos = cx;
				hpos += 45;
				//테마 완료 수 출력
				fill_width = ((max_cl_stage*200)/(40));
				Graph.DrawImage(imgStageGage, wpos-5, hpos-26, 0, 1, 0, 0, 0, 0, null);
				Graph.DrawImagePart(imgStageGage, wpos, hpos, fill_width, 21, 0, 0, 0, 0, 0, 0, 1, 0, null);
				Applet.tempString = max_cl_stage + "/40";
				Applet.DrawOutlineString(wpos+192, hpos+1, 2, 1, 0xffffffff, 0xff000000, Applet.tempString, 2, 6);
			}else{
				Graph.DrawNum_Ex(
						imgNumStage, cx+320, py-70, 0, (i+1), 
						2, 1, 100, 100, -4, false, 0, Applet.gPixelOp_2);
			}
			//바로가기
			Graph.DrawImageScale(
					imgBtnPlay, cx+275, py+50, 0
					, (Applet.language==0 ? 1 : 0)
					, 0
					, 100+press_size_value, 100+press_size_value
					, 1
					, 1
					, 0, 0
					, pixel_op
			);
			py+=list_contents_height;			
		}
		
		//타이틀 바
		Applet.DrawButtonPlus(0, -Applet.PopupMoveTick(12, 15, tick, (runState==STATE_GO_MAINMENU||runState==STATE_GO_GALLERY ? 2 : 0)));		
				
		//겔러리 하단 ICON
		
		//하단 배경
		int value = Applet.PopupMoveTick(14, 15, tick, (runState==STATE_GO_MAINMENU||runState==STATE_GO_GALLERY ? 2 : 0));
		// value is one slide offset shared by the board, the icons and the badges, so they all
		// move together.
		int by = Graph.lcd_h-58 + 65 + value;
		Graph.DrawImage(Applet.imgUiBottomBoard, cx, by, 0, 0, 0, 1, 2, 0, null);
		int top_board_h = 58;
		int icon_size = 100;
		int icon_x = 0;
		int icon_y = 0;
		int icon_size2 = 0;
		
		for(int i=0; i<=ITEM_MAINBOTTOM_FREE; i++){
		
			icon_x = cx-285+(i*115)+1;
			icon_y = Graph.lcd_h-top_board_h+3;
			// The pressed icon is drawn 95 high instead of 100 while its press tick runs.
			icon_size2 = (Applet.move_tick<0 && Applet.moveValue == 13 && Applet.moveParam == i) ? icon_size-5 : icon_size;
			Graph.DrawImage(imgIconTrans, icon_x, icon_y-58+value, 0, 0, 0, 1, 0, 0, null);
			Graph.DrawImageScale(imgIcons, icon_x, icon_y+58+value, 0, i, 0, icon_size, icon_size2, 1, 2, 0, 0, null);
			
			//새 메시지 개수
			int msg_cnt = 0;
			// Only the message icon shows a badge, counting the gift lists and the friend gift
			// list together.
			if(i==ITEM_MAINBOTTOM_MESSAGE)
				msg_cnt = Applet.messageBox.gift.GetListCnt() + Applet.messageBox.gift.GetListServerCnt() + Applet.messageBox.friendGift.GetListCnt();
			if(msg_cnt>0){
				Graph.DrawImage(Applet.imgIconRedBall, icon_x+29, icon_y-48+value, 0, 0, 0, 1, 1, 0, null);
				Graph.DrawNum(Applet.imgNumber_Micro, icon_x+29, icon_y-52+value, 0, msg_cnt, 1, 1, -1, false);
			}
		}		
	}
}
