package com.ellator.game.puzzbikmodel.game.puzzle;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.TouchScreen;
import com.ellator.game.puzzbikmodel.cdata.GameInterface;
import com.ellator.game.puzzbikmodel.cdata.Sound;

public class Game_Puzzle implements GameInterface {
    /* 스틱 벽돌을 설치한다. */
	public void InitSetStickBlock() {
		int i;
		int x, y;
		
		// 먼저 이웃한 스틱 벽돌의 방향과 모서리를 구한다.
		for( i = 0; i < 64; ++i ) {
			if( stickBlocks[i] == 0 )
				continue;
				
			x = i%8;
			y = i/8;
			// Neighbour bits: 0x01 above, 0x02 left, 0x04 below, 0x08 right. They are ORed in, so
			// stickDir and stickBlockCorner must hold zero before this runs.
			if( x > 0 && stickBlocks[i-1] != 0 )	stickDir[i] |= 0x02;
			if( x < 7 && stickBlocks[i+1] != 0 )	stickDir[i] |= 0x08;
			if( y > 0 && stickBlocks[i-8] != 0 )	stickDir[i] |= 0x01;
			if( y < 7 && stickBlocks[i+8] != 0 )	stickDir[i] |= 0x04;
			
			// Both neighbour bits being set proves x > 0 and y > 0, so i-8-1 stays inside the
			// board. Corner bits: 0x02 upper-left, 0x80 upper-right, 0x08 lower-left, 0x20
			// lower-right diagonal empty.
			if( (stickDir[i]&3)==3 && stickBlocks[i-8-1]==0 )
				stickBlockCorner[i] |= 0x02;
			if( (stickDir[i]&9)==9 && stickBlocks[i-8+1]==0 )
				stickBlockCorner[i] |= 0x80;
			if( (stickDir[i]&6)==6 && stickBlocks[i+8-1]==0 )
				stickBlockCorner[i] |= 0x08;
			if( (stickDir[i]&12)==12 && stickBlocks[i+8+1]==0 )
				stickBlockCorner[i] |= 0x20;
		}
		
		// 방향과 위치에 따라 타일 번호를 정한다.
		for( i = 0; i < 64; ++i ) {
			if( stickBlocks[i] == 0 )
				continue;
				
			switch( stickDir[i] ) {
				case 0x00 :
						// The four board corners are tested before the edge rows and columns. For
						// this reason, i > 56 on the next lines already excludes 56, and i < 8
						// excludes 0 and 7.
						if( i == 0 )		{ stickBlocks[i] = 8; break; }
						if( i == 7 )		{ stickBlocks[i] = 6; break; }
						if( i == 56 )	{ stickBlocks[i] = 2; break; }
						if( i == 63 )	{ stickBlocks[i] = 0; break; }
						if( i < 8 )		{ stickBlocks[i] = 11; break; }
						if( i > 56 )		{ stickBlocks[i] = 9; break; }
						x = i%8;
						if( x == 0 )		{ stickBlocks[i] = 14; break; }
						if( x == 7 )		{ stickBlocks[i] = 12; break; }
						{ stickBlocks[i] = 15; break; }
				case 0x01 :
						if( i == 56 )	{ stickBlocks[i] = 5; break; }
						x = i%8;
						if( x == 0 )		{ stickBlocks[i] = 8; break; }
						if( i == 63 )	{ stickBlocks[i] = 3; break; }
						if( x == 7 )		{ stickBlocks[i] = 6; break; }
						if( i/8 == 7 )	{ stickBlocks[i] = 10; break; }
						{ stickBlocks[i] = 11; break; }
				case 0x02 :
						if( i == 63 )	{ stickBlocks[i] = 1; break; }
						if( i > 56 )		{ stickBlocks[i] = 2; break; }
						if( i == 7 )		{ stickBlocks[i] = 7; break; }
						if( i < 8 )		{ stickBlocks[i] = 8; break; }
						if( i%8 == 7 )	{ stickBlocks[i] = 13; break; }
						stickBlocks[i] = 14; break;
				case 0x03 :
						if( i == 63 ) {
							if( stickBlocks[i-8-1] == 0 ) { stickBlocks[i] = 17; break; }
							else { stickBlocks[i] = 4; break; }
						}
						if( i%8 == 7 ) { stickBlocks[i] = 7; break; }
						if( i >= 56 ) { stickBlocks[i] = 5; break; }
						stickBlocks[i] = 8; break;
				case 0x04 :
						if( i == 0 )		{ stickBlocks[i] = 5; break; }
						x = i%8;
						if( x == 0 )		{ stickBlocks[i] = 2; break; }
						if( i == 7 )		{ stickBlocks[i] = 3; break; }
						if( x == 7 )		{ stickBlocks[i] = 0; break; }
						if( i/8 == 0 )	{ stickBlocks[i] = 10; break; }
						{ stickBlocks[i] = 9; break; }
				case 0x05 :
						x = i%8;
						if( x == 0 )		{ stickBlocks[i] = 5; break; }
						if( x == 7 )		{ stickBlocks[i] = 3; break; }
						{ stickBlocks[i] = 10; break; }
				case 0x06 :
						if( i == 7 ) {
							if( stickBlocks[i+8-1] == 0 ) { stickBlocks[i] = 19; break; }
							{ stickBlocks[i] = 4; break; }
						}
						if( i%8 == 7 ) { stickBlocks[i] = 1; break; }
						if( i < 8 ) { stickBlocks[i] = 5; break; }
						{ stickBlocks[i] = 2; break; }
				case 0x07 :
						if( i%8 == 7 ) {
							if( stickBlocks[i+8-1] == 0 && stickBlocks[i-8-1] == 0 ) { stickBlocks[i] = 22; break; }
							if( stickBlocks[i+8-1] == 0 ) { stickBlocks[i] = 19; break; }
							if( stickBlocks[i-8-1] == 0 ) { stickBlocks[i] = 17; break; }
							{ stickBlocks[i] = 4; break; }
						}
						{ stickBlocks[i] = 5; break; }
				case 0x08 :
						if( i == 56 ) { stickBlocks[i] = 1; break; }
						if( i > 56 ) { stickBlocks[i] = 0; break; }
						if( i == 0 ) { stickBlocks[i] = 7; break; }
						if( i < 8 ) { stickBlocks[i] = 6; break; }
						if( i%8 == 0 ) { stickBlocks[i] = 13; break; }
						{ stickBlocks[i] = 12; break; }
				case 0x09 :
						if( i == 56 ) {
							if( stickBlocks[i-8+1] == 0 ) { stickBlocks[i] = 16; break; }
							else { stickBlocks[i] = 4; break; }
						}
						if( i%8 == 0 ) { stickBlocks[i] = 7; break; }
						if( i >= 56 ) { stickBlocks[i] = 3; break; }
						{ stickBlocks[i] = 6; break; }
				case 0x0A :
						if( i < 8 ) { stickBlocks[i] = 7; break; }
						if( i > 56 ) { stickBlocks[i] = 1; break; }
						{ stickBlocks[i] = 13; break; }
				case 0x0B :
						if( i >= 56 ) {
							if( stickBlocks[i-8-1] == 0 && stickBlocks[i-8+1] == 0 ) { stickBlocks[i] = 20; break; }
							if( stickBlocks[i-8-1] == 0 ) { stickBlocks[i] = 17; break; }
							if( stickBlocks[i-8+1] == 0 ) { stickBlocks[i] = 16; break; }
							{ stickBlocks[i] = 4; break; }
						}
						{ stickBlocks[i] = 7; break; }
				case 0x0C :
						if( i == 0 ) {
							if( stickBlocks[i+8+1] == 0 ) { stickBlocks[i] = 18; break; }
							{ stickBlocks[i] = 4; break; }
						}
						if( i%8 == 0 ) { stickBlocks[i] = 1; break; }
						if( i < 8 ) { stickBlocks[i] = 3; break; }
						{ stickBlocks[i] = 0; break; }
				case 0x0D :
						if( i%8 == 0 ) {
							if( stickBlocks[i+8+1] == 0 && stickBlocks[i-8+1] == 0 ) { stickBlocks[i] = 23; break; }
							if( stickBlocks[i+8+1] == 0 ) { stickBlocks[i] = 18; break; }
							if( stickBlocks[i-8+1] == 0 ) { stickBlocks[i] = 16; break; }
							{ stickBlocks[i] = 4; break; }
						}
						{ stickBlocks[i] = 3; break; }
				case 0x0E :
						if( i < 8 ) {
							if( stickBlocks[i+8-1] == 0 && stickBlocks[i+8+1] == 0 ) { stickBlocks[i] = 21; break; }
							if( stickBlocks[i+8-1] == 0 ) { stickBlocks[i] = 19; break; }
							if( stickBlocks[i+8+1] == 0 ) { stickBlocks[i] = 18; break; }
							{ stickBlocks[i] = 4; break; }
						}
						{ stickBlocks[i] = 1; break; }
				case 0x0F : {
					int dir = 0;
					if( i >= 8 ) {
						if( (i%8) > 0 && stickBlocks[i-8-1] == 0 )
							dir |= 2;
						if( (i%8) < 7 && stickBlocks[i-8+1] == 0 )
							dir |= 128;
					}
					if( i < 56 ) {
						if( (i%8) > 0 && stickBlocks[i+8-1] == 0 )
							dir |= 8;
						if( (i%8) < 7 && stickBlocks[i+8+1] == 0 )
							dir |= 32;
					}
					
					if( dir == 0 ) { stickBlocks[i] = 4; break; }
					// Only one open corner, or two open corners on the same side, get their own
					// tile. For example, 160 = 128|32 means both right-hand diagonals are empty.
					// Diagonal pairs such as 2|32 = 34, and three or four open corners, fall
					// through to tile 4.
					if( dir == 160 ) { stickBlocks[i] = 23; break; }
					if( dir == 10 ) { stickBlocks[i] = 22; break; }
					if( dir == 40 ) { stickBlocks[i] = 21; break; }
					if( dir == 130 ) { stickBlocks[i] = 20; break; }
					if( dir == 8 ) { stickBlocks[i] = 19; break; }
					if( dir == 32 ) { stickBlocks[i] = 18; break; }
					if( dir == 2 ) { stickBlocks[i] = 17; break; }
					if( dir == 128 ) { stickBlocks[i] = 16; break; }
					{ stickBlocks[i] = 4; break; }
				  }
				// stickDir only holds values 0 to 15, so every occupied cell gets a tile from one
				// of the cases above.
				default :
					break;
			}
			// The +1 keeps every occupied cell nonzero even when its tile number is 0, so zero
			// still means empty: later cells of this loop read already-rewritten neighbours, and
			// CheckCursorTouch treats any nonzero entry as a stick cell.
			stickBlocks[i]++;	
		}
	}
	
