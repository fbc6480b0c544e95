package com.ellator.game.puzzbikmodel.game.puzzle;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.TouchScreen;
import com.ellator.game.puzzbikmodel.cdata.GameInterface;
import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.lib.ClbMath;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.stVector2;

/**
 * The board holds 64 blocks, eight to a row: index % 8 is the column and index / 8 is the row, as
 * the AI code below assumes.
 */
public class Game_Puzzle implements GameInterface {
	public PuzzleBlk[] block = new PuzzleBlk[64];
	
	/**
	 * Drives player 1 through the states NONE, CALC and EXECUTION, then FINISH or TURN_OVER, and
	 * back to NONE, advancing one step per Update call.
	 */
	public class PlayerAi
	{
		public static final int STATE_NONE = 0;
		public static final int STATE_CALC = 1;
		public static final int STATE_EXECUTION = 2;
		public static final int STATE_FINISH = 3;
		public static final int STATE_TURN_OVER = 4;
		
		
		public final static int AI_BLOCK_MAXNUM = 30;
		public final static int AI_CALC_TICK_MAX = 100;
		
		public final static int LEVEL_MAXNUM = 10;
		public final static int LEVEL_RANGE_MAXNUM = 3;
		
		public int state;
		public int tick;
		public int step;
		public int step_tick;

		public int finger_x;
		public int finger_y;
		public int clk_x;
		public int clk_y;
		public int drag_dir;

		public int target_x;
		public int target_y;
		
		public int calc_cnt;
		public int calc_index;
		public int calc_startIdx;
		private int level;
		private int levelRange;
		public float style_my_mission;
		public float style_bomb;
		public PuzzleBlk tempBlk = new PuzzleBlk();
		
		public stVector2 calcVec = new stVector2();
		public stVector2 moveVec = new stVector2();
		public AiBlock[] aiBlock = new AiBlock[AI_BLOCK_MAXNUM];
		public AiBlock calcAiBlock;
		public AiBlock tempAiBlock;
		public int aiBlockCnt;
		
		public int fingerOff_x;
		public int fingerOff_y;
		
		
		//-------------------------------------------------------------------
		public int GetLevel(){return ClbUtil.GetUnpackValueCipher(Applet.testValue, level);}
		public void SetLevel(int value){this.level = ClbUtil.PackValueCipher(Applet.testValue, value);}

		public int GetLevelRange(){return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.levelRange);}
		public void SetLevelRange(int value){this.levelRange = ClbUtil.PackValueCipher(Applet.testValue, value);}
		//-------------------------------------------------------------------
		
		
		
		public PlayerAi()
		{
			for(int i=0; i<AI_BLOCK_MAXNUM; i++)	{ aiBlock[i] = new AiBlock(); }
			calcAiBlock = new AiBlock();
			tempAiBlock = new AiBlock();
		}
		
		
		


		/**
		 * Clamps every input before storing it: level to 1..10, levelRange to 0..3, and both style
		 * weights to 1..2.
		 */
		public void init(int level, int levelRange, float my_mission, float my_bomb)
		{
			if(level < 1) level = 1;
			else if(level > PlayerAi.LEVEL_MAXNUM) level = PlayerAi.LEVEL_MAXNUM;
			if(levelRange < 0) levelRange = 0;
			else if(levelRange > PlayerAi.LEVEL_RANGE_MAXNUM) levelRange = PlayerAi.LEVEL_RANGE_MAXNUM;
			
			if(my_bomb < 1) my_bomb = 1;
			else if(my_bomb > 2) my_bomb = 2;
			if(my_mission < 1) my_mission = 1;
			else if(my_mission > 2) my_mission = 2;

			
			this.SetLevel(level);
			this.SetLevelRange(levelRange);
			this.style_bomb = my_bomb;
			this.style_my_mission = my_mission;

			this.ChangeState(STATE_NONE);
		}
		public void ChangeState(int state)
		{
			this.state = state;
			this.tick = 0;
			this.step = 0;
			this.step_tick = 0;

			if(state == STATE_NONE)
			{
				this.aiBlockCnt = 0;
			}
			else if(state == STATE_CALC)
			{
				// Starting at a random index varies which of several equal-scoring moves gets
				// found. calc_index starts one past calc_startIdx so that the scan loop ends when
				// it wraps back to the start.
				this.calc_index = ClbUtil.Rand(63);
				this.calc_startIdx = this.calc_index;
				++this.calc_index;
				this.calc_cnt = 0;
				
				// The finger starts at the horizontal centre of the screen, 20 px below the
				// puzzle's top edge sy.
				this.finger_x = Graph.lcd_cw;
				this.finger_y = GameMain.gamePuzzle.sy + 20;
				

				this.fingerOff_y = 0;
				this.fingerOff_x = 0;
			}
		}
		
