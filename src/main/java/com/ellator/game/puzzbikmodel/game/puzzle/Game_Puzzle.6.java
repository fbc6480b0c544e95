package com.ellator.game.puzzbikmodel.game.puzzle;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.cdata.GameInterface;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;

public class Game_Puzzle implements GameInterface {


    public int[] floatBlockLineCnt;      
    public FloatBlk[][] floatBlockLine;  

    // play field bounds used to clip the arrow/bomb lines
    public int sx, sy, ex, ey;


    // sorts the float blocks of a line by screen y, bottom-most first; returns true if the order changed
    public boolean SortFloatBlockLineByPosY(int line) {
        boolean ret = false;
        int total = floatBlockLineCnt[line];
        int cnt = total - 1;

        // compare and sort
        while (total-- > 0 && cnt > 0) {
            cnt = 0;
            for (int i = 0; i < total; i++) {
                if ((floatBlockLine[line][i].y + floatBlockLine[line][i].offset_y) <
                        floatBlockLine[line][i + 1].y + floatBlockLine[line][i + 1].offset_y) {
                    tempFloatBlk.Copy(floatBlockLine[line][i]);
                    floatBlockLine[line][i].Copy(floatBlockLine[line][i + 1]);
                    floatBlockLine[line][i + 1].Copy(tempFloatBlk);
                    cnt++;
                    ret = true;
                }
            }
        }

        // keep each block at least 80 px above the block sorted before it
        for (int i = floatBlockLineCnt[line] - 1; i > 0; i--) {
            // Limit is previous y + offset_y - 80. For example, a previous block at 500 and this
            // one at 450 gives 420, so offset_y is set to make this block sit at 420. Only
            // offset_y changes, never y.
            if ((floatBlockLine[line][i].y + floatBlockLine[line][i].offset_y) >
                    floatBlockLine[line][i - 1].y + floatBlockLine[line][i - 1].offset_y - 90 + 10) {
                floatBlockLine[line][i].offset_y = floatBlockLine[line][i - 1].y + floatBlockLine[line][i - 1].offset_y - 90 + 10 - floatBlockLine[line][i].y;
            }
        }
        return ret;
    }

    /**
     * Indices outside 0..count-1 are ignored. Later entries are copied down one slot. The old last
     * slot keeps its contents but is no longer counted.
     */
    public void DeleteFloatBlockAtLine(int line, int index) {
        if (index < 0) return;
        if (index >= floatBlockLineCnt[line]) return;

        floatBlockLineCnt[line]--;
        while (index < floatBlockLineCnt[line]) {
            floatBlockLine[line][index].Copy(floatBlockLine[line][index + 1]);
            index++;
        }
    }




    public int newBlockArrayMax;
    public int newBlockSame[] = new int[2];
    public byte newBlockArray[] = new byte[20];
    public int idleTick;
    public int idleHelpIndex;
    public int idleHelpDir;
    public int cursorTick;

    // -1 : no cursor selection
    // 0~63 : selected block index

    public int cursor;
    public int cursor_x, cursor_y;
    public int swapBlock_1, swapBlock_2;
    public int swapDir;
    public int cursor_before_x, cursor_before_y;

    public FloatBlk tempFloatBlk = new FloatBlk();


    public CheckBlock checkDrag = new CheckBlock();
    public CheckBlock checkFall = new CheckBlock();
    public PuzzleBlk tempBlock = new PuzzleBlk();

    public int chainCnt;
    public int matchCount;


    public PuzzleBlk[] block = new PuzzleBlk[64];


    public short[] newExBlock;
    public int[] newExBlockParam;

    public byte[] backBlocks;
    public short[] stickBlocks;  // indexed x+y*8
    public int[] strikeBlocks;

    public MatchedBlockManager matchBlockManager = new MatchedBlockManager();

    public void SetBackBlockChange ( int block_index, int change_type ) {
        if ( change_type ==0 ) {
            if ( backBlocks[block_index]==1 ) {
                int mission_id = GameMain.gameMission.CheckMission ( 8 );
                if ( mission_id>=0 ) {
                    GameMain.moveApplyEffect.AddMoveApplyEffect( GetPosX_BlockIndex(block_index), GetPosY_BlockIndex(block_index),
				         GameMain.gameMission.GetMissionPosX(mission_id), GameMain.gameMission.GetMissionPosY(), 
				          3, mission_id, 8, 1, 0, 0 );

                }

                // The cell is set to -12 rather than 0, so it no longer matches == 1. It cannot be
                // counted again here or in GetBackBlockRemainCnt.
                AddDeleteBackBlockCnt(1);
                backBlocks [block_index] = -12;
            }
        }
    }


