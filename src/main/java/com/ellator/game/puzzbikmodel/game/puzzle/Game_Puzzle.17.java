package com.ellator.game.puzzbikmodel.game.puzzle;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.cdata.GameInterface;
import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.lib.ClbMath;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;
import com.ellator.game.puzzbikmodel.lib.myImage;
import com.ellator.game.puzzbikmodel.lib.stVector2;

/**
 * The 64-entry block array is an 8x8 board indexed as row * 8 + column.
 */
public class Game_Puzzle implements GameInterface
{
	public CheckBlock checkDrag = new CheckBlock();
	public MatchedBlockManager matchBlockManager = new MatchedBlockManager();
	public PuzzleBlk[] block = new PuzzleBlk[64];
	
	public class ItemManager
	{
		public byte kind;
		public byte state;
		public int tick;
		public byte step;
		
		public int applyCnt;
		
		public int[] blocks = new int[30];
		public int[] blocks_tick = new int[30];
		public int[] blocks_param = new int[30];
		public int[] blocks_param2 = new int[30];		
		public int blocksCnt;
		
		public int param;
		public byte blockIndex;
		stVector2 calcVec = new stVector2();
		
		
		public int param2;
		
		/**
		 * Every state change restarts the frame counter, so the tick tests in Update count from
		 * the latest state.
		 */
		public void ChangeState(int state)
		{
			this.state = (byte)state;
			this.tick = 0;
			this.step = 0;
		}
		
		/**
		 * Detonates the full row and column through arrow_index on the 8x8 board. For example, 19
		 * hits row 2 (cells 16 to 23) and column 3 (cells 3, 11 to 59). The crossing cell is
		 * processed by both loops.
		 */
		public void LightingSmallBomb(int arrow_index)
		{
			int line_idx = arrow_index / 8;			
			for (int i = 0; i < 8; i++)
			{
				int idx = line_idx * 8 + i;
				GameMain.gamePuzzle.CheckBlockItemApply(arrow_index, idx);
				GameMain.gamePuzzle.block[idx].blockInfo = 1;
				GameMain.gamePuzzle.block[idx].ChangeFace(1, 60);
			}
			
			line_idx = arrow_index % 8;
			for (int i = 0; i < 8; i++)
			{
				int idx = line_idx + i * 8;
				GameMain.gamePuzzle.CheckBlockItemApply(arrow_index, idx);
				GameMain.gamePuzzle.block[idx].blockInfo = 1;
				GameMain.gamePuzzle.block[idx].ChangeFace(1, 100);
			}			
		}
			