	/* 터치시 커서의 위치를 확인한다. */
	public boolean CheckCursorTouch(int x, int y) {
		int i, j, k;
		
		// Touches are taken only in state 0 and state 6.
		if( procState != 0 &&  procState != 6)
			return false;
		
		// 터치 확인
		bTouch = true;
		if( x < sx ) bTouch = false;
		else if( x > ex ) bTouch = false;
		else if( y < sy ) bTouch = false;
		else if( y > ey ) bTouch = false;
		
		// A cell is 90 pixels square. For example, x = sx + 275 gives column 3. The check below
		// also rejects column or row 8 when ex or ey reaches past the 8×8 grid.
		i = (x - sx)/90;
		j = (y - sy)/90;
		
		if( i < 0 || i >= 8 ) bTouch = false;
		if( j < 0 || j >= 8 ) bTouch = false;
		
		if( !bTouch )
			return false;
		
		InitIdleHelp();
		
		k = j*8 + i;
		if( procState == 6 ) {
			switch( Applet.gameItem.GetCurSelect() ) {
				case 0 :
					if( stickBlocks[k] == 0 && block[k].kind != 8 && block[k].kind != 7 && block[k].state < 5 ) {
						// Up to three cells can be marked. Tapping a marked cell clears it. A new
						// tap fills the first free slot. Once all three are full, further taps
						// change nothing.
						if( k == Applet.gameItem.changeCursor ) {
							if( Applet.gameItem.changeCursor >= 0 && block[Applet.gameItem.changeCursor].kind >= 0 && block[Applet.gameItem.changeCursor].kind < 7 )
								block[Applet.gameItem.changeCursor].ChangeFace(0,0);
							Applet.gameItem.changeCursor = -1;
							Sound.SetEf(7,3);
						} else if( k == Applet.gameItem.exCursor ) {
							if( Applet.gameItem.exCursor >= 0 && block[Applet.gameItem.exCursor].kind >= 0 && block[Applet.gameItem.exCursor].kind < 7 )
								block[Applet.gameItem.exCursor].ChangeFace(0,0);
							Applet.gameItem.exCursor = -1;
							Sound.SetEf(7,3);
						} else if( k == Applet.gameItem.exCursor_2 ) {
							if( Applet.gameItem.exCursor_2 >= 0 && block[Applet.gameItem.exCursor_2].kind >= 0 && block[Applet.gameItem.exCursor_2].kind < 7 )
								block[Applet.gameItem.exCursor_2].ChangeFace(0,0);
							Applet.gameItem.exCursor_2 = -1;
							Sound.SetEf(7,3);
						} else if( Applet.gameItem.changeCursor < 0 ) {
							Applet.gameItem.changeCursor = k;
							if( block[Applet.gameItem.changeCursor].kind >= 0 && block[Applet.gameItem.changeCursor].kind < 7 ) {
								// The marked block is raised 20 pixels. The ChangeFace(0,0) calls
								// that clear a mark do not restore this offset.
								block[Applet.gameItem.changeCursor].ChangeFace(7-3,300);
								block[Applet.gameItem.changeCursor].offset_y -= 20;
							}
							Sound.SetEf(37);
						} else if( Applet.gameItem.exCursor < 0 ) {
							Applet.gameItem.exCursor = k;
							if( block[Applet.gameItem.exCursor].kind >= 0 && block[Applet.gameItem.exCursor].kind < 7 ) {
								block[Applet.gameItem.exCursor].ChangeFace(7-3,300);
								block[Applet.gameItem.exCursor].offset_y -= 20;
							}
							Sound.SetEf(37);
						} else if( Applet.gameItem.exCursor_2 < 0 ) {
							Applet.gameItem.exCursor_2 = k;
							if( block[Applet.gameItem.exCursor_2].kind >= 0 && block[Applet.gameItem.exCursor_2].kind < 7 ) {
								block[Applet.gameItem.exCursor_2].ChangeFace(7-3,300);
								block[Applet.gameItem.exCursor_2].offset_y -= 20;
							}
							Sound.SetEf(37);
						}
					}
					CursorSelect(-1,-1);
					break;
				case 1 :
					if( stickBlocks[k] != 0 || block[k].box > 0 || block[k].state >= 5 )
						break;
					
					if( k == cursor ) {
						CursorSelect(-1,-1);
					} else if( k == Applet.gameItem.changeCursor ) {
						if( Applet.gameItem.changeCursor >= 0 && block[Applet.gameItem.changeCursor].kind >= 0 && block[Applet.gameItem.changeCursor].kind < 7 )
							block[Applet.gameItem.changeCursor].ChangeFace(0,0);
						Applet.gameItem.changeCursor = -1;
						Sound.SetEf(7,3);
					} else {
						if( cursor < 0 ) {
							CursorSelect(i,j);
							lastRelaseCursor = k;
						} else {
							if( Applet.gameItem.changeCursor < 0 ) {
								Applet.gameItem.changeCursor = k;
								if( block[Applet.gameItem.changeCursor].kind >= 0 && block[Applet.gameItem.changeCursor].kind < 7 ) {
									block[Applet.gameItem.changeCursor].ChangeFace(7-3,300);
									block[Applet.gameItem.changeCursor].offset_y -= 20;
								}
								Sound.SetEf(37);
							}
						}
					}
					break;
				case 2 :
					if( stickBlocks[k] != 0 || block[k].kind == 8 || block[k].kind == 7 || block[k].box > 0 || block[k].state >= 5 )
						break;
					
					CursorSelect(i,j);
					lastRelaseCursor = k;
					break;
				case 4 :
					if( stickBlocks[k] != 0 || block[k].kind == 8 || block[k].kind == 7 || block[k].state >= 5 )
						break;
						
					CursorSelect(i,j);
					lastRelaseCursor = k;
					break;
			}
			return true;
		}
		
		if( !CheckBlockMove(k,true) ) {
			bTouch = false;
			return false;
		}
		
		cursor_before_x = cursor_x;
		cursor_before_y = cursor_y;
		// Kinds 7 and 8 act on a single tap, with no second cell, and move the game to state 5.
		if( block[k].kind == 7 || block[k].kind == 8 ) {
			block[k].ChangeState(6);
			Sound.SetEf(37);
			
			SetBackBlockChange(k,0);
			lastRelaseCursor = k;
			
			bTouch = false;
			InitCursor();
			ChangeProcState(5);
			return true;
			
		} else {
			if( cursor_x < 0 || cursor_y < 0 ) {
				CursorSelect(i,j);
				Sound.SetEf(37);
				return true;
			}
			
			if( cursor_x == i && cursor_y == j ) {
				CursorSelect(-1,-1);
				Sound.SetEf(2,2);
				return false;
			}
			
			// k is reused here as a direction: 0 up, 1 left, 2 down, 3 right. CheckCursorDrag uses
			// the same codes for SwapNeighbor.
			if( i == cursor_x ) {
				if( cursor_y > 0 && j == cursor_y - 1 )
					k = 0;
				else if( cursor_y < 7 && j == cursor_y + 1 )
					k = 2;
				else k = -1;
			} else if( j == cursor_y ) {
				if( cursor_x > 0 && i == cursor_x - 1 )
					k = 1;
				else if( cursor_x < 7 && i == cursor_x + 1 )
					k = 3;
				else k = -1;
			} else
				k = -1;
					
			// A tap on a cell that is not next to the selected one moves the selection there and
			// does not swap.
			if( k < 0 ) {
				CursorSelect(i,j);
				return false;
			}
				
			SwapNeighbor(k);
			// Recomputed because k now holds the direction.
			lastRelaseCursor = j*8 + i;
			Sound.SetEf(9,1);
			return true;
		}
	}
	
