/*
 * Runs an end-of-stage sequence that turns each remaining move limit into a scored bomb. Update
 * drives a state machine once per frame (prepare, install, prepare bomb, bomb, fall, end), and
 * Paint draws the frame from the same counters. In each round up to three EndBombPart objects get
 * board cells, fly in from the mission star position and then detonate one by one through
 * Game_Puzzle.ItemApply. After the board falls, the cycle repeats while GameMission still has
 * limit left, and Update returns 1 once STATE_END is reached. State, counters and score are held
 * packed through ClbUtil, so they must be read and written through the getters and setters.
 */
package com.ellator.game.puzzbikmodel.game.puzzle;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.cdata.Sound;
import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.KeyAniManager;
import com.ellator.game.puzzbikmodel.lib.PixelOp;

public class EndBomb
{
	// モードごとの特殊ボム集
	//
	public static final int STATE_PREPARE		= 0;
	public static final int STATE_INSTALL		= 1;
	public static final int STATE_PREPARE_BOMB	= 2;
	public static final int STATE_BOMB			= 3;
	public static final int STATE_FALL			= 4;
	public static final int STATE_FALL_END		= 5;
	public static final int STATE_END			= 6;
	
	/**
	 * Size of bombPart; caps how many bombs one install round places and bounds every loop over
	 * parts.
	 */
	public static final int INSTALL_MAXNUM		= 3;
	
	/**
	 * Fixed pool reused every round; InitInstall re-Inits these parts rather than allocating new
	 * ones.
	 */
	public EndBombPart bombPart[] = new EndBombPart[INSTALL_MAXNUM];
	/**
	 * Bombs installed since Init, across all rounds; InstallBomb uses it to raise each bomb's
	 * score, and InitInstall does not clear it.
	 */
	private int bombCnt;
	/**
	 * Bombs placed in the current round (0..INSTALL_MAXNUM); also the upper bound for step and for
	 * the loops in GetBombPartCnt_byState and BlowupBombAll.
	 */
	private int installCnt;
	private int state;
	/**
	 * Index of the next part to detonate in STATE_BOMB; every ChangeState resets it to 0.
	 */
	private int step;
	private int bombScore;

	/**
	 * Frames since the last ChangeState; Update increments it before any state tests its timing.
	 */
	public int stateTick;
	/**
	 * Countdown from 10 set by AddBombScore; while it is positive, Paint shows the round's bomb
	 * score as a pop-up.
	 */
	public int bombScoreAni;
	/**
	 * Frames since Init, driving the bomb title effect in Paint and two sound cues; it is not
	 * reset per round.
	 */
	public int bombEffectTick;
	
	/**
	 * Rounds started: incremented each time STATE_INSTALL is entered.
	 */
	public int loopCnt;
	
	public EndBomb() 
	{
		for(int i=0;i<INSTALL_MAXNUM;++i)
		{
			bombPart[i] = new EndBombPart();
		}
	}
	
	/**
	 * Sets the state directly instead of through ChangeState, so no entry action runs here.
	 */
	public void Init()
	{
		SetState(STATE_PREPARE);
		
		SetBombCnt(0);
		SetInstallCnt(0);
		SetStep(0);
		
		for(int i=0;i<INSTALL_MAXNUM;++i)
		{
			bombPart[i].Init();
		}
		
		loopCnt  =0;
		
		bombEffectTick = 0;
	}
	
	/**
	 * Starts a round: clears the per-round count and score, rolls each part's special kind again
	 * via EndBombPart.Init, then picks board cells; bombCnt is kept so scores keep rising across
	 * rounds.
	 */
	public void InitInstall()
	{
		SetInstallCnt(0);
		
		for(int i=0;i<INSTALL_MAXNUM;++i)
		{
			bombPart[i].Init();
		}
		
		bombScoreAni = 0;
		SetBombScore(0);
		
		SetInstallPos();
	}
	
