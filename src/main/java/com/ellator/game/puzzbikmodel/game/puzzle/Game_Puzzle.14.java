package com.ellator.game.puzzbikmodel.game.puzzle;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.cdata.GameInterface;
import com.ellator.game.puzzbikmodel.cdata.Sound;
import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.data.CharacterManager;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;

public class Game_Puzzle implements GameInterface
{   
	/* 게임 관련 */
	public int comboCnt;
	
	/* 블록 관련 */
	public PuzzleBlk block[] = new PuzzleBlk[64];
	
	public class MatchedSameBlock
	{
		public static final byte STATE_NONE = 0;
		public static final byte STATE_START = 1;
		public static final byte STATE_NORMAL = 2;
		public static final byte STATE_OUT = 3;
		
		public short blockKind;
		public int sameBlocksCnt, comboCnt, score;
		public int cx, cy, tick;
		public byte state;
		public SameBlocks sameBlocks[] = new SameBlocks[64];
		
		public void init()
		{
			blockKind = -1;
			comboCnt = 0;
			score = 0;
			cx = cy = -100;
			sameBlocksCnt = 0;
			ChangeState(STATE_NONE);
		}
		
		public void ChangeState( int nstate )
		{
			state = (byte)nstate;
			tick = 0;
		}
		
		public void ChangeState( int nstate, int ntick )
		{
			state = (byte)nstate;
			tick = ntick;
		}
		
		public void AddScore( int add ) { score += add; }
		
		public void AddBlocks( SameBlocks blocks )
		{
			// Callers must keep fewer than 64 lines. blockKind follows the last line added.
			sameBlocks[sameBlocksCnt++] = blocks;
			blockKind = blocks.blockKind;
		}
		
		public int GetTotalBlockCnt()
		{
			int cnt = 0;
			for( int i = 0; i < sameBlocksCnt; i++ )
			{
				if( sameBlocks[i] != null && sameBlocks[i].blockCount >= 3 )
				{
					cnt += sameBlocks[i].blockCount;
				}
			}
			
			return cnt;
		}
        
		/**
		 * Only lines of 3 or more score. count drops for kind 7 and up and for fenced, iced or
		 * boxed blocks, then caps at 6. Example: count 5 with comboCnt 2 gives base*5 + 4*over +
		 * combo*2*3. From comboCnt 7 the combo factor is fixed at 8.
		 */
		public void CalcScore()
		{
			int subscore = 0;
			score = 0;
			
			for( int i = 0; i < sameBlocksCnt; i++ )
			{
				if( sameBlocks[i] != null && sameBlocks[i].blockCount >= 3 )
				{
					int count = sameBlocks[i].blockCount;
					subscore = 0;
					
					for( int t = 0; t < sameBlocks[i].blockCount; t++ )
					{
						byte index = sameBlocks[i].blocksIndex[t];
						if( GameMain.gamePuzzle.block[index].kind >= 7 || GameMain.gamePuzzle.block[index].fence > 0 || GameMain.gamePuzzle.block[index].ice > 0 || GameMain.gamePuzzle.block[index].box > 0 ) count--;
					}
					
					if( count > 6 ) count = 6;
					
					score += GameData.GetBlockBaseScore() * count;
					if( count >= 3 ) subscore += (count-3) * (count-3) * GameData.GetBlockOverScore();
					score += subscore;
					if( comboCnt > 0 ) score +=(GameData.GetBlockComboScore() * comboCnt * ((comboCnt>=7) ? (8) : (1+comboCnt)));
					
					if( count >= 3 )
					{
						if( comboCnt > 2 ) Applet.womanHeart.ChangeState(1, -65536L);
						else if( comboCnt == 2 ) Applet.womanHeart.ChangeState(1, -16776961L);
						else if( comboCnt == 1 ) Applet.womanHeart.ChangeState(1, -1L);

						if( count > 3 ) 
						{
							GameMain.sceneChar.ChangeState(2, 0);
							Applet.womanHeart.ChangeState(2, 0);
						}
						
						if( comboCnt > 1 )
						{
							if( GameMain.gameMission.GetCurPlayer() == 0 )
							{
								GameMain.SetVoiceSound(0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0);
								CharacterManager.charControl.ChangeCharFace((comboCnt>2)?(1):(3), 60, false);
							}
							else
							{
								GameMain.SetVoiceSound(0, (byte)1, (byte)0, (byte)0, (byte)0, (byte)0);
								CharacterManager.charControl.ChangeCharFace((comboCnt>2)?(5):(4), 50, false);
							}
						}
					}
					// Adds 2 per counted block plus 5 per combo, once for each qualifying line.
					GameMain.AddTouchmeMove((count*2) + (comboCnt*5));
				}
			}
			
			// turnScore keeps the best single group of the turn, not a sum.
			if( score > GameMain.gamePuzzle.turnScore ) GameMain.gamePuzzle.turnScore = score;
		}
		
