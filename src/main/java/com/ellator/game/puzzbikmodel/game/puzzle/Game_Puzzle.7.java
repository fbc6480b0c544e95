package com.ellator.game.puzzbikmodel.game.puzzle;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.cdata.GameInterface;
import com.ellator.game.puzzbikmodel.cdata.Sound;
import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.game.SkillBox;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;

/**
 * The board holds 64 blocks in 8 rows of 8, with index row*8+col; sx, sy, ex and ey bound its
 * drawing area.
 */
public class Game_Puzzle implements GameInterface {

	public int cursor;
	public int ex;
	public int ey;
	public int sx;
	public int sy;

	public CheckBlock checkFall = new CheckBlock();
	public CheckBlock calcBlock = new CheckBlock();
	public ItemManager itemManager = new ItemManager();
	public PlayerAi aiControl = new PlayerAi();
	public PuzzleBlk[] block = new PuzzleBlk[64];
	/**
	 * A nonzero entry marks a stuck cell, which is skipped when blocks fall, when jewels are
	 * erased and when items are targeted.
	 */
	public short[] stickBlocks;

	public void DrawArrowBombLine_Down( int x, int y, int frame, PixelOp op ) {
		// The line grows 160 pixels per frame and is clipped at ey. At frame 0 the clip height is
		// 0, so only the head icon is drawn.
		int endY = y + frame * 160;
		int clipEnd = endY <= ey ? endY : ey;

		Graph.SetClip( 0, y, Graph.lcd_w, clipEnd - y );
		// the line image alternates every two frames
		if ( frame % 4 >> 1 == 0 ) {
			for ( ; y < endY; y += 260 ) {
				Graph.DrawImage( GameMain.imgBlkEff_Line, x, y, 0, 3, 0, 0, 1, 3, op );
			}
		}
		else {
			for ( ; y < endY; y += 259 ) {
				Graph.DrawImage( GameMain.imgBlkEff_Line, x, y, 0, 3, 0, 2, 1, 5, op );
			}
		}
		Graph.ResetClip();

		// The head icon is clipped to the rows from sy to ey, so it disappears once it passes the
		// board.
		Graph.SetClip( 0, sy, Graph.lcd_w, ey - sy, 0, 0 );
		Graph.DrawImage( GameMain.imgBlockSpecialIcon, x, endY, 0, 5, 0, 1, 1, 3, op );
		Graph.ResetClip();
	}

	public void DrawArrowBombLine_Diagonal_11( int x, int y, int frame, PixelOp op ) {
		// Each arm grows 100 pixels per frame along both axes. Segments are tiled every 183
		// pixels, and the clip origin is clamped to the board edge.
		int length = frame * 100;

		// toward the upper left
		int upX = x - length;
		int upY = y - length;
		Graph.SetClip( upX >= sx ? upX : sx, upY >= sy ? upY : sy, Graph.lcd_w, Graph.lcd_h );
		int drawY = y;
		for ( int drawX = x; drawX > upX && drawY > upY; drawX -= 183, drawY -= 183 ) {
			if ( frame % 4 >> 1 == 0 ) {
				Graph.DrawImageRotate( GameMain.imgBlkEff_Line, drawX, drawY, 0, 3, 0, 2, 1, 45, 0, 0, op );
			}
			else {
				Graph.DrawImageRotate( GameMain.imgBlkEff_Line, drawX, drawY, 0, 3, 0, 2, 1, 315, 2, 0, op );
			}
		}
		Graph.ResetClip();
		Graph.SetClip( 0, sy, Graph.lcd_w, ey - sy, 0, 0 );
		Graph.DrawImageRotate( GameMain.imgBlockSpecialIcon, upX, upY, 0, 5, 0, 1, 1, 235, 0, 0, op );
		Graph.ResetClip();

		// toward the lower right
		int downX = x + length;
		int downY = y + length;
		Graph.SetClip( downX > ex ? ex : downX, downY > ey ? ey : downY, Graph.lcd_w, Graph.lcd_h, 2, 2 );
		for ( ; x < downX && y < downY; x += 183, y += 183 ) {
			if ( frame % 4 >> 1 == 0 ) {
				Graph.DrawImageRotate( GameMain.imgBlkEff_Line, x, y, 0, 3, 0, 0, 1, 45, 0, 0, op );
			}
			else {
				Graph.DrawImageRotate( GameMain.imgBlkEff_Line, x, y, 0, 3, 0, 0, 1, 315, 2, 0, op );
			}
		}
		Graph.ResetClip();
		Graph.SetClip( 0, sy, Graph.lcd_w, ey - sy, 0, 0 );
		Graph.DrawImageRotate( GameMain.imgBlockSpecialIcon, downX, downY, 0, 5, 0, 1, 1, 45, 0, 0, op );
		Graph.ResetClip();
	}