	/**
	 * Advances one frame; returns 1 only in STATE_END (before parts are updated) and 0 otherwise.
	 */
	public int Update()
	{
		// ■状態処理
		stateTick++;
		
		if(bombScoreAni > 0)
		{
			bombScoreAni--;
		}
		
		bombEffectTick++;
		// Sound cues at fixed frames after Init, timed with the title effect in Paint.
		if(bombEffectTick == 3)
		{
			Sound.SetEf(0);
		}
		else if(bombEffectTick == 10)
		{
			Sound.SetEf(33);
		}
		
		switch(GetState())
		{
		case STATE_PREPARE:
			// Holds 20 frames before the first round; after a fall, STATE_FALL sets stateTick to
			// 10, so later rounds wait only about 10 frames.
			if(stateTick > 20)
			{
				ChangeState(STATE_INSTALL);
			}
			
			break;
		case STATE_INSTALL:
			// One install every 8 frames, on ticks 1, 9, 17 and so on; the first tick after
			// ChangeState is 1 because stateTick is incremented before the switch.
			if((stateTick % 8) == 1)
			{
				// ステージごとに設定された設置上限みあたるまでためる
				if(GameMain.gameMission.GetLimitCur() > 0 && GetInstallCnt() < INSTALL_MAXNUM)
				{
					InstallBomb();
					
					Sound.SetEf(9);
				}
				else
				{
					// Reached once the limit is used up or three bombs are placed; shows the round
					// total once, then waits for the parts to land.
					InstallEndBomb();
					
					ChangeState(STATE_PREPARE_BOMB);
				}
			}
			break;
		case STATE_PREPARE_BOMB:
			// Waits until no placed part is still flying; decrementing stateTick while any part is
			// in STATE_MOVE makes the 15-frame pause count only from arrival.
			if(GetBombPartCnt_byState(EndBombPart.STATE_MOVE) == 0)
			{
				if(stateTick > 15)
				{
					ChangeState(STATE_BOMB);
				}
			}
			else stateTick--;
			break;
		case STATE_BOMB:
			// Detonates one part per 8 frames in placement order; after the last one (or at once
			// if none were placed), it waits past 15 frames and until
			// CheckAllBlockStateNormalOrDisappearOverTick(5) returns true.
			if((stateTick % 8) == 1)
			{
				if(GetStep() < GetInstallCnt())
				{
					BlowupBomb();
				}
				else
				{
					if(stateTick > 15)
					{
						if(GameMain.gamePuzzle.CheckAllBlockStateNormalOrDisappearOverTick(5))
						{
							ChangeState(STATE_FALL);
						}
					}
				}
			}
			break;
		case STATE_FALL:
			// After the fall the puzzle must return to PROC_IDLE; then another round starts if
			// limit remains, otherwise the sequence ends.
			if(GameMain.gamePuzzle.GetProcState() == Game_Puzzle.PROC_IDLE)
			{
				if(GameMain.gameMission.GetLimitCur() > 0)
				{
					ChangeState(STATE_PREPARE);
					stateTick = 10;
				}
				else
				{
					ChangeState(STATE_END);
				}
			}
			break;
		case STATE_END:
			return 1;
		default:
			break;
		}
		
		// ■パーツ処理
		for(int i=0;i<INSTALL_MAXNUM;++i)
		{
			// Parts update after the state logic, so a part switched to READY or BOMB this frame
			// already gets its first tick.
			bombPart[i].Update();
		}
		
		return 0;
	}
	