		public void BlocksBomb()
		{
			for( int i = 0; i < sameBlocksCnt; i++ )
			{
				sameBlocks[i].ChangeBlocksState(7);
			}
		}
		
		/**
		 * Fills the slot at matchBlockCnt and advances the count, so that slot must exist.
		 */
		public void SetMatchBlock()
		{
			MatchBlocks matchBlock = GameMain.gamePuzzle.matchBlock[GameMain.gamePuzzle.matchBlockCnt];
			matchBlock.init();

			for( int i = 0; i < sameBlocksCnt; i++ )
			{
				matchBlock.AddBlocks(sameBlocks[i].blocksIndex, sameBlocksCnt);
			}
			
			matchBlock.role = 0;
			matchBlock.blockKind = blockKind;
			// The combo value comes from gamePuzzle.matchCount, not this group's comboCnt.
			matchBlock.comboCnt = (byte)GameMain.gamePuzzle.matchCount;
			matchBlock.cx = cx;
			matchBlock.cy = cy;
			matchBlock.score = score;
			matchBlock.ChangeState(1, 0);
			
			GameMain.gamePuzzle.matchBlockCnt++;
		}

		public void ApplyMatchScore()
		{
			// During the tutorial, scores count only when bScoreApply is set.
			if( Applet.gameTutorial.tutorial > 0 && Applet.gameTutorial.bScoreApply == false ) return;

			int score1p = this.score;
			// The cast to int truncates the multiplied score.
			if( GameMain.gamePuzzle.superMode > 0 ) score1p = (int)(score1p*GameData.GetMissionOverScoreMulty());

			GameMain.gameMission.AddScore(GameMain.gameMission.GetCurPlayer(), score1p);
			GameMain.gameEvent.Set(0, 5, cx, cy-50, score1p, 0,0,0,0);
		}
		
