package com.ellator.game.puzzbikmodel.game.puzzle;
import com.ellator.game.puzzbikmodel.cdata.GameInterface;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;

public class Game_Puzzle implements GameInterface {
    /**
     * 64 cells form an 8x8 board indexed y * 8 + x, so index 19 is row 2, column 3.
     */
    public PuzzleBlk[] block = new PuzzleBlk[64];

    /**
     * Working state for finding runs of three or more and scoring AI moves. The search methods
     * reuse the shared checkBlockMatch buffer, and most of them change the blocks in this.block
     * directly.
     */
    public class CheckBlock {
        public PuzzleBlk[] block;
        public int calcAiScore;
        public int changeBlkCnt;
        public int checkBlockMatchCnt;
        public int chkSameBlocksCnt;
        public int chk_dir;
        public int sameBombBlockCnt;
        public int calcAiSpecialCnt = 0;
        // pairs of (block index, special kind)
        int[] calcAiSpecial = new int[50];

        public byte[] checkBlockMatch = new byte[64];
        public byte[] changeBlk = new byte[64];
        public byte[] chkBlk = new byte[64];
        public byte[] chkBlk_virt = new byte[64];
        public byte[] chkBlk_horz = new byte[64];
        public byte[] sameBombBlocks = new byte[64];

        /**
         * Clears the per-check marks and the sameBombBlocks list. changeBlk and checkBlockMatch
         * are left as they are, and sameBombBlocks keeps growing across FindBlockMatches calls
         * until this runs again.
         */
        public void InitCheck() {
            ClbUtil.memset(this.chkBlk, (byte) 0, 0, this.chkBlk.length);
            ClbUtil.memset(this.chkBlk_virt, (byte) 0, 0, this.chkBlk_virt.length);
            ClbUtil.memset(this.chkBlk_horz, (byte) 0, 0, this.chkBlk_horz.length);
            ClbUtil.memset(this.sameBombBlocks, (byte) 0, 0, this.sameBombBlocks.length);
            GameMain.gamePuzzle.matchBlockManager.Init();
            this.chk_dir = -1;
            this.sameBombBlockCnt = 0;
        }

        public void EndCheck() {
            this.changeBlkCnt = 0;
            this.chk_dir = -1;
        }

        /**
         * Because an index is never stored twice, the list holds at most 64 entries, one per cell.
         */
        public void AddChangeBlockIndex(int changeBlockIndex) {
            // an index already in the list is moved to its end
            int i = 0;
            while (i < this.changeBlkCnt) {
                if (this.changeBlk[i] == changeBlockIndex) {
                    if (i < this.changeBlkCnt - 1) {
                        // Shifts the entries after position i left by one to close the gap. The
                        // copy is skipped when i is already the last entry.
                        System.arraycopy(this.changeBlk, i + 1, this.changeBlk, i, (this.changeBlkCnt - i) - 1);
                    }
                    this.changeBlkCnt--;
                    break;
                } else {
                    i++;
                }
            }
            byte[] changeBlk = this.changeBlk;
            int cnt = this.changeBlkCnt;
            this.changeBlkCnt = cnt + 1;
            changeBlk[cnt] = (byte) changeBlockIndex;
        }

        public void SetChangeBlockAll() {
            for (int i = 63; i >= 0; i--) {
                this.changeBlk[i] = (byte) i;
            }
            this.changeBlkCnt = 64;
        }

        /**
         * Checks vertically first, then horizontally. Each run found is followed across its
         * members in the other direction, so L and T shapes count as several runs. Returns the
         * number of runs, and every call that finds at least one run takes one matchCount id.
         */
        public int FindBlockMatches(int changeBlockIndex) {
            this.chkSameBlocksCnt = 0;
            FindBlockMatches_Virt(changeBlockIndex);
            FindBlockMatches_Horz(changeBlockIndex);
            if (this.chkSameBlocksCnt > 0) {
                GameMain.gamePuzzle.matchBlockManager.AddMatchedSameBlock(GameMain.gamePuzzle.matchCount);
                GameMain.gamePuzzle.matchCount++;
            }
            return this.chkSameBlocksCnt;
        }

