package com.ellator.game.puzzbikmodel.game.puzzle;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.cdata.GameInterface;
import com.ellator.game.puzzbikmodel.cdata.Sound;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;
import com.ellator.game.puzzbikmodel.lib.stVector2;

public class Game_Puzzle implements GameInterface
{
    /**
     * One cell of the board. x and y hold its position and blockIndex its slot in spareBlock.
     * Setting kind to -1 is how a block is removed.
     */
    public class PuzzleBlk
    {
        public short kind;
        public byte state;
        public byte blockIndex;
        public int tick;
        public int offset_x;
        public int offset_y;

        public byte special;
        public int specialTick;
        public byte specialChkOwner;
        public byte specialOwner;
        public byte specialChk;

        public byte face;
        public int faceTick;

        public short fence;
        public short ice;
        public short box;
        public byte angry;
        public byte bChanged;
        public int blockInfo;
        public int dis_param;
        public int param;
        public int x;
        public int y;

        public int bouce_x;
        public int bouce_y;

        public PuzzleBlk()
        {
        }
        public PuzzleBlk(int newX, int newY)
        {
            SetXY(newX,newY);
        }
        public PuzzleBlk(int newX, int newY, int newBlockMemoryIndex)
        {
            SetXY(newX,newY,newBlockMemoryIndex);
        }
        public void SetXY(int newX, int newY)
        {
            x = newX;
            y = newY;
        }
        public void SetXY(int newX, int newY, int newBlockMemoryIndex)
        {
            x = newX;
            y = newY;
            blockIndex = (byte) newBlockMemoryIndex;
        }
        /**
         * Resets motion and state only; kind, special, face and obstacles survive. InitAll also
         * clears special, face, obstacles and bounce, but neither method touches kind.
         */
        public void init()
        {
            bChanged = 0;
            offset_x = 0;
            offset_y = 0;
            blockInfo = 0;
            specialChk = 0;
            ChangeState(0);
        }
        public void InitAll()
        {
            init();

            ChangeSpecial(0,0,0);
            ChangeFace(0,0);
            fence = ice = box = 0;
            angry = 0;
            dis_param = 0;
            param = 0;
            bouce_y = bouce_x = 0;
        }
        public void Update(boolean bDisTransfer)
        {
            // offset_x와 offset_y를 리드라인으로 줄여가면서 처리한다.
            if (bDisTransfer == false)
            {
                // Each frame keeps three quarters of the offset, and integer division truncates
                // toward zero. So 10 goes 7, 5, 3, 2, 1, 0 and -10 goes -7, -5, -3, -2, -1, 0; the
                // slide always ends exactly at zero.
                int divide = 4;

                if (offset_x != 0)
                {
                    if (offset_x > 0)
                        offset_x = ((offset_x * (divide - 1)) / divide);
                    else
                        offset_x = ((offset_x * (divide - 1)) / divide);
                }
                if (offset_y != 0)
                {
                    if (offset_y > 0)
                        offset_y = ((offset_y * (divide - 1)) / divide);
                    else
                        offset_y = ((offset_y * (divide - 1)) / divide);
                }
            }

            // bouce값을 보고 바운스 포지션을 조정한다.
            if (bouce_y != 0)
            {
                // Bounce moves one step toward zero per frame, e.g. 3, 2, 1, 0.
                if (bouce_y > 0)
                    bouce_y--;
                else if (bouce_y < 0)
                    bouce_y++;
            }
            if (bouce_x != 0)
            {
                if (bouce_x > 0)
                    bouce_x--;
                else if (bouce_x < 0)
                    bouce_x++;
            }

            // face가 변한 기간을 줄여서 기본 상태로 되돌린다.
            if (faceTick > 0)
            {
                faceTick--;

                if (faceTick == 0)
                    ChangeFace(0, 0);
            }


            // 안개 및 장애물 남은 기간 줄이기
            if (fence < 0)
            {
                // A negative obstacle value is a countdown. It climbs by one per frame and becomes
                // 1 instead of 0, so the obstacle turns active rather than disappearing: -3 gives
                // -2, -1, then 1.
                fence++;
                if (fence == 0)
                    fence = 1;
            }
            if (box < 0)
            {
                box++;
                if (box == 0)
                    box = 1;
            }
            if (ice < 0)
            {
                ice++;
                if (ice == 0)
                    ice = 1;
            }

            // Both counters advance before the state switch. ChangeState sets tick to 0, so the
            // next Update sees tick == 1, and each "tick == 1" branch below runs once per entry
            // into its state.
            tick++;
            specialTick++;

            // Any exception raised while handling the state is caught and dropped. The offset,
            // bounce, face, obstacle and tick updates above have already been applied for this
            // frame.
            try
            {
                switch (state)
                {
                    case 0:
                        break;

                    case 1:
                    case 2:
                    case 3:
                        if (tick > 10)
                            ChangeState(0);
                        break;

                    case 4:
                        // At tick 5 the copy saved in spareBlock by ChangeBlockOther is put back,
                        // but only while bChanged is still set.
                        if (tick == 5)
                        {
                            if (bChanged != 0)
                                Copy(GameMain.gamePuzzle.spareBlock[blockIndex]);
                        }
                        else if (tick > 10)
                            ChangeState(0);
                        break;

                    case 5:
                        if (tick == 1)
                        {
                            // Only a block with no special of its own and a pending specialChk of
                            // 1..5 is turned into a special here. Any other block keeps going and
                            // reaches the tick > 5 branch.
                            if (special == 0 && specialChk > 0 && specialChk < 6)
                            {
                                int missionIndex;
                                // init()가 specialChk를 지우므로 미리 보관한다.
                                byte newSpecial = specialChk;
                                // 특수 블락 확정시 블락을 특수 블락으로 대체한다.
                                // 만일 장애물이나 High 블락을 적용중이었다면.. 미션 적용등을 해야 한다.

                                if (fence != 0)
                                {
                                    missionIndex = GameMain.gameMission.CheckMission(9);
                                    if (missionIndex >= 0)
                                        GameMain.moveApplyEffect.AddMoveApplyEffect(x + offset_x, y + offset_y, GameMain.gameMission.GetMissionPosX(missionIndex), GameMain.gameMission.GetMissionPosY(), 3, missionIndex, 9, 1, GameMain.gameMission.GetCurPlayer(), 0);
                                    fence = 0;
                                }
                                else if (box != 0)
                                {
                                    missionIndex = GameMain.gameMission.CheckMission(10);
                                    if (missionIndex >= 0)
                                        GameMain.moveApplyEffect.AddMoveApplyEffect(x + offset_x, y + offset_y, GameMain.gameMission.GetMissionPosX(missionIndex), GameMain.gameMission.GetMissionPosY(), 3, missionIndex, 10, 1, GameMain.gameMission.GetCurPlayer(), 0);
                                    box = 0;
                                }
                                else if (ice != 0)
                                {
                                    missionIndex = GameMain.gameMission.CheckMission(12);
                                    if (missionIndex >= 0)
                                        GameMain.moveApplyEffect.AddMoveApplyEffect(x + offset_x, y + offset_y, GameMain.gameMission.GetMissionPosX(missionIndex), GameMain.gameMission.GetMissionPosY(), 3, missionIndex, 12, 1, GameMain.gameMission.GetCurPlayer(), 0);
                                    ice = 0;
                                }
                                else if (kind < 7)
                                {
                                    missionIndex = GameMain.gameMission.CheckMission(kind + 1);
                                    if (missionIndex >= 0)
                                        GameMain.moveApplyEffect.AddMoveApplyEffect(x + offset_x, y + offset_y, GameMain.gameMission.GetMissionPosX(missionIndex), GameMain.gameMission.GetMissionPosY(), 3, missionIndex, (kind + 1), 1, GameMain.gameMission.GetCurPlayer(), 0);
                                }
                                // init() drops the block to state 0. ChangeState(3) below moves it
                                // on, and state 3 returns to idle once tick passes 10, so the new
                                // special never reaches the vanish path.
                                init();

                                // 미션에 따른 특수 블락 생성 및 조사
                                ChangeSpecial(newSpecial, GameMain.gamePuzzle.comboCnt, specialChkOwner);

                                ChangeState(3);
                            }
                        }
                        else if (tick > 5)
                        {
                            // 스페셜 런 파일은 이곳에서 사라진다.
                            if (fence > 0)
                            {
                                int missionIndex = GameMain.gameMission.CheckMission(9);
                                if (missionIndex >= 0)
                                    GameMain.moveApplyEffect.AddMoveApplyEffect(x + offset_x, y + offset_y, GameMain.gameMission.GetMissionPosX(missionIndex), GameMain.gameMission.GetMissionPosY(), 3, missionIndex, 9, 1, GameMain.gameMission.GetCurPlayer(), 0);
                                fence = 0;
                                ChangeState(0);
                                ChangeFace(1,40);
                            }
                            else if (box > 0)
                            {
                                int missionIndex = GameMain.gameMission.CheckMission(10);
                                if (missionIndex >= 0)
                                    GameMain.moveApplyEffect.AddMoveApplyEffect(x + offset_x, y + offset_y, GameMain.gameMission.GetMissionPosX(missionIndex), GameMain.gameMission.GetMissionPosY(), 3, missionIndex, 10, 1, GameMain.gameMission.GetCurPlayer(), 0);
                                box = 0;
                                ChangeState(0);
                                ChangeFace(1,40);
                            }
                            else if (ice > 0)
                            {
                                int missionIndex = GameMain.gameMission.CheckMission(12);
                                if (missionIndex >= 0)
                                    GameMain.moveApplyEffect.AddMoveApplyEffect(x + offset_x, y + offset_y, GameMain.gameMission.GetMissionPosX(missionIndex), GameMain.gameMission.GetMissionPosY(), 3, missionIndex, 12, 1, GameMain.gameMission.GetCurPlayer(), 0);
                                ice = 0;
                                ChangeState(0);
                                ChangeFace(1,40);
                            }
                            else
                            {
                                if (kind < 7)
                                {
                                    int missionIndex = GameMain.gameMission.CheckMission(kind + 1);
                                    if (missionIndex >= 0)
                                        GameMain.moveApplyEffect.AddMoveApplyEffect(x + offset_x, y + offset_y, GameMain.gameMission.GetMissionPosX(missionIndex), GameMain.gameMission.GetMissionPosY(), 3, missionIndex, (kind + 1), 1, GameMain.gameMission.GetCurPlayer(), 0);
                                }
                                kind = -1;

                                init();
                            }
                        }
                        break;

                    case 6:
                        if (tick == 1)
                        {
                            if (box > 0)
                            {
                                int missionIndex = GameMain.gameMission.CheckMission(10);
                                if (missionIndex >= 0)
                                    GameMain.moveApplyEffect.AddMoveApplyEffect(x + offset_x, y + offset_y, GameMain.gameMission.GetMissionPosX(missionIndex), GameMain.gameMission.GetMissionPosY(), 3, missionIndex, 10, 1, GameMain.gameMission.GetCurPlayer(), 0);

                                box = 0;
                                ChangeState(0);
                                ChangeFace(1,40);
                                Sound.SetEf(41);
                            }

                            // A special whose specialTick is above 60 fires now. On the current
                            // player's block it becomes an arrow and is cleared only if
                            // AddSpecialArrow returns true; otherwise only an effect is shown and
                            // the special is cleared. A younger special moves into specialChk and
                            // is cleared from special.
                            if (special > 0 && special < 6)
                            {
                                if (specialTick > 60)
                                {
                                    if (specialOwner == GameMain.gameMission.GetCurPlayer())
                                    {
                                        // 로컬에서는 Arrow를 생성시킨다.
                                        if (GameMain.gamePuzzle.matchBlockManager.AddSpecialArrow(special, blockIndex) == true)
                                            ChangeSpecial(0,0,0);
                                    }
                                    else
                                    {
                                        Applet.AddEffectList(6, GameMain.gamePuzzle.GetPosX_BlockIndex(blockIndex) + 30, GameMain.gamePuzzle.GetPosY_BlockIndex(blockIndex) - 30, special, specialOwner, 0);

                                        ChangeSpecial(0, 0, 0);
                                    }
                                }
                                else
                                {
                                    specialChk = special;
                                    specialChkOwner = specialOwner;
                                    special = 0;
                                }
                            }
                        }
                        else if (tick == 5)
                        {
                            // Kinds 7 and 8 raise their events at tick 5, and the cell is emptied
                            // once tick passes 10.
                            if (kind == 7)
                            {
                                int nTempSpecial = blockInfo;
                                // Only blockInfo values 2..10 are kept; anything else, including 0
                                // and 1, becomes 1. The kind 8 branch below keeps only 2..5.
                                if (nTempSpecial <= 1 || nTempSpecial > 10)
                                    nTempSpecial = 1;
                                GameMain.SetEvent(4, x, y, nTempSpecial, 0, 0, 0, 0);
                            }
                            else if (kind == 8)
                            {
                                int nTempSpecial = blockInfo;
                                if (nTempSpecial <= 1 || nTempSpecial > 5)
                                    nTempSpecial = 1;
                                GameMain.SetEvent(3, x, y, nTempSpecial, 0, 0, 0, 0);
                            }
                        }
                        else if (tick > 10)
                        {
                            kind = -1;

                            init();
                        }
                        break;

                    case 7:
                        if (tick == 3)
                        {
                            if (special > 0 && special < 6)
                            {
                                if (specialTick > 60)
                                {
                                    if (specialOwner == GameMain.gameMission.GetCurPlayer())
                                    {
                                        // 로컬에서는 Arrow를 생성시킨다.
                                        if (GameMain.gamePuzzle.matchBlockManager.AddSpecialArrow(special, blockIndex) == true)
                                            ChangeSpecial(0,0,0);
                                    }
                                    else
                                    {
                                        Applet.AddEffectList(6, GameMain.gamePuzzle.GetPosX_BlockIndex(blockIndex) + 30, GameMain.gamePuzzle.GetPosY_BlockIndex(blockIndex) - 30, special, specialOwner, 0);

                                        ChangeSpecial(0,0,0);
                                    }
                                }
                                else
                                {
                                    specialChk = special;
                                    special = 0;
                                }
                            }

                            // Before gameState 5, only player 0 earns the block coin. From
                            // gameState 5 on, every block that reaches this step earns one.
                            if (GameMain.gameState < 5)
                            {
                                if (GameMain.gameMission.GetCurPlayer() == 0)
                                    GameMain.blockCoin.AddBlockcoin(x, 1);
                            }
                            else
                                GameMain.blockCoin.AddBlockcoin(x, 1);

                            if (fence != 0)
                            {
                                Sound.SetEf(40);
                            }
                            else if (box != 0)
                            {
                                Sound.SetEf(41);
                            }
                            else if (ice != 0)
                            {
                                Sound.SetEf(42);
                            }
                        }
                        // Kinds 7 and 8 go through state 6, which raises their events at tick 5.
                        // Every other kind goes through state 5.
                        if (tick > 6)
                        {
                            if (kind != 7 && kind != 8)
                                ChangeState(5);
                            else
                                ChangeState(6);
                        }
                        break;

                    case 8:
                        // Once tick passes 15 the block moves on to state 5, or to state 6 for
                        // kinds 7 and 8.
                        if (tick != 1)
                        {
                            if (tick > 15)
                            {
                                if (kind != 7 && kind != 8)
                                    ChangeState(5);
                                else
                                    ChangeState(6);
                            }
                        }
                        // The shake runs for ticks 1..4. After that only offset_x is zeroed;
                        // offset_y is left to the per-frame decay above, which runs only when
                        // bDisTransfer is false.
                        if (tick < 5)
                        {
                            int FIRE_BASE = 5;

                            // 0 <= offset_x < 10    ( 0 ~ 9 ) - 5 = (-5 ~ 4)
                            // 0 <= offset_y < 10    ( 0 ~ 9 ) - 5 = (-5 ~ 4)
                            offset_x = ClbUtil.Rand(FIRE_BASE * 2) - FIRE_BASE;
                            offset_y = ClbUtil.Rand(FIRE_BASE * 2) - FIRE_BASE;
                        }
                        else
                            offset_x = 0;
                        break;
                }
            }
            catch (Exception err)
            {
            }
        }
        /**
         * Every state change restarts tick at 0. States 0 and 3 give different results: 0 resets
         * the face, while 3 and 6 leave the face as it is. State 7 additionally sets dis_param to
         * 1.
         */
        public void ChangeState(int newState)
        {
            state = (byte) newState;
            tick = 0;

            switch (newState)
            {
                case 0:
                   ChangeFace(0,0);
                    break;

                case 1:
                case 2:
                case 4:
                    ChangeFace(4,60);
                    break;

                // A box does not block face 3; only fence or ice switch the face to 1.
                case 5:
                    // 스페셜 블락 표현
                    if ( fence == 0 && ice == 0 )
                        ChangeFace(3,30);
                    else
                        ChangeFace(1,30);
                    break;

                case 7:
                    ChangeFace(1,30);
                    break;
                case 8:
                    ChangeFace(1,30);
                    break;
            }

            if ( newState == 7 )
                dis_param = 1;
        }