		/**
		 * Two independent effects. On an even combo of 2 or more for player 0, a kind 7 block
		 * (kind 8 with 10% chance) is queued in newExBlock. Then a special kind is chosen from the
		 * line with the most breakable blocks (no ice, fence or box).
		 */
		public void CheckMakeExBlock()
		{
			if( GameMain.gameState >= 5 ) return;

			int maxRealCntIdx = 0, maxRealCnt = 0, addexblk_kind = 0;
			// Both counters only ever rise here.
			if( comboCnt > GameMain.gamePuzzle.maxComboCnt ) GameMain.gamePuzzle.maxComboCnt = comboCnt;
			if( comboCnt > GameMain.gamePuzzle.comboCnt ) GameMain.gamePuzzle.comboCnt = comboCnt;
			
			if( comboCnt >= 2 && ((comboCnt&1)==0) && GameMain.gameMission.GetCurPlayer() == 0 && GameMain.gameState < 5 )
			{
				/* 특수블럭을 생성한다. */
				int kind = 7, surplusScore = 100;
				// If no line reports less than 100, the new block goes to index 0.
				byte smallest_index = 0;
				int param = 1;
				
				if( ClbUtil.Rand(100) < 10 ) 
				{
					kind = 8; 
					param = 1;
				}
				else
				{
					// Combo 2 gives param 1, combo 4 gives 2, combo 6 gives 3.
					param = (comboCnt-2)/2;
					if( param > 0 ) param++;
					else param = 1;
				}

				/* 특수블럭을 위치시킬 블럭을 찾는다 */
				for( int i = 0; i < sameBlocksCnt; i++ )
				{
					int score = sameBlocks[i].GetMostIndex_byDirect(1);
					if( score < surplusScore ) 
					{
						surplusScore = score;
						smallest_index = sameBlocks[i].blocksIndex[i];
					}
				}
				GameMain.gamePuzzle.newExBlock[smallest_index] = (short)kind;
				GameMain.gamePuzzle.newExBlockParam[smallest_index] = param;
			}

			/* 가장 긴 연결에서 특수블럭을 찾는다 */
			int blockLength = sameBlocksCnt-1;
			// Walking backwards with a strict comparison means a tie keeps the later-added line.
			for( int i = sameBlocksCnt-1; i >= 0; i-- )
			{
				sameBlocks[i].realBreakCnt = 0;
				for( int j = 0; j < sameBlocks[i].blockCount; j++ )
				{
					byte index = sameBlocks[i].blocksIndex[j];
					if( GameMain.gamePuzzle.block[index].ice == 0 && GameMain.gamePuzzle.block[index].fence == 0 && GameMain.gamePuzzle.block[index].box == 0 ) sameBlocks[i].realBreakCnt++;
				}
				if( sameBlocks[i].realBreakCnt > maxRealCnt ) 
				{
					maxRealCntIdx = i;
					maxRealCnt = sameBlocks[i].realBreakCnt;
				}
			}

			if( sameBlocks[maxRealCntIdx].realBreakCnt >= 5 ) addexblk_kind = 3;
			else if( sameBlocks[maxRealCntIdx].realBreakCnt >= 4 )
			{
				/* 가로 or 세로 4개가 최고 연결인가? */
				if( blockLength <= 0 ) 
				{
					/* 일직선상인가? */
					if( cons.ABS(sameBlocks[maxRealCntIdx].blocksIndex[0]-sameBlocks[maxRealCntIdx].blocksIndex[1]) <= 4 ) addexblk_kind = 2;
					else addexblk_kind = 1;
				}
				else addexblk_kind = 5;
			}
			else if( sameBlocks[maxRealCntIdx].realBreakCnt >= 3 )
			{
				if( blockLength > 0 ) addexblk_kind = 4;
			}

			/* 종류에 따라 특수블럭 설정 */
			if( addexblk_kind > 0 && addexblk_kind < 6 )
			{
				int mostIndex = -1;
				for( int i = 0; i < sameBlocks[maxRealCntIdx].blockCount; i++ )
				{
					// The cell where the cursor was last released wins if it is in the line. The
					// owner is 1 for any player other than 0.
					if( sameBlocks[maxRealCntIdx].blocksIndex[i] == GameMain.gamePuzzle.lastRelaseCursor ) { mostIndex = sameBlocks[maxRealCntIdx].blocksIndex[i]; break; }
				}

				if( mostIndex >= 0 && mostIndex < 64 )
				{
					GameMain.gamePuzzle.block[mostIndex].specialChk = (byte)addexblk_kind;
					GameMain.gamePuzzle.block[mostIndex].specialChkOwner = (byte)((GameMain.gameMission.GetCurPlayer() != 0) ? (1) : (0));
					return;
				}
				// The result is used as a position within blocksIndex, not as a board index.
				mostIndex = sameBlocks[maxRealCntIdx].GetMostIndex_byDirect((sameBlocks[maxRealCntIdx].direction == 0) ? (3) : (2));
				GameMain.gamePuzzle.block[sameBlocks[maxRealCntIdx].blocksIndex[mostIndex]].specialChk = (byte)addexblk_kind;
				GameMain.gamePuzzle.block[sameBlocks[maxRealCntIdx].blocksIndex[mostIndex]].specialChkOwner = (byte)((GameMain.gameMission.GetCurPlayer() != 0) ? (1) : (0));
			}
		}
		