	/**
	 * Draws each active part by its state, then the bomb title effect while bombEffectTick is
	 * below 70, then the round score pop-up.
	 */
	public void Paint()
	{
		// ■パーツ
		int _zoom = 0;
		for(int i=0;i<INSTALL_MAXNUM;++i)
		{
			 int bombPartState = bombPart[i].GetState(); 
			if(bombPartState != EndBombPart.STATE_NONE)
			{
				 int bombMoveIndex = bombPart[i].GetIndex();
				int bombPartPosX = cons.UNFIX(bombPart[i].curvec.x);
				int bombPartPosY = cons.UNFIX(bombPart[i].curvec.y);
				
				switch(bombPartState)
				{
				case EndBombPart.STATE_READY:
					// READY pulse: the PixelOp value (3 - |3 - tick|) * 80 rises from 0 at tick 0
					// to 240 at tick 3, then falls to 80 at tick 5.
					PixelOp.set(Applet.gPixelOp,4,(3-cons.ABS(3 - bombPart[i].tick)) * 80,-1L);
					Graph.DrawImage(Applet.imgStarIcon,bombPartPosX,bombPartPosY,0,0,0,1,1,0,Applet.gPixelOp);
					break;
				case EndBombPart.STATE_MOVE:
					Graph.DrawImageRotate(Applet.imgStarIcon,bombPartPosX,bombPartPosY,0,0,0,1,1,bombPart[i].tick * 10,0,0,null);
					break;
				case EndBombPart.STATE_INSTALL:
					Applet.gPixelOp.kind = 0;  
					
					if(bombPart[i].tick < 10)
					{
						// Zoom grows 5 per tick, e.g. tick 1 gives 70, tick 7 gives 100 and tick 9
						// gives 110; from tick 10 it stays at 100.
						_zoom = (bombPart[i].tick - 7) * 5 + 100;
						PixelOp.set(Applet.gPixelOp,4,(10 - bombPart[i].tick) * 20,-1L);
					}
					else _zoom = 100;
					
					// The icon frame is GetSpecial() - 1, the same mapping used for NORMAL and
					// BOMB.
					Graph.DrawImageScale(GameMain.imgBlockSpecialIcon,bombPartPosX,bombPartPosY,0,bombPart[i].GetSpecial()-1,0,_zoom,_zoom,1,1,0,0,Applet.gPixelOp);
					break;
				case EndBombPart.STATE_NORMAL:
					int drawX = bombPartPosX + bombPart[i].offset_x;
					int drawY = bombPartPosY + bombPart[i].offset_y;
					// The ring frame advances every 2 ticks through 8 frames; both images share
					// the jitter offsets set in EndBombPart.Update.
					Graph.DrawImage(GameMain.imgBlkEff_roundRot,drawX,drawY,0,(bombPart[i].tick / 2) % 8,0,1,1,0,Applet.gPixelOp);
					Graph.DrawImage(GameMain.imgBlockSpecialIcon,drawX,drawY,0,bombPart[i].GetSpecial() - 1,0,1,1,0,null);
					break;
				case EndBombPart.STATE_BOMB:
					// Below tick 18 the arrow line is drawn; from tick 16 the icon shrinks 15 per
					// tick and fades, e.g. tick 16 gives zoom 115 and tick 20 gives 55. At ticks
					// 16 and 17 both branches run, and the second sets the zoom.
					if(bombPart[i].tick < 18)
					{
						GameMain.gamePuzzle.DrawArrowBombLine(bombPart[i].GetSpecial(),bombMoveIndex,bombPart[i].tick,20);
						_zoom = 100;
					}
					
					if(bombPart[i].tick > 15)
					{
						_zoom = 100 - (bombPart[i].tick - 17) * 15;
						PixelOp.set(Applet.gPixelOp,1,(20 - bombPart[i].tick) * 50,0xFF000000);
					}
					
					Graph.DrawImageScale(GameMain.imgBlockSpecialIcon,bombPartPosX,bombPartPosY,0,bombPart[i].GetSpecial() - 1,0,_zoom,_zoom,1,1,0,0,Applet.gPixelOp);
					break;
				}
			}
		}
		
		// ■本体軌道
		if(bombEffectTick < 70)
		{
			Applet.gPixelOp.kind = 0;
			Applet.gPixelOp_2.kind = 0;
			
			 int zoomX,zoomY,rand_x = 0,rand_y = 0;
			 int zoom = 100;
			 
			 if(bombEffectTick > 10 && bombEffectTick < 60)
			 {
				 // Between ticks 11 and 59 the title jitters by ClbUtil.Rand(10) minus 5 on each
				 // axis.
				 int rand = 10;
				 rand_x = ClbUtil.Rand(rand) - (rand / 2);
				 rand_y = ClbUtil.Rand(rand) - (rand / 2);
			 }
			 
			 // Entry squash: at tick 0 zoomX is 220 and zoomY is 20, and both ease to 100 by tick
			 // 10 while one PixelOp fades down and the other fades up.
			 if(bombEffectTick >= 00 && bombEffectTick < 10)
			 {
				 PixelOp.set(Applet.gPixelOp,4,(10 - bombEffectTick) * 25,-1L);
				 
				 PixelOp.set(Applet.gPixelOp_2,1,bombEffectTick * 25,0xFF000000);
				 
				 zoomX = 100 + (10 - bombEffectTick) * 12;
				 zoomY = 100 - (10 - bombEffectTick) * 8;
			 }
			 else if(bombEffectTick > 60 && bombEffectTick <= 65)
			 {
				 // Ticks 61 to 65 swell the title evenly to zoom 150; tick 60 falls to the plain
				 // 100 case.
				 PixelOp.set(Applet.gPixelOp,4,(bombEffectTick - 60) * 10,-1L);
				 
				 zoom = 100 + ((bombEffectTick - 60) * 10);
				 
				 zoomX = zoomY = zoom;
			 }
			 else if(bombEffectTick > 65 && bombEffectTick < 70)
			 {
				 // Ticks 66 to 69 shrink from 130 to 70 (100 + (65 - t) * 20 + 50), fading by 50
				 // per tick from Graph.ALPHA_MAX.
				 zoomX = 100 + (65 - bombEffectTick) * 20 + 50;
				 
				 PixelOp.set(Applet.gPixelOp,1,Graph.ALPHA_MAX - (bombEffectTick - 65) * 50,0xFF000000);
				 
				 PixelOp.set(Applet.gPixelOp_2,1,Graph.ALPHA_MAX - (bombEffectTick - 65) * 50,0xFF000000);
				 
				 zoomY = zoomX;
			 }
			 else zoomX = zoomY = 100;
			 
			 if(bombEffectTick > 5)
			 {
				 // The light animation frame is bombEffectTick - 5, so it begins after tick 5.
				 KeyAniManager.Paint_OP_Container_Ani(Applet.aniWinLight,bombEffectTick - 5,Graph.lcd_cw,320,0,100,100,0,0,0,0,0xFF000000);
			 }
			 
			 Graph.DrawImageScale(GameMain.imgTxtBomb,Graph.lcd_cw + rand_x,320 + rand_y,0,0,0,zoomX,zoomY,1,1,0,0,Applet.gPixelOp);
			 
			 if(bombEffectTick > 10 && bombEffectTick < 30)
			 {
				 Applet.gPixelOp.kind = 0;
				
				 // Stars fade in over ticks 11 to 13 and out over ticks 26 to 29 while scaling up
				 // 2 per tick.
				 if(bombEffectTick < 14) PixelOp.set(Applet.gPixelOp,1,(bombEffectTick - 10) * 70,0xFF000000);
				 else if(bombEffectTick > 25) PixelOp.set(Applet.gPixelOp,1,(30 - bombEffectTick) * 50,0xFF000000);
				 
				 Graph.DrawImageScale(Applet.imgTxtStars,Graph.lcd_cw,320,0,0,0,100 + (bombEffectTick - 10) * 2,100 + (bombEffectTick - 10) * 2,1,1,0,0,Applet.gPixelOp);
			 }
		}
		
		// ■ボムでゲットした得点
		if(bombScoreAni > 0)
		{
			 int _dis = 5;
			 // The pop-up peaks when bombScoreAni is 5: zoom 100 + (5 - |5 - n|) * 15 gives 175
			 // and the number is lifted 30 px; at 10 it is back to 100.
			 int bombScoreZoom = 100 + (_dis - cons.ABS(_dis - bombScoreAni)) * 15;
			 
			 Graph.DrawNum_Ex(Applet.imgNumber_Power, Graph.lcd_cw,410 - (_dis - cons.ABS(_dis - bombScoreAni)) * 6, 0,
							  GetBombScore(), 1, 1, bombScoreZoom, bombScoreZoom, -4, true, 0, null);
		}
	}
	
