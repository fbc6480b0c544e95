package com.ellator.game.puzzbikmodel.game.puzzle;
import com.ellator.game.puzzbikmodel.cdata.GameInterface;
import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;

public class Game_Puzzle implements GameInterface {
    public int cursor;
    public int sx;
    public int sy;
    public int block_sx;
    public int block_sy;
    public int stickBlockCnt;
    public int[] floatBlockLineCnt;
    public int comboCnt;
    public int turnScore;
    public int chainState;
    public int chainCnt;
    public short[] stickBlocks;
    public int fallSaftyTick;
    public FloatBlk[][] floatBlockLine;
    public MatchedBlockManager matchBlockManager = new MatchedBlockManager();
    /**
     * Sixty-four cells form the 8x8 board, indexed row * 8 + column. Every cell helper below uses
     * this layout, and stickBlocks shares it, where nonzero marks a stick cell.
     */
    public PuzzleBlk[] block = new PuzzleBlk[64];
    public boolean bTouch;

    /**
     * Converts a pixel x to a column, 90 px per cell, clamped to 0..7. For example, sx + 200 gives
     * 200 / 90 = 2. Division truncates toward zero, so pixels up to 89 left of sx still give 0.
     */
    public int GetX_BlockIndex(int x) {
        int ret;
        ret = (x - this.sx) / 90;

        if (ret < 0) ret = 0;
        if (ret > 7) ret = 7;
        return ret;
    }

    public int GetY_BlockIndex(int y) {
        int ret = (y - this.sy) / 90;

        if (ret < 0) ret = 0;
        if (ret > 7) ret = 7;
        return ret;

    }

    /**
     * Index 19 is column 3, so this returns block_sx + 270. GetPosY_BlockIndex gives row 19 / 8 =
     * 2, which is block_sy + 180.
     */
    public int GetPosX_BlockIndex(int index) {
        return this.block_sx + (index % 8) * 90;

    }

    public int GetPosX_BlockIndex_x(int x) {
        return this.block_sx + x * 90;
    }

    public int GetPosY_BlockIndex(int index) {
        return this.block_sy + (index / 8) * 90;

    }

    public int GetPosY_BlockIndex_y(int y) {
        return this.block_sy + y * 90;
    }


    /**
     * Scans from yIdx toward row 0 for an empty cell that is neither the cursor nor a stick cell.
     * The loop exits at -1, which is returned when none is found.
     */
    public int GetFirstEmptyBlockByLineFormTop(int xIdx, int yIdx) {
        int idx;

        for (; yIdx >= 0; yIdx--) {
            idx = yIdx * 8 + xIdx;

            if (this.block[idx].kind < 0 && idx != this.cursor && this.stickBlocks[idx] == 0) {
                return yIdx;
            }

        }

        return yIdx;
    }

    public int GetFirstStickBlockFromTop(int xIdx, int yIdx) {

        for (; yIdx >= 0; yIdx--) {
            if (this.stickBlocks[yIdx * 8 + xIdx] != 0) {
                return yIdx;
            }
        }

        return -1;
    }

    public int GetFirstNotStickBlockFromTop(int xIdx, int yIdx) {

        for (; yIdx >= 0; yIdx--) {
            if (this.stickBlocks[yIdx * 8 + xIdx] == 0) {
                return yIdx;
            }
        }

        return -1;
    }

    /**
     * Scans toward row 7. The loop exits at 8, which is returned when no cell matches, so callers
     * must test for 8, not -1.
     */
    public int GetFirstStickBlockFromBottom(int xIdx, int yIdx) {

        for (; yIdx < 8; yIdx++) {
            if (this.stickBlocks[yIdx * 8 + xIdx] != 0) {
                return yIdx;
            }
        }
        return yIdx;
    }

    public int GetFirstNotStickBlockFromBottom(int xIdx, int yIdx) {

        for (; yIdx < 8; yIdx++) {
            if (this.stickBlocks[yIdx * 8 + xIdx] == 0) {
                return yIdx;
            }
        }
        return yIdx;
    }

    public int GetEmptyBlockAtLine(int xIdx) {
       return GetEmptyBlockAtLine(xIdx, 0, 7);
    }

    /**
     * The range is clamped to rows 0..7. Empty means a negative kind and not a stick cell.
     */
    public int GetEmptyBlockAtLine(int xIdx, int start, int end) {
        int ret = 0;

        if (start < 0) start = 0;
        if (end >= 8) end = 7;

        for (; start <= end; start++) {
            int idx = start * 8 + xIdx;
            if (this.stickBlocks[idx] == 0 && this.block[idx].kind < 0) {
                ret++;
            }
        }
        return ret;
    }