		/**
		 * On tick 1, CalcScore must run before SetMatchBlock and ApplyMatchScore, which copy and
		 * apply its score. BlocksBomb moves the blocks to state 7 only after scoring has read
		 * them. Returns 1 only on the frame an OUT group finishes.
		 */
		public int Update()
		{
			tick++;
			switch(state)
			{
				case STATE_START:
				{
					// tick is 0 after ChangeState and is incremented first, so the first frame
					// sees 1.
					if( tick == 1 ) 
					{
						CheckMakeExBlock();
						CalcScore();
						BlocksBomb();
						SetMatchBlock();
						ApplyMatchScore();
						
						if( this.blockKind < 7 ) Sound.SetEf(36);
					}
					else if( tick == 5 ) 
					{
						Sound.SetEf(32, 0);
					}
					else if( tick == 10 ) 
					{
						if( comboCnt > 0 ) GameMain.SetEvent(1, cx, cy, comboCnt, 0, 0, 0, 0);
					}
					else if( tick > 10 )
					{
						ChangeState(STATE_NORMAL);
					}
					break;
				}
				
				case STATE_OUT:
				{
					if( tick > 1 ) 
					{
						ChangeState(STATE_NONE);
						return 1;
					}
					break;
				}
			}
			return 0;
		}
		
		/**
		 * Integer average of the line centres. With no lines, cx and cy keep their previous
		 * values.
		 */
		public void SetXY( int offx, int offy )
		{
			if( sameBlocksCnt <= 0 ) return;
			int avrx = 0, avry = 0;
			for( int n = 0; n < sameBlocksCnt; n++ )
			{
				avrx += sameBlocks[n].cx;
				avry += sameBlocks[n].cy;
			}
			
			cx = avrx / sameBlocksCnt + offx;
			cy = avry / sameBlocksCnt + offy;
		}

		public void Copy( MatchedSameBlock rhs )
		{
			blockKind = rhs.blockKind;
			comboCnt = rhs.comboCnt;
			score = rhs.score;
			state = rhs.state;
			tick = rhs.tick;
			cx = rhs.cx;
			cy = rhs.cy;
			sameBlocksCnt = rhs.sameBlocksCnt;
			// Shares the SameBlocks references of rhs rather than copying them.
			for( int i = 0; i < sameBlocksCnt; i++ ) sameBlocks[i] = rhs.sameBlocks[i];
		}
	}

	/**
	 * INSTALL lasts 5 frames before READY. BOMB applies the item at tick 10 and ends after tick
	 * 20.
	 */
	public class SpecialArrow
	{
		public static final byte STATE_NONE = 0;
		public static final byte STATE_INSTALL = 1;
		public static final byte STATE_READY = 2;
		public static final byte STATE_BOMB = 3;
		
		public byte kind, state, index;
		public int tick;
		
		public void Set( int nkind, int nind ) 
		{
			kind = (byte)nkind;
			index = (byte)nind;
			ChangeState(STATE_INSTALL);
		}
		
		public void ChangeState( int nstate ) 
		{
			state = (byte)nstate; 
			tick = 0;
			
			if( state == STATE_BOMB ) 
			{
				Sound.SetEf((kind==3)?(22):(23), 0);
			}
			
		}
		
		public void Update()
		{
			tick++;
			
			switch(state)
			{
				case STATE_INSTALL:
				{
					if( tick > 5 ) ChangeState(STATE_READY);
					break;
				}
				
				case STATE_BOMB:
				{
					if( tick == 10 ) 
					{
						GameMain.gamePuzzle.ItemApply(kind, index);
					}
					else if( tick > 20 ) 
					{
						ChangeState(STATE_NONE);
					}
					break;
				}
				
				default: break;
			}
		}
	}
	
	public class MatchedBlockManager
	{
		public SameBlocks sameBlocks[] = new SameBlocks[64];
		public MatchedSameBlock sameMatchedBlock[];
		public VariousBlocks variousBlocks[];
		public SpecialArrow specialArrow[];
		public int sameBlocksCnt, sameMatchedBlockCnt, specialArrowCnt, variousBlockCnt, blkEraseBlocksCnt, blkEraseSpecialCnt;
		public int tick;
		