	/**
	 * Every transition resets step and stateTick; entry actions run only for STATE_INSTALL (start
	 * a round) and STATE_FALL (clear the cursor and match count, start the puzzle's fall).
	 */
	public void ChangeState(int _state)
	{
		SetState(_state);
		
		SetStep(0);
		
		stateTick = 0;
		
		switch(_state)
		{
		case STATE_PREPARE:
			break;
		case STATE_INSTALL:
			InitInstall();
			loopCnt++;
			break;
		case STATE_PREPARE_BOMB:
			break;
		case STATE_BOMB:
			break;
		case STATE_FALL:
			// カーソルキャンセル
			GameMain.gamePuzzle.InitCursor();
			
			GameMain.gamePuzzle.matchCount = 0;
			
			GameMain.gamePuzzle.ChangeProcState(Game_Puzzle.PROC_FALL);
			break;
		case STATE_FALL_END:
			break;
		default:
			break;
		}
	}
	
	/**
	 * Picks INSTALL_MAXNUM cells on the 8-wide board (row * 8 + column) that hold a normal block
	 * with no special, stick or fence. It prefers cells whose row and column differ from earlier
	 * picks, and accepts an overlap once more than 20 draws have passed since the last pick.
	 */
	public void SetInstallPos()
	{
		int _loopCnt_index = 0;
		for(int cnt=0;cnt < INSTALL_MAXNUM;)
		{
			int _bkno = ClbUtil.Rand(8) * 8 + ClbUtil.Rand(8);
			_loopCnt_index++;
			
			if(GameMain.gamePuzzle.block[_bkno].special == Game_Puzzle.BLK_SPECIAL_NONE && GameMain.gamePuzzle.stickBlocks[_bkno] == 0 && 
				GameMain.gamePuzzle.block[_bkno].kind >= 0 && 
				GameMain.gamePuzzle.block[_bkno].kind < Game_Puzzle.BLK_KIND_NORMAL_MAXNUM && GameMain.gamePuzzle.block[_bkno].fence == 0)
			{
				 boolean overlap = false;
				for(int j=0;j<cnt;++j)
				{
					// すでに横列または縦列に置いた場合
					if((bombPart[j].GetIndex() % 8) == (_bkno % 8) || 
					   (bombPart[j].GetIndex() / 8) == (_bkno / 8))
					{
						overlap = true;
						break;
					}
				}
				
				// 20回以上失敗したら重なりを許す
				if(overlap == false || _loopCnt_index > 20)
				{
					bombPart[cnt].SetIndex(_bkno);
					cnt++;
					_loopCnt_index = 0;
				}
			}
		}
	}
	