        public void FindBlockMatches_Virt(int blockIndex) {
            this.checkBlockMatchCnt = 0;
            ClbUtil.memset(this.checkBlockMatch, 0, 0, this.checkBlockMatch.length);
            FindMatchBlock_Virt(blockIndex);
            // A line of fewer than three blocks is not a match.
            if (this.checkBlockMatchCnt >= 3) {
                GameMain.gamePuzzle.matchBlockManager.AddSameBlocks(this.checkBlockMatch, this.checkBlockMatchCnt, 1);
                this.chkSameBlocksCnt++;
                // The nested call for each member clears and refills checkBlockMatch, so the
                // members must be copied before the loop.
                byte[] tempBlk = new byte[this.checkBlockMatchCnt];
                System.arraycopy(this.checkBlockMatch, 0, tempBlk, 0, this.checkBlockMatchCnt);
                int cnt = this.checkBlockMatchCnt;
                for (int i = 0; i < cnt; i++) {
                    FindBlockMatches_Horz(tempBlk[i]);
                    // Every member of every run is appended to sameBombBlocks as it is visited.
                    byte[] bombBlocks = this.sameBombBlocks;
                    int bombCnt = this.sameBombBlockCnt;
                    this.sameBombBlockCnt = bombCnt + 1;
                    bombBlocks[bombCnt] = tempBlk[i];
                }
            }
        }

        public void FindBlockMatches_Horz(int blockIndex) {
            this.checkBlockMatchCnt = 0;
            ClbUtil.memset(this.checkBlockMatch, 0, 0, this.checkBlockMatch.length);
            FindMatchBlock_Horz(blockIndex);
            if (this.checkBlockMatchCnt >= 3) {
                GameMain.gamePuzzle.matchBlockManager.AddSameBlocks(this.checkBlockMatch, this.checkBlockMatchCnt, 0);
                this.chkSameBlocksCnt++;
                byte[] tempBlk = new byte[this.checkBlockMatchCnt];
                System.arraycopy(this.checkBlockMatch, 0, tempBlk, 0, this.checkBlockMatchCnt);
                int cnt = this.checkBlockMatchCnt;
                for (int i = 0; i < cnt; i++) {
                    FindBlockMatches_Virt(tempBlk[i]);
                    byte[] bombBlocks = this.sameBombBlocks;
                    int bombCnt = this.sameBombBlockCnt;
                    this.sameBombBlockCnt = bombCnt + 1;
                    bombBlocks[bombCnt] = tempBlk[i];
                }
            }
        }

        /**
         * Only the two lines through the given block are checked, with no follow-up across
         * crossing runs. The result adds both run lengths, and the given block lies in both. A
         * 3-tall and 4-wide cross returns 7.
         */
        public int FindBlockMatchesFast(int changeBlockIndex) {
            int retCnt = 0;
            this.checkBlockMatchCnt = 0;
            ClbUtil.memset(this.checkBlockMatch, 0, 0, this.checkBlockMatch.length);
            FindMatchBlock_Virt(changeBlockIndex);
            if (this.checkBlockMatchCnt >= 3) {
                SetMatchBlockKind(-1);
                SetMatchBlockInit();
                retCnt = 0 + this.checkBlockMatchCnt;
            }
            // Each pass starts with an empty list and a zero count, so the horizontal result stays
            // separate from the vertical one.
            this.checkBlockMatchCnt = 0;
            ClbUtil.memset(this.checkBlockMatch, 0, 0, this.checkBlockMatch.length);
            FindMatchBlock_Horz(changeBlockIndex);
            if (this.checkBlockMatchCnt >= 3) {
                SetMatchBlockKind(-1);
                SetMatchBlockInit();
                retCnt += this.checkBlockMatchCnt;
            }
            return retCnt;
        }

