/*
 * Runs a popup store for dia packs, coin packs, tickets, boosters and in-game items, driven each
 * frame by update, inputProcess and paint. SetCanvas opens it on a tab and enters STATE_START,
 * which loads images; update then runs a tick-based slide-in, the interactive STATE_SKILL, and a
 * slide-out that frees the images and reports the close. TouchSetting places row buttons at the
 * same coordinates paint draws the price boxes, and a pressed row reaches ClickBtnIcon.
 * ClickBtnIcon either buys through BuyLink or switches to a dia or coin pack tab, remembering the
 * origin tab in Applet chiper slot 6 or 7. Purchase results go through SetError, which wraps its
 * message into text index 1 for paint to show.
 */
package com.ellator.game.puzzbikmodel.game;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.TouchScreen;
import com.ellator.game.puzzbikmodel.cdata.Sound;
import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.lib.ClbLoader;
import com.ellator.game.puzzbikmodel.lib.ClbTextData;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;
import com.ellator.game.puzzbikmodel.lib.myImage;

public class SkillBox {


	public final static int AFTER_TURN_ADD_CNT = 5;
	public final static int PRE_TURN_ADD_CNT = 5;
	public final static int PRE_MISSION_SUB_CNT = 2;

	public final static int TIME_EXPLAIN_POPUP = 100;

	/**
	 * Values of state. START and ENTER slide in for 15 ticks, SKILL takes item input, ERROR and
	 * MESSAGE overlay a text popup, DISAPPEAR slides out and frees images, and END unfocuses at
	 * once.
	 */
	final public static int STATE_START = 0;
	final public static int STATE_SKILL = 1;
	final public static int STATE_ERROR = 2;	// 코인,티켓,장비 구매
	final public static int STATE_MESSAGE = 3;	// 코인,티켓,장비 구매
	public final static int STATE_DISAPPEAR = 4;
	public final static int STATE_ENTER = 5;
	public final static int STATE_END = 6;
	
	/**
	 * Codes stored in mError. Code 0 makes SetError format the message with the bought item's
	 * name; any other code shows SKILL_ERROR_STR at that index as is.
	 */
	public final static int ERROR_BUY_DIA_THANKS = 0;
	final static public int ERROR_MAXNUM = 1;

	public final static int RES_INDEX_DIA = 0;
	public final static int RES_INDEX_COIN = 1;
	public final static int RES_INDEX_TICKET = 2;
	public static final int RES_INDEX_MAXNUM = 3;

	
	/**
	 * In milliseconds. FreeChargingTime adds it to the current time, and FreeChargingApply divides
	 * the elapsed time by it.
	 */
	public final static int FREE_CHARGE_TIME = 300000;	// 5분에 1개씩.
	public final static int CASH_DIA_MAXNUM = 5;
	public final static int CASH_COIN_MAXNUM = 5;


	
	/**
	 * Dia pack rows 0 to 4. CASH_DIA_CNT is the drawn count, CASH_DIA_MONEY holds one price row
	 * per Applet.language value, DC_DIA is the value shown on the sale badge and NOT_DC_CNT_DIA is
	 * the count drawn struck through. A DC_DIA of 0 hides both the badge and the strike-through.
	 */
	public final static int[] CASH_DIA_CNT = {40,90,240,520,3000};
	public final static float[][] CASH_DIA_MONEY = {{1000,1900,4900,9900,49900},{0.99f,1.99f,4.99f,9.99f,49.99f},{100,190,490,990,4990},{6,12,34,69,349}}; // per language
	public final static int[] DC_DIA = {0,10,20,30,50};
	public final static int[] NOT_DC_CNT_DIA = {40,80,200,400,2000};	

	/**
	 * Coin pack rows. CASH_COIN_CNT is the drawn coin count and CASH_COIN_MONEY is the dia price
	 * that ClickBtnIcon checks against GetDiaCnt; for example, row 2 needs at least 160 dia.
	 */
	public final static int[] CASH_COIN_CNT = {4000,8000,40000,80000,200000};	
	public final static int[] CASH_COIN_MONEY = {20,35,160,280,500};	

	public final static int[] CASH_TICKET_MONEY = {5,2000};	// 0 : dia, 1: coin

	final public static int PLAY_ITEM_ERASE_BLOCK = 0;
	final public static int PLAY_ITEM_CHANGE = 1;
	final public static int PLAY_ITEM_CLEANUP = 2;
	final public static int PLAY_ITEM_SKIP_COM = 3;
	final public static int PLAY_ITEM_CROSS_BOMB = 4;
	final public static int PLAY_ITEM_MAXNUM = 5;
	public static final int CASH_GAMEITEM_MAXNUM = 3;

	/**
	 * Quantities for the four rows of both the booster and game item tabs, also appended to the
	 * item name in SetError's message.
	 */
	public final static int[] CASH_GAMITEM_CNT = {3,6,9,1};	// num
	/**
	 * Rows are indexed by the item kind from Applet.GetChiper(5), five of them like the PLAY_ITEM
	 * kinds, and columns by list row. Columns 0 to 2 are checked against dia and column 3 against
	 * coins; for example, kind 2 row 3 needs 6000 coins.
	 */
	public final static int[][] CASH_GAMEITEM_MONEY = {{30,50,70,4000},{30,50,70,4000},{50,80,110,6000},{30,50,70,4000},{40,60,80,5000}};	// money

	/**
	 * Same layout as CASH_GAMEITEM_MONEY, with three kind rows for the booster tab; for example,
	 * kind 1 row 0 needs 30 dia.
	 */
	public final static int[][] CASH_BOOSTER_MONEY = {{50,80,110,6000},{30,50,70,4000},{40,60,80,5000}};	// money
	public final static int PRE_ITEM_TURN_ADD = 0;
	public final static int PRE_ITEM_CROSS_ADD = 1;
	public final static int PRE_ITEM_MISSION_ADD = 2;
	public static final int PRE_ITEM_MAXNUM = 3;
	
	static public int CASH_AFTERITEM_MONEY  = 20;