    public PuzzleBlk curSelBlock = new PuzzleBlk();


    public void FallStateFinish ( ) {
        for ( int i=0; i<64; i++ ) {
            // Blocks already in state 5 are skipped, so ChangeState(5) is called at most once per
            // block.
            if ( stickBlocks[i]!=0 && block[i].kind>=0 && block[i].state!=5 ) {
                block[i].ChangeState ( 5 );
            }
        }
    }

    public void EraseStickInBlocksDirect ( ) {
        for ( int i=0; i<64; i++ ) {
            if ( stickBlocks[i]!=0 && block[i].kind>=0 ) {
                block[i].kind = -1;
            }
        }
    }


    public boolean CheckBlockMove ( int index, boolean checkFence ) {
        // Empty cells (kind < 0), boxes and blocks in state 5 or above can never move. Fences
        // block movement only when checkFence is set.
        if ( block[index].kind < 0 || block[index].box > 0 || block[index].state >= 5 ) {
            return false;
        }
	
        if ( checkFence && block[index].fence > 0 ) {
            return false;
        }
	
        if ( stickBlocks[index]!=0 ) {
            return false;
        }
	
        return true;
    }


    public void InitChain ( ) {
        ChangeChainState ( 0 );
        chainCnt = 0;
    }


    public void InitChainEnd ( ) {
        InitChain();
        InitFallEnd_All();
	
        NewExBlockReset();
	
        matchCount = 0;
    }

    public void NewExBlockReset() {
        ClbUtil.memset(newExBlock, 0, 0, newExBlock.length);
        ClbUtil.memset(newExBlockParam, 0, 0, newExBlockParam.length);
    }

    public void InitFallEnd_Drag( ) {
        checkDrag.InitCheck();
    }

    public void InitFallEnd_All ( ) {
        checkFall.InitCheck();
    }

    public void InitBlockAll ( ) {
        for ( int i=0; i<64; i++ ) {
            block[i].InitAll();
        }
    }


    public void ResetBlockChanged ( ) {
        for ( int i=0; i<64; i++ ) {
            block[i].ResetChanged();
        }
    }

    public void ResetBlockMoveBefore ( ) {
        for ( int i=0; i<64; i++ ) {
            block[i].ResetBefore();
        }
    }


    public void MakeNewBlcok(int i) {
        block[i].kind = (short)GetNewBlock ();
    }

    public int GetNewBlock() {
        // In game state 2, blocks come from the first newBlockArrayMax entries of newBlockArray.
        // That value must be between 1 and the array length.
        if(GameMain.gameState == 2) {
            GetNewBlockCnt();
            AddNewBlockCnt(1);
            int rand = ClbUtil.Rand(newBlockArrayMax);

            byte newBlock = newBlockArray[rand];

            // If the pick equals both of the last two kinds, it is redrawn once. This makes three
            // in a row less likely but does not rule it out.
            if ( newBlock==newBlockSame[0]&&newBlock==newBlockSame[1] ) {
                newBlock =  newBlockArray[ClbUtil.Rand(newBlockArrayMax)];
            }

            newBlockSame[0] = newBlockSame[1];
            newBlockSame[1] = newBlock;

            return newBlock;
        }
        byte newBlockMax = GameData.GetNewBlockKindMax(); 
	
        // Otherwise kinds are drawn from 0..n-1, with n clamped to 5..7.
        if ( newBlockMax>=7 ) { newBlockMax=7; } 
        if ( newBlockMax<5 ) { newBlockMax=5; }
	
        int rand = ClbUtil.Rand(newBlockMax);
        if ( rand==newBlockSame[0]&&rand==newBlockSame[1] ) {
            rand = ClbUtil.Rand(newBlockMax);
        }
	
        newBlockSame[0] = newBlockSame[1];
        newBlockSame[1] = rand;

        return rand;
    }