	/**
	 * Scores one bomb as the start score plus bombCnt times the increase. For example, with start
	 * 100 and increase 50, the third bomb overall adds 200. The points go to both the player's
	 * mission and the round total, then the next part is launched and one limit is spent.
	 */
	public void InstallBomb()
	{
		// ■得点
		int addScore = GameData.GetEndBombStartScore() + GetBombCnt() * GameData.GetEndBombIncreaseScore();
		// The round's bombs add up (InitInstall clears it); the summary shows the total.
		AddBombScore(addScore); 
		
		GameMain.gameMission.mission[GameMission.PLAYER_ME].AddScore(addScore);
		
		// 設置処理
		int _cur = GetInstallCnt();
		// The slot is read before AddInstallCnt, so parts launch in slots 0, 1 and 2 in order.
		bombPart[_cur].ChangeState(EndBombPart.STATE_READY);
		
		// 加算
		AddInstallCnt(1);
		AddBombCnt(1);
		GameMain.gameMission.AddLimitCur(-1);
		
		// ここで失敗確定してたら自動で修正する
		if(GameMain.gameMission.GetLimitCur() <= 0 && 
		   GameMain.gameMission.mission[GameMission.PLAYER_ME].GetScore() < GameMain.gameMission.mission[GameMission.PLAYER_ME].GetStarCnt_1())
		{
			// When the last limit is spent with the score below GetStarCnt_1, the shortfall plus
			// 10 is added, e.g. threshold 1000 and score 950 add 60 to reach 1010.
			int addScore_dummy = GameMain.gameMission.mission[GameMission.PLAYER_ME].GetStarCnt_1() - GameMain.gameMission.mission[GameMission.PLAYER_ME].GetScore() + 10;
			
			GameMain.gameMission.mission[GameMission.PLAYER_ME].AddScore(addScore_dummy);
		}
	}
	
