package com.ellator.game.puzzbikmodel.game.puzzle;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.cdata.GameInterface;
import com.ellator.game.puzzbikmodel.cdata.Sound;

public class Game_Puzzle implements GameInterface {

	public int block_sy;
	public short stickBlocks[];
	public int fallCnt;
	
	
	public int blkEx_trap;
	public int blkExCnt_trap;
	public int blkExStack_trap;
	public int blkExMax_trap;
	
	public int blkEx_ice;
	public int blkExCnt_ice;
	public int blkExStack_ice;
	public int blkExMax_ice;

	
	public PuzzleBlk block[] = new PuzzleBlk[64];
	public FloatBlk floatBlockLine[][];
	public int floatBlockLineCnt[];
	
	public short newExBlock[];
	public int newExBlockParam[];

	
	// Moves loose blocks into the float lines, pulls neighbour blocks into gaps
	// and spawns new blocks from the top; returns the number of blocks added.
	public int CheckFloatBlock()
	{
		
		int cnt = 0;
		int line[] = new int[8];
		
		for (int i=0; i<8; i++)
		{
			// Cells are row*8+column, so column i holds i, i+8, ..., i+56, and rows are walked
			// from 7 down.
			int line_top_index = 7;

			while (line_top_index >= 0)
			{
				
				// 1st Step - find last float block from top line
				int first_empty_top = GetFirstEmptyBlockByLineFormTop(i,line_top_index);
				int first_stick_top = GetFirstStickBlockFromTop(i,first_empty_top);
				
				if (first_stick_top >= 0)
				{
					for (int index=first_empty_top; index>first_stick_top; index--)
					{
						int blk_index = index*8+i;
						// A cell that is empty, in state 5 or more, or stuck cannot give a block.
						// It is skipped unless a pending newExBlock of 7 or more waits there,
						// which is then queued as a float block instead.
						if (block[blk_index].kind < 0 || block[blk_index].state >= 5 || stickBlocks[blk_index] != 0)
						{
							if (newExBlock[blk_index] < 7)
								continue;
							if (floatBlockLineCnt[i] >= floatBlockLine[i].length)
								continue;
							floatBlockLine[i][floatBlockLineCnt[i]].Set(
									newExBlock[blk_index], block[blk_index].x, block[blk_index].y, 
									0, 0, 0, 0, 0, 0, 0,
									this.newExBlockParam[blk_index]);
							floatBlockLine[i][floatBlockLineCnt[i]].blockIndex = 100;
							
							newExBlock[blk_index] = 0;
							newExBlockParam[blk_index] = 0;
							floatBlockLineCnt[i]++;
							cnt++;
						}
						else
						{
							floatBlockLine[i][floatBlockLineCnt[i]].Set(block[blk_index]);
							floatBlockLine[i][floatBlockLineCnt[i]].blockIndex = 100;
							floatBlockLineCnt[i]++;
							// The cell is cleared so the block exists only in the float line until
							// it lands.
							block[blk_index].ChangeBlockDirect(-1, 0, 0);
							cnt++;
							line[i]++;
						}
					}
					// non float - finish
					line_top_index = GetFirstNotStickBlockFromTop(i,first_stick_top);
				}
				else  // line has no stick find all line
				{
					for (int index=first_empty_top; index>=0; index--)
					{
						int blk_index = index*8+i;
						if (block[blk_index].kind < 0 || block[blk_index].state >= 5 || stickBlocks[blk_index] != 0)
						{
							if (newExBlock[blk_index] < 7)
								continue;
							if (floatBlockLineCnt[i] >= floatBlockLine[i].length)
								continue;
							floatBlockLine[i][floatBlockLineCnt[i]].Set(
									newExBlock[blk_index], block[blk_index].x, block[blk_index].y, 
									0, 0, 0, 0, 0, 0, 0,
									this.newExBlockParam[blk_index]);
							floatBlockLine[i][floatBlockLineCnt[i]].blockIndex = 100;
							
							newExBlock[blk_index] = 0;
							newExBlockParam[blk_index] = 0;
							floatBlockLineCnt[i]++;
							cnt++;
						}
						else 
						{
							floatBlockLine[i][floatBlockLineCnt[i]].Set(block[blk_index]);
							floatBlockLine[i][floatBlockLineCnt[i]].blockIndex = 100;
							floatBlockLineCnt[i]++;
							block[blk_index].ChangeBlockDirect(-1, 0, 0);
							cnt++;
							line[i]++;
						}
					}
					// non float - finish
					line_top_index = -1;
				}
				
			}
			
		}
		
		for (int i=0; i<8; i++)
		{
			int line_top_empty = 0;
			while (line_top_empty < 8)
			{
				int empty_bottom_index = GetFirstStickBlockFromBottom(i,line_top_empty);
				if (empty_bottom_index >= 8)
					break;
				
				int bottom_index = GetFirstNotStickBlockFromBottom(i,empty_bottom_index);
				if (bottom_index >= 8)
					break;
				//------------------------------------- find float block above bottom
				
				int top_empty_index = GetFirstStickBlockFromBottom(i,bottom_index);
				int have_block = GetNormalBlockCntAtLine(i, bottom_index, top_empty_index-1);
				have_block += GetFloatBlockCntAtLine(i);
				// l is the gap length. When the column's own blocks plus its float blocks are
				// fewer than l, blocks are pulled in from neighbour columns.
				int l = top_empty_index-bottom_index;
				if (have_block < l)
				{
					int ub = have_block+1;
					int move = l - ub;
					int check_range_max = 1;
					// This is min(1, move), so at most the rows bottom_index+1 and bottom_index
					// are tried. When move is 0, only bottom_index is tried.
					if (check_range_max >= move)
						check_range_max = move;
					
					for (int m=check_range_max,index_2=-1; m>=0; m--)
					{
						int find_index = (bottom_index+m)*8+i;
						int f_index = -1,f_line = -1;
						boolean do_move = false;

						if (CheckFlaotLineAtIndex(find_index) >= 0)
							continue;
						
						int _r = GetLeftRightUpperStick(find_index);
						if (_r == 1) // up left stick
						{
							// index_2 may point outside column i-1 when i is 0, but it is only
							// read after the i > 0 check.
							index_2 = (bottom_index+m-1)*8+i-1;
							if ((i > 0 && CheckFlaotLineAtIndex(find_index) < 0))
							{
								if (FindFloatBlockArroundCell(i-1,bottom_index+m-1) >= 0 && 
										FindEmptyCellFromBottomIncludeFloat(i-1,bottom_index+m-1) < 0)
								{
									if (CanBlockMove(index_2,find_index))
									{
										f_index = FindFloatBlockArroundCell(i-1,bottom_index+m-1);
										f_line = i-1;
										// index_2 is reset so the transfer branch below takes the
										// float block rather than a board block.
										index_2 = -1;
										do_move = true;
									}
								}
							}
							
							if (!do_move)
							{
								if (i > 0 && block[index_2].kind >= 0 && block[index_2].state < 5 && stickBlocks[index_2] == 0)
								{
									if (CheckHole(index_2,1)>= 0)
									{
										if (CanBlockMove(index_2,find_index))
										{
											do_move = true;
										}
										
									}
								}
							}
								
						}
						else if (_r == 3) // up right stick
						{
							index_2 = (bottom_index+m-1)*8+i+1;
							if ((i <7 && CheckFlaotLineAtIndex(find_index) < 0))
							{
								if (FindFloatBlockArroundCell(i+1,bottom_index+m-1) >= 0 && 
										FindEmptyCellFromBottomIncludeFloat(i+1,bottom_index+m-1) < 0)
								{
									if (CanBlockMove(index_2,find_index))
									{
										f_index = FindFloatBlockArroundCell(i+1,bottom_index+m-1);
										f_line = i+1;
										index_2 = -1;
										do_move = true;
									}
								}
							}
							
							if (!do_move)
							{
								if (i <7 && block[index_2].kind >= 0 && block[index_2].state < 5 && stickBlocks[index_2] == 0)
								{
									if (CheckHole(index_2,3)>= 0)
									{
										if (CanBlockMove(index_2,find_index))
										{
											do_move = true;
										}
									}
								}
							}
							
						}
						else if (_r == -1) // left left stick
						{
							index_2 = find_index-1;
							if ((i >0 && stickBlocks[index_2] == 0 && CheckFlaotLineAtIndex(find_index) < 0))
							{
								if (FindFloatBlockArroundCell(i-1,bottom_index+m) >= 0 && 
										FindEmptyCellFromBottomIncludeFloat(i-1,bottom_index+m) < 0)
								{
									if (CanBlockMove(index_2,find_index))
									{
										f_index = FindFloatBlockArroundCell(i-1,bottom_index+m);
										f_line = i-1;
										index_2 = -1;
										do_move = true;
									}
								}
							}
							
							if (!do_move)
							{
								if (i >0 && stickBlocks[index_2] == 0 && 
										block[index_2].kind >= 0 && block[index_2].state < 5 && CheckHole(index_2,1)>= 0)
								{
									if (CanBlockMove(index_2,find_index))
									{
										do_move = true;
									}

								}
							}
							
							// With the left side stuck, the left neighbour is tried first and then
							// the right one at index_2+2.
							if (!do_move)
							{
								if (i <7 && stickBlocks[index_2+2] == 0 && CheckFlaotLineAtIndex(find_index) < 0)
								{
									if (FindFloatBlockArroundCell(i+1,bottom_index+m) >= 0 && 
											FindEmptyCellFromBottomIncludeFloat(i+1,bottom_index+m) < 0)
									{
										if (CanBlockMove(index_2+2,find_index))
										{
											f_index = FindFloatBlockArroundCell(i+1,bottom_index+m);
											f_line = i+1;
											index_2 = -1;
											do_move = true;
										}
									}
								}
							}
							
							if (!do_move)
							{
								if (i <7 && stickBlocks[index_2+2] == 0 && block[index_2+2].kind >= 0 && block[index_2+2].state < 5 && CheckHole(index_2+2,3)>= 0)
								{
									if (CanBlockMove(index_2+2,find_index))
									{
										index_2 += 2;
										do_move = true;
									}

								}
							}
							
							if (!do_move)
								index_2 = -1;
						}
						else if (_r == -2) // left right stick
						{
							index_2 = find_index+1;
							if ((i <7 && stickBlocks[index_2] == 0 && CheckFlaotLineAtIndex(find_index) < 0))
							{
								if (FindFloatBlockArroundCell(i+1,bottom_index+m) >= 0 && 
										FindEmptyCellFromBottomIncludeFloat(i+1,bottom_index+m) < 0)
								{
									if (CanBlockMove(index_2,find_index))
									{
										f_index = FindFloatBlockArroundCell(i+1,bottom_index+m);
										f_line = i+1;
										index_2 = -1;
										do_move = true;
									}
								}
							}
							
							
							if (!do_move)
							{
								if (i <7 && stickBlocks[index_2] == 0 && block[index_2].kind >= 0 && block[index_2].state < 5 && CheckHole(index_2,3)>= 0)
								{
									if (CanBlockMove(index_2,find_index))
									{
										do_move = true;
									}

								}
							}
							
							// This mirrors the left case: the right neighbour first, then the left
							// one at index_2-2.
							if (!do_move)
							{
								if (i >0 && stickBlocks[index_2-2] == 0 && CheckFlaotLineAtIndex(find_index) < 0)
								{
									if (FindFloatBlockArroundCell(i-1,bottom_index+m) >= 0 && 
											FindEmptyCellFromBottomIncludeFloat(i-1,bottom_index+m) < 0)
									{
										if (CanBlockMove(index_2-2,find_index))
										{
											f_index = FindFloatBlockArroundCell(i-1,bottom_index+m);
											f_line = i-1;
											index_2 = -1;
											do_move = true;
										}
									}
								}
							}
							
							if (!do_move)
							{
								if (i >0 && stickBlocks[index_2-2] == 0 && 
										block[index_2-2].kind >= 0 && block[index_2-2].state < 5 && CheckHole(index_2-2,1)>= 0)
								{
									if (CanBlockMove(index_2-2,find_index))
									{
										index_2 -= 2;
										do_move = true;
									}

								}
							}
							
							if (!do_move)
								index_2 = -1;
						}
						
						if (index_2 >= 0 && do_move)
						{
		 
							if (block[index_2].state < 5 && stickBlocks[index_2] == 0)
							{
								// A pending special block at the target cell is queued in place of
								// the neighbour block.
								if (newExBlock[find_index] >= 7)
								{
									floatBlockLine[i][floatBlockLineCnt[i]].Set(
											newExBlock[find_index], block[find_index].x, block[find_index].y, 
											0, 0, 0, 0, 0, 0, 0,
											this.newExBlockParam[find_index]);
										
									newExBlock[find_index] = 0;
									newExBlockParam[find_index] = 0;
									floatBlockLineCnt[i]++;
									
									cnt++;
									line[i]++;
								}
								else if (block[index_2].kind >= 0)
								{
									floatBlockLine[i][floatBlockLineCnt[i]].Set(block[index_2]);
		 
									floatBlockLine[i][floatBlockLineCnt[i]].x = block[find_index].x;
									floatBlockLine[i][floatBlockLineCnt[i]].y = block[find_index].y;
									// 90*5/6 gives an offset of -75 or 75, so the pulled block is
									// drawn starting from its source side.
									floatBlockLine[i][floatBlockLineCnt[i]].offset_x = index_2%8 < i ? -90 : 90;
									floatBlockLine[i][floatBlockLineCnt[i]].offset_x = floatBlockLine[i][floatBlockLineCnt[i]].offset_x*5/6;
									int _y1 = index_2/8;
									int _y2 = find_index/8;
									// vertical offset when the block comes from another row
									if (_y1 < _y2)
									{
										floatBlockLine[i][floatBlockLineCnt[i]].offset_y = -90;
										floatBlockLine[i][floatBlockLineCnt[i]].offset_y = floatBlockLine[i][floatBlockLineCnt[i]].offset_y*5/6;
									}
									else if (_y1 > _y2)
									{
										floatBlockLine[i][floatBlockLineCnt[i]].offset_y = 90;
										floatBlockLine[i][floatBlockLineCnt[i]].offset_y = floatBlockLine[i][floatBlockLineCnt[i]].offset_y*5/6;
									}
									floatBlockLineCnt[i]++;
									block[index_2].ChangeBlockDirect(-1, 0, 0);
									cnt++;
									line[i]++;
								}
							}
						}
						
						else if (f_index >= 0 && f_line >= 0)
						{
							
							// The offset grows by the position change, so x+offset_x stays on
							// screen. For example, x going from 300 to 210 adds 90 to offset_x,
							// and the block glides rather than jumps.
							floatBlockLine[f_line][f_index].offset_x += floatBlockLine[f_line][f_index].x - block[find_index].x;
							floatBlockLine[f_line][f_index].offset_y += floatBlockLine[f_line][f_index].y - block[find_index].y;
							floatBlockLine[f_line][f_index].x = block[find_index].x;
							floatBlockLine[f_line][f_index].y = block[find_index].y;
							floatBlockLine[i][floatBlockLineCnt[i]].Copy(floatBlockLine[f_line][f_index]);
							floatBlockLineCnt[i]++;
							line[i]++;
							
							// The block is removed from its old line only after it has been copied
							// into line i.
							DeleteFloatBlockAtLine(f_line,f_index);
						}
						
						
					}
				}
				
				// The next gap is searched from this block run upward.
				line_top_empty = bottom_index;
			}
			
		}
		
		
		for (int i=0; i<8; i++)
		{
			int block_new_cnt = GetMakeNewFloatBlockFromBottom(i);
			if (block_new_cnt > 0)
			{
				
				for (int m=0; m<block_new_cnt; m++)	
				{
					// Any exception, such as the float line being full, skips only this new block;
					// the loop goes on.
					try
					{
						int ex_trap = 0;
						int ex_ice = 0;
						int new_block = Applet.gameTutorial.tutorial != 0 ? Applet.gameTutorial.GetNewBlockByLine(i) : GetNewBlock();
						
						// Trap and ice blocks are never added in the tutorial. Trap wins over ice,
						// so a block never gets both.
						if (Applet.gameTutorial.tutorial == 0)
						{
							if (blkEx_trap > 0 && blkExCnt_trap < blkExMax_trap && new_block < 7)
							{
								int curCnt = GetNewBlockCnt();
								// A trap spawns once at least blkEx_trap new blocks have been made
								// since the last one, up to blkExMax_trap. With an interval of 10
								// and the last trap at count 20, the next comes at 30.
								if (curCnt-blkExStack_trap>=blkEx_trap)
								{
									blkExCnt_trap++;
									blkExStack_trap = curCnt;
									ex_trap = 1;
								}
							}
							
							if (ex_trap == 0 && blkEx_ice > 0 && blkExCnt_ice < blkExMax_ice&& new_block < 7)
							{
								int curCnt = GetNewBlockCnt();
								if (curCnt-blkExStack_ice>=blkEx_ice)
								{
									blkExCnt_ice++;
									blkExStack_ice = curCnt;
									ex_ice = 1;
								}
							}
						}
						
						// New blocks start one cell, 90, above block_sy.
						int blockY = (int)(block_sy-90);
						
						// stack the new block above the last one still falling near the top
						if (floatBlockLineCnt[i] > 0)
							if (floatBlockLine[i][floatBlockLineCnt[i]-1].y < block_sy-45)
							{
								// If the last queued block is still above block_sy-45, the new one
								// goes 70 above it so the two don't overlap.
								blockY = floatBlockLine[i][floatBlockLineCnt[i]-1].y-70;
							}
						
						floatBlockLine[i][floatBlockLineCnt[i]].Set(
								new_block,block[i].x,blockY,0, 
								ex_trap, ex_ice, 0,0,0,0,0);
						floatBlockLineCnt[i]++;
						cnt++;
						line[i]++;
					}
					catch (Exception ex) {}
				}
				
			}
		}
		
		
		//---------------------------------------------------- sort float block
		
		for (int i=0; i<8; i++)
		{
			if (floatBlockLineCnt[i]>1)
			SortFloatBlockLineByPosY(i);
		}
		
		return cnt;
	}
	
	
	public void UpdateFloatBlock()
	{
		for (int i=0; i<8; i++)
		{
			if (floatBlockLineCnt[i] > 0)
			{
				try
				{
					
					for (int m=0; m<floatBlockLineCnt[i]; m++)		
					{
						floatBlockLine[i][m].Update();
						
						int block_stack = GetStackBlockUnderByLine(i,floatBlockLine[i][m].y);
						
						int index = GetPosY_BlockIndex_y(block_stack);
							
							floatBlockLine[i][m].tick++;
							
							if ((floatBlockLine[i][m].y+floatBlockLine[i][m].offset_y) < index)
							{
								// Entry m aims m cells, 90 each, above the stack, and closes a
								// third of the gap per update. The minimum of 22 keeps it from
								// crawling, e.g. a gap of 30 gives 10, which is raised to 22.
								int move = (int)(index-(m*90)-floatBlockLine[i][m].y)/3;
								if (move < 22)
									move = 22;
								
								floatBlockLine[i][m].y += move;
								
								if (floatBlockLine[i][m].offset_x == 0 && floatBlockLine[i][m].offset_y == 0)
								{
									// Within half a cell of the target and with no offsets left,
									// the blockIndex marker 100 is cleared to -1.
									if (floatBlockLine[i][m].y > index-45)
									{
										if (floatBlockLine[i][m].blockIndex == 100)
											floatBlockLine[i][m].blockIndex = -1;
									}
								}
								
							}
							else 
							{
								if (block_stack >= 0)
								{
									
									int stack = block_stack*8+i;
									if (stack < 64)
									{
										block[stack].ChangeBlockDirect(floatBlockLine[i][m]);
										// Half of the remaining distance is kept as an offset, so
										// the landed block settles from where it was drawn.
										block[stack].offset_x = (floatBlockLine[i][m].x - block[stack].x)/2;
										block[stack].offset_y = (floatBlockLine[i][m].y - block[stack].y)/2;
										block[stack].bouce_y = 12;
										block[stack].ChangeFace(1, 5);
										
										floatBlockLineCnt[i]--;
										
										// remove the landed block from the float line
										if (m<floatBlockLineCnt[i])
										{
											for (int n=m; n<floatBlockLineCnt[i]; n++)
											{
												floatBlockLine[i][n].Copy(floatBlockLine[i][n+1]);
											}
											// m is stepped back because the next entry has shifted
											// into slot m.
											m--;
										}
										
										// Only the landing that takes fallCnt from 0 to 1 plays
										// the sound.
										if (++fallCnt == 1)
											Sound.SetEf(7,0);
									}
								}
							}

					}
				}
				catch (Exception ex) {}
			}
		}
	}
	
}