    // swapDir : 0 up, 1 left, 2 down, 3 right
    public boolean SwapBlock ( int swapBlock_1, int swapDir ) {
        this.swapBlock_1 = swapBlock_1;
        this.swapDir = swapDir;
        // A copy is taken before the first overwrite, because block[swapBlock_1] takes the
        // neighbour's contents first.
        tempBlock.Copy ( block[swapBlock_1] );
        // Indices step by 8 per row and 1 per column, with no bounds check. The caller must make
        // sure the neighbour exists (see CheckSwapBlock). The two blocks get opposite offsets of
        // one 90 px cell.
        switch ( swapDir ) {
        case 0:
            block[swapBlock_1].ChangeBlockOther ( block[swapBlock_1-8], 0, -90 );
            block[swapBlock_1-8].ChangeBlockOther ( tempBlock, 0, 90 );
            swapBlock_2 = swapBlock_1-8;
            break;

        case 1:
            block[swapBlock_1].ChangeBlockOther ( block[swapBlock_1-1], -90, 0 );
            block[swapBlock_1-1].ChangeBlockOther ( tempBlock, 90, 0 );
            swapBlock_2 = swapBlock_1-1;
            break;

        case 2:
            block[swapBlock_1].ChangeBlockOther ( block[swapBlock_1+8], 0, 90 );
            block[swapBlock_1+8].ChangeBlockOther ( tempBlock, 0, -90 );
            swapBlock_2 = swapBlock_1+8;
            break;

        case 3:
            block[swapBlock_1].ChangeBlockOther ( block[swapBlock_1+1], 90, 0 );
            block[swapBlock_1+1].ChangeBlockOther ( tempBlock, -90, 0 );
            swapBlock_2 = swapBlock_1+1;
            break;

        default:
            break;
        }
        // Both swapped cells are recorded so the drag check covers exactly this pair.
        checkDrag.EndCheck();
        checkDrag.AddChangeBlockIndex ( this.swapBlock_1 );
        checkDrag.AddChangeBlockIndex ( swapBlock_2 );
        return true;
    }

    public int SwapNeighbor ( int dir ) {
        int target = CheckSwapBlock ( dir );
        if ( target<0 ) {
            return -1;
        }
        // The swap must run before InitCursor, because InitCursor sets cursor to -1.
        SwapBlock ( cursor, dir );
        ChangeProcState ( 1 );
        InitCursor();
        return target;
    }

    // returns the neighbour index of the cursor in the given direction, or -1 if it can't be swapped
    public int CheckSwapBlock ( int dir ) {
        // Edge tests keep a move from wrapping into the next or previous row, for example index -
        // 1 at column 0.
        if ( dir==2&&cursor_y==7 || dir==0&&cursor_y==0 || dir==1&&cursor_x==0 || dir==3&&cursor_x==7 ) {
            return -1;
        }
        int target = cursor;
        switch ( dir ) {
        case 0:
            target -= 8;
            break;

        case 1:
            target--;
            break;

        case 2:
            target += 8;
            break;

        case 3:
            target++;
            break;

        default:
            break;
        }
        if ( !CheckBlockMove ( target, true ) ) {
            return -1;
        }
        return target;
    }

    public void InitTurnOn ( ) {
        for ( int i=0; i<64; i++ ) {
            // Raises specialTick to at least 100. Higher values are left as they are.
            if ( block[i].special>0 && block[i].specialTick<100 ) {
                block[i].specialTick = 100;
            }
        }
    }


    public void SetMatchBlockApply ( CheckBlock checkBlock, int base_index, int match ) {
        if ( checkBlock.checkBlockMatchCnt == 0 ) {
            return;
        }

        matchBlockManager.AddVariousBlocks ( checkBlock.checkBlockMatch, checkBlock.checkBlockMatchCnt, match );
    }

    public void PrepareIdle () {
        InitCursor();
    }


    public int GetCntSameBlockByArrs( byte[] arr, int arr_cnt, int max_put ) {
        if ( arr==null ) {
            return 0;
        }
        // A count at or beyond the array length is cut to length - 1, so the last element is then
        // not checked.
        if ( arr_cnt>=arr.length ) {
	  arr_cnt=arr.length-1;
	}

        int cnt=0;
        for ( int i=0; i<arr_cnt; i++ ) {
            if ( arr[i]==max_put ) { cnt++; }
        }
        return cnt;
    }