		public MatchedBlockManager()
		{
			for( int n = 0; n < 64; n++ ) sameBlocks[n] = new SameBlocks();
			sameMatchedBlock = new MatchedSameBlock[64];
			for( int n = 0; n < 64; n++ ) sameMatchedBlock[n] = new MatchedSameBlock();
			specialArrow = new SpecialArrow[10];
			for( int n = 0; n < 10; n++ ) specialArrow[n] = new SpecialArrow();
			variousBlocks = new VariousBlocks[10];
			for( int n = 0; n < 10; n++ ) variousBlocks[n] = new VariousBlocks();
		}
		
		public void Init()
		{
			for( int n = 0; n < 64; n++ ) sameBlocks[n].Init();
			for( int n = 0; n < 64; n++ ) sameMatchedBlock[n].init();
			for( int n = 0; n < 10; n++ ) variousBlocks[n].Init();
			sameBlocksCnt = 0;
			sameMatchedBlockCnt = 0;
			specialArrowCnt = 0;
			variousBlockCnt = 0;
			blkEraseBlocksCnt = 0;
			blkEraseSpecialCnt = 0;
			tick = 0;
		}
		
		public void AddSameBlocks( byte blocksIndex[], int count, int dir )
		{
			// Lines are appended to the group at sameMatchedBlockCnt. AddMatchedSameBlock then
			// closes that group and moves to the next.
			sameBlocks[sameBlocksCnt].SetBlocks(blocksIndex, count, dir);
			sameBlocks[sameBlocksCnt].SetXY(0, 0);
			sameMatchedBlock[sameMatchedBlockCnt].AddBlocks(sameBlocks[sameBlocksCnt]);
			sameBlocksCnt++;
		}
		
		public void AddMatchedSameBlock( int matchCount )
		{
			sameMatchedBlock[sameMatchedBlockCnt].SetXY(0, 0);
			sameMatchedBlock[sameMatchedBlockCnt].ChangeState(MatchedSameBlock.STATE_NONE);
			sameMatchedBlock[sameMatchedBlockCnt].comboCnt = matchCount;

			sameMatchedBlockCnt++;
		}
		
		public boolean AddSpecialArrow( int kind, int index )
		{
			if( GameMain.gameState >= 5 ) return false;
			specialArrow[specialArrowCnt].Set(kind, index);
			specialArrowCnt++;
			return true;
		}
		
		public void AddVariousBlocks( byte blocksIndex[], int count, int dir )
		{
			variousBlocks[variousBlockCnt].SetBlocks(blocksIndex, count, dir);
			variousBlocks[variousBlockCnt].SetXY(0, 0);
			variousBlocks[variousBlockCnt].ChangeState(1);
			variousBlockCnt++;
		}
		
		public int Update()
		{
			int bomb = 0;
			tick++;
			
			// Both alternatives require tick % 12 == 1, so one step happens every 12 frames. Each
			// step starts the next group, or, once all groups have started, fires the next arrow.
			// An arrow that is not READY holds the queue. After that, all groups are sent out.
			if( (blkEraseBlocksCnt < sameMatchedBlockCnt && tick % 12 == 1) || (blkEraseBlocksCnt >= sameMatchedBlockCnt && tick % 12 == 1) )
			{
				if( blkEraseBlocksCnt < sameMatchedBlockCnt )
				{
					sameMatchedBlock[blkEraseBlocksCnt++].ChangeState(MatchedSameBlock.STATE_START);
				}
				else
				{
					if( blkEraseSpecialCnt < specialArrowCnt )
					{
						if( specialArrow[blkEraseSpecialCnt].state == SpecialArrow.STATE_READY ) 
						{
							specialArrow[blkEraseSpecialCnt++].ChangeState(SpecialArrow.STATE_BOMB);
							GameMain.sceneChar.ChangeState(7, 0);
						}
					}
					else
					{
						for( int n = 0; n < blkEraseBlocksCnt; n++ )
						{
							if( sameMatchedBlock[n].state == MatchedSameBlock.STATE_START || sameMatchedBlock[n].state == MatchedSameBlock.STATE_NORMAL )
							{
								// The negative start tick staggers exits: group n returns to NONE
								// after 5n+2 updates, so group 2 takes 12.
								sameMatchedBlock[n].ChangeState(MatchedSameBlock.STATE_OUT, n*-5);
							}
						}
						bomb = 1;
					}
				}
			}
			
			for( int n = 0; n < blkEraseBlocksCnt; n++ ) sameMatchedBlock[n].Update();
			for( int n = 0; n < specialArrowCnt; n++ ){ specialArrow[n].Update(); }
			
			for( int n = 0; n < variousBlockCnt; n++ )
			{
				// Swap-remove: the last entry fills the gap and n is rechecked. Order is not kept.
				if( variousBlocks[n].Update() > 0 ){ variousBlocks[n].Copy(variousBlocks[--variousBlockCnt]); n--; }
			}
			
			// bomb is set only on the step that sends groups out, so 1 is returned on that frame
			// alone.
			if( bomb > 0 && variousBlockCnt == 0 ) return 1;
			return 0;
		}
		