        /**
         * A sound plays only when a special is set (newSpecial > 0), with a different effect when
         * the current player is 0. Passing 0 clears the special silently.
         */
        public void ChangeSpecial(int newSpecial, int newSpecialTick, int owner)
        {
            if ( newSpecial > 0 )
            {
                if (GameMain.gameMission.GetCurPlayer() == 0)
                    Sound.SetEf(13);
                else
                    Sound.SetEf(12);
            }
            special = (byte) newSpecial;
            specialOwner = (byte) owner;
            specialTick = newSpecialTick;
        }

        /**
         * A faceTime of 0 keeps the face until the next change, because Update counts down only a
         * positive faceTick.
         */
        public void ChangeFace(int newFace, int faceTime)
        {
            face = (byte) newFace;
            faceTick = faceTime;
        }

        /**
         * Only the first change since the last reset saves a backup into spareBlock. Later changes
         * keep the original for ResetBefore and the state 4 restore. A null block empties the cell
         * (kind -1). The 1000-tick face lasts until ResetChanged shortens it.
         */
        public void ChangeBlockOther(PuzzleBlk newBlock, int newOffset_x, int newOffset_y)
        {
            // 처음 변경될 때 원래 값을 spareBlock에 보관한다.
            if (bChanged == 0)
            {
                bChanged = 1;
                GameMain.gamePuzzle.spareBlock[blockIndex].Copy(this);
            }

            if (newBlock == null)
                kind = -1;
            else
                Copy(newBlock);

            offset_x = newOffset_x;
            offset_y = newOffset_y;
            ChangeFace(4, 1000);
        }

