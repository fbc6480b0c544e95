/*
 * Drives short in-game event effects (combo count, all-clear animation, jewel or coin gain, score
 * popup) kept as parts of a GameEvtAction. Set fills the next free part and starts it in run state
 * 1; Run advances every part's tick counters once per call and frees parts as they end; Draw
 * renders each part from the same counters. A part stays in state 1 until mTick passes 5, then 0,
 * moves to 2 when its time is up and is freed once mTick passes 5 there; state 3 is freed at once.
 * _ChangeRunState, for parts in state 2 or 3, launches moving effects that carry jewel and coin
 * gains to the coin counter and to any matching mission slot.
 */
package com.ellator.game.puzzbikmodel.game;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.cdata.EvtActionPart;
import com.ellator.game.puzzbikmodel.cdata.GameEvtAction;
import com.ellator.game.puzzbikmodel.cdata.Sound;
import com.ellator.game.puzzbikmodel.game.puzzle.GameMain;
import com.ellator.game.puzzbikmodel.lib.AniContainer;
import com.ellator.game.puzzbikmodel.lib.ClbLoader;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.KeyAniManager;
import com.ellator.game.puzzbikmodel.lib.PixelOp;

public class EvtAction
{
	/**
	 * Values stored in mEventKind. COMBO through ADD_SCORE each get their own lifetime in Set and
	 * drawing in Draw; any other value is freed by Run once mTick passes 3.
	 */
	public static final int EVEACT_NONE		        	= 0;
	public static final int EVEACT_COMBO		    	= 1;
	public static final int EVEACT_ALL_CLEAR	    	= 2;
	public static final int EVEACT_JEWEL_GAIN	    	= 3;
	public static final int EVEACT_COIN_GAIN	    	= 4;
	public static final int EVEACT_ADD_SCORE	    	= 5;
	public static final int EVEACT_MAXNUMBER	    	= 6;
	//
	public static final int GAME_EVENT_MAXNUM	    	= 10;
	
	public EvtAction()
	{
	}
    /**
     * Moves every part not already in run state 2 into state 2, so Run frees each of them once its
     * mTick passes 5.
     */
    public void _ForceExit(GameEvtAction evtAction)
    {
        for (int i=0; i<evtAction.eventCnt; i++)
        {
            if (evtAction.eventPart[i].runState	!= 2)
            {
                EvtActionPart eventPart	= evtAction.eventPart[i];
                switch (eventPart.mEventKind)
                {
                case EVEACT_NONE:
                    break;
                }
                evtAction.ChangeRunState(i, 2);
            }
        }
    }
	public void _ImgRelease(EvtActionPart eventPart)
	{
	}
	/**
	 * Reacts only to run states 2 and 3, and only for jewel and coin gains.
	 */
	public void _ChangeRunState(GameEvtAction evtAction, int index, int runState)
	{
		switch (runState)
		{
		case 2:
		case 3:
			switch (evtAction.eventPart[index].mEventKind)
			{
			// Jewel gains pass mEventParam_3 times 5 as the sixth argument of the coin-counter
			// effect, coin gains pass mEventParam_3 unchanged; a gain of 4 gives 20 for jewels and
			// 4 for coins.
			case EVEACT_JEWEL_GAIN:
				{
					// CheckMission(11) gives a slot index or a negative value; with a slot, an
					// extra moving effect is added toward that slot's position.
					int missionSlot	= GameMain.gameMission.mission[0].CheckMission(11);
					if (missionSlot	>= 0)
					{
						// The start y, mEventParam_2 minus mStackTick, is where Draw last placed
						// the rising icon: with mEventParam_2 400 after 30 ticks the effect starts
						// at 370.
						GameMain.moveApplyEffect.AddMoveApplyEffect(evtAction.eventPart[index].mEventParam	    , 
																	evtAction.eventPart[index].mEventParam_2	- evtAction.eventPart[index].mStackTick,
																	GameMain.gameMission.mission[0].GetMissionPosX(missionSlot)	,
																	GameMain.gameMission.mission[0].GetMissionPosY()			,
																	3				        ,
																	missionSlot		         	, 
																	11		         			        ,
                                                                    1                                             ,
                                                                    GameMain.gameMission.GetCurPlayer()               ,
																	0);
					}
					//
					GameMain.moveApplyEffect.AddMoveApplyEffect(evtAction.eventPart[index].mEventParam	   			    , 
																evtAction.eventPart[index].mEventParam_2		- evtAction.eventPart[index].mStackTick,
																GameMain.GetCoinPosX()          								,
																GameMain.GetCoinPosY()          								,
																2             						,
																evtAction.eventPart[index].mEventParam_3*5	    , 
                                                                GameMain.gameMission.GetCurPlayer()               ,
																0,
																0,
																0);
				}
				break;
			// Same as the jewel case except that the coin-counter effect gets mEventParam_3
			// without the factor of 5.
			case EVEACT_COIN_GAIN:
				{
					int missionSlot	= GameMain.gameMission.mission[0].CheckMission(11);
					if (missionSlot	>= 0)
					{
						GameMain.moveApplyEffect.AddMoveApplyEffect(evtAction.eventPart[index].mEventParam	    	, 
																	evtAction.eventPart[index].mEventParam_2	- evtAction.eventPart[index].mStackTick,
																	GameMain.gameMission.mission[0].GetMissionPosX(missionSlot)		,
																	GameMain.gameMission.mission[0].GetMissionPosY()			    ,
																	3				            ,
																	missionSlot		         	, 
																	11		         	                ,
																	1                                   ,
																	GameMain.gameMission.GetCurPlayer()				, 
																	0);
					}
					//
					GameMain.moveApplyEffect.AddMoveApplyEffect(evtAction.eventPart[index].mEventParam	    , 
																evtAction.eventPart[index].mEventParam_2	- evtAction.eventPart[index].mStackTick,
																GameMain.GetCoinPosX()          								,
																GameMain.GetCoinPosY()          								,
																2             						,
																evtAction.eventPart[index].mEventParam_3	    , 
																GameMain.gameMission.GetCurPlayer()				, 
																0,
																0,
																0);
				}
				break;
			}
			break;
		}
	}