	final public static int ITEM_NOTICE_NO_CURSOR = 0; 
	final public static int ITEM_NOTICE_NO_CHANGE_CURSOR = 1; 
	public final static int ITEM_NOTICE_NO_3BLOCK = 2;
	
	
	/**
	 * Values of clickedCashTab. ITEM_DIA and ITEM_COIN show the dia and coin packs when
	 * ClickBtnIcon found a price unaffordable, and the back key returns from them to the tab saved
	 * in chiper 6 or 7.
	 */
	final public static int CASH_TAP_DIA = 0;
	final public static int CASH_TAP_COIN = 1;
	final public static int CASH_TAP_TICKET = 2;
	final public static int CASH_TAP_BOOSTER = 3;
	final public static int CASH_TAP_GAMEITEM = 4;
	final public static int CASH_TAP_ITEM_DIA = 5;
	final public static int CASH_TAP_ITEM_COIN = 6;
	final public static int CASH_TAP_MAXNUM = 7;
	
	/**
	 * tick counts frames since the last changeState and drives the 15-tick slide thresholds in
	 * update.
	 */
	int tick,state;
	public int runState_tick;
    String   messageStr;
    public myImage imgBoard,imgInner,imgItemGold,imgItemFlower,imgNumberCnt,imgNumberSale,imgIconSale,imgBooster,imgGameItem;

	public int window_x, window_y;		
	/**
	 * mSelect holds the choice CheckButton takes from a touched button in STATE_MESSAGE.
	 */
	public int mSelect,mError;
	public int itemChangeTime,touchParam;

	public int curBuyConfirm;
	public int buyConfirmDepth;
	public boolean bFocus;
	public int tabSub,clickedCashTab,curSelectCash,tick_clickCash;
    
	/**
	 * runState 1 animates the popup opening for 5 ticks. Value 2 holds pushState until more than 5
	 * ticks pass and then applies it, and 0 is idle.
	 */
	public int runState,pushState;
	
	public void init()
	{
		StageInit();
	}

	public void StageInit()
	{
		mError = 0;
		bFocus = false;
	}
	
	/**
	 * In STATE_MESSAGE, a key 16 press stores the touched button's param_2 as mSelect. The key is
	 * returned unchanged in every case.
	 */
	public int CheckButton(int param, int key)
	{
		if(state == STATE_MESSAGE && key == 16) {

			mSelect = TouchScreen.mButton[param].param_2;
			Sound.SetEf(4, 0);
		}

		return key;

	}
	
    public boolean TouchClick(int key, int param)
    {
		return true;
    }
	