    public int GetCntSameBlockByBlockIndexArrs( byte[] blockIndex_arr, int blockIndex_arr_cnt, int max_put ) {
        if ( blockIndex_arr==null ) {
            return 0;
        }
        if ( blockIndex_arr_cnt>=blockIndex_arr.length ) {
            blockIndex_arr_cnt=blockIndex_arr.length-1;
        }

        int cnt=0;
        for ( int i=0; i<blockIndex_arr_cnt; i++ ) {
            // Entries outside 0..63 are skipped. Bytes can be negative.
            if ( blockIndex_arr[i]<0||blockIndex_arr[i]>=64 ) { continue;}
            if ( block[blockIndex_arr[i]].kind==max_put ) { cnt++; }	
        }
        return cnt;
    }

    public int GetCntStrikeBlockTotal ( ) {
        int total=0;
        // strikeBlocks must hold at least 9 entries.
        for ( int i=0; i<9; i++ ) {
            total += strikeBlocks[i];
        }

        return total;
    }

    int GetBackBlockRemainCnt ( ) {
        int total = 0;
        for ( int i=0; i<64; i++ ) {
            // Cells under a stick block are not counted. Cleared cells hold -12, not 1.
            if ( stickBlocks[i]==0&&backBlocks[i]==1 ) { total++; }
        }
        return total;
    }



    public int GetBlockStateSame ( int value ) {
        int total = 0;
        for ( int i=0; i<64; i++ ) {
            if ( block[i].state==value ) {
                total++;
            }
        }
        return total;
    }

    public int GetBlockKindSame ( int value ) {
        int total = 0;
        for ( int i=0; i<64; i++ ) {
            if ( block[i].kind==value&&stickBlocks[i]==0 ) {
                total++;
            }
        }
        return total;
    }

    // count blocks with a non-zero offset
    public int GetBlockOffsetNotZeroCnt ( ) {
        int total = 0;
        for ( int i = 0; i < 64; i++ ) {
            if ( block[i].offset_x != 0 || block[i].offset_y != 0 ) {
                total++;
            }
        }
        return total;
    }



    // get fence blocks cnt //
    public int GetBlockFence(boolean normalFilter) {
        int cnt = 0;
        for(int i=0;i<64;i++) {
            // With normalFilter, kinds 7 and above are left out of the count.
            if(normalFilter&&block[i].kind>=7) continue;
            if(block[i].fence != 0) cnt++;
        }
        return cnt;
    }


    // get box blocks cnt //
    public int GetBlockBox(boolean normalFilter) {
        int cnt = 0;
        for(int i=0;i<64;i++) {
            if(normalFilter&&block[i].kind>=7) continue;
            if(block[i].box != 0) cnt++;
        }
        return cnt;
    }


    // get ice blocks cnt //
    public int GetBlockIce(boolean normalFilter) {
        int cnt = 0;
        for(int i=0;i<64;i++) {
            if(normalFilter&&block[i].kind>=7) continue;
            if(block[i].ice != 0) cnt++;
        }
        return cnt;
    }

    public int CheckBlockSpecialCnt ( ) {
        int cnt = 0;
        for ( int i=0; i<64; i++ ) {
            if ( block[i].special>0 && block[i].special<6 ) {
                cnt++;
            }
        }
        return cnt;
    }

    public int CheckBlockJewelCnt ( ) {
        int cnt = 0;
        for ( int i=0; i<64; i++ ) {
            if ( block[i].kind==7 || block[i].kind==8 ) {
                cnt++;
            }
        }
        return cnt;
    }

    public boolean CheckAllBlockNormalState ( ) {
        for ( int i=0; i<64; i++ ) {
            if ( block[i].state>=5 ) {
                return false;
            }
        }
        return true;
    }

    // blocks in state 5 or 6 only count as busy until their tick passes the given value
    public boolean CheckAllBlockStateNormalOrDisappearOverTick ( int tick ) {
        for ( int i=0; i<64; i++ ) {
            // A block in state 5 or above counts as busy. States 5 and 6 stop counting as busy
            // once their own tick exceeds the given tick. Higher states are always busy.
            if ( block[i].state>=5 && ( block[i].state!=5 || block[i].tick<=tick )
                    && ( block[i].state!=6 || block[i].tick<=tick ) ) {
                return false;
            }
        }
        return true;
    }

