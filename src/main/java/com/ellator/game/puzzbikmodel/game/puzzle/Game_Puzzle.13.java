package com.ellator.game.puzzbikmodel.game.puzzle;
import com.ellator.game.puzzbikmodel.cdata.GameInterface;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;

public class Game_Puzzle implements GameInterface {

    public PuzzleBlk[] block = new PuzzleBlk[64];

    /**
     * Scratch state for finding runs of equal blocks on an 8x8 board held as 64 cells, position =
     * row * 8 + column. checkBlockMatch holds positions as bytes, which fits 0..63. The visit
     * flags are never cleared in this class, so stale flags stop later searches from entering
     * those cells.
     */
    public class CheckBlock {
        public byte[] checkBlockMatch = new byte[64];
        public int checkBlockMatchCnt;

        public byte[] chkBlk = new byte[64];
        public byte[] chkBlk_virt = new byte[64];
        public byte[] chkBlk_horz = new byte[64];

        public PuzzleBlk[] block;

        /* for calc Ai */
        public int calcAiScore;
        public int chkSameBlocksCnt;

        public void CalcAiBlockMatchesNoMatch_Horz(int pos, float mulCalcAiMatchScore, float mulCalcAiBlackWhite, float mulCalRandom) {
            checkBlockMatchCnt = 0;
            // Only the match list is reset. chkBlk_horz keeps its flags, so cells already visited
            // horizontally are skipped.
            ClbUtil.memset(checkBlockMatch, 0, 0, checkBlockMatch.length);

            FindMatchBlock_Horz(pos);
            // Only runs of three or more score. A shorter run leaves the board untouched.
            if (checkBlockMatchCnt >= 3) {
                int matchSameCnt = 0;
                for (int i = 0; i < checkBlockMatchCnt; i++) {
                    // The special is scored and then cleared, so that this cell cannot score it
                    // again.
                    if (block[checkBlockMatch[i]].special > 0 && block[checkBlockMatch[i]].specialChkOwner == 1) {
                        AddCalcAiSpecial(checkBlockMatch[i], block[checkBlockMatch[i]].special);
                        block[checkBlockMatch[i]].ChangeSpecial(0, 0, 0);
                    }
                    // A fenced or boxed cell loses one layer (fence before box) and is not counted
                    // in matchSameCnt. Plain cells are emptied to kind -1, so they fail the kind
                    // 0..6 test in later searches.
                    if (block[checkBlockMatch[i]].fence == 0 && block[checkBlockMatch[i]].box == 0) {
                        if (GameMain.gameMission.mission[1].CheckMission(block[checkBlockMatch[i]].kind + 1) >= 0) {
                            // Both casts truncate. For example, base 10 with multipliers 1.5 and
                            // 0.5 gives (int)30 = 30, then (int)15 = 15.
                            calcAiScore += (int)((int)(GameData.GetBlockBaseScore() * 2.0f * mulCalcAiMatchScore) * mulCalcAiBlackWhite);
                        }
                        block[checkBlockMatch[i]].ChangeBlockDirect(-1, 0, 0);
                        block[checkBlockMatch[i]].init();
                        matchSameCnt += 1;
                    }
                    else {
                        if (block[checkBlockMatch[i]].fence != 0) block[checkBlockMatch[i]].fence = 0;
                        else if (block[checkBlockMatch[i]].box != 0) block[checkBlockMatch[i]].box = 0;
                    }
                }

                calcAiScore += (int)(GameData.GetBlockBaseScore() * matchSameCnt * mulCalcAiMatchScore);
                // For example, with 5 plain cells and an over-score of 100 at multiplier 1, the
                // bonus is (5-3)^2 * 100 = 400. It is halved to 200 when 11..20 mission blocks are
                // left. With 10 or fewer left, no bonus is given.
                if (matchSameCnt > 3 && GameMain.gameMission.mission[1].GetMissionLeftBlockCnt() > 10) {
                    if (GameMain.gameMission.mission[1].GetMissionLeftBlockCnt() > 20)
                        calcAiScore += (int)(((matchSameCnt - 3) * (matchSameCnt - 3)) * GameData.GetBlockOverScore() * mulCalcAiMatchScore);
                    else
                        calcAiScore += (int)(((matchSameCnt - 3) * (matchSameCnt - 3)) * GameData.GetBlockOverScore() * mulCalcAiMatchScore) / 2;
                }
                chkSameBlocksCnt += 1;

                // The run is copied first because checkBlockMatch is shared scratch, and the
                // per-cell vertical pass can refill it.
                byte[] tmpBuff = new byte[checkBlockMatchCnt];
                System.arraycopy(checkBlockMatch, 0, tmpBuff, 0, tmpBuff.length);

                for (byte idx = 0; idx < checkBlockMatchCnt; idx++)
                    CalcAiBlockMatchesNoMatch_Virt(tmpBuff[idx], mulCalcAiMatchScore, mulCalcAiBlackWhite, mulCalRandom);
            }
        }