        /**
         * Clears matched blocks that have no fence and no box, and returns how many were cleared.
         * Fenced or boxed members are left untouched here.
         */
        public int FindBlockMatchesNoMatch(int changeBlockIndex) {
            int retCnt = 0;
            this.checkBlockMatchCnt = 0;
            ClbUtil.memset(this.checkBlockMatch, 0, 0, this.checkBlockMatch.length);
            FindMatchBlock_Virt(changeBlockIndex);
            if (this.checkBlockMatchCnt >= 3) {
                for (int i = 0; i < this.checkBlockMatchCnt; i++) {
                    if (this.block[this.checkBlockMatch[i]].fence == 0 && this.block[this.checkBlockMatch[i]].box == 0) {
                        // Set runs before the block is cleared and reset, so it sees the block as
                        // it was.
                        GameMain.gamePuzzle.floatNoMatch[GameMain.gamePuzzle.floatNoMatchCnt++]
                                .Set(this.block[this.checkBlockMatch[i]]);
                        this.block[this.checkBlockMatch[i]].ChangeBlockDirect(-1, 0, 0);
                        this.block[this.checkBlockMatch[i]].init();
                        retCnt++;
                    }
                }
            }
            this.checkBlockMatchCnt = 0;
            ClbUtil.memset(this.checkBlockMatch, 0, 0, this.checkBlockMatch.length);
            FindMatchBlock_Horz(changeBlockIndex);
            if (this.checkBlockMatchCnt >= 3) {
                for (int i3 = 0; i3 < this.checkBlockMatchCnt; i3++) {
                    if (this.block[this.checkBlockMatch[i3]].fence == 0 && this.block[this.checkBlockMatch[i3]].box == 0) {
                        GameMain.gamePuzzle.floatNoMatch[GameMain.gamePuzzle.floatNoMatchCnt++]
                                .Set(this.block[this.checkBlockMatch[i3]]);
                        this.block[this.checkBlockMatch[i3]].ChangeBlockDirect(-1, 0, 0);
                        this.block[this.checkBlockMatch[i3]].init();
                        retCnt++;
                    }
                }
            }
            return retCnt;
        }

        public void InitCalcAiSpecial() {
            this.calcAiSpecialCnt = 0;
        }

        /**
         * Pairs with an index outside 0..63 or a special outside 1..5 are dropped. The array has
         * room for 25 pairs.
         */
        public void AddCalcAiSpecial(int index, int special) {
            if (index >= 0 && index < 64) {
                int special2 = special;
                if (special2 >= 1 && special2 < 6) {
                    this.calcAiSpecial[this.calcAiSpecialCnt << 1] = index;
                    this.calcAiSpecial[(this.calcAiSpecialCnt << 1) + 1] = special2;
                    this.calcAiSpecialCnt++;
                }
            }
        }