        public void ChangeBlockDirect(int newKind, int newOffset_x, int newOffset_y)
        {
            kind = (short) newKind;
            offset_x = newOffset_x;
            offset_y = newOffset_y;
        }

        public void ChangeBlockDirect(PuzzleBlk newBlock, int newOffset_x, int newOffset_y)
        {
            if (newBlock != null)
                Copy(newBlock);

            offset_x = newOffset_x;
            offset_y = newOffset_y;
        }

        /**
         * Takes only the contents of a FloatBlk. State, tick, offsets and position stay as they
         * were.
         */
        public void ChangeBlockDirect(FloatBlk newBlock)
        {
            if (newBlock != null)
            {
                kind = newBlock.kind;
                special = newBlock.special;
                specialTick = newBlock.specialTick;
                specialChk = newBlock.specialChk;
                specialOwner = newBlock.specialOwner;
                specialChkOwner = newBlock.specialChkOwner;
                face = newBlock.face;
                faceTick = newBlock.faceTick;
                fence = newBlock.fence;
                ice = newBlock.ice;
                box = newBlock.box;
                angry = newBlock.angry;
                blockInfo = newBlock.blockInfo;
                dis_param = newBlock.dis_param;
                param = newBlock.param;
            }
        }

        /**
         * Restores the backup, then init() clears bChanged and the offsets. Because bChanged is
         * now 0, the tick 5 restore in state 4 does not run again.
         */
        public void ResetBefore()
        {
            if (bChanged!=0)
            {
                Copy(GameMain.gamePuzzle.spareBlock[blockIndex]);
                init();
                ChangeState(4);
            }
        }