	/**
	 * Rebuilds every touch button for the current state. In STATE_SKILL each list row gets a key
	 * 16 button whose last SetButton argument is its row index, plus back (17), reward video (10)
	 * and offerwall (1) buttons. button_y0 and button_y1 are read only in ERROR and MESSAGE.
	 */
	public void TouchSetting(int button_y0,int button_y1)
	{
		TouchScreen.initTouch();

		// Same origin paint uses, the screen's horizontal centre and 510 px above its vertical
		// centre, so buttons line up with the drawn price boxes at x + 180.
		int tempx_base = Graph.lcd_cw;
		int tempy_base = Graph.lcd_ch-510;

		if(state==STATE_SKILL)
		{
		    switch(clickedCashTab)
		    {
		    case CASH_TAP_DIA:
		    case CASH_TAP_COIN:
		    case CASH_TAP_ITEM_DIA: 
		    case CASH_TAP_ITEM_COIN: 		    	
					// Five pack rows 140 px apart from y + 240, two ticket rows from y + 650, and
					// four item rows 135 px apart from y + 400, matching paint's loops.
					for(int i=0;i<5;++i)
					{
						TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, tempx_base + 180, tempy_base + 240 + i * 140, 230, 80, 1,1,0, i);
					}
				break;
	    	case CASH_TAP_TICKET: 		    	
					for(int i=0;i<2;++i)
					{
						TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, tempx_base + 180, tempy_base + 650 + i * 140, 230, 80, 1,1,0, i);
					}
				break;
	    	case CASH_TAP_BOOSTER:
	    	case CASH_TAP_GAMEITEM: 		    	
					for(int i=0;i<4;++i)
					{
						TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, tempx_base + 180, tempy_base + 400 + i * 135, 230, 80, 1,1,0, i);
					}
		    	break;
		    }				
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(17,tempx_base+315,tempy_base+20,80,80,1,1,0,0); // back button
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(10,tempx_base+200,tempy_base+935,180,80,1,1,0,0); // reward video button
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(1,tempx_base,tempy_base+935,180,80,1,1,0,0); // offerwall button

		}else if(state==STATE_ERROR)
		{
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(16,Graph.lcd_cw, button_y0,40, Graph.lcd_ch, 1, 1, 0, 0); // back button
		}
		else if(state==STATE_MESSAGE)
		{
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(16,Graph.lcd_cw - 40, button_y0,40, Graph.lcd_ch, 1, 1, 0, 0); // select 0
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(16,Graph.lcd_cw + 40, button_y1,40, Graph.lcd_ch, 1, 1, 0, 1); // select 1
		}

	}

	public int FreeChargingCnt()
	{
        return 1;
	}
	
	/**
	 * Time of the next free charge, one FREE_CHARGE_TIME from now.
	 */
	public long FreeChargingTime()
	{
		return ClbUtil.CurrentTimeMs()+FREE_CHARGE_TIME;
	}
	
	/**
	 * Tops up the ticket count from the time elapsed since Applet.freeCharge's stored time, never
	 * past 5. Returns false only when 5 or more tickets are already held.
	 */
	public boolean FreeChargingApply()
	{
		if(Applet.sdata.GetTicketCnt() >= 5)
			return false;
		else
		{
			long diff_tm = (ClbUtil.CurrentTimeMs()-Applet.freeCharge.GetTimeCnt());
		   // One ticket is granted per full FREE_CHARGE_TIME since the stored charge time, plus
		   // one. For example, 700000 ms elapsed gives 700000 / 300000 = 2, then 3 tickets.
		   int getCnt = (int)(diff_tm / FREE_CHARGE_TIME);
		   getCnt += 1;
		   
		   // Clamp to the cap: with 3 tickets held and getCnt 3, 3 + 3 >= 5, so only 2 are added.
		   if(Applet.sdata.GetTicketCnt()+getCnt>=5)
			   getCnt = 5-Applet.sdata.GetTicketCnt();

		   Applet.sdata.AddTicketCnt(getCnt);
		   return true;
	    }
	}
	
	public boolean CheckItemIndex(int tabNum, int ItemNum)
	{
		return true;
	}
	
	/**
	 * Acts on one input according to state. Returns false only when mChar is 0, and true
	 * otherwise.
	 */
	public boolean inputProcess(int mChar)
	{
		if(mChar == 0)
			return false;

		switch(state) {

		case STATE_SKILL:

            // From the ITEM_DIA or ITEM_COIN tab, back returns to the tab ClickBtnIcon saved in
            // chiper 6 or 7 and replays the slide-in. From any other tab it clears the buttons and
            // starts the slide-out.
            if(Applet.KeyPressCheck(17))
            {
            	Applet.ChangeMoveTick(-5,17);
               	if(clickedCashTab == CASH_TAP_ITEM_DIA)
            	{
               		ChangeTab(Applet.GetChiper(6));
               		changeState(STATE_ENTER);
               	}
            	else if(clickedCashTab == CASH_TAP_ITEM_COIN)
			    {
            		ChangeTab(Applet.GetChiper(7));
            		changeState(STATE_ENTER);
            	}
                else
                {
                    TouchScreen.DeleteClrBtn();
                    changeState(STATE_DISAPPEAR);
                }

                return true;	
            }

            if(Applet.KeyPressCheck(16))
			{
                // TouchScreen.paramStore is passed on as the selected row index.
                ClickBtnIcon(clickedCashTab,TouchScreen.paramStore);
                return true;
			}

            if(Applet.KeyPressCheck(10))	// 광고 버튼
            {
				// The reward video opens only when the ad control reports it available; otherwise
				// the press is consumed with no effect.
				if(Applet.netManager.adControl.CheckAvailRvBtn(1,0,0))
				{
	                Applet.ChangeMoveTick(-5,10,0,false);
		            Applet.changeNextScreenDirect(17,1,0,0);
				}
                return true;
            }

            if(Applet.KeyPressCheck(1))	// 오퍼월 버튼
            {
				Applet.ChangeMoveTick(-5,1);
				Applet.netManager.adControl.ShowOfferwall();
                return true;
            }

		    break;
		case STATE_ERROR:

            // The popup stays until key 16 (through the ctrl check) or key 17 is pressed. Closing
            // goes through PushState, so STATE_SKILL returns only after runState 2 has run for
            // more than 5 ticks in update.
            if(!Applet.KeyPressCheck_Ctrl(16) && !Applet.KeyPressCheck(17))	// 만약 팝업이 떠 있다면 팝업창 닫기
                return true;
			
            Applet.ChangeMoveTick(-5,17);
            PushState(STATE_SKILL);

			return true;	
		case STATE_MESSAGE:		
			
			break;		

		// Any input during the slide-in skips straight to STATE_SKILL.
		case STATE_START:	
		case STATE_ENTER:
		  	{
         		changeState(STATE_SKILL);					
			}		
			break;
        default:
        	break;
		}
		return true;
	}


	/**
	 * Checks whether the selected row is affordable from the current dia or coin count, then buys
	 * through BuyLink or redirects to a pack tab. Returns whether BuyLink was reached. The switch
	 * reads the field clickedCashTab, while the first argument only reaches CheckItemIndex.
	 */
	public boolean ClickBtnIcon(int clickedCashTab2,int curSelectCash2)
	{
		if(!CheckItemIndex(clickedCashTab2,curSelectCash2))
			return false;

        Applet.ChangeMoveTick(-5,16,curSelectCash2);

        boolean bCanBuy = false;				
       	curSelectCash = curSelectCash2;
		
    	switch(clickedCashTab)
    	{
	    	// Dia packs always count as affordable; BuyLink starts their payment through
	    	// gameNet.Link.
	    	case CASH_TAP_DIA:						
	    	case CASH_TAP_ITEM_DIA:						
					 bCanBuy = true;
			break;
	    	case CASH_TAP_COIN: 	
	    	case CASH_TAP_ITEM_COIN: 	
					 bCanBuy = Applet.sdata.GetDiaCnt() >= CASH_COIN_MONEY[curSelectCash];			
					 break;
	    	// Ticket row 0 costs 5 dia and row 1 costs 2000 coins, per CASH_TICKET_MONEY.
	    	case CASH_TAP_TICKET: 	
	    			if(curSelectCash == 0)
	    					bCanBuy = Applet.sdata.GetDiaCnt() >= CASH_TICKET_MONEY[0];
	    				else
		    				bCanBuy = Applet.sdata.GetCoinCnt() >= CASH_TICKET_MONEY[1];	
					 break;
	    	// The price row comes from the kind in chiper 5. Rows 0 to 2 are compared with dia and
	    	// row 3 with coins; other rows leave bCanBuy false.
	    	case CASH_TAP_BOOSTER:

		    		if(curSelectCash < 3)
		    		{
						bCanBuy = Applet.sdata.GetDiaCnt() >= CASH_BOOSTER_MONEY[Applet.GetChiper(5)][curSelectCash];
		    		}
		    		else
		    		{
		    			if(curSelectCash == 3)
		    				bCanBuy = Applet.sdata.GetCoinCnt() >= CASH_BOOSTER_MONEY[Applet.GetChiper(5)][curSelectCash];
		    		}
				break;
	    	case CASH_TAP_GAMEITEM: 		    	
		    		if(curSelectCash < 3)
		    		{
						bCanBuy = Applet.sdata.GetDiaCnt() >= CASH_GAMEITEM_MONEY[Applet.GetChiper(5)][curSelectCash];
		    		}
		    		else
		    		{
		    			if(curSelectCash == 3)
		    				bCanBuy = Applet.sdata.GetCoinCnt() >= CASH_GAMEITEM_MONEY[Applet.GetChiper(5)][curSelectCash];
		    		}

		    		break;
	    }	

				// On a shortfall, a coin-priced row sends the player to the coin pack tab with the
				// origin in chiper 7. Every other shortfall goes to the dia pack tab with the
				// origin in chiper 6, and the back key in inputProcess reads whichever slot was
				// set.
				if(bCanBuy)
				{						 				
				   	BuyLink();
				}
				else
				{
					// 구매 창 띄우기.
	    			if((clickedCashTab == CASH_TAP_GAMEITEM || clickedCashTab == CASH_TAP_BOOSTER) && curSelectCash == 3)
	    	    	{
	    	    		Applet.SetChiper(7,clickedCashTab);
	    	    		ChangeTab(CASH_TAP_ITEM_COIN);
	    	    		changeState(STATE_ENTER);
	    	    	}
	    			else if(clickedCashTab == CASH_TAP_TICKET && curSelectCash == 1)
	    			{
        		 		Applet.SetChiper(7,clickedCashTab);
        		 		ChangeTab(CASH_TAP_ITEM_COIN);
        		 		changeState(STATE_ENTER);		    				
	    			}
	    			else
	    			{
	    				Applet.SetChiper(6,clickedCashTab);
	    				ChangeTab(CASH_TAP_ITEM_DIA);
	    				changeState(STATE_ENTER);
	    			}
				}
	    return bCanBuy;
	}
	
	/**
	 * Completes a purchase of row curSelectCash on the current tab; all seven tabs take the same
	 * path and the result is always true. The two pack tabs map to DIA or COIN, so CashBuyApply
	 * and the message use the base tab. Dia packs go through gameNet.Link and restart runState 1.
	 * Everything else is applied at once through CashBuyApply and announced through SetError with
	 * ERROR_BUY_DIA_THANKS.
	 */
	public boolean BuyLink()
	{

		int buyKind = clickedCashTab;

		switch(clickedCashTab)
		{
			case CASH_TAP_TICKET: 	
			case CASH_TAP_BOOSTER:
		    case CASH_TAP_ITEM_DIA:
		    case CASH_TAP_ITEM_COIN:
            case CASH_TAP_COIN:
            case CASH_TAP_DIA:
		    case CASH_TAP_GAMEITEM: 		    	

    			if(clickedCashTab == CASH_TAP_ITEM_DIA)
    			{
    				buyKind = CASH_TAP_DIA;
    	        }
    			else if(clickedCashTab == CASH_TAP_ITEM_COIN)
    			{
    				buyKind = CASH_TAP_COIN;
    	        }

		    	// The item kind from chiper 5 is passed on, so the applied purchase and the
		    	// message use the same kind row as the price check.
		    	byte savebuyKind = Applet.GetChiper(5);
    			if(clickedCashTab == CASH_TAP_DIA || clickedCashTab == CASH_TAP_ITEM_DIA)
    			{
    	    		Applet.gameNet.cashBuyKind = 0;					   			
    	    		Applet.gameNet.cashBuyIndex = curSelectCash;			  			
					
    	    		Sound.SetEf(5, 0 );
                    Applet.gameNet.Link(1, 0, curSelectCash, 0);			
                	ChangeRunState(1);	
			    }
    			else
    			{
    				Applet.gameNet.payCount = 0;		
					Applet.gameNet.CashBuyApply(buyKind+0, curSelectCash, savebuyKind);					
					SetError(ERROR_BUY_DIA_THANKS,buyKind,curSelectCash,savebuyKind);
    	        }
		}

		return true;
	}
	

	/**
	 * Draws nothing unless bFocus is set. All positions are relative to tempx_base and tempy_base,
	 * which shift horizontally during the slide states.
	 */
	public void paint(int g, int tick)
	{
		int activeCanvasId = Applet.getActiveCanvasId();	
		if(!bFocus)
			return;

		int xAdd = 0;
		int tempx_base = Graph.lcd_cw;
		int tempy_base = Graph.lcd_ch-510;
		
    	switch(state)
    	{
    	case STATE_START:
    	case STATE_ENTER:
    		// Offset from PopupMoveTick with mode 1 while sliding in and 2 while sliding out, both
    		// driven by this popup's tick.
    		xAdd  = Applet.PopupMoveTick(Applet.POP_MOVE_GAP,15,this.tick,1);
    		tempx_base +=xAdd;
    		break;
    	case STATE_DISAPPEAR:
    		xAdd  = Applet.PopupMoveTick(Applet.POP_MOVE_GAP,15,this.tick,2);
    		tempx_base +=xAdd;
    		break;
    	}

		Graph.DrawImage(imgBoard, tempx_base,tempy_base, 0, 0, 0, 1, 0, 0, null);

		switch(clickedCashTab)
		{
		    case CASH_TAP_ITEM_DIA:
		    case CASH_TAP_DIA:

		    	Applet.DrawTitleBandString(tempx_base,tempy_base+20, LanguageGlobal.STR_SRC_WORD[2] + " " + LanguageGlobal.STR_SRC_WORD[10]);
	    		{
	    			// Sets the pixel operation that the strike-through FillRect_Ex below draws
	    			// with.
	    			PixelOp.set(Applet.gPixelOp, 1, 180, -65536L);
	    			for(int i=0;i<5;++i)
	    			{
    					Graph.DrawImage(imgInner, tempx_base,tempy_base+240+i*140, 0, 0, 0, 1, 1, 0, null);
    					
	    		    	Graph.DrawImage(imgItemGold, tempx_base-235,tempy_base+240+i*140, i, 0, 0, 1, 1, 0, null);
    					
	    	            int yGap = 0;

	    		    	// discount: original count struck through plus sale badge
	    		    	if(DC_DIA[i]>0)
	    		    	{
                            Applet.DrawNumberDotSplit(NOT_DC_CNT_DIA[i], tempx_base - 110, tempy_base + 240 + i * 140 - 30, 0, 1, 65535, -1, Applet.imgNumber_chip_middle, 14);
	                        // The strike-through width grows by 20 px for each unit
	                        // ClbUtil.NumberCount returns beyond 1; a result of 4 gives 20 + 60 =
	                        // 80 px.
	                        int strikeAddWidth = ClbUtil.NumberCount(NOT_DC_CNT_DIA[i])>1?(20*(ClbUtil.NumberCount(NOT_DC_CNT_DIA[i])-1)):0;
    					    Graph.FillRect_Ex(tempx_base-112, tempy_base + 240 + i * 140 - 30, 20+strikeAddWidth, 3, 0, 1, 0, Applet.gPixelOp);

    				    	Graph.DrawImage(imgIconSale, tempx_base-140,tempy_base + 240 + i * 140 - 30, 0, 0, 0, 1, 1, 0, null);
	    	                Graph.DrawNum(imgNumberSale, tempx_base-134,tempy_base + 240 + i * 140 - 25, 0, DC_DIA[i], 2, 1, -1, false);

	    	                Graph.DrawImage(imgNumberSale, tempx_base-135,tempy_base + 240 + i * 140 - 25, 10, 0, 0, 0, 1, 0, null);
	    	                // Rows with a sale badge move the current count 20 px down, below the
	    	                // struck-through original.
	    	                yGap = 20;
    		    		}

	    		    	Graph.DrawImage(imgNumberCnt, tempx_base - 130,tempy_base + 240 + i * 140 + yGap, 10, 0, 0, 2, 1, 0, null);		    		    		
                        Applet.DrawNumberDotSplit(CASH_DIA_CNT[i], tempx_base - 135, tempy_base + 240 + i * 140 + yGap, 0, 1, 65535, -1, imgNumberCnt, 13);
                         
                    	// A pressed row's price box moves with the press animation: when moveValue
                    	// is 16 and moveParam equals this row, move_tick * 2 is added, so a
                    	// move_tick of -5 lifts it 10 px.
                    	int moveHeight_bonus = (Applet.move_tick < 0 && Applet.moveValue == 16 && Applet.moveParam == i)?(Applet.move_tick*2):0;
	    		    	Graph.DrawImage(imgInner, tempx_base + 180,tempy_base + 240 + i * 140 + moveHeight_bonus, 2, 0, 0, 1, 1, 0, null);
	    		    	
        	            // For language 0 the price is cast to long and drawn with separators.
        	            // Other languages go through DrawCashMoney, which takes the float, so
        	            // values such as 0.99 keep their fraction.
        	            if(Applet.language == 0)
        	            {
	                             Applet.DrawNumberDotSplit((long)CASH_DIA_MONEY[Applet.language][i],tempx_base + 180, tempy_base + 240 + i * 140+moveHeight_bonus, 1, 1, 65535, -1, Applet.imgNumber_Money, 13);
        	            }
        	            else
        	            {
	                    	Applet.DrawCashMoney(CASH_DIA_MONEY[Applet.language][i],tempx_base+180 ,tempy_base+240+i*140+moveHeight_bonus, 1, 1, -1, 0, 14, Applet.imgNumber_Money);
        	            }
    		    	}
	    		}
			break;
	        case CASH_TAP_ITEM_COIN:
	        case CASH_TAP_COIN: 	
	    		Applet.DrawTitleBandString(tempx_base,tempy_base+20, LanguageGlobal.STR_SRC_WORD[3] + " " + LanguageGlobal.STR_SRC_WORD[10]);
			{	
	    			for(int i=0;i<5;++i)
	    			{
    					Graph.DrawImage(imgInner, tempx_base,tempy_base+240+i*140, 0, 0, 0, 1, 1, 0, null);
	    		    	Graph.DrawImage(imgItemFlower, tempx_base-240,tempy_base+240+i*140, i, 0, 0, 1, 1, 0, null);		    			

	    		    	Graph.DrawImage(imgNumberCnt, tempx_base - 140,tempy_base + 240 + i * 140, 10, 0, 0, 2, 1, 0, null);		    		    		
                        Applet.DrawNumberDotSplit(CASH_COIN_CNT[i], tempx_base - 145, tempy_base + 240 + i * 140, 0, 1, 65535, -2, imgNumberCnt, 13);
                             
                    	int moveHeight_bonus = (Applet.move_tick < 0 && Applet.moveValue == 16 && Applet.moveParam == i)?Applet.move_tick*2:0;
		    		    	Graph.DrawImage(imgInner, tempx_base + 180,tempy_base + 240 + i * 140 + moveHeight_bonus, 2, 0, 0, 1, 1, 0, null);
                        
	    		    	Graph.DrawImage(Applet.imgIconPlusShop, tempx_base + 140,tempy_base + 240 + i * 140-2 + moveHeight_bonus, 0, 0, 0, 1, 1, 0, null);
                        Graph.DrawNum(Applet.imgNumber_Money, tempx_base+220 ,tempy_base+240+i*140+moveHeight_bonus, 0, CASH_COIN_MONEY[i], 1, 1, 0, false);
	    			}
	    		}
			break;
    	case CASH_TAP_BOOSTER:
    	case CASH_TAP_GAMEITEM:
    		{
	            // Chiper 5 selects the booster or game item kind for the title, icon frame,
	            // explanation and price row, the same index ClickBtnIcon checks.
	            byte savebuyKind = Applet.GetChiper(5);

		    	Applet.tempString = ((clickedCashTab == CASH_TAP_BOOSTER)?(preItem_name[savebuyKind]):(playItem_name[savebuyKind]))+" "+LanguageGlobal.STR_SRC_WORD[10];
	    		Applet.DrawTitleBandString(tempx_base,tempy_base+20, Applet.tempString);

	    		Graph.DrawImage(imgInner, tempx_base,tempy_base+220, 3, 0, 0, 1, 1, 0, null);

				int xAdd2 = -7;
	    		Graph.DrawImage(imgInner, tempx_base+xAdd2,tempy_base+180, 5, 0, 0, 1, 1, 0, null);	
	    		Graph.DrawImage((clickedCashTab == CASH_TAP_BOOSTER)?imgBooster:imgGameItem, tempx_base+xAdd2,tempy_base+180, 0, savebuyKind, 0, 1, 1, 0, null);
				
	    		Applet.tempString = ((clickedCashTab == CASH_TAP_BOOSTER)?(preItem_explain[savebuyKind]):(playItem_explain[savebuyKind]));
	    		
                Graph.SetColor(-12107979);
	    	    // Explanations narrower than 600 px are drawn on one line. Longer ones are wrapped
	    	    // into text index 2, and index 0 is restored after drawing.
	    	    if(ClbTextData.GetStringWidth(Applet.tempString) < 600)
    		    	Graph.DRAWSTRING(tempx_base, tempy_base+270, 1, 1, Applet.tempString);
	    	    else
	    	    {
	    	    	int stringBand = 260;
	    	    	ClbTextData.SetTextIndex(2);		    	    	
	    			ClbTextData.WordWrappingPage(Applet.tempString, 600, 100,cons.TEXT_GAP_NORMAL,2);
	    	        ClbTextData.DrawCurPageText(tempx_base, tempy_base+stringBand,1,1,cons.TEXT_GAP_NORMAL,-1);
	    	        ClbTextData.SetTextIndex(0);
	    		}

    			for(int i=0;i<4;++i)
    			{
					Graph.DrawImage(imgInner, tempx_base,tempy_base+400+i*135, 0, 0, 0, 1, 1, 0, null);
					
					Graph.DrawImage(imgInner, tempx_base-240,tempy_base+400+i*135, 5, 0, 0, 1, 1, 0, null);	
    		    	Graph.DrawImage((clickedCashTab == CASH_TAP_BOOSTER)?imgBooster:imgGameItem, tempx_base-240,tempy_base+400+i*135, 0, savebuyKind, 0, 1, 1, 0, null);
    		    	
    		    	Graph.DrawImage(imgNumberCnt, tempx_base - 140,tempy_base + 400 + i * 135, 10, 0, 0, 2, 1, 0, null);		    		    		
                    Applet.DrawNumberDotSplit(CASH_GAMITEM_CNT[i], tempx_base - 145, tempy_base + 400 + i * 135, 0, 1, 65535, -2, imgNumberCnt, 13);
                             
                    int moveHeight_bonus = ((Applet.move_tick < 0 && Applet.moveValue == 16 && Applet.moveParam == i)?Applet.move_tick*2:0);
		    		Graph.DrawImage(imgInner, tempx_base + 180,tempy_base + 400 + i * 135 + moveHeight_bonus, 2, 0, 0, 1, 1, 0, null);
 	    		    	
                    int yGap = 0;
	    		    // Row 3, the coin-priced row, draws its currency icon with value 1 instead of
	    		    // 0 and shifted 20 px left.
	    		    if(i==3)
    		    	{
    		    		yGap = 20;
	    		    }
    		        Graph.DrawImage(Applet.imgIconPlusShop, tempx_base + 140-yGap,tempy_base + 400 + i * 135-2 + moveHeight_bonus, 0, (i!=3?0:1), 0, 1, 1, 0, null);

                    Graph.DrawNum(Applet.imgNumber_Money, tempx_base+220 ,tempy_base+400+i*135+moveHeight_bonus, 0, ((clickedCashTab == CASH_TAP_BOOSTER)?CASH_BOOSTER_MONEY[savebuyKind][i]:CASH_GAMEITEM_MONEY[savebuyKind][i]), 1, 1, 0, false);
	    		}		
	    	}
			break;
    	case CASH_TAP_TICKET: 		    	
		{
	 		Applet.DrawTitleBandString(tempx_base,tempy_base+20, LanguageGlobal.STR_SRC_WORD[4] + " " + LanguageGlobal.STR_SRC_ETC_2[24]);			    		

    		Graph.DrawImage(imgInner, tempx_base,tempy_base+250, 3, 0, 0, 1, 1, 0, null);
	    	Graph.DrawImage(Applet.imgIconPlusShop, tempx_base - 5,tempy_base + 210, 0, 2, 0, 1, 1, 0, null);
    		Graph.DrawImage(Applet.imgGameMenuBar, tempx_base,tempy_base+450, 0, 0, 0, 1, 1, 0, null);
            Applet.DrawShadowString(tempx_base,tempy_base+295, 1, 1, -12107979L, 0L, LanguageGlobal.STR_SRC_ETC_2[25]);

			// remaining time until the next free ticket
			if(Applet.sdata.GetTicketCnt() < 5 && Applet.freeCharge.GetState() == 1)
			{
				long timecnt=(Applet.freeCharge.GetTimeCnt() - ClbUtil.CurrentTimeMs());
				// Once the stored charge time has passed, the negative remainder is shown as 0.
				Applet.tempString = Applet.GetStringDatesAll(timecnt<0?0:timecnt,48,1);
                Applet.DrawLargyShadowString(tempx_base,tempy_base+450,1, 1, -12107979L, 0L, Applet.tempString);
			}

			for(int i=0;i<2;++i)
			{
				Graph.DrawImage(imgInner, tempx_base,tempy_base+650+i*140, 0, 0, 0, 1, 1, 0, null);            					
				Graph.DrawImage(imgInner, tempx_base - 240,tempy_base+650+i*140, 5, 0, 0, 1, 1, 0, null);            					
					
		    	Graph.DrawImage(Applet.imgIconPlusShop, tempx_base - 240,tempy_base + 650 + i * 140+2, 0, 2, 0, 1, 1, 0, null);
		    	
		    	Graph.DrawImage(imgNumberCnt, tempx_base - 140,tempy_base + 650 + i * 140, 10, 0, 0, 2, 1, 0, null);		    		    		
                // Both ticket rows show how many tickets are short of 5.
                Applet.DrawNumberDotSplit(5-Applet.sdata.GetTicketCnt(), tempx_base - 145, tempy_base + 650 + i * 140, 0, 1, 65535, -2, imgNumberCnt, 13);
                     
                int moveHeight_bonus = ((Applet.move_tick < 0 && Applet.moveValue == 16 && Applet.moveParam == i)?Applet.move_tick*2:0);
	    		Graph.DrawImage(imgInner, tempx_base + 180,tempy_base + 650 + i * 140 + moveHeight_bonus, 2, 0, 0, 1, 1, 0, null);

		        // Icon value 0 marks the dia-priced row 0 and value 1 the coin-priced row 1,
		        // matching the two counters drawn below.
		        Graph.DrawImage(Applet.imgIconPlusShop, tempx_base + 140,tempy_base + 650 + i * 140-2 + moveHeight_bonus, 0, (i==0?0:1), 0, 1, 1, 0, null);

                Graph.DrawNum(Applet.imgNumber_Money, tempx_base+220 ,tempy_base+650+i*140+moveHeight_bonus, 0, CASH_TICKET_MONEY[i], 1, 1, 0, false);
    		}
    	}
			break;
		    default:
			break;
		}

		// dia / coin counters
		Applet.DrawRoundTextRectHorz(tempx_base-210,tempy_base+140, 200, 1, 1, null);
    	Graph.DrawImage(Applet.imgIconShopMiddle, tempx_base-260,tempy_base+140, 0, 0, 0, 1, 1, 0, null);
        Graph.DrawImage(Applet.imgNumber_chip_middle, tempx_base-220,tempy_base+140, 10, 0, 0, 2, 1, 0, null);
		Graph.DrawNum(Applet.imgNumber_chip_middle, tempx_base-217,tempy_base+140, 0, Applet.sdata.GetDiaCnt(), 0, 1, -3, false);

		Applet.DrawRoundTextRectHorz(tempx_base+210,tempy_base+140, 200, 1, 1, null);
        Graph.DrawImage(Applet.imgIconShopMiddle, tempx_base+160,tempy_base+140, 0, 1, 0, 1, 1, 0, null);
        Graph.DrawImage(Applet.imgNumber_chip_middle, tempx_base+202,tempy_base+140, 10, 0, 0, 2, 1, 0, null);
	    Graph.DrawNum(Applet.imgNumber_chip_middle, tempx_base+205,tempy_base+140, 0, Applet.sdata.GetCoinCnt(), 0, 1, -3, false);

    	if(Applet.netManager.adControl.CheckAvailRvBtn(1,0,0))
    	{
	    	// The reward video button is drawn only while the ad control reports it available, the
	    	// same check inputProcess makes.
	    	Applet.netManager.adControl.DrawRvBtn(tempx_base+200,tempy_base+940, activeCanvasId == 6?10:-1,0,0, 0, null);	
    	}

		{
			int moveHeight = Applet.move_tick < 0 && Applet.moveValue == 1?Applet.move_tick*2:0;
			Graph.DrawImage(Applet.imgBtnReward, tempx_base,tempy_base + 940 + moveHeight, 0, 2, 0, 1, 1, 0, null);
    	}

		// In ERROR and MESSAGE the whole screen is dimmed and a popup holding the text from
		// SetError is drawn over it.
		if(state == STATE_ERROR || state == STATE_MESSAGE)
		    {

                PixelOp.set(Applet.gPixelOp, 1, 80, -16777216l);
				Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, Applet.gPixelOp);

    	    	int dialog_w = 600;
    	        ClbTextData.SetTextIndex(1);
                // The popup height comes from the line count SetError wrapped into text index 1.
                int GAP = ClbTextData.GetParsingTextTotalLine()*cons.TEXT_GAP_NORMAL;
    	        
    	        int heightDiv = 0;
    	        // While opening (runState 1) the divisor counts down toward 1, so the box grows.
    	        // While closing (runState 2) it equals runState_tick and rises, so the box
    	        // shrinks. For example, with GAP + 30 = 150 a divisor of 3 gives 50 px and 1 gives
    	        // the full 150.
    	        if(runState == 1)
    	        {
    	        	heightDiv = 5-(runState_tick>5?5:this.tick);    	        	
    	        }
    	        else if(runState == 2)
    	        {
    	        	heightDiv = runState_tick;    	        	
    	        }	
    	        else
    	        	heightDiv = 0;
    	        
				// heightDiv divides the popup height, so it is kept at 1 or more. The text is
				// drawn only once the popup has reached full size, at value 1.
				if(heightDiv<=0) heightDiv = 1;
                Applet.DrawPopupWarn(Graph.lcd_cw,Graph.lcd_ch,dialog_w,((GAP+30)/(heightDiv)),1, 1,state==STATE_ERROR?0:10, 8, 220, null);
    	    	
				if(heightDiv<=1)
				{
					Graph.SetColor(-16777216);
 	    	        ClbTextData.DrawCurPageText(Graph.lcd_cw, Graph.lcd_ch-(GAP>>1) + 15,1, 1,cons.TEXT_GAP_NORMAL,-1);
				}
                ClbTextData.SetTextIndex(0);
		}
		else
		{
			// close button
			Applet.DrawImageScaleByMoveTick(imgInner, tempx_base+310, tempy_base+10, 6, 0, 0, 1, 1, 0, null, 17, 0, 0, 0);
		}
	}
	
    public void changeMenuItem(int param)
    {
    	itemChangeTime = 0;
		Sound.SetEf(2, 0);
    }
    
    /**
     * Every state change resets tick and restarts the runState 1 animation. START loads images,
     * END frees them and SKILL rebuilds the touch buttons, while ERROR leaves the buttons as they
     * are; SetError sets its own buttons after this call.
     */
    public void changeState(int param)
    {
        tick = 0;			
    	state = param;
    	ChangeRunState(1);
    	switch(state)
    	{
    	case STATE_ENTER:
        	tick = 0;			

    		break;
    	case STATE_START:
        	tick = 0;			
        		Load();
    		break;
    	case STATE_END:
        	Free();
    		break;
       	case STATE_SKILL:
       		TouchSetting(0,0);
            break;
    	}
    }

    public void ChangeRunState(int param)
    {
    	runState = param;
    	runState_tick = 0;			
    }

    /**
     * Defers a state change: update applies pushState once runState 2 has run for more than 5
     * ticks, so the popup shrinks first.
     */
    public void PushState(int param)
    {
    	pushState = param;
    	ChangeRunState(2);
    }

    /**
     * Switching tab rebuilds the buttons, because the row count and positions depend on the tab.
     */
    public void ChangeTab(int param)
    {
    	clickedCashTab = param;
    	tick_clickCash = 0;
    	TouchSetting(0,0);
    }
    
    /**
     * Opens the popup on a tab: it sets focus, resets the selected row and enters STATE_START,
     * which loads images and starts the slide-in.
     */
    public void SetCanvas(int param)
    {
    	curSelectCash = 0;
    	clickedCashTab = param;
    	tick_clickCash = 0;

    	bFocus = true;
    	
    	ChangeTab(param);
    		changeState(STATE_START);
    }
    
    /**
     * Advances one frame. Returns true only when the popup closes, after the 15-tick slide-out or
     * on STATE_END; bFocus is then false and paint draws nothing.
     */
    public boolean update()
    {
    	tick++;
        runState_tick++;
        
        if(tick_clickCash > 0)
        	tick_clickCash--;
        
        if(runState == 1)
        {
            if(runState_tick > 5)
        	    runState = 0;
        }
        else if(runState == 2)
        {
            if(runState_tick > 5)
            {
        	    changeState(pushState);
            }
        }
        
		switch(state)
		{
           case STATE_SKILL:
            	if(tick > 2)
    		    {
		   	
	            // The tab's buttons are restored whenever fewer than 2 remain.
	            if(TouchScreen.button_count<2)
	               TouchSetting(0,0);
            	// The ticket tab closes itself once 5 tickets are held.
            	if(clickedCashTab == CASH_TAP_TICKET && Applet.sdata.GetTicketCnt() >= 5)
            	{
            		changeState(STATE_DISAPPEAR);
            	}		
    			}
             break;
             
          case STATE_DISAPPEAR:	
            	if(tick > 15)
			    {
            		Free();
            		bFocus = false;
            		return true;
			    }
            	break;
          case STATE_END:
          	    bFocus = false;
        		return true;
        	           		
          case STATE_ENTER:
	      case STATE_START:
	        if(tick > 15)
		    {
			  changeState(STATE_SKILL);
		    }  
		    break;
		}

		return false;
    }
    
    /**
     * Loads images only while imgBoard is null, so a repeated START reuses them until Free clears
     * them. The item sheet depends on the tab at load time: the booster sheet for the booster and
     * ticket tabs, and the game item sheet for the game item tab.
     */
    public void Load()
    {
    	if(imgBoard==null)
    	{
    	   imgBoard = ClbLoader.CreateImage(1207, 0, 0);
    	   imgInner = ClbLoader.CreateImage(1210, 0, 0);
    	   imgNumberCnt = ClbLoader.CreateImage(4207, 0, 0);
    	   imgItemGold = ClbLoader.CreateImage(1208, 0, 0);
    	   imgItemFlower = ClbLoader.CreateImage(1209, 0, 0);
    	   imgNumberSale = ClbLoader.CreateImage(4211, 0, 0);
	   	   imgIconSale = ClbLoader.CreateImage(1206, 0, 0);
	   	   
	   	   switch(clickedCashTab)
	   	   {
	   	   case SkillBox.CASH_TAP_BOOSTER:
	   	   case CASH_TAP_TICKET:
	   	   	   imgBooster = ClbLoader.CreateImage(18, 255, 0);
	   	   	   break;
	   	   case SkillBox.CASH_TAP_GAMEITEM:
	   	   	   imgGameItem = ClbLoader.CreateImage(209, 255, 0);
	   	   	   break;
	   	   }
	   	   
    	   ClbUtil.SystemGC();		
    	}
    }
    
    /**
     * Releases every image and sets each to null so the next Load reloads them. Also resets mError
     * and tick.
     */
    public void Free()
    {
    	mError = 0;
	    tick = 0;
		
        cons.SAFE_DELETE_IMAGE(imgBoard); imgBoard = null;
        cons.SAFE_DELETE_IMAGE(imgInner); imgInner = null;
        cons.SAFE_DELETE_IMAGE(imgItemGold); imgItemGold = null;
        cons.SAFE_DELETE_IMAGE(imgItemFlower); imgItemFlower = null;
        cons.SAFE_DELETE_IMAGE(imgNumberCnt); imgNumberCnt = null;
		cons.SAFE_DELETE_IMAGE(imgBooster); imgBooster = null;
        cons.SAFE_DELETE_IMAGE(imgGameItem); imgGameItem = null;
	    cons.SAFE_DELETE_IMAGE(imgNumberSale); imgNumberSale = null;
	    cons.SAFE_DELETE_IMAGE(imgIconSale); imgIconSale = null;		
    	
    	ClbUtil.SystemGC();		

    }


    public boolean LoadData()
	{
        return true;
    }
    
    public void ItemInitialize()
    {
	}

    public boolean SaveData()
	{
        return true;
	}
    
    /**
     * Shows a text popup in STATE_ERROR. A nonzero error shows SKILL_ERROR_STR[error] as is, while
     * error 0 uses it as a format string filled with the item name for tab clickedNum and row
     * curNum. Pack tabs arrive already mapped to DIA or COIN by BuyLink.
     */
    public void SetError(int error,int clickedNum,int curNum,int savebuyKind)
    {
    	Sound.SetEf(21, 0 );
    	changeState(STATE_ERROR);
    	mError = error;

    	if(mError != 0)
    		messageStr = SKILL_ERROR_STR[mError];
    	else
    	{
    		switch(clickedNum)
    		{
			case CASH_TAP_DIA:
				messageStr = java.lang.String.format(SKILL_ERROR_STR[error], CASH_DIA_NAME[curNum]);
		    	break;						
			case CASH_TAP_COIN: 	
				messageStr = java.lang.String.format(SKILL_ERROR_STR[error], CASH_COIN_NAME[curNum]);
				break;
			case CASH_TAP_TICKET:
				messageStr = java.lang.String.format(SKILL_ERROR_STR[error], CASH_TICKET_NAME);
				break;
		    case CASH_TAP_BOOSTER:
		    	// The row's quantity is appended to the kind's name; for example, row 1 adds 6,
		    	// followed by LanguageGlobal.STR_SRC_WORD[8].
		    	Applet.tempString = preItem_name[savebuyKind] + " " + CASH_GAMITEM_CNT[curNum] + LanguageGlobal.STR_SRC_WORD[8];
		    	messageStr = java.lang.String.format(SKILL_ERROR_STR[error], Applet.tempString);
		    	break;
            case SkillBox.CASH_TAP_GAMEITEM: 		    	
				Applet.tempString = playItem_name[savebuyKind] + " " + CASH_GAMITEM_CNT[curNum] + LanguageGlobal.STR_SRC_WORD[8];
		    	messageStr = java.lang.String.format(SKILL_ERROR_STR[error], Applet.tempString);
				break;
    		}
    	}
    	
		// Wraps the message into text index 1 at 400 px width, the index paint reads for the
		// popup; index 0 is restored at the end.
		ClbTextData.SetTextIndex(1);
		ClbTextData.WordWrappingPage(messageStr, 400, 200,cons.TEXT_GAP_NORMAL,1);
		// The close button sits below centre by half of the text height plus 160. For example, 2
		// lines with a line gap of 30 give (60 + 160) >> 1 = 110 px.
		int button_y = (Graph.lcd_ch+
		((ClbTextData.GetParsingTextTotalLine()*cons.TEXT_GAP_NORMAL+160)>>1));


  	   // All other buttons are cleared, so only this key 17 button remains for inputProcess in
  	   // STATE_ERROR to wait on.
  	   TouchScreen.initTouch();					
       TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, Graph.lcd_cw,button_y, 280,120, 1,1,0,0);
       ClbTextData.SetTextIndex(0);
    }

	/**
	 * Messages indexed by error code; index 0 is used as a format string with one item name.
	 */
	public static String[] SKILL_ERROR_STR;
	/**
	 * Names and explanations indexed by the item kind from chiper 5: playItem arrays for the game
	 * item tab and preItem arrays for the booster tab.
	 */
	public static String[] playItem_name; 
	public static String[] playItem_explain; 
	public static String[] preItem_name; 
	public static String[] preItem_explain; 
	public static String[] playItem_notice; 
    public static String[] playItem_start_explain; 
	/**
	 * Pack names indexed by row, used in SetError's purchase message.
	 */
	public static String[] CASH_DIA_NAME; 
	public static String[] CASH_DIA_EXPLAIN; 
	public static String[] CASH_COIN_NAME; 
	public static String[] CASH_COIN_EXPLAIN; 
	public static String CASH_TICKET_NAME; 
	public static String CASH_TICKET_EXPLAIN; 
	public static String afterItem_turn_explain; 
}