	/**
	 * Event parts never consume input.
	 */
	public boolean InputKey(GameEvtAction evtAction, int	keyStat)
	{
		return false;
	}
	/**
	 * Drops the event without notice when all EVENT_PART_MAX parts are in use. mEventParam and
	 * mEventParam_2 are the draw position and mEventParam_3 the shown number (score, combo index
	 * or gained count).
	 */
	public void Set(GameEvtAction evtAction, int 	evtUser,
		   int 	eventKind,
		   int 	eventParam, 
		   int 	eventParam_2, 
		   int 	eventParam_3, 
		   int 	eventParam_4, 
		   int 	eventParam_5, 
			int		eventParam_6, 
			int		eventParam_7)
	{
		if (evtAction.eventCnt		>= GameEvtAction.EVENT_PART_MAX)	return ;
		// The slot may still hold an animation from an earlier event, so it is released before
		// reuse.
		evtAction.ImgRelease(evtAction.eventCnt);
		//
		EvtActionPart		eventPart	= evtAction.eventPart[evtAction.eventCnt];
		 //
		eventPart.mEventKind = eventKind;
		eventPart.mEventUser = evtUser;
		//
		eventPart.mEventParam = eventParam;
		eventPart.mEventParam_2	= eventParam_2;
		eventPart.mEventParam_3	= eventParam_3;
        eventPart.mEventParam_4	= eventParam_4;
        eventPart.mEventParam_5	= eventParam_5;
        eventPart.mEventParam_6	= eventParam_6;
        eventPart.mEventParam_7	= eventParam_7;
        //
		eventPart.mTick		= 0;
		eventPart.mStackTick	= 0;
		// Ticks are zeroed before state 1 is set, so the entry period in Run and Draw counts from
		// this call.
		evtAction.ChangeRunState(evtAction.eventCnt, 1);
		//
		evtAction.bAction		= true;
		//
		eventPart.bGamePause	= false;
		//
		switch (eventKind)
		{
		// maxTick is how long Run keeps the part before moving it to state 2: 60 ticks for combo
		// and all-clear, 50 for score, 30 for jewel and coin. Kinds without a case keep whatever
		// maxTick and skipOutTick the slot held before; Run does not read maxTick for them.
		case EvtAction.EVEACT_COMBO:
			{
				eventPart.skipOutTick	= 60;
				eventPart.maxTick			= 60;
				Sound.SetEf(28, 1);
			}
			break;
		case EvtAction.EVEACT_ALL_CLEAR:
			{
				eventPart.skipOutTick	= 60;
				eventPart.maxTick			= 60;
				// Besides the 60-tick limit, Draw can end this part early by setting state 3 when
				// the animation's paint call returns a positive value.
				eventPart.aniContainer[0]	= ClbLoader.CreateAniContainer(10401);
				Sound.SetEf(15, 1);
			}
			break;
		case EvtAction.EVEACT_JEWEL_GAIN:
		case EvtAction.EVEACT_COIN_GAIN:
			{
				eventPart.skipOutTick	= 30;
				eventPart.maxTick			= 30;
				Sound.SetEf(28, 1);
			}
			break;
		case EvtAction.EVEACT_ADD_SCORE:
			{
				eventPart.skipOutTick	= 50;
				eventPart.maxTick			= 50;
			}
			break;
		}
		
		// Counted last, so ImgRelease and ChangeRunState above address the new slot through the
		// old count.
		evtAction.eventCnt++;
	}
	public boolean CheckAutoProcess(GameEvtAction evtAction)
	{
	    return true;
	}
	/**
	 * Returns true when at least one part was freed in this call. mStackTick is reset only in Set
	 * within this class, so it measures the ticks since Set and drives the upward drift in Draw.
	 */
	public boolean Run(GameEvtAction evtAction)
	{
	    boolean bHasProcess	= false;
	    for (int i=0; i<evtAction.eventCnt; i++)
	    {
	        EvtActionPart eventPart	= evtAction.eventPart[i];
	        
	        eventPart.mTick++;
	        eventPart.mStackTick++;
	        switch (eventPart.mEventKind)
	        {
			case EvtAction.EVEACT_COMBO:
			case EvtAction.EVEACT_ALL_CLEAR:
			case EvtAction.EVEACT_JEWEL_GAIN:
			case EvtAction.EVEACT_COIN_GAIN:
			case EvtAction.EVEACT_ADD_SCORE:
				{
					// Timed kinds move to state 2 once mTick exceeds maxTick; a coin part with
					// maxTick 30 does so on its 31st tick.
					if (eventPart.mTick		> eventPart.maxTick)
					{
						evtAction.ChangeRunState(i, 2);
					}
				}
				break;
	        default:
	            {
	                // Kinds without their own case are freed as soon as mTick passes 3.
	                if (eventPart.mTick		> 3)
					{
						evtAction.Free(i);
						bHasProcess	= true;
					}
	            }
	            break;
	        }
	        //
	        
	        if (eventPart.runState	== 3)
			{
				// A part set to state 3, as Draw does for a finished all-clear animation, is freed
				// on the next Run without waiting.
				evtAction.Free(i);
				bHasProcess	= true;
			}
	        else if (eventPart.runState	== 2)
			{
				// Parts in state 2 are freed once mTick passes 5.
				if (eventPart.mTick		> 5)
				{
					evtAction.Free(i);
					bHasProcess	= true;
				}
			}
			else if (eventPart.runState	== 1)
			{
		        if (eventPart.mTick		> 5)
		        {
		            // Ending state 1 after mTick passes 5 stops the growing scale of the combo
		            // popup in Draw.
		            eventPart.runState	= 0;
		        }
			}
	    }
		return bHasProcess;
	}
	/**
	 * Draws the parts in slot order with the shared Applet.gPixelOp; each kind that uses it resets
	 * its kind to 0 first, so a setting left by the previous part does not carry over. Draw also
	 * steps the all-clear animation and may end that part.
	 */
	public void Draw(GameEvtAction evtAction)
	{
	    for (int i=0; i<evtAction.eventCnt; i++)
	    {
	        EvtActionPart  eventPart	= evtAction.eventPart[i];
	        int xStart		= eventPart.mEventParam;
	        int yStart		= eventPart.mEventParam_2;
	        switch (eventPart.mEventKind)
	        {
	        case EvtAction.EVEACT_NONE:
	            break;
	        case EvtAction.EVEACT_ADD_SCORE:
		        xStart			= eventPart.mEventParam;
		        yStart			= eventPart.mEventParam_2;
		        // The score rises one unit per tick since Set: at mStackTick 20 it is drawn 20
		        // above mEventParam_2.
		        yStart			-=	(eventPart.mStackTick);
		        //
		        Applet.gPixelOp.kind	= 0;
		        
		        if (eventPart.runState	== 2)
		        {
		        	// In state 2 the pixel operation gets (5 minus mTick) times 50, so 200 at
		        	// mTick 1 down to 50 at mTick 4.
		        	PixelOp.set(Applet.gPixelOp, 1	, (5-eventPart.mTick)*50, 0xFF000000);
		        }
		        Graph.DrawNum_Ex(GameMain.imgNumberScore    , 
									  xStart                        , 
									  yStart                        , 
									  0                             ,
									  eventPart.mEventParam_3       ,
									  1                             ,
									  1                             , 
									  100	                        , 
									  100	                        , 
									  -7                            , 
									  true                          , 
									  0	                            ,
									  Applet.gPixelOp);
	        	break;
      	    case EvtAction.EVEACT_COMBO:
				{
					xStart			= eventPart.mEventParam;
					yStart			= eventPart.mEventParam_2;
					yStart			-=	eventPart.mStackTick;
					//
					Applet.gPixelOp.kind	= 0;
					//
					int scale	= 100;
			        if (eventPart.runState == 1)
			        {
			            // During entry the scale grows 5 per tick from 70, e.g. 85 at mTick 3;
			            // once Run sets state 0 it stays at 100.
			            scale = 70 + (eventPart.mTick * 5);
			        }
			        else if (eventPart.runState == 2)
			        {
			            PixelOp.set(Applet.gPixelOp, 1	, (5-eventPart.mTick)*50, 0xFF000000);
			        }
					// Combo indexes 0 to 2 draw imgCombo with fifth argument 0 and the
					// imgNumCombo_1 digits; 3 and above use 1 and imgNumCombo_2. The digits show
					// mEventParam_3 plus 1, so index 2 reads 3.
					if (eventPart.mEventParam_3	< 3)
					{
						Graph.DrawImageScale(GameMain.imgCombo              ,
		        		 				  	 xStart                         ,
		        		 				  	 yStart - 15                        ,
		        		 				  	 0                              ,
		        		 				  	 0                              ,
		        		 				  	 0                              ,
		        		 				  	 scale                 		,
		        		 				  	 scale                 		,
		        		 				  	 1                              ,
		        		 				  	 1                              ,
		        		 				  	 0	                            ,
		        		 				  	 0                              ,
		        		 				  	 Applet.gPixelOp);
                		Graph.DrawImageScale(GameMain.imgNumCombo_1             ,
										     xStart                         ,
		        		 				  	 yStart	+ 15                        ,
		        		 				  	 10                             ,
		        		 				  	 0                              ,
		        		 				  	 0                              ,
		        		 				  	 scale                 		,
		        		 				  	 scale                 		,
		        		 				  	 2                              ,
		        		 				  	 1                              ,
		        		 				  	 0	                            ,
		        		 				  	 0                              ,
		        		 				  	 Applet.gPixelOp);
		        		Graph.DrawNum_Ex(GameMain.imgNumCombo_1     ,
									  xStart                        , 
									  yStart	+ 15                     , 
									  0                             ,
									  eventPart.mEventParam_3 + 1   ,
									  0                             ,
									  1                             , 
									  scale	                    , 
									  scale	                    , 
									  0                             , 
									  false                         , 
                            		  0	                            ,
									  Applet.gPixelOp);
					}
					else
					{
						Graph.DrawImageScale(GameMain.imgCombo              ,
        		 				  	 		xStart                         ,
        		 				  	 		yStart - 15                        ,
        		 				  	 		0                              ,
        		 				  	 		1                              ,
        		 				  	 		0                              ,
        		 				  	 		scale                 		,
        		 				  	 		scale                 		,
        		 				  	 		1                              ,
        		 				  	 		1                              ,
        		 				  	 		0	                            ,
        		 				  	 		0                              ,
        		 				  	 		Applet.gPixelOp);
                		Graph.DrawImageScale(GameMain.imgNumCombo_2             ,
		        		 				  	 xStart                         ,
		        		 				  	 yStart	+ 15                        ,
		        		 				  	 10                             ,
		        		 				  	 0                              ,
		        		 				  	 0                              ,
		        		 				  	 scale                 		,
		        		 				  	 scale                 		,
		        		 				  	 2                              ,
		        		 				  	 1                              ,
		        		 				  	 0	                            ,
		        		 				  	 0                              ,
		        		 				  	 Applet.gPixelOp);
                		Graph.DrawNum_Ex(GameMain.imgNumCombo_2             ,
									  xStart                        , 
									  yStart	+ 15                     , 
									  0                             ,
									  eventPart.mEventParam_3 + 1  ,
									  0                             ,
									  1                             , 
									  scale	                    , 
									  scale	                    , 
									  0                             , 
									  false                         , 
                            		  0	                            ,
									  Applet.gPixelOp);
					}
				}
        	    break;
	        case EvtAction.EVEACT_JEWEL_GAIN:
	        case EvtAction.EVEACT_COIN_GAIN:
				{
			        xStart			= eventPart.mEventParam;
			        yStart			= eventPart.mEventParam_2;
			        yStart			-=	(eventPart.mStackTick);
					
			        Applet.gPixelOp.kind	= 0;
			        
			        // From mStackTick maxTick minus 4 onward the pixel value is 100 plus 30 per
			        // remaining tick: with maxTick 30 it is 220 at mStackTick 26 and 100 at 30.
			        if (eventPart.mStackTick	> (eventPart.maxTick - 5))
			        {
			        	PixelOp.set(Applet.gPixelOp, 1	, (eventPart.maxTick - eventPart.mStackTick)*30 + 100, 0xFF000000);
			        }

					// Jewel parts use the jewel block image, coin parts the flower block image;
					// the count is drawn 30 right and 30 down from it.
					Graph.DrawImage(eventPart.mEventKind == EvtAction.EVEACT_JEWEL_GAIN ? 
							GameMain.imgBlock_Jewel : GameMain.imgBlock_Flower,
							xStart, yStart, 0, 
							0, 0, 1, 1, 0, Applet.gPixelOp);
			        
					Graph.DrawNum_Ex(Applet.imgNumber_chip_middle, 
										  xStart + 30, 
										  yStart + 30, 
										  0                 ,
										  eventPart.mEventParam_3,
										  1                 ,
										  1                 , 
										  100	            , 
										  100	            , 
										  -3                , 
										  true              , 
										  0	                ,
										  Applet.gPixelOp);
				}
        	    break;
	        case EvtAction.EVEACT_ALL_CLEAR:
	            {
					// The animation is placed at board_cx, board_cy and stepped here, so it only
					// advances while Draw is called; a positive paint result puts the part in
					// state 3, which Run then frees.
					if (eventPart.aniContainer[0] != null)
					{
						AniContainer     	root_ani	= eventPart.aniContainer[0];
						if (root_ani != null && root_ani.wrapList_mid2 != null)
						{
							AniContainer.Update(root_ani);
							int			ani_ret	= KeyAniManager.Paint_OP_Container_Ani(root_ani		        				, 
																			   root_ani.tick		    		, 
																			   GameMain.gamePuzzle.board_cx        		, 
																			   GameMain.gamePuzzle.board_cy        		, 
		                                                                       0				    		        , 
		                                                                       100		               				, 
		                                                                       100		               				,
		                                                                       0		                			    , 
		                                                                       0							        ,
		                                                                       0							        ,
		                                                                       0							        ,
		                                                                       0xFF000000            			    	);
							if (ani_ret	> 0)
							{
								evtAction.ChangeRunState(i, 3);
							}
						}
					}
	            }
	        	break;
	        }
	    }
	}
}