        // unusedScoreK is taken but not used
        public int CalcAiScoreSpecialAll(float bonusScoreK, float missionComplete, float missionGoodBlock, float unusedScoreK) {
            int calcRet1 = 0;
            int calcRet1_1 = 0;
            int calcRet2 = 0;
            for (int i = 0; i < this.calcAiSpecialCnt; i++) {
                int index = this.calcAiSpecial[i << 1];
                int special = this.calcAiSpecial[(i << 1) + 1];
                if (index >= 0 && index < 64) {
                    if (special >= 1 && special < 6) {
                        int y;
                        int x;
                        switch (special) {
                            case 1:
                                // Clears the whole row of the block. Index 19 is row 2, so cells
                                // 16..23 are covered.
                                for (x = 0; x < 8; x++) {
                                    if (CalcAiCheckBlockErase((((index / 8) * 8) + x)) > 0) {
                                        // mission[1] is checked first. A block that counts for it
                                        // is never also counted for mission[0].
                                        if (GameMain.gameMission.mission[1].CheckMission(this.block[(((index / 8) * 8) + x)].kind + 1) >= 0) {
                                            calcRet1++;
                                        } else if (GameMain.gameMission.mission[0].CheckMission(this.block[(((index / 8) * 8) + x)].kind + 1) >= 0) {
                                            calcRet2++;
                                        }
                                        this.block[(((index / 8) * 8) + x)].ChangeBlockDirect(-1, 0, 0);
                                        this.block[(((index / 8) * 8) + x)].init();
                                    }
                                }
                                break;
                            case 2:
                                // Clears the whole column of the block. Index 19 is column 3, so
                                // cells 3, 11, ..., 59 are covered.
                                for (y = 0; y < 8; y++) {
                                    if (CalcAiCheckBlockErase((((index % 8) + 0) + (y * 8))) > 0) {
                                        if (GameMain.gameMission.mission[1].CheckMission(this.block[(((index % 8) + 0) + (y * 8))].kind + 1) >= 0) {
                                            calcRet1++;
                                        } else if (GameMain.gameMission.mission[0].CheckMission(this.block[(((index % 8) + 0) + (y * 8))].kind + 1) >= 0) {
                                            calcRet2++;
                                        }
                                        this.block[(((index % 8) + 0) + (y * 8))].ChangeBlockDirect(-1, 0, 0);
                                        this.block[(((index % 8) + 0) + (y * 8))].init();
                                    }
                                }
                                break;
                            case 3:
                                // Row and column together, so the block itself is checked by both
                                // loops.
                                for (x = 0; x < 8; x++) {
                                    if (CalcAiCheckBlockErase((((index / 8) * 8) + x)) > 0) {
                                        if (GameMain.gameMission.mission[1].CheckMission(this.block[(((index / 8) * 8) + x)].kind + 1) >= 0) {
                                            calcRet1++;
                                        } else if (GameMain.gameMission.mission[0].CheckMission(this.block[(((index / 8) * 8) + x)].kind + 1) >= 0) {
                                            calcRet2++;
                                        }
                                        this.block[(((index / 8) * 8) + x)].ChangeBlockDirect(-1, 0, 0);
                                        this.block[(((index / 8) * 8) + x)].init();
                                    }
                                }
                                for (y = 0; y < 8; y++) {
                                    if (CalcAiCheckBlockErase((((index % 8) + 0) + (y * 8))) > 0) {
                                        if (GameMain.gameMission.mission[1].CheckMission(this.block[(((index % 8) + 0) + (y * 8))].kind + 1) >= 0) {
                                            calcRet1++;
                                        } else if (GameMain.gameMission.mission[0].CheckMission(this.block[(((index % 8) + 0) + (y * 8))].kind + 1) >= 0) {
                                            calcRet2++;
                                        }
                                        this.block[(((index % 8) + 0) + (y * 8))].ChangeBlockDirect(-1, 0, 0);
                                        this.block[(((index % 8) + 0) + (y * 8))].init();
                                    }
                                }
                                break;
                            case 4:
                                // 3x3 area around the block
                                for (y = (index / 8) + 1; y >= (index / 8) - 1; y--) {
                                    for (x = ((index % 8) + 1) + 0; x >= ((index % 8) - 1) + 0; x--) {
                                        // Cells off the board are skipped, so a corner block
                                        // covers only 4 cells.
                                        if (y >= 0 && y < 8) {
                                            if (x >= 0 && x < 8) {
                                                if (CalcAiCheckBlockErase((y * 8) + x) > 0) {
                                                    if (GameMain.gameMission.mission[1].CheckMission(this.block[(y * 8) + x].kind + 1) >= 0) {
                                                        calcRet1++;
                                                    } else if (GameMain.gameMission.mission[0].CheckMission(this.block[(y * 8) + x].kind + 1) >= 0) {
                                                        calcRet2++;
                                                    }
                                                    this.block[(y * 8) + x].ChangeBlockDirect(-1, 0, 0);
                                                    this.block[(y * 8) + x].init();
                                                }
                                            }
                                        }
                                    }
                                }
                                break;
                            case 5:
                                // both diagonals through the block, walked outwards in four directions
                                int y2 = index / 8;
                                int x2 = index % 8;
                                // Steps with y + 1 and x - 1 until either coordinate leaves the
                                // board.
                                while (x2 >= 0 && y2 < 8) {
                                    if (CalcAiCheckBlockErase((y2 * 8) + x2) > 0) {
                                        if (GameMain.gameMission.mission[1].CheckMission(this.block[(y2 * 8) + x2].kind + 1) >= 0) {
                                            calcRet1++;
                                        } else if (GameMain.gameMission.mission[0].CheckMission(this.block[(y2 * 8) + x2].kind + 1) >= 0) {
                                            calcRet2++;
                                        }
                                        this.block[(y2 * 8) + x2].ChangeBlockDirect(-1, 0, 0);
                                        this.block[(y2 * 8) + x2].init();
                                    }
                                    y2++;
                                    x2--;
                                }
                                // Each walk restarts at the block itself, so that cell is checked
                                // by all four walks.
                                y2 = index / 8;
                                x2 = index % 8;
                                while (x2 < 8 && y2 >= 0) {
                                    if (CalcAiCheckBlockErase((y2 * 8) + x2) > 0) {
                                        if (GameMain.gameMission.mission[1].CheckMission(this.block[(y2 * 8) + x2].kind + 1) >= 0) {
                                            calcRet1++;
                                        } else if (GameMain.gameMission.mission[0].CheckMission(this.block[(y2 * 8) + x2].kind + 1) >= 0) {
                                            calcRet2++;
                                        }
                                        this.block[(y2 * 8) + x2].ChangeBlockDirect(-1, 0, 0);
                                        this.block[(y2 * 8) + x2].init();
                                    }
                                    y2--;
                                    x2++;
                                }
                                y2 = index / 8;
                                x2 = index % 8;
                                while (x2 < 8 && y2 < 8) {
                                    if (CalcAiCheckBlockErase((y2 * 8) + x2) > 0) {
                                        if (GameMain.gameMission.mission[1].CheckMission(this.block[(y2 * 8) + x2].kind + 1) >= 0) {
                                            calcRet1++;
                                        } else if (GameMain.gameMission.mission[0].CheckMission(this.block[(y2 * 8) + x2].kind + 1) >= 0) {
                                            calcRet2++;
                                        }
                                        this.block[(y2 * 8) + x2].ChangeBlockDirect(-1, 0, 0);
                                        this.block[(y2 * 8) + x2].init();
                                    }
                                    y2++;
                                    x2++;
                                }
                                y2 = index / 8;
                                x2 = index % 8;
                                while (x2 >= 0 && y2 >= 0) {
                                    if (CalcAiCheckBlockErase((y2 * 8) + x2) > 0) {
                                        if (GameMain.gameMission.mission[1].CheckMission(this.block[(y2 * 8) + x2].kind + 1) >= 0) {
                                            calcRet1++;
                                        } else if (GameMain.gameMission.mission[0].CheckMission(this.block[(y2 * 8) + x2].kind + 1) >= 0) {
                                            calcRet2++;
                                        }
                                        this.block[(y2 * 8) + x2].ChangeBlockDirect(-1, 0, 0);
                                        this.block[(y2 * 8) + x2].init();
                                    }
                                    y2--;
                                    x2--;
                                }
                                break;
                        }
                    }
                }
            }
            // calcRet2 only scores when no mission[1] block was hit. The inner cast truncates
            // before the mission factor is applied. With 3 hits, base 10, bonus 1.5 and
            // missionComplete 0.5, (int)(3 * 10 * 2 * 1.5) = 90, then 90 * 0.5 = 45.
            if (calcRet1 > 0) {
                return (int) (((int) (calcRet1 * GameData.GetBlockBaseScore() * 2.0f * bonusScoreK)) * missionComplete);
            }
            if (calcRet2 > 0) {
                return (int) (((int) (calcRet2 * GameData.GetBlockBaseScore() * bonusScoreK)) * missionGoodBlock);
            }
            return 0;
        }