		/**
		 * Advances one item effect by one frame. Returns 1 when the effect has finished and 0
		 * while it is still running.
		 */
		public int Update()
		{			
			tick++;
			switch(this.kind)
			{
			case 20:
				if(state == 0)
				{
					// One block is pulled every 5 frames (ticks 4, 9, 14 and so on). The state
					// ends once no unboxed, unfenced, uniced, non-special block of kind param
					// remains.
					if(this.tick % 5 == 4)
					{
						int idx = -1;
						// 10000 acts as infinity. If the block at blockIndex is itself eligible,
						// it is taken at once without a distance test.
						int d, dist = 10000;
						for(int i = 0 ; i < 64 ; i++)
						{
							if(GameMain.gamePuzzle.block[i].kind != this.param) continue;
							if(GameMain.gamePuzzle.block[i].box != 0) continue;
							if(GameMain.gamePuzzle.block[i].fence != 0) continue;
							if(GameMain.gamePuzzle.block[i].ice != 0) continue;
							if(GameMain.gamePuzzle.block[i].special != 0) continue;
							if(i == this.blockIndex)
							{
								idx = i;
								break;
							}
							
							d = ClbMath.Distance2D(
									GameMain.gamePuzzle.block[i].x, 
									GameMain.gamePuzzle.block[i].y, 
									GameMain.gamePuzzle.block[this.blockIndex].x, 
									GameMain.gamePuzzle.block[this.blockIndex].y);
							if(d < dist) 
							{
								dist = d;
								idx = i;
							}						
						}
						
						if(idx < 0)
						{
							this.ChangeState(1);
						}
						else 
						{
							if(GameMain.gamePuzzle.block[idx].special > 0 
									&& GameMain.gamePuzzle.block[idx].special < 6)
							{
								GameMain.gamePuzzle.matchBlockManager.AddSpecialArrow(GameMain.gamePuzzle.block[idx].special, idx);
							}
							
							this.blocks[this.blocksCnt] = GameMain.gamePuzzle.block[idx].kind;
							// The flight starts at the picked cell's position.
							this.blocks_param[this.blocksCnt] = GameMain.gamePuzzle.block[this.blockIndex].x + (GameMain.gamePuzzle.block[idx].x - GameMain.gamePuzzle.block[this.blockIndex].x);
							this.blocks_param2[this.blocksCnt] = GameMain.gamePuzzle.block[this.blockIndex].y + (GameMain.gamePuzzle.block[idx].y - GameMain.gamePuzzle.block[this.blockIndex].y);
							this.blocks_tick[this.blocksCnt] = 0;
							this.blocksCnt++;
							this.applyCnt++;
							GameMain.gamePuzzle.block[idx].kind = -1;
							GameMain.gamePuzzle.block[idx].init();
							GameMain.gamePuzzle.checkDrag.AddChangeBlockIndex(idx);
							GameMain.gameMission.AddScore(GameMain.gameMission.GetCurPlayer(), GameData.GetBlockBaseScore());
														
							GameMain.gameEvent.Set(0, 5, GameMain.gamePuzzle.block[idx].x, GameMain.gamePuzzle.block[idx].y - 50, GameData.GetBlockBaseScore(), 0, 0, 0, 0);
						}
					}					
				}
				else if(state == 1)
				{
					if(this.tick % 5 == 4)
					{
						int b;
						// Scans from the last cell down and switches only one matching block per
						// 5-frame step to state 7.
						for(b = 63 ; b >= 0 ; b--)
						{
							if(GameMain.gamePuzzle.block[b].kind == this.param && GameMain.gamePuzzle.block[b].box == 0 && GameMain.gamePuzzle.block[b].state < 5)
							{
								GameMain.gamePuzzle.block[b].ChangeState(7);
								break;
							}									
						}
						if(b < 0)
						{
							this.ChangeState(2);
						}
					}
				}
				else if(state == 2)
				{
					if(this.blocksCnt == 0)
					{
						this.ChangeState(3);
					}
				}
				else if(state == 3)
				{
					if(this.tick > 10)
					{
						return 1;
					}
				}
				
				// Runs every frame in every state, so blocks picked in state 0 keep flying while
				// states 1 and 2 proceed. State 2 waits for this list to empty.
				for(int b = 0 ; b < this.blocksCnt ; b++)
				{
					this.blocks_tick[b]++;
					if(ClbMath.Distance2D(this.blocks_param[b], this.blocks_param2[b], GameMain.gamePuzzle.block[this.blockIndex].x, GameMain.gamePuzzle.block[this.blockIndex].y) < 30)
					{
						if(this.blocks_param[b] == GameMain.gamePuzzle.block[this.blockIndex].x && this.blocks_param2[b] == GameMain.gamePuzzle.block[this.blockIndex].y)
						{							
							if(this.param < 7)
							{
								int midx = GameMain.gameMission.CheckMission(this.param + 1);
								if(midx >= 0)
								{
									GameMain.moveApplyEffect.AddMoveApplyEffect(
											GameMain.gamePuzzle.block[this.blockIndex].x, 
											GameMain.gamePuzzle.block[this.blockIndex].y, 
											GameMain.gameMission.GetMissionPosX(midx), GameMain.gameMission.GetMissionPosY(),
											3, 
											midx, this.param + 1, 
											1, 
											GameMain.gameMission.GetCurPlayer(), 0);
								}
							}							
							// Swap-remove: the last entry fills slot b, and b-- makes the loop
							// revisit that slot this same frame.
							this.blocks[b] = this.blocks[this.blocksCnt - 1];
							this.blocks_param[b] = this.blocks_param[this.blocksCnt - 1];
							this.blocks_param2[b] = this.blocks_param2[this.blocksCnt - 1];
							this.blocks_tick[b] = this.blocks_tick[this.blocksCnt - 1];
							this.blocksCnt--;
							b--;
						}
						else
						{
							this.blocks_param[b] = GameMain.gamePuzzle.block[this.blockIndex].x;
							this.blocks_param2[b] = GameMain.gamePuzzle.block[this.blockIndex].y;
						}	
						
					}
					else 
					{
						// Flying blocks accelerate by 2 per frame up to 30. At blocks_tick 10 the
						// step is 20, and from 15 on it is 30. Because the cap equals the snap
						// radius, a step never carries a block past the target.
						int speed = this.blocks_tick[b] * 2;
						if(speed > 30) speed = 30;
						
						// The direction is normalised in fixed point, then scaled by speed and
						// converted back to whole pixels.
						this.calcVec.x = cons.FIX(GameMain.gamePuzzle.block[this.blockIndex].x - this.blocks_param[b]);
						this.calcVec.y = cons.FIX(GameMain.gamePuzzle.block[this.blockIndex].y - this.blocks_param2[b]);
						ClbMath.NormalVector2D_fast(this.calcVec);
						
						this.blocks_param[b] += cons.UNFIX(this.calcVec.x * speed);
						this.blocks_param2[b] += cons.UNFIX(this.calcVec.y * speed);
					}
				}
				break;
			case 22:
				// The bomb goes off on frame 12. The effect ends on frame 21, leaving time for the
				// line animation.
				if(this.tick == 12)
				{
					this.LightingSmallBomb(this.blocks[0]);
				}
				if(this.tick > 20)
				{
					return 1;
				}				
				
				break;
				
			case 23:
				if(this.state == 0)
				{
					// After 10 frames the item is applied to all three chosen cells, each as its
					// own source.
					if(this.tick > 10)
					{
						GameMain.gamePuzzle.CheckBlockItemApply(this.blockIndex, this.blockIndex);
						GameMain.gamePuzzle.CheckBlockItemApply(this.param, this.param);
						GameMain.gamePuzzle.CheckBlockItemApply(this.param2, this.param2);
						
						this.ChangeState(1);
						this.applyCnt = 1;
					}					
				}
				else if(this.state == 1)
				{
					if(this.tick > 10)
					{
						return 1;
					}
				}
				
				break;
			case 24:
				// blocks[0..1]: target indices, [2..3]: kinds, [4..5]: fences, [6..7]: specials, [8..9]: owners, [10..11]: arrived flags
				if(this.state == 0)
				{
					this.blocks_tick[0]++;
					if(this.blocks[10] == 0)
					{
						if(ClbMath.Distance2D(this.blocks_param[0], this.blocks_param2[0], this.blocks_param[2], this.blocks_param2[2]) < 30)
						{
							if(this.blocks_param[0] == this.blocks_param[2] && this.blocks_param2[0] == this.blocks_param2[2])
							{
								// The target cell is re-initialised first, so the carried kind,
								// fence, special and owner are written onto a cleared block.
								GameMain.gamePuzzle.block[this.blocks[0]].init();
								GameMain.gamePuzzle.block[this.blocks[0]].kind = (short)this.blocks[2];
								// The fence travels through a byte, so only its low 8 bits
								// survive, sign-extended.
								GameMain.gamePuzzle.block[this.blocks[0]].fence = (short)(byte)this.blocks[4];
								GameMain.gamePuzzle.block[this.blocks[0]].special = (byte)this.blocks[6];
								GameMain.gamePuzzle.block[this.blocks[0]].specialOwner = (byte)this.blocks[8];
								this.blocks[10] = 1;
								GameMain.gamePuzzle.checkDrag.AddChangeBlockIndex(this.blocks[0]);
							}
							else 
							{
								this.blocks_param[0] = this.blocks_param[2];
								this.blocks_param2[0] = this.blocks_param2[2];
							}
						}
						else 
						{
							int speed = this.blocks_tick[0] * 2;
							if(speed > 30) speed = 30;
							
							this.calcVec.x = cons.FIX(this.blocks_param[2] - this.blocks_param[0]);
							this.calcVec.y = cons.FIX(this.blocks_param2[2] - this.blocks_param2[0]);
							ClbMath.NormalVector2D_fast(this.calcVec);
							
							this.blocks_param[0] += cons.UNFIX(this.calcVec.x * speed);
							this.blocks_param2[0] += cons.UNFIX(this.calcVec.y * speed);
						}
					}
					
					this.blocks_tick[1]++;
					if(this.blocks[11] == 0)
					{
						if(ClbMath.Distance2D(this.blocks_param[1], this.blocks_param2[1], this.blocks_param[3], this.blocks_param2[3]) < 30)
						{
							if(this.blocks_param[1] == this.blocks_param[3] && this.blocks_param2[1] == this.blocks_param2[3])
							{
								GameMain.gamePuzzle.block[this.blocks[1]].init();
								GameMain.gamePuzzle.block[this.blocks[1]].kind = (short)this.blocks[3];
								GameMain.gamePuzzle.block[this.blocks[1]].fence = (short)(byte)this.blocks[5];
								GameMain.gamePuzzle.block[this.blocks[1]].special = (byte)this.blocks[7];
								GameMain.gamePuzzle.block[this.blocks[1]].specialOwner = (byte)this.blocks[9];
								this.blocks[11] = 1;
								GameMain.gamePuzzle.checkDrag.AddChangeBlockIndex(this.blocks[1]);
							}
							else 
							{
								this.blocks_param[1] = this.blocks_param[3];
								this.blocks_param2[1] = this.blocks_param2[3];
							}
						}
						else 
						{
							int speed = this.blocks_tick[1] * 2;
							if(speed > 30) speed = 30;
							
							this.calcVec.x = cons.FIX(this.blocks_param[3] - this.blocks_param[1]);
							this.calcVec.y = cons.FIX(this.blocks_param2[3] - this.blocks_param2[1]);
							ClbMath.NormalVector2D_fast(this.calcVec);
							
							this.blocks_param[1] += cons.UNFIX(this.calcVec.x * speed);
							this.blocks_param2[1] += cons.UNFIX(this.calcVec.y * speed);
						}
					}
					
					// Finishing waits for both arrival flags, whichever block lands first.
					if(this.blocks[10] > 0 && this.blocks[11] > 0)
					{
						this.ChangeState(1);
					}
				}
				else if(this.state == 1)
				{
					if(this.tick > 10)
					{
						return 1;
					}					
				}
				break;
			}
			
			return 0;
		}
		