        /**
         * Scores the vertical pass and then the horizontal pass from pos. The second argument
         * fills the match-score slot of both passes.
         */
        public int CalcAiBlockMatchesNoMatch(int pos, float moveDirRatio, float mulCalcAiBlackWhite, float mulCalcAiMatchScore, float mulCalRandom) {
            chkSameBlocksCnt = 0;
            calcAiScore = 0;
            this.CalcAiBlockMatchesNoMatch_Virt(pos, moveDirRatio, mulCalcAiBlackWhite, mulCalRandom);
            this.CalcAiBlockMatchesNoMatch_Horz(pos, moveDirRatio, mulCalcAiBlackWhite, mulCalRandom);
            // When more than one qualifying run is scored, the total is multiplied by 1.5 and
            // truncated, e.g. 201 becomes 301.
            if (chkSameBlocksCnt > 1) calcAiScore = (int)(calcAiScore * 1.5f);
            return calcAiScore;
        }

        public void FindMatchBlock(int pos) {
            checkBlockMatch[checkBlockMatchCnt++] = (byte)pos;
            chkBlk[pos] = 1;
            // The bounds test comes first so that short-circuiting keeps pos - 8 inside the array.
            // The start cell is always recorded. Only a start kind in 0..6 without a box spreads
            // to a neighbour of the same kind that has no box, is unvisited and has state below 5.
            if (pos >= 8 && block[pos].kind >= 0 && block[pos].kind < 7 && block[pos].box == 0 &&
                block[pos - 8].box == 0 &&
                block[pos].kind == block[pos - 8].kind &&
                chkBlk[pos - 8] == 0 &&
                block[pos - 8].state < 5)
                FindMatchBlock(pos - 8);
            // Column 7 has no right neighbour. Without this test, pos + 1 would wrap to the next
            // row.
            if (pos % 8 != 7 && block[pos].kind >= 0 && block[pos].kind < 7 && block[pos].box == 0 &&
                block[pos + 1].box == 0 &&
                block[pos].kind == block[pos + 1].kind &&
                chkBlk[pos + 1] == 0 &&
                block[pos + 1].state < 5)
                FindMatchBlock(pos + 1);
            // Column 0 has no left neighbour. Without this test, pos - 1 would wrap to the
            // previous row.
            if (pos % 8 != 0 && block[pos].kind >= 0 && block[pos].kind < 7 && block[pos].box == 0 &&
                block[pos - 1].box == 0 &&
                block[pos].kind == block[pos - 1].kind &&
                chkBlk[pos - 1] == 0 &&
                block[pos - 1].state < 5)
                FindMatchBlock(pos - 1);
            if (pos < 56 && block[pos].kind >= 0 && block[pos].kind < 7 && block[pos].box == 0 &&
                block[pos + 8].box == 0 &&
                block[pos].kind == block[pos + 8].kind &&
                chkBlk[pos + 8] == 0 &&
                block[pos + 8].state < 5)
                FindMatchBlock(pos + 8);
        }

        public void FindMatchBlock_Virt(int pos) {
            checkBlockMatch[checkBlockMatchCnt++] = (byte)pos;
            chkBlk_virt[pos] = 1;
            if (pos >= 8 && block[pos].kind >= 0 && block[pos].kind < 7 && block[pos].box == 0 &&
                block[pos - 8].box == 0 &&
                block[pos].kind == block[pos - 8].kind &&
                chkBlk_virt[pos - 8] == 0 &&
                block[pos - 8].state < 5)
                FindMatchBlock_Virt(pos - 8);
            if (pos < 56 && block[pos].kind >= 0 && block[pos].kind < 7 && block[pos].box == 0 &&
                block[pos + 8].box == 0 &&
                block[pos].kind == block[pos + 8].kind &&
                chkBlk_virt[pos + 8] == 0 &&
                block[pos + 8].state < 5)
                FindMatchBlock_Virt(pos + 8);
        }