        /**
         * Returns -1 for kinds below 0, 7 and 8, and leaves those blocks unchanged. Otherwise one
         * layer is removed and 0 is returned: a box goes first, a fence only if there is no box.
         * Returns 1 only when neither is present, and the caller then clears the block.
         */
        int CalcAiCheckBlockErase(int blockIndex) {
            if (this.block[blockIndex].kind < 0 || this.block[blockIndex].kind == 8 || this.block[blockIndex].kind == 7) {
                return -1;
            }
            if (this.block[blockIndex].box != 0) {
                this.block[blockIndex].box = 0;
                return 0;
            } else if (this.block[blockIndex].fence == 0) {
                return 1;
            } else {
                this.block[blockIndex].fence = 0;
                return 0;
            }
        }

        /**
         * Simulates clearing the vertical run through blockIndex and adds the result to
         * calcAiScore, which is never reset here. Each member then continues horizontally, so
         * crossing runs are scored too.
         */
        public void CalcAiBlockMatchesNoMatch_Virt(int blockIndex, float calcRetScore_Vert, float calc1Ret_Good, float calcRet_Horz) {
            this.checkBlockMatchCnt = 0;
            ClbUtil.memset(this.checkBlockMatch, 0, 0, this.checkBlockMatch.length);
            FindMatchBlock_Virt(blockIndex);
            if (this.checkBlockMatchCnt >= 3) {
                int eraseCnt = 0;
                for (int i = 0; i < this.checkBlockMatchCnt; i++) {
                    // Specials with specialChkOwner == 1 are queued for CalcAiScoreSpecialAll and
                    // then removed, so a later visit cannot queue them again.
                    if (this.block[this.checkBlockMatch[i]].special > 0) {
                        if (this.block[this.checkBlockMatch[i]].specialChkOwner == 1) {
                            AddCalcAiSpecial(this.checkBlockMatch[i], this.block[this.checkBlockMatch[i]].special);
                            this.block[this.checkBlockMatch[i]].ChangeSpecial(0, 0, 0);
                        }
                    }
                    // A fenced or boxed member only loses that layer and adds nothing to eraseCnt.
                    // Here a fence is cleared before a box, which is the reverse of the order in
                    // CalcAiCheckBlockErase.
                    if (this.block[this.checkBlockMatch[i]].fence == 0 && this.block[this.checkBlockMatch[i]].box == 0) {
                        if (GameMain.gameMission.mission[1].CheckMission(this.block[this.checkBlockMatch[i]].kind + 1) >= 0) {
                            // Each cleared block that counts for mission[1] earns double the base
                            // score, scaled by both factors.
                            this.calcAiScore += (int) (((int) (GameData.GetBlockBaseScore() * 2.0f * calcRetScore_Vert)) * calc1Ret_Good);
                        }
                        this.block[this.checkBlockMatch[i]].ChangeBlockDirect(-1, 0, 0);
                        this.block[this.checkBlockMatch[i]].init();
                        eraseCnt++;
                    } else if (this.block[this.checkBlockMatch[i]].fence != 0) {
                        this.block[this.checkBlockMatch[i]].fence = 0;
                    } else if (this.block[this.checkBlockMatch[i]].box != 0) {
                        this.block[this.checkBlockMatch[i]].box = 0;
                    }
                }
                this.calcAiScore += (int) (GameData.GetBlockBaseScore() * eraseCnt * calcRetScore_Vert);
                // Runs longer than three earn a quadratic bonus while more than 10 mission[1]
                // blocks remain, halved when 20 or fewer remain. For eraseCnt 5 the bonus is (5 -
                // 3)^2 = 4 times the over score times the factor.
                if (eraseCnt > 3 && GameMain.gameMission.mission[1].GetMissionLeftBlockCnt() > 10) {
                    if (GameMain.gameMission.mission[1].GetMissionLeftBlockCnt() > 20) {
                        this.calcAiScore += (int) ((eraseCnt - 3) * (eraseCnt - 3) * GameData.GetBlockOverScore() * calcRetScore_Vert);
                    } else {
                        // The halving is integer division applied after the cast, so odd totals
                        // round down.
                        this.calcAiScore += (int) ((eraseCnt - 3) * (eraseCnt - 3) * GameData.GetBlockOverScore() * calcRetScore_Vert) / 2;
                    }
                }
                // A random term, so the same board can score differently from one call to the
                // next.
                if (ClbUtil.Rand(100) < 60) {
                    this.calcAiScore += (int) (GameData.GetBlockBaseScore() * calcRetScore_Vert);
                }
                // blockIndex % 8 is the column of the vertical run. Column 0 or 7 is the board
                // edge, and such runs sometimes lose the base score.
                if (((blockIndex % 8) == 0 || (blockIndex % 8) == 7) && ClbUtil.Rand(100) < 50) {
                    this.calcAiScore -= (int) (GameData.GetBlockBaseScore() * calcRetScore_Vert);
                }
                this.chkSameBlocksCnt++;
                // The horizontal calls overwrite checkBlockMatch, so the members are copied before
                // recursing.
                int cnt = this.checkBlockMatchCnt;
                byte[] tempBlk = new byte[cnt];
                System.arraycopy(this.checkBlockMatch, 0, tempBlk, 0, cnt);
                for (int k = 0; k < cnt; k++) {
                    CalcAiBlockMatchesNoMatch_Horz(tempBlk[k], calcRetScore_Vert, calc1Ret_Good, calcRet_Horz);
                }
            }
        }
    }
}