		public void Paint()
		{
			for( int n = 0; n < specialArrowCnt; n++ )
			{
				if( specialArrow[n].state == SpecialArrow.STATE_NONE ) continue;
				
				int px = GameMain.gamePuzzle.GetPosX_BlockIndex(specialArrow[n].index);
				int py = GameMain.gamePuzzle.GetPosY_BlockIndex(specialArrow[n].index);
				Applet.gPixelOp.kind = 0;
				int isize = 60;
				
				if( specialArrow[n].state == SpecialArrow.STATE_READY ) isize = 60;
				else if( specialArrow[n].state == SpecialArrow.STATE_INSTALL ) isize = 60+((3-cons.ABS(3-specialArrow[n].tick))*15);
				else if( specialArrow[n].state == SpecialArrow.STATE_BOMB )
				{
					if( specialArrow[n].tick < 18 )
					{
						// Grows 8 per tick up to 100 from tick 5.
						isize = 60+((specialArrow[n].tick<5)?(specialArrow[n].tick*8):(40));
						GameMain.gamePuzzle.DrawArrowBombLine( specialArrow[n].kind, specialArrow[n].index, specialArrow[n].tick, 18 );
					}
					
					if( specialArrow[n].tick > 15 ) 
					{
						// Overrides the size above for ticks 16 and 17. Tick 17 gives 100 and tick
						// 20 gives 55, while alpha fades from 200 at tick 16 to 0 at tick 20.
						isize = 100-((specialArrow[n].tick-17)*15);
						PixelOp.set( Applet.gPixelOp, 1, ((20-specialArrow[n].tick)*50), 0xFF000000 );
					}
				}
				// Arrow kinds start at 1, so the frame is kind-1.
				Graph.DrawImageScale(GameMain.imgBlockSpecialIcon, px, py, 0, specialArrow[n].kind-1, 0, isize, isize, 1, 1, 0, 0, Applet.gPixelOp);
			}

			for( int i = 0; i < blkEraseBlocksCnt; i++ )
			{
				if( sameMatchedBlock[i].comboCnt >= 1 && sameMatchedBlock[i].state == MatchedSameBlock.STATE_START )
				{
					Applet.gPixelOp.kind = 0;
					// Combo images switch to the second set from comboCnt 3, and the number drawn
					// is comboCnt+1.
					Graph.DrawImageScale(GameMain.imgCombo, sameMatchedBlock[i].cx, sameMatchedBlock[i].cy-10, 0, (sameMatchedBlock[i].comboCnt<3)?(0):(1), 0, 70, 70, 1, 1, 0, 0, Applet.gPixelOp);
					Graph.DrawImageScale(((sameMatchedBlock[i].comboCnt<3)?(GameMain.imgNumCombo_1):(GameMain.imgNumCombo_2)), sameMatchedBlock[i].cx, sameMatchedBlock[i].cy+10, 10, 0, 0, 70, 70, 2, 1, 0, 0, Applet.gPixelOp);
					Graph.DrawNum_Ex(((sameMatchedBlock[i].comboCnt<3)?(GameMain.imgNumCombo_1):(GameMain.imgNumCombo_2)), sameMatchedBlock[i].cx, sameMatchedBlock[i].cy+10, 0, sameMatchedBlock[i].comboCnt+1, 0, 1, 70, 70, 0, false, 0, Applet.gPixelOp);
				}
			}
		}
	}
}