	public void DrawArrowBombLine_Diagonal_1( int x, int y, int frame, PixelOp op ) {
		int length = frame * 100;

		// toward the upper right
		int upX = x + length;
		int upY = y - length;
		Graph.SetClip( upX > ex ? ex : upX, upY < sy ? sy : upY, Graph.lcd_w, Graph.lcd_h, 2, 0 );
		int drawY = y;
		for ( int drawX = x; drawX < upX && drawY > upY; drawX += 183, drawY -= 183 ) {
			if ( frame % 4 >> 1 == 0 ) {
				Graph.DrawImageRotate( GameMain.imgBlkEff_Line, drawX, drawY, 0, 3, 0, 0, 1, 315, 0, 0, op );
			}
			else {
				Graph.DrawImageRotate( GameMain.imgBlkEff_Line, drawX, drawY, 0, 3, 0, 0, 1, 405, 2, 0, op );
			}
		}
		Graph.ResetClip();
		Graph.SetClip( 0, sy, Graph.lcd_w, ey - sy, 0, 0 );
		Graph.DrawImageRotate( GameMain.imgBlockSpecialIcon, upX, upY, 0, 5, 0, 1, 1, 315, 0, 0, op );
		Graph.ResetClip();

		// toward the lower left
		int downX = x - length;
		int downY = y + length;
		Graph.SetClip( downX < sx ? sx : downX, downY > ey ? ey : downY, Graph.lcd_w, Graph.lcd_h, 0, 2 );
		for ( ; x > downX && y < downY; x -= 183, y += 183 ) {
			if ( frame % 4 >> 1 == 0 ) {
				Graph.DrawImageRotate( GameMain.imgBlkEff_Line, x, y, 0, 3, 0, 2, 1, 315, 0, 0, op );
			}
			else {
				Graph.DrawImageRotate( GameMain.imgBlkEff_Line, x, y, 0, 3, 0, 2, 1, 405, 2, 0, op );
			}
		}
		Graph.ResetClip();
		Graph.SetClip( 0, sy, Graph.lcd_w, ey - sy, 0, 0 );
		Graph.DrawImageRotate( GameMain.imgBlockSpecialIcon, downX, downY, 0, 5, 0, 1, 1, 135, 0, 0, op );
		Graph.ResetClip();
	}

	public void DrawArrowBombLine_Bomb( int x, int y, int frame, PixelOp op ) {
		int iconDist;
		int scale;

		// grows during the first frames, then pulses
		if ( frame < 6 ) {
			int remain = 5 - frame;
			iconDist = 135 - remain * 25;
			scale = 100 - remain * 18;
		}
		else {
			int wave = 4 - frame % 8;
			scale = cons.ABS( wave ) * 3 - 6 + 100;
			iconDist = cons.ABS( wave ) * 3 - 6 + 135;
		}

		// Phase 0 draws line frame 0, and phases 1..3 draw frames 3..5.
		int anim = frame % 8 >> 1;
		int lineFrame;
		if ( anim > 0 ) {
			anim--;
			lineFrame = anim + 3;
		}
		else {
			lineFrame = 0;
		}

		Graph.DrawImageScale( GameMain.imgBlkEff_Line, x, y, 0, 4, 0, scale, scale, 1, 1, lineFrame, 0, op );
		Graph.DrawImage( GameMain.imgBlockSpecialIcon, x + iconDist, y, 0, 5, 0, 1, 1, 0, op );
		Graph.DrawImage( GameMain.imgBlockSpecialIcon, x - iconDist, y, 0, 5, 0, 1, 1, 1, op );
		Graph.DrawImage( GameMain.imgBlockSpecialIcon, x, y - iconDist, 0, 5, 0, 1, 1, 5, op );
		Graph.DrawImage( GameMain.imgBlockSpecialIcon, x, y + iconDist, 0, 5, 0, 1, 1, 3, op );
	}

	// adds the block at pos to the match list unless it is bursting or a jewel block
	void CheckBlockItemApply( int itemPos, int pos ) {
		if ( pos >= 0 && pos < 64 ) {
			if ( block[pos].state >= 5 ) {
				return;
			}
			if ( block[pos].kind >= 0 && block[pos].kind != 8 && block[pos].kind != 7 ) {
				checkFall.checkBlockMatch[checkFall.checkBlockMatchCnt++] = (byte) pos;
			}
		}
	}