	/* 드래그를 확인하고 해당처리를 한다. */
	public boolean CheckCursorDrag(int x, int y) {
		int dir = -1;
		
		if( procState != 0 )
			return false;
			
		// Drags of 10 or less are ignored. A drag only acts when a cell is already selected.
		if( cursor_x < 0 || cursor_y < 0 || TouchScreen.dragLength <= 10 )
			return false;
		
		// Each direction takes a 60-degree band, and 90 degrees counts as up. The 30-degree gaps
		// between bands make diagonal drags do nothing.
		if( TouchScreen.dragAngle > 60 && TouchScreen.dragAngle < 120 )
			dir = 0;
		else if( TouchScreen.dragAngle > 240 && TouchScreen.dragAngle < 300 )
			dir = 2;
		else if( TouchScreen.dragAngle > 150 && TouchScreen.dragAngle < 210 )
			dir = 1;
		else if( TouchScreen.dragAngle > 330 || TouchScreen.dragAngle < 30 )
			dir = 3;
		
		if( dir >= 0 ) {
			dir = SwapNeighbor(dir);
			// Only a non-negative result from SwapNeighbor replaces lastRelaseCursor.
			if( dir >= 0 )
		 		lastRelaseCursor = dir;
			TouchScreen.bTouch = false;
			Applet.KeyPressReset();
			Sound.SetEf(9,1);
			return true;
		}
		
		return false;
	}
		