    public int GetStickBlockAtLine(int xIdx) {
        return GetStickBlockAtLine(xIdx, 0, 7);
    }

    public int GetStickBlockAtLine(int xIdx, int start, int end) {
        int ret = 0;

        if (start < 0) start = 0;
        if (end >= 8) end = 7;

        for (; start <= end; start++) {
            if (this.stickBlocks[start * 8 + xIdx] != 0) {
                ret++;
            }
        }

        return ret;
    }

    public int GetNormalBlockCntAtLine(int xIdx) {
        return GetNormalBlockCntAtLine(xIdx, 0, 7);
    }

    public int GetNormalBlockCntAtLine(int xIdx, int start, int end) {
        int ret = 0;
        if (start < 0) start = 0;
        if (end >= 8) end = 7;

        for (; start <= end; start++) {
            int idx = start * 8 + xIdx;
            if (this.stickBlocks[idx] == 0 && this.block[idx].kind >= 0) {
                ret++;
            }
        }
        return ret;
    }

    public int GetFloatBlockCntAtLine(int xIdx) {
        return GetFloatBlockCntAtLine(xIdx, 0, 7);
    }

    /**
     * Float blocks are matched by pixel y rather than by cell. The window runs from 45 px before
     * the position of row start to 45 px after row end.
     */
    public int GetFloatBlockCntAtLine(int xIdx, int start, int end) {
        int ret = 0;
        if (end >= 8) end = 7;

        if (start < 0) start = 0;
        int y1 = GetPosY_BlockIndex_y(start) - 45;
        int y2 = GetPosY_BlockIndex_y(end) + 45;
        for (int i = 0; i < this.floatBlockLineCnt[xIdx]; i++) {

            if (this.floatBlockLine[xIdx][i].y >= y1 && this.floatBlockLine[xIdx][i].y <= y2) ret++;
        }

        return ret;
    }

    public int GetNormalBlockCntFromBottomBeforeStick(int xIdx) {
        int ret = 0;
        for (int yIdx = 0; yIdx < 8; yIdx++) {
            int idx = yIdx * 8 + xIdx;
            if (this.stickBlocks[idx] != 0) break;
            if (this.block[idx].kind >= 0 && this.block[idx].state < 5) {
                ret++;
            }
        }

        return ret;
    }

    public int CheckFlaotLineAtIndex(int index) {
        for (int xIdx = 0; xIdx < 8; xIdx++) {
            int cnt = this.floatBlockLineCnt[xIdx];
            for (int j = 0; j < cnt; j++) {
                if (this.floatBlockLine[xIdx][j].blockIndex == index) {
                    return xIdx;
                }
            }
        }

        return -1;
    }

    /**
     * Accepts only float blocks strictly within 22 px (45 - 23) of the row position, skipping any
     * with blockIndex 100. Returns a slot in floatBlockLine[xIdx], or -1.
     */
    public int FindFloatBlockArroundCell(int xIdx, int yIdx) {
        int ret = -1;
        int y = GetPosY_BlockIndex_y(yIdx);
        int y1 = y - 45 + 23;
        int y2 = y + 45 - 23;
        for (int i = 0; i < this.floatBlockLineCnt[xIdx]; i++) {

            if (this.floatBlockLine[xIdx][i].blockIndex != 100 && this.floatBlockLine[xIdx][i].y > y1 && this.floatBlockLine[xIdx][i].y < y2) {
                return i;
            }
        }

        return ret;
    }

    /**
     * A stick cell ends the search with -1. Cells above it are never considered.
     */
    public int FindEmptyCellFromBottomIncludeFloat(int xIdx, int yIdx) {
        for (; yIdx < 8; yIdx++) {
            if (this.stickBlocks[yIdx * 8 + xIdx] != 0) {
                return -1;
            }
            if (this.block[yIdx * 8 + xIdx].kind < 0 && FindFloatBlockArroundCell(xIdx, yIdx) < 0) {
                return yIdx;
            }
        }
        return -1;
    }