		public void ChangeStep(int step)
		{
			this.step = step;
			this.tick = 0;
		}
		
		public int CalcLevel()
		{
			int nLevel = GetLevel();
			int nLevelRange = GetLevelRange();

			if(nLevelRange > 0)
			{
				int nRange0 = ClbUtil.MIN(1, (nLevel - nLevelRange));
				int nRange1 = ClbUtil.MAX((nLevel + nLevelRange), LEVEL_MAXNUM);
				if(nRange0 != nRange1) nLevel = ClbUtil.Rand_2(nRange0, nRange1 + 1);
			}

			return nLevel;
		}
		
		/**
		 * Special-cross entries only match other cross entries. Any two non-cross entries with the
		 * same index and dir count as the same, whatever their type. Returns the slot, or -1.
		 */
		public int CheckSameAiBlock(int type, int index, int dir)
		{
			if(type == AiBlock.AIB_TYPE_SPECIAL_CORSS)
			{
				for(int i=0; i<this.aiBlockCnt; ++i)
				{
					if(this.aiBlock[i].type == type && this.aiBlock[i].index == index && this.aiBlock[i].dir == dir) return i;
				}
			}
			else
			{
				for(int i=0; i<this.aiBlockCnt; ++i)
				{
					if(this.aiBlock[i].type != AiBlock.AIB_TYPE_SPECIAL_CORSS && this.aiBlock[i].index == index && this.aiBlock[i].dir == dir) return i;
				}
			}
			
			return -1;
		}
		
		/**
		 * Copies into a preallocated slot, so the caller may reuse its object. Rejects null, a
		 * full pool of 30, and duplicates.
		 */
		public boolean AddAiBlock(AiBlock aiBlock)
		{
			if(aiBlock == null) return false;
			if(this.aiBlockCnt >= AI_BLOCK_MAXNUM) return false;
			if(this.CheckSameAiBlock(aiBlock.type, aiBlock.index, aiBlock.dir) >= 0) return false;
			this.aiBlock[this.aiBlockCnt++].Copy(aiBlock);
			return true;
		}
		