        public void FindMatchBlock_Horz(int pos) {
            checkBlockMatch[checkBlockMatchCnt++] = (byte)pos;
            chkBlk_horz[pos] = 1;
            if (pos % 8 != 7 && block[pos].kind >= 0 && block[pos].kind < 7 && block[pos].box == 0 &&
                block[pos + 1].box == 0 &&
                block[pos].kind == block[pos + 1].kind &&
                chkBlk_horz[pos + 1] == 0 &&
                block[pos + 1].state < 5)
                FindMatchBlock_Horz(pos + 1);
            if (pos % 8 != 0 && block[pos].kind >= 0 && block[pos].kind < 7 && block[pos].box == 0 &&
                block[pos - 1].box == 0 &&
                block[pos].kind == block[pos - 1].kind &&
                chkBlk_horz[pos - 1] == 0 &&
                block[pos - 1].state < 5)
                FindMatchBlock_Horz(pos - 1);
        }

        public void FindMatchBlock_North(int pos) {
            checkBlockMatch[checkBlockMatchCnt++] = (byte)pos;
            // This marks chkBlk_horz but tests chkBlk_virt, and it walks only toward higher rows.
            chkBlk_horz[pos] = 1;
            if (pos < 56 && block[pos].kind >= 0 && block[pos].kind < 7 && block[pos].box == 0 &&
                block[pos + 8].box == 0 &&
                block[pos].kind == block[pos + 8].kind &&
                chkBlk_virt[pos + 8] == 0 &&
                block[pos + 8].state < 5)
                FindMatchBlock_North(pos + 8);
        }

        public void FindMatchBlock_South(int pos) {
            checkBlockMatch[checkBlockMatchCnt++] = (byte)pos;
            chkBlk_horz[pos] = 1;
            if (pos >= 8 && block[pos].kind >= 0 && block[pos].kind < 7 && block[pos].box == 0 &&
                block[pos - 8].box == 0 &&
                block[pos].kind == block[pos - 8].kind &&
                chkBlk_virt[pos - 8] == 0 &&
                block[pos - 8].state < 5)
                FindMatchBlock_Virt(pos - 8);
        }

        public void FindMatchBlock_Left(int pos) {
            checkBlockMatch[checkBlockMatchCnt++] = (byte)pos;
            chkBlk_horz[pos] = 1;
            if (pos % 8 != 0 && block[pos].kind >= 0 && block[pos].kind < 7 && block[pos].box == 0 &&
                block[pos - 1].box == 0 &&
                block[pos].kind == block[pos - 1].kind &&
                chkBlk_horz[pos - 1] == 0 &&
                block[pos - 1].state < 5)
                FindMatchBlock_Horz(pos - 1);
        }

        public void FindMatchBlock_Right(int pos) {
            checkBlockMatch[checkBlockMatchCnt++] = (byte)pos;
            chkBlk_horz[pos] = 1;
            if (pos % 8 != 7 && block[pos].kind >= 0 && block[pos].kind < 7 && block[pos].box == 0 &&
                block[pos + 1].box == 0 &&
                block[pos].kind == block[pos + 1].kind &&
                chkBlk_horz[pos + 1] == 0 &&
                block[pos + 1].state < 5)
                FindMatchBlock_Horz(pos + 1);
        }

        /**
         * Integer mean of the matched x values, truncated. An empty list gives 0.
         */
        public int GetMatchBlocksCenterX() {
            if (checkBlockMatchCnt <= 0) return 0;
            int totalX = 0;
            for (int idx = 0; idx < checkBlockMatchCnt; idx++) totalX += block[checkBlockMatch[idx]].x;
            return totalX / checkBlockMatchCnt;
        }

        public int GetMatchBlocksCenterY() {
            if (checkBlockMatchCnt <= 0) return 0;
            int totalY = 0;
            for (int idx = 0; idx < checkBlockMatchCnt; idx++) totalY += block[checkBlockMatch[idx]].y;
            return totalY / checkBlockMatchCnt;
        }

        /**
         * Returns the position, not the column. Ties keep the earliest entry. An empty list
         * returns 0, which is also a valid position.
         */
        public int GetMatchBlockLeftMost() {
            byte pos = 0;
            int leftMost = 8;
            for (byte idx = 0; idx < checkBlockMatchCnt; idx++) {
                if (checkBlockMatch[idx] % 8 < leftMost) {
                    leftMost = checkBlockMatch[idx] % 8;
                    pos = checkBlockMatch[idx];
                }
            }
            return pos;
        }

        public int GetMatchBlockRightMost() {
            byte pos = 0;
            int rightMost = -1;
            for (byte idx = 0; idx < checkBlockMatchCnt; idx++) {
                if (checkBlockMatch[idx] % 8 > rightMost) {
                    rightMost = checkBlockMatch[idx] % 8;
                    pos = checkBlockMatch[idx];
                }
            }
            return pos;
        }