    /**
     * Counts how many new float blocks are needed to fill the column below its first stick cell.
     * For example, with a stick at row 5, 2 normal blocks and 1 float block, 5 - 3 = 2 are needed.
     * With no stick in the column, yIdx is 8 and the whole column counts.
     */
    public int GetMakeNewFloatBlockFromBottom(int xIdx) {
        int ret = 0;
        int yIdx = GetFirstStickBlockFromBottom(xIdx, 0);

        // A stick cell in row 0 leaves no space below it.
        if (yIdx == 0) return ret;

        int normalCnt = GetNormalBlockCntFromBottomBeforeStick(xIdx);

        if (yIdx == normalCnt) return ret;

        int y = GetPosY_BlockIndex_y(yIdx);
        int upFloats = 0;

        for (int i = 0; i < this.floatBlockLineCnt[xIdx]; i++) {
            if (this.floatBlockLine[xIdx][i].y < y) upFloats++;
        }

        int totalBlockCnt = normalCnt + upFloats;
        // A column already full or overfull needs none.
        if (totalBlockCnt >= yIdx) return ret;

        ret = yIdx - totalBlockCnt;

        return ret;
    }

    public int GetEmptyBlocks() {
        int ret = 0;

        int normalCnt = 0;
        for (int i = 0; i < 64; i++) {
            if (this.block[i].kind >= 0) normalCnt++;
        }

        int floatCnt = 0;
        for (int xIdx = 0; xIdx < 8; xIdx++) {
            floatCnt += this.floatBlockLineCnt[xIdx];
        }

        // A negative result is reported as 0.
        int emptyCnt = 64 - (normalCnt + floatCnt + this.stickBlockCnt);

        if (emptyCnt >= 0) {
            ret = emptyCnt;
        }

        return ret;
    }

    public int GetBottomOverStickCntByLine(int xIdx, int yIdx) {
        int ret = 0;
        for (; yIdx >= 0; yIdx--) {
            if (this.stickBlocks[yIdx * 8 + xIdx] != 0) {
                ret++;
            }
        }

        return ret;
    }

    /**
     * Returns 8 when every cell in the column is a stick cell.
     */
    public int GetFirstBottomNotStickIndexByLine(int xIdx) {
        int ret = 8;
        for (int yIdx = 0; yIdx < 8; yIdx++) {
            if (this.stickBlocks[yIdx * 8 + xIdx] == 0) {
                return yIdx;
            }
        }
        return ret;
    }

    /**
     * Here x is already a column, but y is a pixel value. Returns -1 only for an empty, non-stick
     * cell.
     */
    public int CheckFallDownMoveArea(int x, int y) {
        int yIdx = GetY_BlockIndex(y);
        int idx = yIdx * 8 + x;

        if (this.block[idx].kind < 0 && this.stickBlocks[idx] == 0) {
            return -1;
        }

        return idx;
    }

    /**
     * Returns the last row before a normal block, or before a stick cell lying past the column's
     * first non-stick row. Stick cells at the start of the column therefore do not stop the scan.
     * Returns 7 if nothing stops it.
     */
    public int GetStackBlockUnderByLine(int xIdx, int y) {
        int yIdx = GetY_BlockIndex(y);
        int maxIdx = 7;

        for (; yIdx < 8; yIdx++) {
            if (this.block[yIdx * 8 + xIdx].kind >= 0) {
                maxIdx = yIdx - 1;
                break;
            } else if (this.stickBlocks[yIdx * 8 + xIdx] != 0 && yIdx > GetFirstBottomNotStickIndexByLine(xIdx)) {
                maxIdx = yIdx - 1;
                break;
            }

        }

        return maxIdx;
    }

    public int CheckHoleLine(int yIdx, int moveHolePos) {
        if (moveHolePos == 1) {
            for (; yIdx >= 0; yIdx--) {
                if (this.stickBlocks[yIdx] == 0) {
                    return yIdx;
                }
            }
        } else if (moveHolePos == 3) {
            for (; yIdx < 8; yIdx++) {
                if (this.stickBlocks[yIdx] == 0) {
                    return yIdx;
                }
            }
        }
        return -1;
    }

    /**
     * Walks a cell toward row 0. It steps sideways when the cell toward row 0 is a stick cell:
     * toward lower columns for direction 1, toward higher columns for 3. It flips direction when
     * the sideways cell is blocked too, and returns the column reached at row 0.
     */
    public int CheckHole(int yIdx, int moveHolePos) {
        try {

            // A cell already in row 0 returns its own column.
            int xIdx = yIdx % 8;

            // the whole cell index must lie on the board
            if (yIdx < 0 || yIdx >= 64) return -1;

            yIdx /= 8;

            while (yIdx > 0) {

                if (moveHolePos == 1) {
                    if (yIdx > 0 && this.stickBlocks[(yIdx - 1) * 8 + xIdx] == 0) {
                        yIdx--;
                    } else if (xIdx > 0 && this.stickBlocks[yIdx * 8 + xIdx - 1] == 0) {
                        xIdx--;
                    } else if (xIdx != 0 && this.stickBlocks[yIdx * 8 + xIdx - 1] == 0) {

                    } else {
                        moveHolePos = 3;
                    }

                    if (yIdx <= 0) {
                        return xIdx;
                    }
                } else if (moveHolePos == 3) {
                    if (yIdx > 0 && this.stickBlocks[(yIdx - 1) * 8 + xIdx] == 0) {
                        yIdx--;
                    } else if (xIdx < 7 && this.stickBlocks[yIdx * 8 + xIdx + 1] == 0) {
                        xIdx++;
                    } else if (xIdx != 7 && this.stickBlocks[yIdx * 8 + xIdx + 1] == 0) {

                    } else {
                        moveHolePos = 1;
                    }
                    if (yIdx <= 0) {
                        return xIdx;
                    }
                }
            }

            // Any exception thrown during the walk returns -1.
            return xIdx;
        } catch (Exception ignored) {
        }

        return -1;
    }