	/**
	 * Covers the column from pos's row through row 7, pos included.
	 */
	void ItemApply_Up( int pos ) {
		int col = pos % 8;
		for ( int row = pos / 8; row < 8; row++ ) {
			CheckBlockItemApply( pos, row * 8 + col );
		}
	}

	/**
	 * Covers the column from pos's row down to row 0, pos included.
	 */
	void ItemApply_Down( int pos ) {
		int col = pos % 8;
		for ( int row = pos / 8; row >= 0; row-- ) {
			CheckBlockItemApply( pos, row * 8 + col );
		}
	}

	void ItemApply_Right( int pos ) {
		int row = pos / 8;
		for ( int col = pos % 8; col < 8; col++ ) {
			CheckBlockItemApply( pos, row * 8 + col );
		}
	}

	void ItemApply_Left( int pos ) {
		int row = pos / 8;
		for ( int col = pos % 8; col >= 0; col-- ) {
			CheckBlockItemApply( pos, row * 8 + col );
		}
	}

	void ItemApply_Horz( int pos ) {
		int row = pos / 8;
		for ( int col = 0; col < 8; col++ ) {
			CheckBlockItemApply( pos, row * 8 + col );
		}
	}

	void ItemApply_Virt( int pos ) {
		int col = pos % 8;
		for ( int row = 0; row < 8; row++ ) {
			CheckBlockItemApply( pos, row * 8 + col );
		}
	}

	/**
	 * The first loop runs down-left and the second up-right, and both start at pos, so pos is
	 * listed twice. For pos 27 (row 3, col 3) this covers 27,34,41,48 and 27,20,13,6.
	 */
	void ItemApply_Diagonal_11( int pos ) {
		int col = pos % 8;
		int row = pos / 8;
		int r = row;
		for ( int c = col; c >= 0 && r < 8; c--, r++ ) {
			CheckBlockItemApply( pos, r * 8 + c );
		}
		for ( ; col < 8 && row >= 0; col++, row-- ) {
			CheckBlockItemApply( pos, row * 8 + col );
		}
	}

	/**
	 * Both loops also start at pos. For pos 27 this covers 27,36,45,54,63 and 27,18,9,0.
	 */
	void ItemApply_Diagonal_1( int pos ) {
		int col = pos % 8;
		int row = pos / 8;
		int r = row;
		for ( int c = col; c < 8 && r < 8; c++, r++ ) {
			CheckBlockItemApply( pos, r * 8 + c );
		}
		for ( ; col >= 0 && row >= 0; col--, row-- ) {
			CheckBlockItemApply( pos, row * 8 + col );
		}
	}

	// 3x3 area around pos
	void ItemApply_Bomb( int pos ) {
		int top = pos / 8 - 1;
		int left = pos % 8 - 1;
		for ( int row = top + 2; row >= top; row-- ) {
			if ( row >= 0 && row < 8 ) {
				int rowBase = row * 8;
				for ( int col = left + 2; col >= left; col-- ) {
					if ( col >= 0 && col < 8 ) {
						CheckBlockItemApply( pos, rowBase + col );
					}
				}
			}
		}
	}

	void ItemApply_SameBlock( int pos, int kind ) {
		for ( int idx = 0; idx < 64; idx++ ) {
			if ( block[idx].kind == kind ) {
				CheckBlockItemApply( pos, idx );
			}
		}
	}

	public void ItemApply( int item, int pos ) {
		Sound.SetEf( 28, 0 );
		// The match list is cleared first so that each item only bursts the cells it covers.
		checkFall.checkBlockMatchCnt = 0;
		ClbUtil.memset( checkFall.checkBlockMatch, 0, 0, checkFall.checkBlockMatch.length );
		if ( pos >= 0 && pos < 64 ) {
			SetBackBlockChange( pos, 0 );
		}

		switch ( item ) {
		case 1:
			ItemApply_Horz( pos );
			SetMatchBlockApply( checkFall, -10, 1 );
			break;

		case 2:
			ItemApply_Virt( pos );
			SetMatchBlockApply( checkFall, -10, 1 );
			break;

		// The row and column both contain pos, so it enters the match list twice.
		case 3:
			ItemApply_Horz( pos );
			ItemApply_Virt( pos );
			SetMatchBlockApply( checkFall, -10, 1 );
			break;

		case 4:
			ItemApply_Bomb( pos );
			SetMatchBlockApply( checkFall, -10, 1 );
			break;

		case 5:
			ItemApply_Diagonal_11( pos );
			ItemApply_Diagonal_1( pos );
			SetMatchBlockApply( checkFall, -10, 1 );
			break;

		case 20:
			itemManager.SetItem( item, pos, block[pos].kind, 0 );
			ChangeProcState( 7 );
			break;

		case 22:
			itemManager.SetItem( item, pos, 0, 0 );
			ChangeProcState( 7 );
			break;

		case 23:
			itemManager.SetItem( item, Applet.gameItem.changeCursor, Applet.gameItem.exCursor,
					Applet.gameItem.exCursor_2 );
			ChangeProcState( 7 );
			break;

		case 24:
			itemManager.SetItem( item, cursor, Applet.gameItem.changeCursor, 0 );
			ChangeProcState( 7 );
			break;

		default:
			break;
		}
	}

