package com.ellator.game.puzzbikmodel.game.puzzle;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.cdata.GameInterface;
import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.KeyAniManager;
import com.ellator.game.puzzbikmodel.lib.PixelOp;
import com.ellator.game.puzzbikmodel.lib.myImage;

/**
 * Paints the 8x8 puzzle board and its overlays: blocks, cursors, idle hint, AI demo finger and
 * result banners. All drawing reads shared state from Applet and GameMain. Calls that take a
 * PixelOp leave it changed, so each block resets kind before relying on it.
 */
public class Game_Puzzle
	implements GameInterface
{
	public int procState;
	public int procState_tick;
	public int procStep;

	public int board_cy;
	public byte backBlocks[];
	public int block_sx, block_sy;
	public short[] stickBlocks;
	public short[] stickBlockCorner;
	
	public MatchedBlockManager matchBlockManager = new MatchedBlockManager();
	public ItemManager itemManager = new ItemManager();
	public PlayerAi aiControl = new PlayerAi();
	
	/**
	 * One entry per cell. Index i is column i%8 and row i/8.
	 */
	public PuzzleBlk[] block = new PuzzleBlk[64];
	
	public int cursor;
	public int cursorTick;
	public int superMode;

	public int ey;

	public int sy;

	public boolean bTouch;

	public int idleHelpIndex;
	public int idleHelpDir;
	public int idleTick;
	
	public void PaintGame()
	{
		DrawBoard(GameMain.startUiMove);
		DrawBlocks(GameMain.startUiMove);
		if(idleHelpIndex >= 0)
		{
			int ofs_x = GetPosX_BlockIndex(idleHelpIndex);
			int ofs_y = GetPosY_BlockIndex(idleHelpIndex);
			
			// The hint arrow shows for the first 40 ticks of each 120-tick cycle. It moves 1px per
			// tick outward from 45px and fades by 6 alpha per tick.
			int animationtick = (idleTick%120);
			// Triangle wave with a 60-tick period. Tick%60 of 0 gives 180, 30 gives 120, so the
			// bubble pulses between 120 and 180.
			int alpha = cons.ABS(30 - Applet.tick%60)*2 + 120;
			
			PixelOp.set(Applet.gPixelOp, 1, alpha, -16777216L);
			Graph.DrawImage(GameMain.imgBlkEff_HelpBubble, ofs_x,
								ofs_y, 0, 0, 0,
								1, 1, 0, Applet.gPixelOp);
			if(animationtick < 40)
			{
				PixelOp.set(Applet.gPixelOp, 1, Graph.ALPHA_MAX - (animationtick * 6), -16777216L);
				// Direction 0 draws above, 1 left, 2 below, 3 right. The one horizontal arrow
				// image serves all four; only the position and the argument before the pixel op
				// change.
				switch(idleHelpDir)
				{
				case 1:
					Graph.DrawImage(	Applet.imgArrowHorz, ofs_x-45-animationtick, 
									ofs_y, 0, 0, 0,
									1, 1, 0, Applet.gPixelOp);
					break;
				case 3:
					Graph.DrawImage(	Applet.imgArrowHorz, ofs_x+45+animationtick, 
									ofs_y, 0, 0, 0,
									1, 1, 1, Applet.gPixelOp);
					break;
				case 2:
					Graph.DrawImage(	Applet.imgArrowHorz, ofs_x, 
									ofs_y+45+animationtick, 0, 0, 0,
									1, 1, 5, Applet.gPixelOp);
					break;
				case 0:
					Graph.DrawImage(	Applet.imgArrowHorz, ofs_x, 
									ofs_y-45-animationtick, 0, 0, 0,
									1, 1, 3, Applet.gPixelOp);
					break;
				}
			}
		}
		if(cursor >= 0)
		{
			PuzzleBlk sel_block = block[cursor];
			if(cursorTick < 0)
			{
				// A negative cursorTick plays the select pop. At -5 the scale is 120% and alpha is
				// ALPHA_MAX-250; both settle at 100% and full alpha when the tick reaches 0.
				int w = 100 - (cursorTick<<2);
				int h = w;
				PixelOp.set(Applet.gPixelOp, 1, Graph.ALPHA_MAX + (cursorTick*50), -16777216L);
				Graph.DrawImageScale(	GameMain.imgBlockSelect, 
										GetPosX_BlockIndex(cursor), 
										GetPosY_BlockIndex(cursor), 
										0, 0, 0,
										w, h,
										1, 1, 0, 0, Applet.gPixelOp);
			}
			else
			{
				Graph.DrawImage(	GameMain.imgBlockSelect, 
									GetPosX_BlockIndex(cursor), GetPosY_BlockIndex(cursor), 
									0, 0, 0,
									1, 1, 0, null);
			}
		}
		//draw AI
		PaintAi(-GameMain.startUiMove/2);
		
		//change cursor
		if(procState == 6)
		{
			// Selection 1 marks only changeCursor; selection 0 can mark up to three cells. A
			// negative cursor means nothing is marked.
			if(Applet.gameItem.GetCurSelect() == 1)
			{
				if(Applet.gameItem.changeCursor >=0)
				{
					Graph.DrawImage(	GameMain.imgBlockSelect, 
										GetPosX_BlockIndex(Applet.gameItem.changeCursor), GetPosY_BlockIndex(Applet.gameItem.changeCursor), 
										0, 0, 0,
										1, 1, 0, null);
				}
			}
			else if(Applet.gameItem.GetCurSelect() == 0)
			{
				if(Applet.gameItem.changeCursor >=0)
				{
					Graph.DrawImage(	GameMain.imgBlockSelect, 
										GetPosX_BlockIndex(Applet.gameItem.changeCursor), GetPosY_BlockIndex(Applet.gameItem.changeCursor), 
										0, 0, 0,
										1, 1, 0, null);
				}
				if(Applet.gameItem.exCursor >=0)
				{
					Graph.DrawImage(	GameMain.imgBlockSelect, 
										GetPosX_BlockIndex(Applet.gameItem.exCursor), GetPosY_BlockIndex(Applet.gameItem.exCursor), 
										0, 0, 0,
										1, 1, 0, null);
				}
				if(Applet.gameItem.exCursor_2 >=0)
				{
					Graph.DrawImage(	GameMain.imgBlockSelect, 
										GetPosX_BlockIndex(Applet.gameItem.exCursor_2), GetPosY_BlockIndex(Applet.gameItem.exCursor_2), 
										0, 0, 0,
										1, 1, 0, null);
				}
			}
		}

		if(procState == 4)
		{
			matchBlockManager.Paint();
		}
		else if(procState == 7)
		{
			itemManager.Paint();
		}
		
		if(procState == 8)
		{
			if(procStep == 0 || procStep == 1)
			{
				if(procState == 0 && procState_tick < 5)
				{
					PixelOp.set(Applet.gPixelOp, 1, 
									procState_tick*30, 
									-16777216L);
				}
				else if(procState == 1 && procState_tick > 55)
				{
					PixelOp.set(Applet.gPixelOp, 1, 
									(30 - procState_tick)*30, 
									-16777216L);
				}
				else
				{
					PixelOp.set(Applet.gPixelOp, 1, 
								160, 
								-16777216L);
				}
				Graph.FillRect_Ex(	0, ey, 
																	Graph.lcd_w, 
																	sy-ey, 
																	0, 0,0, Applet.gPixelOp);
				int ty = board_cy; 
				int w = 100; int h = 100;
				
				// Resets the shared op so the dim set for the fill does not carry into later draws
				// that use it.
				Applet.gPixelOp.kind = 0;
				if(procState_tick < 5)
				{
					// Entry squash-stretch over 5 ticks. At tick 0, w=150 and h=25; at tick 5 both
					// reach 100. Exit mirrors this: tick 59 gives w=140 and h=40.
					w = 100 + ((5-procState_tick)<<1)*5;
					h = 100 - (5-procState_tick)*15;
					PixelOp.set(Applet.gPixelOp_2, 4, 
							60*(5 - procState_tick), 
							-1L);
				}
				else if(procState_tick > 55)
				{
					w = 100 + ((procState_tick - 55)<<1)*5;
					h = 100 - (procState_tick - 55)*15;
					PixelOp.set(Applet.gPixelOp_2, 4, 
							Graph.ALPHA_MAX - 60*(60 - procState_tick), 
							-1L);
				}
				else
				{
					// Between ticks 5 and 55 the banner is drawn unmodified.
					Applet.gPixelOp_2.kind = 0;
				}
				
				Graph.DrawImageScale(	GameMain.imgTxtNoMatch, Graph.lcd_cw, 
										ty, procStep, 
										0, 0, w, h,
										1, 1, 0, 0,
										Applet.gPixelOp_2);
			}
		}
		else if(procState == 9)
		{
			if(procState == 0 && procState_tick < 5)
			{
				PixelOp.set(Applet.gPixelOp, 1, 
								procState_tick*30, 
								-16777216L);
			}
			else if(procState == 2 && procState_tick > 25)
			{
				PixelOp.set(Applet.gPixelOp, 1, 
								(30 - procState_tick)*30, 
								-16777216L);
			}
			else
			{
				PixelOp.set(Applet.gPixelOp, 1, 
							160, 
							-16777216L);
			}
			Graph.FillRect_Ex(	0, ey, 
																Graph.lcd_w, 
																sy-ey, 
																0, 0,0, Applet.gPixelOp);
			
			if(procStep==0 || procStep==1)
			{
				int ty = board_cy; 
				int w = 100; int h = 100;
				Applet.gPixelOp.kind = 0;
				if(procState_tick < 5)
				{
					PixelOp.set(Applet.gPixelOp, 4, 
							60*(5 - procState_tick), 
							-1L);
					w = 100 + ((5-procState_tick)<<1)*5;
					h = 100 - (5-procState_tick)*15;
				}
				// Only step 0 plays the exit stretch, added on top of any entry values.
				if(procStep==0 && procState_tick > 55)
				{
					w += ((procState_tick - 55)<<1)*5;
					h -= (procState_tick - 55)*15;
					PixelOp.set(Applet.gPixelOp, 4, 
							Graph.ALPHA_MAX - 60*(60 - procState_tick), 
							-1L);
				}
				Graph.DrawImageScale(	GameMain.imgGameMissionClear, Graph.lcd_cw, 
										ty, procStep, 
										0, 0, w, h,
										1, 1, 0, 0,
										Applet.gPixelOp);
			}
			else if(procStep==2)
			{
				if(procState_tick > 15)
				{
					// The neon panel slides in from the right. At tick 16 x is lcd_w+25; at tick
					// 20 it reaches lcd_w-55, the resting spot used when superMode is on.
					PaintMissionClearNeon(Graph.lcd_w - 55 + (20 - procState_tick)*20, 385);
				}
				int ty = board_cy;
				Applet.gPixelOp.kind = 0;
				// Over 20 ticks the banner shrinks to 60% while moving from screen centre toward x
				// of about lcd_w-30 and y of 360.
				int scale = 100- (procState_tick<<1);
				if(procState_tick > 15)
				{
					// Fades out during the last ticks: 200 at tick 16, 50 at tick 19.
					PixelOp.set(Applet.gPixelOp, 1, 
							50*(20 - procState_tick), 
							-16777216L);
				}
				Graph.DrawImageScale(	
						GameMain.imgGameMissionClear, Graph.lcd_cw + ((Graph.lcd_cw - 30)/20)*procState_tick, 
							ty - ((ty - 360)/20)*procState_tick, 1, 
							0, 0, scale, scale,
							1, 1, 0, 0,
							Applet.gPixelOp);
			}
		}
		if(superMode > 0)
		{
			PaintMissionClearNeon(	Graph.lcd_w-55,385 + GameMain.startUiMove);
		}
	}

	public void PaintAi(int yOfs)
	{
		// The AI demo is drawn only outside super mode, on player 1's turn, while the AI is
		// active.
		if(superMode == 0)
		{
			if(GameMain.gameMission.GetCurPlayer() == 1 && aiControl.state != 0)
			{
				int state = aiControl.state;
				if(state == 1 || 
						(aiControl.state == 2 && aiControl.step == 0 && aiControl.tick < 10))
				{
					int gx = Graph.lcd_cw;
					int gy = sy - 30 + yOfs;
					Applet.gPixelOp.kind = 0;
					if(aiControl.state == 1 && aiControl.step == 0 && aiControl.tick < 5)
					{
						PixelOp.set(Applet.gPixelOp, 1, aiControl.tick*50, -16777216L);
					}
					else if(aiControl.state == 2)
					{
						// Fade-out over 10 ticks: 250 at tick 0, 25 at tick 9.
						PixelOp.set(Applet.gPixelOp, 1, (10 - aiControl.tick)*25, -16777216L);
					}
					Graph.DrawImage(GameMain.imgAiCalcGage, 
											gx, gy, 
											0, 0, 0,
											1, 1, 0, null);

					int progress_w = myImage.getWidth_Image(GameMain.imgAiCalcGage, 1);
					if(aiControl.state == 1)
					{
						// step_tick is read as a percent. A 200px bar at step_tick 40 draws 80px.
						progress_w = (progress_w*aiControl.step_tick/100);
					}
					
					int progress_y = myImage.getHeight_Image(GameMain.imgAiCalcGage, 1);
					Graph.DrawImagePart(GameMain.imgAiCalcGage, 
											gx - 40, gy, 
											progress_w, progress_y,
											0, 0, 0, 
											1, 0, 0,
											1, 0, null);
				}
				
				if(aiControl.state == 2
						|| aiControl.state == 3
						|| aiControl.state == 4)
				{
					Applet.gPixelOp.kind = 0;
					int scale = 100;
					if(aiControl.state == 2 && aiControl.step == 0 && aiControl.tick < 15)
					{
						if(aiControl.tick < 5)
						{
							PixelOp.set(Applet.gPixelOp, 1, aiControl.tick*50, -16777216L);
						}
						
						if(aiControl.tick < 7)
						{
							// Pop-in of the finger: 30% to 120% over ticks 0-6, then back to 100%
							// by tick 9.
							scale = 30 + aiControl.tick*15;
						}
						else if(aiControl.tick < 10)
						{
							scale = 120 - (aiControl.tick - 7)*10;
						}
					}
					else if(aiControl.state == 3 && aiControl.tick < 10)
					{
						PixelOp.set(Applet.gPixelOp, 1, (10 - aiControl.tick)*25, -16777216L);
					}
					else if(aiControl.state == 4)
					{
						if(aiControl.step == 1 && aiControl.tick < 10)
						{
							PixelOp.set(Applet.gPixelOp, 1, (10 - aiControl.tick)*25, -16777216L);
						}
					}
					
					if(aiControl.state >= 2)
					{
						// Press animation. Only tick 11 gives 95%; from tick 12, or any later
						// step, the finger stays at 90%.
						if(aiControl.step == 2 && aiControl.tick > 10 && aiControl.tick < 12)
						{
							scale = scale - (aiControl.tick - 10)*5;
						}
						else if(aiControl.step > 2 || (aiControl.step == 2  && aiControl.tick >= 12))
						{
							scale = 90;
						}
						
					}
					int fi = bTouch ? 1 : 0;
					Graph.DrawImageScale(	Applet.imgFinger, 
												aiControl.finger_x + aiControl.fingerOff_x - 15, 
												aiControl.finger_y + aiControl.fingerOff_y + 0, 
											    0, fi!=0 ? 5 : 4, 0, 
											    scale, scale,
											    0, 0, 0, 0, Applet.gPixelOp);
				}
				
			}
		}
	}

	public void PaintMissionClearNeon(int ofs_x, int ofs_y)
	{
		// Cycles frames 0, 1, 2, each held for 3 ticks.
		Graph.DrawImage(GameMain.imgMissionClearBoard, ofs_x, 
				ofs_y, 0, 
				(Applet.tick%9)/3, 0, 
				1, 1, 0, null);
	}
	
	public void DrawBoard(int uiOfs)
	{
		// In mode 1 the board is cut per cell from imgBoard, using the same grid offset so tiles
		// line up. Cells holding a stick skip the board tile and get a shadow version of the stick
		// art instead.
		if(Applet.sdata.GetBlockTransparancy() == 1)
		{
			for(int i = 0; i < 64; i++)
			{
				// Cells are 90px; block_sx/block_sy is the centre of cell 0. For i=19:
				// x=block_sx+270, y=block_sy+180.
				int pos_x = block_sx + (i%8)*90;
				int pos_y = block_sy + (i/8)*90 + uiOfs;
				if(stickBlocks[i] <= 0)
				{
					Graph.DrawImagePart(GameMain.imgBoard, pos_x - (90>>1), pos_y - (90>>1), 
							90, 90,
							((i%8)*90), (i/8)*90,
							0, 0, 0, 0, 0, 0, null);
				}
				if(backBlocks[i] == 1)
				{
					Graph.DrawImage(GameMain.imgBlock_Clay, pos_x, pos_y, 0, 0, 0,
							1, 1, 0, null);
				}
				else if(backBlocks[i] < 0)
				{
					// Negative values index the back-effect animation: -12 maps to 0 and -1 to 11.
					KeyAniManager.Paint_OP_Container_Ani(GameMain.aniBlkEff_back, backBlocks[i] + 12, 
															pos_x, pos_y, 0, 100, 100, 
															0,0,0,
															0, -16777216L);
				}
				if(stickBlocks[i] > 0)
				{
					Graph.DrawImage(	GameMain.imgBoardStick_shadow, 
										pos_x, pos_y,
										stickBlocks[i] - 1, 0, 0,
										1, 1, 	0, null);
				}
				if(stickBlockCorner[i] > 0)
				{
					// Corner bits are 2 top-left, 0x80 top-right, 8 bottom-left and 0x20
					// bottom-right. Each draws a 22x22 piece taken from the matching quadrant of
					// the corner sheet.
					if((stickBlockCorner[i] & 2) == 2)
					{
						Graph.DrawImagePart(GameMain.imgBoardStickCorner_shadow, 
								pos_x - (90>>1), pos_y - (90>>1), 22, 22,
								0,0,0,0,0,0,0,0, null);
					}
					if((stickBlockCorner[i] & 0x80) == 0x80)
					{
						Graph.DrawImagePart(GameMain.imgBoardStickCorner_shadow, 
								pos_x + (90>>1) - (22), pos_y - (90>>1), 22, 22,
								22,0,0,0,0,0,0,0, null);
					}
					if((stickBlockCorner[i] & 8) == 8)
					{
						Graph.DrawImagePart(GameMain.imgBoardStickCorner_shadow, 
								pos_x - (90>>1), pos_y + (90>>1) - (22), 22, 22,
								0,22,0,0,0,0,0,0, null);
					}
					if((stickBlockCorner[i] & 0x20) == 0x20)
					{
						Graph.DrawImagePart(GameMain.imgBoardStickCorner_shadow, 
								pos_x + (90>>1) - (22), pos_y + (90>>1) - (22), 22, 22,
								22,22,0,0,0,0,0,0, null);
					}
				}
			}

			// Top row only. Empty cells get a 10px strip above them, plus end pieces where a
			// neighbour in the row has a stick. The i>0 and i<7 checks keep the neighbour inside
			// the row.
			for(int i = 0; i < 8; i++)
			{
				int pos_x = block_sx + (i%8)*90;
				int pos_y = block_sy + (i/8)*90 + uiOfs;
				if(stickBlocks[i] == 0)
				{
					Graph.DrawImagePart(GameMain.imgBoardStickTop, 
											pos_x - (90>>1), 
										pos_y - (90>>1) - 10, 
							90, 10,
							90, 0,
							0, 0, 0, 0, 0, 0, null);
					
					if(i > 0 && stickBlocks[i-1] != 0)
					{
						Graph.DrawImagePart(GameMain.imgBoardStickTop, 
												pos_x - (90>>1), 
											pos_y - (90>>1) - 10, 
								90, 10,
								0, 0,
								0, 0, 0, 2, 0, 0, null);
					}
					if(i < 7 && stickBlocks[i+1] != 0)
					{
						Graph.DrawImagePart(GameMain.imgBoardStickTop, 
												pos_x + (90>>1), 
											pos_y - (90>>1) - 10, 
								90, 10,
								90<<1, 0,
								0, 0, 0, 0, 0, 0, null);
					}
				}
			}
		}
		else
		{
			// Other modes draw the whole board once, anchored at ey, with its top line at sy-16.
			Graph.DrawImage(GameMain.imgBoardTopLine, 
					Graph.lcd_cw, sy - 16 + uiOfs, 
										0, 
										0, 0, 
										1, 0, 0, null);
			Graph.DrawImage(GameMain.imgBoard, 
									Graph.lcd_cw, ey + uiOfs, 
									0, 
									0, 0, 
									1, 2, 0, null);
			for(int i = 0; i < 64; i++)
			{
				int pos_x = block_sx + (i%8)*90;
				int pos_y = block_sy + (i/8)*90 + uiOfs;
				if(backBlocks[i] == 1)
				{
					Graph.DrawImage(GameMain.imgBlock_Clay, pos_x, pos_y, 0, 0, 0,
							1, 1, 0, null);
				}
				else if(backBlocks[i] < 0)
				{
					KeyAniManager.Paint_OP_Container_Ani(GameMain.aniBlkEff_back, backBlocks[i] + 12, 
															pos_x, pos_y, 0, 100, 100, 
															0,0,0,
															0, -16777216L);
				}
				if(stickBlocks[i] > 0)
				{
					Graph.DrawImage(	GameMain.imgBoardStick, 
										pos_x, pos_y,
										stickBlocks[i] - 1, 0, 0,
										1, 1, 	0, null);
				}
				if(stickBlockCorner[i] > 0)
				{
					if((stickBlockCorner[i] & 2) == 2)
					{
						Graph.DrawImagePart(GameMain.imgBoardStickCorner, 
								pos_x - (90>>1), pos_y - (90>>1),
								22, 22, 0,0,0,0,0,0,0,0, null);
					}
					if((stickBlockCorner[i] & 0x80) == 0x80)
					{
						Graph.DrawImagePart(GameMain.imgBoardStickCorner, 
								pos_x + (90>>1) - (22), pos_y - (90>>1),
								22, 22,22,0,0,0,0,0,0,0, null);
					}
					if((stickBlockCorner[i] & 8) == 8)
					{
						Graph.DrawImagePart(GameMain.imgBoardStickCorner, 
								pos_x - (90>>1), pos_y + (90>>1) - (22),
								22, 22,0,22,0,0,0,0,0,0, null);
					}
					if((stickBlockCorner[i] & 0x20) == 0x20)
					{
						Graph.DrawImagePart(GameMain.imgBoardStickCorner, 
								pos_x + (90>>1) - (22), pos_y + (90>>1) - (22),
								22, 22,22,22,0,0,0,0,0,0, null);
					}
				}
			}
		}
		
	}

}