	/**
	 * Shows the round's bomb total once through Applet.AddEffectList, only when it is positive.
	 */
	public void InstallEndBomb()
	{
		int _score = GetBombScore();
		
		if(_score > 0) Applet.AddEffectList(8, Graph.lcd_cw, 410,_score,-3,-1);
	}
	
	/**
	 * Detonates the part at step and advances step; Update calls this only while step is below
	 * installCnt.
	 */
	public void BlowupBomb()
	{
		 int _cur = GetStep();
		bombPart[_cur].ChangeState(EndBombPart.STATE_BOMB);
		AddStep(1);
		
		GameMain.sceneChar.ChangeState(SceneCharacter.STATE_SHAKE_Y, 0L);
	}
	
	/**
	 * Detonates every installed part at once and sets step to installCnt, so the STATE_BOMB branch
	 * of Update skips straight to waiting.
	 */
	public void BlowupBombAll()
	{
		for(int i=0;i<GetInstallCnt();++i)
		{
			bombPart[i].ChangeState(EndBombPart.STATE_BOMB);
		}
		
		SetStep(GetInstallCnt());
	}
	
	/**
	 * Counts only installed parts; slots at or beyond installCnt are ignored.
	 */
	public int GetBombPartCnt_byState(int _state)
	{
		int cnt = 0;
		for(int i=0;i<GetInstallCnt();++i)
		{
			if(bombPart[i].GetState() == _state) ++cnt;
		}
		
		return cnt;
	}
	
	// ■get/set 関数　自動器(エンコード付き)
    public int GetBombCnt(){return ClbUtil.GetUnpackValueCipher(Applet.testValue,bombCnt);}
    /**
     * Each value is stored packed with Applet.testValue and unpacked by its getter; the Add
     * methods read, add and store again.
     */
    public void SetBombCnt(int _in){bombCnt = ClbUtil.PackValueCipher(Applet.testValue,_in);}
    public void AddBombCnt(int _add){SetBombCnt(GetBombCnt() + _add);}
    public int GetInstallCnt(){return ClbUtil.GetUnpackValueCipher(Applet.testValue,installCnt);}
    public void SetInstallCnt(int _in){installCnt = ClbUtil.PackValueCipher(Applet.testValue,_in);}
    public void AddInstallCnt(int _add){SetInstallCnt(GetInstallCnt() + _add);}
    public int GetState(){return ClbUtil.GetUnpackValueCipher(Applet.testValue,state);}
    public void SetState(int _in){state = ClbUtil.PackValueCipher(Applet.testValue,_in);}
    public int GetStep(){return ClbUtil.GetUnpackValueCipher(Applet.testValue,step);}
    public void SetStep(int _in){step = ClbUtil.PackValueCipher(Applet.testValue,_in);}
    public void AddStep(int _add){SetStep(GetStep() + _add);}
    public int GetBombScore() { return ClbUtil.GetUnpackValueCipher(Applet.testValue, bombScore); }
    public void SetBombScore(int _in) { bombScore = ClbUtil.PackValueCipher(Applet.testValue, _in); }
    /**
     * Adding score also restarts the 10-frame pop-up in Paint.
     */
    public void AddBombScore(int _add) { SetBombScore(GetBombScore() + _add); bombScoreAni = 10;  }
	// ■
    // get/set 関数　自動器終了
    // 
}