        /**
         * Keeps the current contents, drops the backup flag, and cuts the long face set by
         * ChangeBlockOther down to 10 ticks.
         */
        public void ResetChanged()
        {
            if (bChanged!=0)
            {
                bChanged = 0;
                faceTick = 10;
            }
        }
        /**
         * Copies contents and animation state but never x, y, blockIndex, bChanged or the bounce
         * values. A cell therefore keeps its own position, slot and backup status.
         */
        public void Copy(PuzzleBlk newBlock)
        {
            kind = newBlock.kind;
            state = newBlock.state;
            tick = newBlock.tick;

            offset_x = newBlock.offset_x;
            offset_y = newBlock.offset_y;

            special = newBlock.special;
            specialTick = newBlock.specialTick;
            specialChk = newBlock.specialChk;
            specialOwner = newBlock.specialOwner;
            specialChkOwner = newBlock.specialChkOwner;

            face = newBlock.face;
            faceTick = newBlock.faceTick;

            fence = newBlock.fence;
            ice = newBlock.ice;
            box = newBlock.box;
            angry = newBlock.angry;
            blockInfo = newBlock.blockInfo;
            dis_param = newBlock.dis_param;
            param = newBlock.param;
        }
        /**
         * Same fields as Copy, except the offsets are taken only when bOffset is true.
         */
        public void CopyEx(PuzzleBlk newBlock, boolean bOffset)
        {
            kind = newBlock.kind;
            state = newBlock.state;
            tick = newBlock.tick;
            special = newBlock.special;
            specialTick = newBlock.specialTick;
            specialChk = newBlock.specialChk;
            specialOwner = newBlock.specialOwner;
            specialChkOwner = newBlock.specialChkOwner;
            face = newBlock.face;
            faceTick = newBlock.faceTick;
            fence = newBlock.fence;
            ice = newBlock.ice;
            box = newBlock.box;
            angry = newBlock.angry;
            blockInfo = newBlock.blockInfo;
            dis_param = newBlock.dis_param;
            param = newBlock.param;

            if (bOffset == true)
            {
                offset_x = newBlock.offset_x;
                offset_y = newBlock.offset_y;
            }
        }
    }