	// returns 0 and sets a notice when the selected item still lacks a target
	public int CheckGameItemOk() {
		switch ( Applet.gameItem.GetCurSelect() ) {
		case 0:
			if ( Applet.gameItem.changeCursor < 0 || Applet.gameItem.exCursor < 0 || Applet.gameItem.exCursor_2 < 0 ) {
				Applet.gameItem.noticeStr = SkillBox.playItem_notice[2];
				return 0;
			}
			break;

		case 1:
			if ( cursor < 0 ) {
				Applet.gameItem.noticeStr = SkillBox.playItem_notice[0];
				return 0;
			}
			if ( Applet.gameItem.changeCursor < 0 ) {
				Applet.gameItem.noticeStr = SkillBox.playItem_notice[1];
				return 0;
			}
			break;

		case 2:
			if ( cursor < 0 ) {
				Applet.gameItem.noticeStr = SkillBox.playItem_notice[0];
				return 0;
			}
			break;

		case 4:
			if ( cursor < 0 ) {
				Applet.gameItem.noticeStr = SkillBox.playItem_notice[0];
				return 0;
			}
			break;

		default:
			break;
		}
		return 1;
	}

	public void ReadyGameItem() {
		switch ( Applet.gameItem.GetCurSelect() ) {
		case 0:
			// Clears the cursor and all stored targets so that no earlier pick carries over.
			CursorSelect( -1, -1 );
			Applet.gameItem.changeCursor = -1;
			Applet.gameItem.exCursor = -1;
			Applet.gameItem.exCursor_2 = -1;
			break;

		case 1:
			// A stuck, boxed or bursting cell cannot stay selected.
			if ( cursor >= 0 && ( stickBlocks[cursor] != 0 || block[cursor].box > 0 || block[cursor].state >= 5 ) ) {
				CursorSelect( -1, -1 );
			}
			Applet.gameItem.changeCursor = -1;
			break;

		case 2:
		case 4:
			// Jewel kinds 7 and 8 are also refused for these items.
			if ( cursor >= 0 && ( stickBlocks[cursor] != 0 || block[cursor].kind == 8
					|| block[cursor].kind == 7 || block[cursor].box > 0
					|| block[cursor].state >= 5 ) ) {
				CursorSelect( -1, -1 );
			}
			break;

		default:
			break;
		}
	}

	void ApplyBackBlockAll() {
		checkFall.checkBlockMatchCnt = 0;
		ClbUtil.memset( checkFall.checkBlockMatch, 0, 0, checkFall.checkBlockMatch.length );
		for ( int idx = 0; idx < 64; idx++ ) {
			// Negative kinds are below 7 as well, so they are marked and listed too.
			if ( block[idx].kind < 7 ) {
				block[idx].ChangeState( 5 );
				checkFall.checkBlockMatch[checkFall.checkBlockMatchCnt++] = (byte) idx;
			}
		}
		SetMatchBlockApply( checkFall, -10, 0 );
	}

	/**
	 * Only idle, unstuck jewel blocks whose tick is above 5 burst. The scan is column by column
	 * and plays one sound per block.
	 */
	int CheckEraseJewelBlock() {
		int count = 0;
		for ( int col = 0; col < 8; col++ ) {
			for ( int row = 0; row < 8; row++ ) {
				int idx = row * 8 + col;
				if ( stickBlocks[idx] == 0 && ( block[idx].kind == 7 || block[idx].kind == 8 ) && block[idx].state == 0
						&& block[idx].tick > 5 ) {
					block[idx].ChangeState( 6 );
					Sound.SetEf( 28 );
					count++;
				}
			}
		}
		return count;
	}