    // searches up to 32 blocks from the start index (wrapping around) for a plain block
    public int GetNormalBlockIndexFromStartIndex ( int index ) {
        // Checks 32 cells, wrapping at 64. For example, a start of 60 checks 60..63 and then
        // 0..27. The start index must not be negative, since % keeps the sign.
        for ( int i=32; i>0; i-- ) {
            index %= 64;
            if ( block[index].special==0 && stickBlocks[index]==0 && block[index].kind>=0 && block[index].kind<7
                    && block[index].fence==0 && block[index].box==0 && block[index].ice==0 ) {
                return index;
            }
            index++;
        }
        return -1;
    }

    public int CheckNormalBlockIndex ( int index ) {
        // A plain block is kind 0..6 with no special, stick, fence, box or ice. Out-of-range
        // indices give -1.
        if ( index>=0 && index<64 && block[index].special==0 && stickBlocks[index]==0 && block[index].kind>=0 && block[index].kind<7
                && block[index].fence==0 && block[index].box==0 && block[index].ice==0 ) {
            return index;
        }
        return -1;
    }

    public int GetBackBlockIndexFromStartIndex ( int index, boolean isBack ) {
        for ( int i=32; i>0; i-- ) {
            index %= 64;
            if ( isBack ) {
                if ( backBlocks[index]==1 ) {
                    return index;
                }
            } else if ( backBlocks[index]==0 ) {
                return index;
            }
            index++;
        }
        return -1;
    }


    public void InitIdleHelp () {
        idleTick = 0;
        idleHelpDir = -1;
        idleHelpIndex = -1;
    }

    // cursor functions
    // cursor index : -1 (none) or 0~63
    public void InitCursor ( ) {
        cursor = -1;
        cursor_x = cursor_y = -1;
        cursor_before_y = cursor_before_x = -1;
        // kind is set to -1 after init() so the selection reads as empty.
        curSelBlock.init();
        curSelBlock.kind = -1;
	
    }

    public void CursorSelect(int posx,int posy)
    {
        if(posx>=0&&posy>=0)
        {
            // The old cell's face is reset only when a different cell is selected.
            if(cursor>=0&&(cursor_x!=posx||cursor_y!=posy)&&block[cursor].kind>=0&&block[cursor].kind<7)
                block[cursor].ChangeFace (0,0);
            cursor_x = posx;
            cursor_y = posy;
            // posx and posy are assumed to be 0..7.
            cursor = posy*8+posx;
            cursorTick = -5;
            if(block[cursor].kind>=0&&block[cursor].kind<7)
                block[cursor].ChangeFace (0x0004,300);
            // This lift is applied on every call, including a reselect of the same cell, so
            // repeated calls add up.
            block[cursor].offset_y -= 20;// lift the selected block
        }
        else
        {
            // reset block
            if(cursor>=0&&block[cursor].kind>=0&&block[cursor].kind<7)
                block[cursor].ChangeFace (0,0);
            cursor_y = -1;
            cursor_x = -1;
            cursor = -1;
            cursorTick = 0;
        }
    }


    public void DrawArrowBombLine ( int type, int index, int draw_cnt ) {
        DrawArrowBombLine ( type, index, draw_cnt, 20 );
    }

    public void DrawArrowBombLine ( int type, int index, int draw_cnt, int draw_cnt_max ) {
        int x = GetPosX_BlockIndex(index), y = GetPosY_BlockIndex ( index );
        // kind is reset first so a fade from an earlier call is not carried over.
        Applet.gPixelOp_3.kind = 0;
        // Fade runs over the last three counts. With max 20, draw_cnt 18, 19 and 20 give 170, 85
        // and 0.
        if ( draw_cnt>draw_cnt_max-3 ) { PixelOp.set ( Applet.gPixelOp_3, 1, ( draw_cnt_max-draw_cnt ) *85, -16777216L );}
        // Types are 1 horizontal, 2 vertical, 3 both, 4 bomb and 5 both diagonals.
        switch ( type ) {
        case 1:
            DrawArrowBombLine_Right ( x, y, draw_cnt, Applet.gPixelOp_3 );
            DrawArrowBombLine_Left ( x, y, draw_cnt, Applet.gPixelOp_3 );
            break;

        case 2:
            DrawArrowBombLine_Up ( x, y, draw_cnt, Applet.gPixelOp_3 );
            DrawArrowBombLine_Down ( x, y, draw_cnt, Applet.gPixelOp_3 );
            break;

        case 3:
            DrawArrowBombLine_Up ( x, y, draw_cnt, Applet.gPixelOp_3 );
            DrawArrowBombLine_Down ( x, y, draw_cnt, Applet.gPixelOp_3 );
            DrawArrowBombLine_Left ( x, y, draw_cnt, Applet.gPixelOp_3 );
            DrawArrowBombLine_Right ( x, y, draw_cnt, Applet.gPixelOp_3 );
            break;

        case 4:
            DrawArrowBombLine_Bomb ( x,y, draw_cnt, Applet.gPixelOp_3 );
            break;

        case 5:
            DrawArrowBombLine_Diagonal_11 ( x, y, draw_cnt, Applet.gPixelOp_3 );
            DrawArrowBombLine_Diagonal_1 ( x, y, draw_cnt, Applet.gPixelOp_3 );
            break;

        default:
            break;
        }
    }