		/**
		 * Bubble sort, highest value first, stopping after a pass with no swap. Swaps go through
		 * tempAiBlock because the pool slots are preallocated.
		 */
		public void SortAiBlocks()
		{
		    int sort_limit = this.aiBlockCnt - 1;
		    int is_change = 1;
		    for (int pass = this.aiBlockCnt - 1; pass != 0 && is_change != 0;pass--)
		    {
		    	is_change = 0;
		    	for(int i=0; i<sort_limit; ++i)
				{
		    		if(this.aiBlock[i].value < this.aiBlock[i+1].value)
		    		{
		    			this.tempAiBlock.Copy(this.aiBlock[i]);
		    			this.aiBlock[i].Copy(this.aiBlock[i+1]);
		    			this.aiBlock[i+1].Copy(this.tempAiBlock);
		    			++is_change;
		    		}
				}
		    }
		}
		
		
		public void Update()
		{
			// Acts only on player 1's turn while nextHold_tick is 0. Because tick is incremented
			// before the switch, the first pass through any step sees tick == 1.
			if(GameMain.gameMission.GetCurPlayer() != 1 || GameMain.gameMission.nextHold_tick != 0) return;
			++tick;

			switch(this.state)
			{
			case STATE_NONE	:
				if(GameMain.gamePuzzle.GetProcState() == 0)
				{
					++this.step_tick;
					this.ChangeState(STATE_CALC);
				}
				break;
			case STATE_CALC	:
			{
				++step_tick;
				switch(this.step)
				{
				case 0:	// 블록 선택
				{
					int score;
					// Wraps the index, since ChangeState may leave it at 64.
					this.calc_index %= 64;
					// ---------------------------
					// 계산.
					// ---------------------------
					while(this.calc_index != this.calc_startIdx)
					{
						if(GameMain.gamePuzzle.CheckAiBlcok(this.calc_index, this.calcAiBlock) < 0)
						{
							this.calc_index = (++this.calc_index) % 64;
							continue;
						}
						
						// calcBlock is a scratch copy of the live board, so simulated swaps never
						// touch GameMain.gamePuzzle.block.
						GameMain.gamePuzzle.calcBlock.CopyBlock(GameMain.gamePuzzle.block);
						
						if(this.calcAiBlock.type == AiBlock.AIB_TYPE_SPECIAL_CORSS)
						{
							GameMain.gamePuzzle.calcBlock.InitCalcAiSpecial();
							GameMain.gamePuzzle.calcBlock.AddCalcAiSpecial(this.calcAiBlock.index, GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index].special);
							// Direction to neighbour: 0 is +8 (next row), 2 is -8, 1 is -1 and 3
							// is +1. These match the drag angles 270, 180, 90 and 0 used later.
							if(this.calcAiBlock.dir == 0)
							{
								GameMain.gamePuzzle.calcBlock.AddCalcAiSpecial(this.calcAiBlock.index + 8, GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index + 8].special);
							}
							else if(this.calcAiBlock.dir == 2)
							{
								GameMain.gamePuzzle.calcBlock.AddCalcAiSpecial(this.calcAiBlock.index - 8, GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index - 8].special);
							}
							else if(this.calcAiBlock.dir == 1)
							{
								GameMain.gamePuzzle.calcBlock.AddCalcAiSpecial(this.calcAiBlock.index - 1, GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index - 1].special);
							}
							else if(this.calcAiBlock.dir == 3)
							{
								GameMain.gamePuzzle.calcBlock.AddCalcAiSpecial(this.calcAiBlock.index + 1, GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index + 1].special);
							}

							// A cross combo is scored only when two specials were registered.
							if(GameMain.gamePuzzle.calcBlock.calcAiSpecialCnt == 2)
							{
								int nLevel = this.CalcLevel();
								float my_mission = this.style_my_mission;
								float my_bomb = this.style_bomb;

								int enemy_left = GameMain.gameMission.mission[1].GetMissionLeftBlockCnt();
								GameMain.gameMission.mission[0].GetMissionLeftBlockCnt();
								int enemy_kind_left = GameMain.gameMission.mission[1].GetMissionLeftKindCnt();
								GameMain.gameMission.mission[0].GetMissionLeftKindCnt();
								
								// Example: with mission[1] at 4 blocks left, one kind left adds 10
								// - 4 + 3 = 9 to my_mission. Otherwise it adds (10 - 4) * 0.5 + 1
								// = 4.
								if(nLevel > 1 && enemy_left < 10)
								{
									if(enemy_kind_left == 1) my_mission += (10 - enemy_left + 3);
									else my_mission += ((10 - enemy_left) * 0.5f + 1);
								}

								GameMain.gamePuzzle.calcBlock.InitCheck();
								score = 0;
								score += GameMain.gamePuzzle.calcBlock.CalcAiScoreSpecialAll(1.0f, my_mission, 1.0f, my_bomb);
								// Blocks fall before the matches are counted, so follow-on matches
								// add to the score.
								GameMain.gamePuzzle.FallingNoBlocks(GameMain.gamePuzzle.calcBlock.block);
								score += GameMain.gamePuzzle.CalcAiBlockMatches_All();
							}
							else
							{
								score = 0;
							}
						}
						else
						{
							// 방향에 맞춰 이웃 블록과 자리를 바꿔 본다.
							switch(this.calcAiBlock.dir)
							{
							// 56 is the first index of the last row. The % 8 checks keep side
							// swaps within one row.
							case 0:	if(this.calcAiBlock.index < 56)
									{
										this.tempBlk.Copy(GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index + 8]);
										GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index + 8].Copy(GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index]);
										GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index].Copy(this.tempBlk);
									}
									break;
							case 2: if(this.calcAiBlock.index >= 8)
									{
										this.tempBlk.Copy(GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index - 8]);
										GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index - 8].Copy(GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index]);
										GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index].Copy(this.tempBlk);
									}
									break;
							case 1: if((this.calcAiBlock.index % 8) > 0)
									{
										this.tempBlk.Copy(GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index - 1]);
										GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index - 1].Copy(GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index]);
										GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index].Copy(this.tempBlk);
									}
									break;
							case 3: if((this.calcAiBlock.index % 8) < (8 - 1))
									{
										this.tempBlk.Copy(GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index + 1]);
										GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index + 1].Copy(GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index]);
										GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index].Copy(this.tempBlk);
									}
									break;
							}
							score = GameMain.gamePuzzle.CalcAiBlockMatches_All();
						}

						this.calcAiBlock.value = score;
						this.AddAiBlock(this.calcAiBlock);

						// At most one candidate is scored per call. Indices rejected by
						// CheckAiBlcok are skipped within the same call.
						break;
					}
					
					// ---------------------------
					// 계산 완료(종료).
					// ---------------------------
					if(this.calc_index == this.calc_startIdx || this.aiBlockCnt >= AI_BLOCK_MAXNUM || this.step_tick > AI_CALC_TICK_MAX)
					{
						// Scoring ends on wrap-around, on a full pool, or after 100 ticks.
						this.ChangeStep(1);
					}
					break;
				}
				case 1:	// 조합 리스트정리.
				{
					int nLevel = this.CalcLevel();
					int rand_t = 0;
					
					// Level 1 skips sorting, so it picks from the list in scan order.
					if(nLevel > 1) this.SortAiBlocks();
					if(nLevel < (LEVEL_MAXNUM -1))
					{
						// At level 3, the first test passes for Rand(100) > 30, and the second
						// gives a further chance under 20. The pick then comes from the top ((10 -
						// 3) >> 1) + 1 = 4 entries. Levels 9 and 10 always take entry 0.
						if((ClbUtil.Rand(100) > (nLevel * (100/LEVEL_MAXNUM))) || (ClbUtil.Rand(100) < 20))
						{
							int limit_min_cnt = ( (LEVEL_MAXNUM - nLevel) >> 1) + 1;
							limit_min_cnt = ClbUtil.MIN(limit_min_cnt, this.aiBlockCnt);
							if(limit_min_cnt > 1) rand_t = ClbUtil.Rand(limit_min_cnt);
						}
					}
					int target_pos = this.aiBlock[rand_t].index;
					this.target_x = target_pos % 8;
					this.target_y = target_pos / 8;
					this.drag_dir = this.aiBlock[rand_t].dir;

					this.ChangeStep(2);
					break;
					}
				case 2:
					this.ChangeState(STATE_EXECUTION);
					break;
				}
					
			break;
			}
			case STATE_EXECUTION:
			{
				switch(this.step)
				{
				case 0:
				{
					if(tick > 20)
					{
						this.ChangeStep(1);
					}
					break;
				}
				case 1:
				{
					int cx = GameMain.gamePuzzle.GetPosX_BlockIndex_x(this.target_x);
					int cy = GameMain.gamePuzzle.GetPosY_BlockIndex_y(this.target_y);
					
					// Within 40 px the finger snaps onto the target block.
					if(ClbMath.Distance2D(finger_x, finger_y, cx, cy) < 40)
					{
						this.ChangeStep(2);
						finger_x = cx;
						finger_y = cy;
					}
					else
					{
						int speed;
						
						calcVec.x = cons.FIX(cx - finger_x);
						calcVec.y = cons.FIX(cy - finger_y);
						// The step is a tenth of the distance with a floor of 20. For example, 400
						// px away gives a 40 px move along the normalised direction.
						speed = ( ClbMath.Distance2D(cx, cy, finger_x, finger_y) ) / 10;
						if(speed < 20) speed = 20;
						
						ClbMath.NormalVector2D_fast(calcVec);
						moveVec.copy(calcVec);
						
						// 속도 적용.
						finger_x += cons.UNFIX(calcVec.x * speed);
						finger_y += cons.UNFIX(calcVec.y * speed);
					}
					
					break;
				}
				case 2:
				{
					// The tap happens at tick 12. If the skip item is set, the AI gives up its
					// turn instead of tapping.
					if(tick == 12)
					{
						if(Applet.gameItem.GetCheckItemSkipCom() == 1)	this.ChangeState(STATE_TURN_OVER);
						else
						{
							GameMain.gamePuzzle.TouchClick(finger_x, finger_y);
							TouchScreen.bTouch = true;
						}
					}
					else if(tick > 30) this.ChangeStep(3);
					break;
				}
				case 3:
				{
					if(tick < 6)
					{
						switch(this.drag_dir)
						{
						// Ticks 1 to 5 move the finger 25, 20, 15, 10 and 5 px, 75 px in all. The
						// drag itself is sent only at tick 1, after the first 25 px.
						case 0: finger_y += (6 - tick) * 5;	break;
						case 1: finger_x -= (6 - tick) * 5;	break;
						case 2: finger_y -= (6 - tick) * 5;	break;
						case 3: finger_x += (6 - tick) * 5;	break;
						}
					}
					
					if(tick == 1)
					{
						switch(this.drag_dir)
						{
						case 0: TouchScreen.dragAngle = 270;	break;
						case 1: TouchScreen.dragAngle = 180;	break;
						case 2: TouchScreen.dragAngle = 90;	break;
						case 3: TouchScreen.dragAngle = 0;	break;
						}
						TouchScreen.dragLength += tick * 30;
						GameMain.gamePuzzle.TouchDrag(finger_x, finger_y);
					}
					else if(tick > 5)	this.ChangeState(STATE_FINISH);
					break;
				}
				}

				break;
			}
			case STATE_TURN_OVER:
			{
				switch(this.step)
				{
				case 0:
				{
					if(tick == 5)
					{
						// Shakes the finger, then each tick flips the offset and shrinks it to two
						// thirds with integer division: 60, -40, 26, -17, and so on.
						this.fingerOff_x = ClbUtil.Rand_2(40, 80) * ((ClbUtil.Rand(100) < 50) ? 1 : -1);
						this.fingerOff_y = ClbUtil.Rand_2(40, 80) * ((ClbUtil.Rand(100) < 50) ? 1 : -1);
					}
					else if(tick > 5)
					{
						this.fingerOff_x = -(this.fingerOff_x * 2/3);
						this.fingerOff_y = -(this.fingerOff_y * 2/3);
					}
					
					if(tick > 40)
					{
						this.ChangeStep(1);
						// Clears the skip flag so that the next turn is played normally.
						Applet.gameItem.SetCheckItemSkipCom(0);
					}
					break;
				}
				case 1:
					if(tick > 9)
					{
						this.ChangeState(STATE_NONE);
						GameMain.GoTurnOn();
					}
					break;
				}
				break;
			}
			case STATE_FINISH:
			{
				if(tick > 9)	this.ChangeState(STATE_NONE);
				break;
			}
			}
		}
	}
	//---------------------------------------------------------
	public class AiBlock
	{
		/**
		 * Kept at 100, apart from the ordinary block types, because CheckSameAiBlock tells cross
		 * entries from all others by this value.
		 */
		public static final int AIB_TYPE_SPECIAL_CORSS = 100;
		
		public int value;
		public int dir;
		public int index;
		public int type;
		
		public void Init()		{value = 0; dir = 0; index = 0; type = 0;}
		public void Set(int type, int index, int dir, int value)		{this.type = type; this.index = index; this.dir = dir; this.value = value;}
		public void Copy(AiBlock src)	{this.type = src.type; this.index = src.index; this.dir = src.dir; this.value = src.value;}
	}

}