	// boxes next to a matched block break
	int CheckBoxBombByBlockMatch() {
		int count = 0;
		for ( int n = 0; n < checkFall.sameBombBlockCnt; n++ ) {
			int pos = checkFall.sameBombBlocks[n];
			if ( block[pos].fence == 0 ) {
				int col = pos % 8;
				if ( col > 0 ) {
					int left = pos - 1;
					if ( block[left].box > 0 && block[left].state < 5 ) {
						block[left].ChangeState( 7 );
						count++;
					}
				}
				if ( col < 7 ) {
					int right = pos + 1;
					if ( block[right].box > 0 && block[right].state < 5 ) {
						block[right].ChangeState( 7 );
						count++;
					}
				}
				int below = pos + 8;
				if ( below < 64 && block[below].box > 0 && block[below].state < 5 ) {
					block[below].ChangeState( 7 );
					count++;
				}
				int above = pos - 8;
				if ( above >= 0 && block[above].box > 0 && block[above].state < 5 ) {
					block[above].ChangeState( 7 );
					count++;
				}
			}
		}
		return count;
	}

	int FindBlockMatches_Draged() {
		checkFall.InitCheck();
		int count = 0;
		for ( int idx = 63; idx >= 0; idx-- ) {
			count += checkFall.FindBlockMatches( idx );
		}
		checkFall.EndCheck();
		// Only counts from the match scan trigger bottom erasure and box breaks; the bottom count
		// itself is not returned.
		if ( count > 0 ) {
			CheckEraseBottom();
			CheckBoxBombByBlockMatch();
		}
		return count;
	}

	int FindBlockMatches_All() {
		checkFall.InitCheck();
		int count = 0;
		for ( int idx = 63; idx >= 0; idx-- ) {
			count += checkFall.FindBlockMatches( idx );
		}
		checkFall.EndCheck();
		// Unlike the drag check, bottom erasures and jewel erasures count here and can trigger box
		// breaks.
		int total = count + CheckEraseBottom() + CheckEraseJewelBlock();
		if ( total > 0 ) {
			CheckBoxBombByBlockMatch();
		}
		return total;
	}

	public int CalcAiBlockMatches_All() {
		int level = aiControl.CalcLevel();
		float style_my_mission = aiControl.style_my_mission;
		float style_my_mission1 = aiControl.style_my_mission;
		float style_bomb = aiControl.style_bomb;
		int leftBlockCnt = GameMain.gameMission.mission[1].GetMissionLeftBlockCnt();
		GameMain.gameMission.mission[0].GetMissionLeftBlockCnt();
		int leftKindCnt = GameMain.gameMission.mission[1].GetMissionLeftKindCnt();
		GameMain.gameMission.mission[0].GetMissionLeftKindCnt();

		// weight the mission more as it nears completion
		if ( level > 1 ) {
			if ( leftBlockCnt < 10 ) {
				if ( leftKindCnt == 1 ) {
					style_my_mission += (float) ( 10 - leftBlockCnt + 3 );
					if ( leftBlockCnt < 4 ) {
						style_my_mission *= 2.0F;
					}
				}
				else {
					style_my_mission += ( 10 - leftBlockCnt ) * 0.5F + 1.0F;
				}
			}
			else if ( leftBlockCnt < 20 ) {
				style_my_mission += 0.5F;
			}
		}

		calcBlock.InitCheck();
		calcBlock.InitCalcAiSpecial();
		int score = 0;
		for ( int idx = 63; idx >= 0; idx-- ) {
			// The two scoring calls take the weights in different orders; keep each order as its
			// callee expects.
			score += calcBlock.CalcAiBlockMatchesNoMatch( idx, 1.0F, style_my_mission, style_bomb, style_my_mission1 );
		}
		int total = score + calcBlock.CalcAiScoreSpecialAll( 1.0F, style_my_mission, style_my_mission1, style_bomb );
		calcBlock.EndCheck();
		return total;
	}

	int FindBlockMatches_Fast() {
		checkFall.InitCheck();
		int count = 0;
		for ( int idx = 63; idx >= 0; idx-- ) {
			count += checkFall.FindBlockMatchesFast( idx );
		}
		return count;
	}

	// compacts each column at once and fills the rest with new blocks
	int FallingFast() {
		int newCount = 0;
		for ( int col = 0; col < 8; col++ ) {
			int row;
			for ( row = 0; row < 8; row++ ) {
				int idx = row * 8 + col;
				if ( block[idx].kind < 0 && stickBlocks[idx] == 0 ) {
					break;
				}
			}
			if ( row < 8 ) {
				int target = row;
				for ( ; row < 8; row++ ) {
					int idx = row * 8 + col;
					if ( block[idx].kind >= 0 ) {
						block[target * 8 + col].ChangeBlockDirect( block[idx].kind, 0, 0 );
						target++;
					}
				}
				for ( ; target < 8; target++ ) {
					block[target * 8 + col].ChangeBlockDirect( GetNewBlock(), 0, 0 );
					newCount++;
				}
			}
		}
		return newCount;
	}
}