    public void DrawArrowBombLine_Right ( int start_x, int start_y, int arrow_cnt, PixelOp pixel_op ) {
        // The line grows 160 px per count and is clipped at ex. Tiles repeat every 260 px.
        int max = start_x+arrow_cnt*160;
        Graph.SetClip ( start_x,0,( max>ex?ex:max )-start_x, Graph.lcd_h );
        for ( int i=start_x; i<max; i+=260 ) {
            // (arrow_cnt % 4) >> 1 switches the tile frame every two counts.
            if ( arrow_cnt%4>>1==0 ) {Graph.DrawImage ( GameMain.imgBlkEff_Line, i, start_y, 0, 3, 0, 0, 1, 0, pixel_op );}
            else {Graph.DrawImage ( GameMain.imgBlkEff_Line, i, start_y, 0, 3, 0, 0, 1, 2, pixel_op );}
        }
        Graph.ResetClip();
	
        // The head icon is drawn after ResetClip, at max, even beyond ex.
        Graph.DrawImage ( GameMain.imgBlockSpecialIcon, max, start_y, 0, 5, 0, 1, 1, 0, pixel_op );
    }

    public void DrawArrowBombLine_Left ( int start_x, int start_y, int arrow_cnt, PixelOp pixel_op ) {
        int max = start_x-arrow_cnt*160;
        // The clip starts at whichever is further right, max or sx.
        Graph.SetClip ( max>sx?max:sx, 0, start_x-(max>sx?max:sx), Graph.lcd_h );
        for ( int i=start_x; i>max; i-=260 ) {
            if ( arrow_cnt%4>>1==0 ) {Graph.DrawImage ( GameMain.imgBlkEff_Line, i, start_y, 0, 3, 0, 2, 1, 0, pixel_op );}
            else {Graph.DrawImage ( GameMain.imgBlkEff_Line, i, start_y, 0, 3, 0, 2, 1, 2, pixel_op );}
        }
        Graph.ResetClip();
	
        Graph.DrawImage ( GameMain.imgBlockSpecialIcon, max, start_y, 0, 5, 0, 1, 1, 1, pixel_op );
    }

    public void DrawArrowBombLine_Up ( int start_x, int start_y, int arrow_cnt, PixelOp pixel_op ) {
        int max = start_y-arrow_cnt*160;
        Graph.SetClip ( 0,max>sy?max:sy, Graph.lcd_w, start_y-(max>sy?max:sy) );
        if ( arrow_cnt%4>>1==0 ) {
            for ( int i=start_y; i>max; i-=260 ) {Graph.DrawImage ( GameMain.imgBlkEff_Line, start_x, i, 0, 3, 0, 2, 1, 3, pixel_op );}
        } else {
            // The alternate frame steps 259 px instead of 260.
            for ( int i=start_y; i>max; i-=259 ) {Graph.DrawImage ( GameMain.imgBlkEff_Line, start_x, i, 0, 3, 0, 0, 1, 5, pixel_op );}
        }
        Graph.ResetClip();
	
        // The head icon is clipped to the play field rows sy..ey.
        Graph.SetClip ( 0, sy, Graph.lcd_w, ey-sy, 0, 0 );
        Graph.DrawImage ( GameMain.imgBlockSpecialIcon, start_x, max, 0, 5, 0, 1, 1, 5, pixel_op );
        Graph.ResetClip();
    }
}