	/* 게임을 업데이트한다. */
	public void UpdateGame() {
		if( dragSignTick > 0 )
			--dragSignTick;
			
		++cursorTick;
		UpdateBack();
		UpdateBlocks();
		UpdateMatchBlocks();
		// The state update runs last, so it sees this frame's block and match results.
		UpdateProcState();
	}

	/* 체인 상태를 바꾼다. */
	public void ChangeChainState(int state) {
		chainState = state;
		chainStateTick = 0;
		// The chain count is cleared only when the state goes back to 0.
		if( state == 0 ) {
			chainCnt = 0;
		}
	}
	
	/* 매치를 시작하는 경우 (교환시) */
	public int CheckMatchStart_Drag() {
		return FindBlockMatches_Draged();
	}
	
	/* 매치를 시작하는 경우 (낙하 후) */
	public int CheckMatchStart_FallOver() {
		return FindBlockMatches_All();
	}
	
	/* 블럭을 맞바꾼다. */
	public PuzzleBlk tempBlock = new PuzzleBlk();
	/**
	 * tempBlock is one shared instance, so this must not be called again before the previous call
	 * returns. The contents are swapped, and the array slots keep their objects.
	 */
	public void Exchange2Blocks(PuzzleBlk b1, PuzzleBlk b2) {
		tempBlock.Copy(b1);
		b1.Copy(b2);
		b2.Copy(tempBlock);
	}
	