        /**
         * Picks the largest row index (pos / 8), despite the name.
         */
        public int GetMatchBlockUpMost() {
            byte pos = 0;
            int upMost = -1;
            for (byte idx = 0; idx < checkBlockMatchCnt; idx++) {
                if (checkBlockMatch[idx] / 8 > upMost) {
                    upMost = checkBlockMatch[idx] / 8;
                    pos = checkBlockMatch[idx];
                }
            }
            return pos;
        }

        /**
         * Picks the smallest row index (pos / 8).
         */
        public int GetMatchBlockDownMost() {
            byte pos = 0;
            int downMost = 8;
            for (byte idx = 0; idx < checkBlockMatchCnt; idx++) {
                if (checkBlockMatch[idx] / 8 < downMost) {
                    downMost = checkBlockMatch[idx] / 8;
                    pos = checkBlockMatch[idx];
                }
            }
            return pos;
        }

        /**
         * Returns a column, not a position. An empty list gives the sentinel 8. RightMost and
         * UpMost give -1, and DownMost gives 8.
         */
        public int GetLineMatchBlockLeftMost() {
            int leftMost = 8;
            for (byte idx = 0; idx < checkBlockMatchCnt; idx++) {
                if (checkBlockMatch[idx] % 8 < leftMost) leftMost = checkBlockMatch[idx] % 8;
            }
            return leftMost;
        }

        public int GetLineMatchBlockRightMost() {
            int rightMost = -1;
            for (byte idx = 0; idx < checkBlockMatchCnt; idx++) {
                if (checkBlockMatch[idx] % 8 > rightMost) rightMost = checkBlockMatch[idx] % 8;
            }
            return rightMost;
        }

        public int GetLineMatchBlockUpMost() {
            int upMost = -1;
            for (byte idx = 0; idx < checkBlockMatchCnt; idx++) {
                if (checkBlockMatch[idx] / 8 > upMost) upMost = checkBlockMatch[idx] / 8;
            }
            return upMost;
        }

        public int GetLineMatchBlockDownMost() {
            int downMost = 8;
            for (byte idx = 0; idx < checkBlockMatchCnt; idx++) {
                if (checkBlockMatch[idx] / 8 < downMost) downMost = checkBlockMatch[idx] / 8;
            }
            return downMost;
        }

        public void SetMatchBlockState(int state) {
            for (byte idx = 0; idx < checkBlockMatchCnt; idx++) block[checkBlockMatch[idx]].ChangeState(state);
        }

        public void SetMatchBlockKind(int kind) {
            for (byte idx = 0; idx < checkBlockMatchCnt; idx++) block[checkBlockMatch[idx]].ChangeBlockDirect(kind, 0, 0);
        }

        public void SetMatchBlockInit() {
            for (byte idx = 0; idx < checkBlockMatchCnt; idx++) block[checkBlockMatch[idx]].init();
        }

        // Returns the list index of the outermost entry in the given direction;
        // with an empty list directions 0/3 give -1, directions 1/2 give 100, others 0.
        public int GetMostIndex_byDirect(byte[] tgt, int listCnt, int dir) {
            int len1 = -1, len2 = 100;
            int rv = 0;
            // dir 0 picks the largest row, 1 the smallest column, 2 the smallest row, and 3 the
            // largest column. A strict comparison keeps the first index on ties.
            switch (dir) {
                case 0 :
                    rv = -1;
                    for (int i = 0; i < listCnt; i++) {
                        if (tgt[i] / 8 > len1) {
                            len1 = tgt[i] / 8;
                            rv = i;
                        }
                    }
                    break;
                case 1 :
                    rv = 100;
                    for (int i = 0; i < listCnt; i++) {
                        if (tgt[i] % 8 < len2) {
                            len2 = tgt[i] % 8;
                            rv = i;
                        }
                    }
                    break;
                case 2 :
                    rv = 100;
                    for (int i = 0; i < listCnt; i++) {
                        if (tgt[i] / 8 < len2) {
                            len2 = tgt[i] / 8;
                            rv = i;
                        }
                    }
                    break;
                case 3 :
                    rv = -1;
                    for (int i = 0; i < listCnt; i++) {
                        if (tgt[i] % 8 > len1) {
                            len1 = tgt[i] % 8;
                            rv = i;
                        }
                    }
                    break;
            }
            return rv;
        }
    } // end of CheckBlock

}