    /**
     * Returns 0 when row 0 of this column is not a stick cell. Otherwise returns a signed column
     * offset.
     */
    public int GetHoleLineClosest(int xIdx) {
        int ret = 0;
        if (this.stickBlocks[xIdx] == 0) {
            return ret;
        }

        for (int i = 1; i < 8; i++) {
            int id1 = xIdx - i;
            int id2 = xIdx + i;
            int step1 = -8;
            int step2 = 8;
            if (id1 >= 0) {
                if (this.stickBlocks[id1] == 0) {
                    step1 = -i;
                }
            } else if (id2 < 8) {
                if (this.stickBlocks[id2] == 0) {
                    step2 = i;
                }
            }

            if (cons.ABS(step1) > cons.ABS(step2)) return step2;
            if (cons.ABS(step1) < cons.ABS(step2)) return step1;
            if (cons.ABS(step1) < 8) {
                if (xIdx < 4) {
                    return step1;
                }
                return step2;
            }
        }

        return ret;
    }

    /**
     * Counts cells from yIdx toward row 0 that are empty or have state >= 5, stopping at the first
     * stick cell.
     */
    public int CheckEmptyHole(int xIdx, int yIdx) {
        int ret = 0;
        for (; yIdx >= 0; yIdx--) {
            if (this.stickBlocks[yIdx * 8 + xIdx] != 0) {
                break;
            }

            if (this.block[yIdx * 8 + xIdx].kind < 0 || this.block[yIdx * 8 + xIdx].state >= 5) {
                ret++;
            }
        }

        return ret;
    }

    /**
     * Cells must differ, lie on the board, touch each other (diagonals included) and not be stick
     * cells.
     */
    public boolean CanBlockMove(int cell1, int cell2) {
        if (cell1 == cell2) return false;
        if (cell1 < 0 || cell1 >= 64) return false;
        if (cell2 < 0 || cell2 >= 64) return false;

        int x1 = cell1 % 8;
        int y1 = cell1 / 8;
        int x2 = cell2 % 8;
        int y2 = cell2 / 8;
        int deltaX = x1 - x2;

        if (cons.ABS(deltaX) > 1) return false;
        int deltaY = y1 - y2;
        if (cons.ABS(deltaY) > 1) return false;

        if (this.stickBlocks[cell1] != 0) return false;
        if (this.stickBlocks[cell2] != 0) return false;

        // A diagonal move is refused only when both corner cells are sticks. For example, from 9
        // to 18 the corners are 17 and 10.
        if (cons.ABS(deltaX) == 1 && cons.ABS(deltaY) == 1) {
            if (this.stickBlocks[y2 * 8 + x1] != 0 && this.stickBlocks[y1 * 8 + x2] != 0)
                return false;
        }

        return true;
    }

    /**
     *  좌상, 좌, 우, 중앙 의 상태를 판단하고
     */
    public int GetLeftRightUpperStick(int cell) {
        // Row 0 has no cell above it.
        if (cell < 8) return -1;

        int id = cell % 8;
        int id2 = cell - 8;

        if (this.stickBlocks[id2] != 0) {
            // The id > 0 and id < 7 guards keep id2 - 1 and id2 + 1 from wrapping into a
            // neighbouring row. When both diagonals are open, the half of the board decides: 1 for
            // columns 0..3, otherwise 3.
            if (id > 0 && this.stickBlocks[id2 - 1] == 0 && CanBlockMove(cell, id2 - 1) &&
                        id < 7 && this.stickBlocks[id2 + 1] == 0 && CanBlockMove(cell, id2 + 1)) {
                return id < 4 ? 1 : 3;
            }

            if (id > 0 && this.stickBlocks[id2 - 1] == 0 && CanBlockMove(cell, id2 - 1)) return 1;
            if (id < 7 && this.stickBlocks[id2 + 1] == 0 && CanBlockMove(cell, id2 + 1)) return 3;

            // Neither diagonal is open: -1 for the left half, -2 for the right. -10 means the cell
            // above is not a stick.
            return id < 4 ? -1 : -2;
        } else {
            return -10;
        }


    }