	/* 블럭을 업데이트 한다. */
	public void UpdateBlocks() {
		int i;
		
		// In state 8, blocks are updated with true; in all other states they are updated with
		// false.
		if( procState == 8 ) {
			for( i = 0; i < 64; ++i ) {
				block[i].Update(true);
			}
		} else {
			for( i = 0; i < 64; ++i ) {
				block[i].Update(false);
			}
		}
	}
	
	/* 배경벽돌을 업데이트 한다. */
	public void UpdateBack() {
		int i;
		
		for( i = 0; i < 64; ++i ) {
			// Negative values count up by one per frame until they reach 0. Zero and positive
			// values are left alone.
			if( backBlocks[i] < 0 )
				backBlocks[i]++;
		}
	}
	
	byte[] stickDir = new byte[64];
	
	public int cursor;
	public int cursor_x, cursor_y;
	public int cursorTick;
	public int dragSignTick;
	
	public int cursor_before_x, cursor_before_y;
	
	public int sx, sy;
	public int ex, ey;
	
	public int procState;
	public int lastRelaseCursor;
	
	public int chainState;
	public int chainStateTick;
	public int chainCnt;
	
	public PuzzleBlk[] block = new PuzzleBlk[64];
	
	public byte[] backBlocks;
	
	public short[] stickBlocks;
	public short[] stickBlockCorner;
	public boolean bTouch;
}