    // ItemManager에 대한 설정
    public class ItemManager
    {
        /**
         * State of one item use. kind selects the effect; blockIndex, param and param2 are its
         * target cells or values. Each blocks array holds at most 30 entries.
         */
        public byte state;
        public byte kind;
        public byte step;
        public byte blockIndex;
        public int store;

        public int tick;

        public int blocksCnt;
        public int blocks[] = new int[30];
        public int blocks_tick[] = new int[30];
        public int blocks_param[] = new int[30];
        public int blocks_param2[] = new int[30];

        public int param;
        public int param2;
        stVector2 calcVec = new stVector2();
        public int applyCnt;

        public void Init()
        {
            ChangeState(0);

            blocksCnt = 0;
            applyCnt = 0;
            store = 0;

            ClbUtil.memset(blocks, 0, 0, blocks.length);
            ClbUtil.memset(blocks_tick, 0, 0, blocks_tick.length);
            ClbUtil.memset(blocks_param, 0, 0, blocks_param.length);
            ClbUtil.memset(blocks_param2, 0, 0, blocks_param2.length);

            GameMain.gamePuzzle.InitIdleHelp();
        }

        /**
         * Init() already calls ChangeState(0), so the earlier call repeats it. Cell indices on
         * this board run from 0 to 63.
         */
        public void SetItem(int _kind, int _blockIndex, int _param, int _param2)
        {
            ChangeState(0);

            Init();

            GameMain.gamePuzzle.InitCursor();

            kind = (byte) _kind;
            blockIndex = (byte) _blockIndex;
            param = _param;
            param2 = _param2;

            switch (kind)
            {
                case 22:
                {
                    blocksCnt = 1;
                    blocks[blocksCnt - 1] = blockIndex;
                    blocks_tick[blocksCnt - 1] = 0;
                }
                break;
                case 23:
                {
                    // Lifts the blockIndex cell, then at most one more: param if it is a valid
                    // plain block (kind 0..6), otherwise param2 under the same test.
                    if (GameMain.gamePuzzle.block[blockIndex].kind >= 0 && GameMain.gamePuzzle.block[blockIndex].kind < 7)
                    {
                        GameMain.gamePuzzle.block[blockIndex].ChangeFace(1, 100);
                        GameMain.gamePuzzle.block[blockIndex].offset_y -= 20;
                    }
                    if (param >= 0 && param < 64 &&
                            GameMain.gamePuzzle.block[param].kind >= 0 && GameMain.gamePuzzle.block[param].kind < 7)
                    {
                        GameMain.gamePuzzle.block[param].ChangeFace(1, 100);
                        GameMain.gamePuzzle.block[param].offset_y -= 20;
                    }
                    else if (param2 >= 0 && param2 < 64 &&
                            GameMain.gamePuzzle.block[param2].kind >= 0 && GameMain.gamePuzzle.block[param2].kind < 7)
                    {
                        GameMain.gamePuzzle.block[param2].ChangeFace(1, 100);
                        GameMain.gamePuzzle.block[param2].offset_y -= 20;
                    }
                }
                break;
                case 20:
                {
                    // Every box-free block whose kind equals param and lies in 0..6 is lifted by
                    // 20 and shows face 1 for 100 ticks.
                    for (int i = 0; i < 64; i++)
                    {
                        if (GameMain.gamePuzzle.block[i].kind == param && GameMain.gamePuzzle.block[i].box == 0 && GameMain.gamePuzzle.block[i].kind>=0 && GameMain.gamePuzzle.block[i].kind<7)
                        {
                            GameMain.gamePuzzle.block[i].ChangeFace(1, 100);
                            GameMain.gamePuzzle.block[i].offset_y -= 20;
                        }
                    }
                }
                break;

                case 24:
                {
                    blocksCnt = 2;
                    blocks[0] = _blockIndex;
                    blocks[1] = _param;

                    // blocksCnt counts only blocks[0] and blocks[1]. Entries 2..9 store kind,
                    // fence, special and specialOwner as pairs, the param cell first and then the
                    // blockIndex cell. _param is used directly as a block index here.
                    blocks[2] = GameMain.gamePuzzle.block[blocks[1]].kind;
                    blocks[3] = GameMain.gamePuzzle.block[_blockIndex].kind;

                    blocks[4] = GameMain.gamePuzzle.block[blocks[1]].fence;
                    blocks[5] = GameMain.gamePuzzle.block[_blockIndex].fence;

                    blocks[6] = GameMain.gamePuzzle.block[blocks[1]].special;
                    blocks[7] = GameMain.gamePuzzle.block[_blockIndex].special;

                    blocks[8] = GameMain.gamePuzzle.block[blocks[1]].specialOwner;
                    blocks[9] = GameMain.gamePuzzle.block[_blockIndex].specialOwner;

                    // Entries 0 and 3 hold the param cell's position; entries 1 and 2 hold the
                    // blockIndex cell's position.
                    blocks_param[0] = GameMain.gamePuzzle.block[blocks[1]].x;
                    blocks_param[1] = GameMain.gamePuzzle.block[_blockIndex].x;
                    blocks_param[2] = GameMain.gamePuzzle.block[_blockIndex].x;
                    blocks_param[3] = GameMain.gamePuzzle.block[_param].x;
                    blocks_param2[0] = GameMain.gamePuzzle.block[blocks[1]].y;
                    blocks_param2[1] = GameMain.gamePuzzle.block[_blockIndex].y;
                    blocks_param2[2] = GameMain.gamePuzzle.block[_blockIndex].y;
                    blocks_param2[3] = GameMain.gamePuzzle.block[_param].y;

                    // 원래 위치의 아이템을 없앤다.
                    GameMain.gamePuzzle.block[_blockIndex].kind = -1;
                    GameMain.gamePuzzle.block[_blockIndex].init();

                    GameMain.gamePuzzle.block[_param].kind = -1;
                    GameMain.gamePuzzle.block[_param].init();
                }
                break;
            }
        }
    }

}