    public int UpdateBlockErase() {
        return this.matchBlockManager.Update();
    }

    public void UpdateFallBoard() {
        // CheckFloatBlock runs first so a new fall can open a chain before the float blocks move.
        int floatCnt = CheckFloatBlock();
        if (this.chainState == 0 && floatCnt > 0) {
            ChangeChainState(1);
            this.chainCnt = 0;
        }

        UpdateFloatBlock();
        EraseStickInBlocksDirect();
        CheckEraseJewelBlock();
        int blockCnt;
        boolean complete;
        int jewelCnt;
        if (this.chainState == 1) {
            blockCnt = GetBlockKindSame(-1);
            complete = CheckAllBlockNormalState();
            jewelCnt = CheckBlockJewelCnt();
            if (floatCnt > 0) {
                // The settle counter restarts while anything is still floating.
                this.fallSaftyTick = 0;
            }

            if (complete) this.fallSaftyTick++;

            // Finishes either when the board is fully settled, or after more than 20 frames in
            // normal state, so leftover counts cannot keep the fall running forever.
            if (blockCnt == 0 && complete && jewelCnt == 0 || complete && this.fallSaftyTick > 20) {
                // Only this branch clears the float lines and dis_param before finishing.
                ClbUtil.memset(this.floatBlockLineCnt, 0, 0, this.floatBlockLineCnt.length);

                for (int i = 0; i < 64; i++) {
                    this.block[i].dis_param = 0;
                }

                FallStateFinish();
                if (CheckMatchStart_FallOver() == 0) {
                    blockCnt = GetBlockKindSame(-1);
                    complete = CheckAllBlockNormalState();
                    jewelCnt = CheckBlockJewelCnt();
                    if (blockCnt == 0 && complete && jewelCnt == 0 || complete && this.fallSaftyTick > 20) {
                        int xIdx = ClbUtil.Rand(8);
                        int yIdx = ClbUtil.Rand(8);

                        if (CheckNoMatchesBlock(xIdx, yIdx) < 0) {
                            InitChainEnd();
                            ChangeProcState(8);
                            this.comboCnt = 0;
                            this.turnScore = 0;
                        } else {
                            InitChainEnd();
                            ChangeProcState(0);
                            this.comboCnt = 0;
                            this.turnScore = 0;
                        }
                    }
                } else {
                    // A fall that produces new matches continues the chain instead of ending the
                    // turn.
                    this.chainCnt++;
                    ChangeProcState(4);
                }
            }
        } else {
            blockCnt = GetBlockKindSame(-1);
            complete = CheckAllBlockNormalState();
            jewelCnt = CheckBlockJewelCnt();
            if (floatCnt > 0) {
                this.fallSaftyTick = 0;
            }

            if (complete) this.fallSaftyTick++;

            if (blockCnt == 0 && complete && jewelCnt == 0 || complete && this.fallSaftyTick > 20) {
                FallStateFinish();

                if (CheckMatchStart_FallOver() == 0) {
                    blockCnt = GetBlockKindSame(-1);
                    complete = CheckAllBlockNormalState();
                    jewelCnt = CheckBlockJewelCnt();
                    // Unlike the chain branch, this inner check has no tick fallback.
                    if (blockCnt == 0 && complete && jewelCnt == 0) {
                        int xIdx = ClbUtil.Rand(8);
                        int yIdx = ClbUtil.Rand(8);

                        if (CheckNoMatchesBlock(xIdx, yIdx) < 0) {
                            InitChainEnd();
                            ChangeProcState(8);
                            this.comboCnt = 0;
                            this.turnScore = 0;
                        } else {
                            InitChainEnd();
                            ChangeProcState(0);
                            this.comboCnt = 0;
                            this.turnScore = 0;
                        }
                    }
                } else {
                    this.chainCnt++;
                    ChangeProcState(4);
                }
            }
        }

        // A cursor on a block with state 4 or state >= 5 is dropped, and touch input is cleared
        // with it.
        if (this.cursor >= 0 && (this.block[this.cursor].state >= 5 || this.block[this.cursor].state == 4)) {
            this.bTouch = false;
            InitCursor();
        }

    }
}