		public void Paint()
		{
			myImage temp;
			
			switch(this.kind)
			{
			case 22:
				this.DrawSelectRotate(this.blocks[0], this.state, this.tick);
				GameMain.gamePuzzle.DrawArrowBombLine(3, this.blocks[0], this.tick);
				Graph.DrawImage(GameMain.imgBlockSpecialIcon, GameMain.gamePuzzle.block[this.blocks[0]].x, GameMain.gamePuzzle.block[this.blocks[0]].y, 0, 2, 0, 1, 1, 0, null);								
				
				break;
			case 20:
				this.DrawSelectRotate(this.blockIndex, this.state, this.tick);
				// The glow strength runs 50 to 0 and back to 50 over 20 frames. For example,
				// tick%20 = 0 gives 50 and 10 gives 0.
				PixelOp.set(Applet.gPixelOp, 4, cons.ABS(10 - (this.tick%20)) * 5, 0xffffff00);
				Graph.DrawImageRotate(GameMain.imgBlkEff_Hole, GameMain.gamePuzzle.block[this.blockIndex].x, GameMain.gamePuzzle.block[this.blockIndex].y, 0, 0, 0, 1, 1, this.tick * 10, 0, 0, Applet.gPixelOp);
				
				
				for(int b = 0 ; b < this.blocksCnt ; b++)
				{
					// Kinds below 7 index imgBlock. 7 is the flower and 8 the jewel, and any other
					// kind draws nothing.
					if(this.param < 7)
					{
						Graph.DrawImage(GameMain.imgBlock[this.param], this.blocks_param[b], this.blocks_param2[b], 0, 0, 0, 1, 1, 0, null);	
					}
					else 
					{
						temp = null;
						switch(this.param)
						{
						case 7: temp = GameMain.imgBlock_Flower; break;
						case 8: temp = GameMain.imgBlock_Jewel; break;
						}
						
						if(temp != null)
						{
							Graph.DrawImage(temp, this.blocks_param[b], this.blocks_param2[b], 0, 0, 0, 1, 1, 0, null);
						}
					}
				}
				
				break;
				
			case 23:
				this.DrawSelectRotate(this.blockIndex, this.state, this.tick);
				this.DrawSelectRotate(this.param, this.state, this.tick);
				this.DrawSelectRotate(this.param2, this.state, this.tick);
				break;
				
			case 24:				
				for(int b = 0 ; b < 2 ; b++)
				{
					this.DrawSelectRotate(this.blocks[b], this.state, this.tick);
				}
				
				if(this.blocks[2] < 7)
				{
					Graph.DrawImage(GameMain.imgBlock[this.blocks[2]], this.blocks_param[0], this.blocks_param2[0], 0, 0, 0, 1, 1, 0, null);
				}
				else 
				{
					temp = null;
					switch(this.blocks[2])
					{
					case 7: temp = GameMain.imgBlock_Flower; break;
					case 8: temp = GameMain.imgBlock_Jewel; break;
					}
					
					if(temp != null)
					{
						Graph.DrawImage(temp, this.blocks_param[0], this.blocks_param2[0], 0, 0, 0, 1, 1, 0, null);
					}					
				}
				
				if(this.blocks[4] > 0)
				{
					Graph.DrawImage(GameMain.imgBlock_Trap, this.blocks_param[0], this.blocks_param2[0], 0, 0, 0, 1, 1, 0, null);
				}
				if(this.blocks[6] > 0)
				{
					// The direction icon sits 30 pixels right of and above the block. Its frame is
					// special - 1, so special 1 uses frame 0.
					Graph.DrawImage(GameMain.imgBlockBombDir, this.blocks_param[0] + 30, this.blocks_param2[0] - 30, this.blocks[6] - 1, 0, 0, 1, 1, 0, null);
				}
				
				
				if(this.blocks[3] < 7)
				{
					Graph.DrawImage(GameMain.imgBlock[this.blocks[3]], this.blocks_param[1], this.blocks_param2[1], 0, 0, 0, 1, 1, 0, null);
				}
				else 
				{
					temp = null;
					switch(this.blocks[3])
					{
					case 7: temp = GameMain.imgBlock_Flower; break;
					case 8: temp = GameMain.imgBlock_Jewel; break;
					}
					
					if(temp != null)
					{
						Graph.DrawImage(temp, this.blocks_param[1], this.blocks_param2[1], 0, 0, 0, 1, 1, 0, null);
					}					
				}
				if(this.blocks[5] > 0)
				{
					Graph.DrawImage(GameMain.imgBlock_Trap, this.blocks_param[1], this.blocks_param2[1], 0, 0, 0, 1, 1, 0, null);
				}
				if(this.blocks[7] > 0)
				{
					Graph.DrawImage(GameMain.imgBlockBombDir, this.blocks_param[1] + 30, this.blocks_param2[1] - 30, this.blocks[7] - 1, 0, 0, 1, 1, 0, null);
				}
				
				break;
			}
		}
		
		public void DrawSelectRotate(int blk, int state, int tick)
		{
			// Clears the shared op so that, when the fade below is skipped, no setting from an
			// earlier draw call is reused.
			Applet.gPixelOp.kind = 0;
			// Fades in over the first 4 frames of state 0 with values 0, 70, 140 and 210.
			if(state == 0 && tick < 4)
			{
				PixelOp.set(Applet.gPixelOp, 1, (tick * 70) >> 0, 0xff000000);
			}
			
			// The ring cycles through 8 frames, advancing every 2 global ticks.
			Graph.DrawImage(GameMain.imgBlkEff_roundRot, GameMain.gamePuzzle.block[blk].x, GameMain.gamePuzzle.block[blk].y, 0, (Applet.tick/2)%8, 0, 1, 1, 0, Applet.gPixelOp);
		}
	}
}
