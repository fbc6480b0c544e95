package com.ellator.game.puzzbikmodel.game.puzzle;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.cdata.GameInterface;
import com.ellator.game.puzzbikmodel.cdata.Sound;
import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.lib.ClbMath;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;
import com.ellator.game.puzzbikmodel.lib.stVector2;

public class Game_Puzzle implements GameInterface
{
    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////// Public
    ///////////////////////////////////////////////////////////////////////////////////////////////////////// Members
	public ItemManager		itemManager = new ItemManager();
	public PlayerAi			aiControl = new PlayerAi();

    // Methods

    @Override
    public void UpdateProcState()
    {
        int c, cc, ce, d, ix, ix1;

        procState_tick ++;

        // AI Mgr
        if( Applet.gameTutorial.tutorial == 0 && superMode == 0 )
            aiControl.Update();

        switch( procState )
        {
            case 0:
                // Idle: offer a hint after a while, or shuffle when no move is left
                if( GameMain.gameState == 2 && Applet.gameTutorial.tutorial == 0 )
                {
                    idleTick ++;
                    do
                    {
                        if( GameMain.gameMission.GetCurPlayer() != 0 ) break;
                        // The hint fires only on exactly tick 120, only for player 0, and only
                        // while no hint is showing (idleHelpIndex below 0).
                        if( idleTick != 120 ) break;
                        if( idleHelpIndex >= 0 ) break;

                        // The search starts from a random column and row. A negative result means
                        // no move is left, so the board goes into the shuffle state.
                        c = CheckNoMatchesBlock(ClbUtil.Rand(8), ClbUtil.Rand(8));
                        if(c >= 0)
                        {
                            idleHelpIndex = c;
                            // This toggles between 0 and 2; any other value is kept.
                            if(idleHelpDir == 0) idleHelpDir = 2;
                            else if(idleHelpDir == 2)  idleHelpDir = 0;
                        }
                        else
                            ChangeProcState(8);
                    }
                    while(false);
                }

                break;

            case 1:
                // Two special blocks swapped into each other
                if( block[swapBlock_1].kind < 7 && block[swapBlock_2].kind < 7
                        && block[swapBlock_1].special > 0 && block[swapBlock_1].special < 6
                        && block[swapBlock_2].special > 0 && block[swapBlock_2].special < 6 )
                {
                    do
                    {
                        c = ClbUtil.Distance2D(block[swapBlock_1].x + block[swapBlock_1].offset_x,
                                    block[swapBlock_1].y + block[swapBlock_1].offset_y,
                                    block[swapBlock_2].x + block[swapBlock_2].offset_x,
                                    block[swapBlock_2].y + block[swapBlock_2].offset_y);

                        // Below 40 px apart the offsets are negated and halved, so the blocks
                        // bounce back (offset 30 becomes -15). Otherwise the loop breaks and the
                        // check runs again next frame.
                        if( c < 40 )
                        {
                            block[swapBlock_1].offset_x = -block[swapBlock_1].offset_x / 2;
                            block[swapBlock_1].offset_y = -block[swapBlock_1].offset_y / 2;

                            block[swapBlock_2].offset_x = -block[swapBlock_2].offset_x / 2;
                            block[swapBlock_2].offset_y = -block[swapBlock_2].offset_y / 2;
                        }
                        else
                            break;

                        // The special swap is committed only when at least one of the two specials
                        // belongs to the current player. tempBlock keeps the first block, because
                        // block[swapBlock_1] is overwritten before the second block is filled from
                        // it.
                        if( block[swapBlock_1].specialOwner == GameMain.gameMission.GetCurPlayer() || block[swapBlock_2].specialOwner == GameMain.gameMission.GetCurPlayer() )
                        {
                            tempBlock.Copy(block[swapBlock_1]);

                            block[swapBlock_1].ChangeBlockOther(block[swapBlock_2], block[swapBlock_2].offset_x, block[swapBlock_2].offset_y);
                            block[swapBlock_2].ChangeBlockOther(tempBlock, tempBlock.offset_x, tempBlock.offset_y);
                        }

                        GameMain.gameMission.GetCurPlayer();

                        // Item
                        if( block[swapBlock_1].specialOwner == GameMain.gameMission.GetCurPlayer() )
                        {
                            GameMain.gamePuzzle.matchBlockManager.AddSpecialArrow(block[swapBlock_1].special, swapBlock_1);
                        } else
                        {
                            Applet.AddEffectList(6, GameMain.gamePuzzle.GetPosX_BlockIndex(block[swapBlock_1].blockIndex)+30, GameMain.gamePuzzle.GetPosY_BlockIndex(block[swapBlock_1].blockIndex)-30, block[swapBlock_1].special, block[swapBlock_1].specialOwner, 0);
                        }

                        if( block[swapBlock_2].specialOwner == GameMain.gameMission.GetCurPlayer() )
                        {
                            GameMain.gamePuzzle.matchBlockManager.AddSpecialArrow(block[swapBlock_2].special, swapBlock_2);
                        } else
                        {
                            Applet.AddEffectList(6, GameMain.gamePuzzle.GetPosX_BlockIndex(block[swapBlock_2].blockIndex)+30, GameMain.gamePuzzle.GetPosY_BlockIndex(block[swapBlock_2].blockIndex)-30, block[swapBlock_2].special, block[swapBlock_2].specialOwner, 0);
                        }


                        // When neither special belongs to the current player, both specials are
                        // cleared and SwapBlock moves the pair back. State 3 then waits for both
                        // offsets to reach 0.
                        if( block[swapBlock_1].specialOwner != GameMain.gameMission.GetCurPlayer() && block[swapBlock_2].specialOwner != GameMain.gameMission.GetCurPlayer() )
                        {
                            block[swapBlock_1].ChangeSpecial(0,0, 0);
                            block[swapBlock_2].ChangeSpecial(0, 0, 0);
                            clickBox = 0;
                            InitCursor();

                            SwapBlock(swapBlock_1, swapDir);
                            ChangeProcState(3);
                        } else
                        {
                            block[swapBlock_1].ChangeSpecial(0,0, 0);
                            block[swapBlock_2].ChangeSpecial(0, 0, 0);
                            ChangeProcState(4);
                            InitCursor();
                            clickBox = 0;
                        }

                        Sound.SetEf(40, 0);
                    }
                    while(false);
                }
                else if( block[swapBlock_1].offset_x < 5 && block[swapBlock_1].offset_y < 5 && block[swapBlock_2].offset_x < 5 && block[swapBlock_2].offset_y < 5 )
                {
                    // A result of 0 means the swap made no match, so the pair is swapped back.
                    c = CheckMatchStart_Drag();
                    if(c == 0) {
                        SwapBlock(swapBlock_1, swapDir);
                        ChangeProcState(3);
                    }
                    else {
                        // A new match chain starts here, so combo and turn score restart from 0.
                        comboCnt = 0;
                        turnScore = 0;
                        if(procState != 6 && procState != 7) {
                            clickBox = 1;
                        }
                        ChangeProcState(4);
                        ResetBlockChanged();
                    }
                }

                break;

            case 2:
                break;

            case 3:
                if(block[swapBlock_1].offset_x == 0 && block[swapBlock_1].offset_y == 0 &&
                        block[swapBlock_2].offset_x == 0 && block[swapBlock_2].offset_y == 0)
                {
                    ChangeProcState(0);
                }
                break;

            // -------------------------------------------------------------------    Match
            case 4: // Check All Matches Block
                // The board stays in the erase state until UpdateBlockErase reports a positive
                // result.
                c = UpdateBlockErase(); // Erase Match Step
                if(c > 0) ChangeProcState(5);
                break;

            // -------------------------------------------------------------------    Fall
            case 5: // Puzzle Fall & Slot In
                UpdateFallBoard();
                break;

            case 7:
                if( itemManager.Update() > 0 )
                {
                    switch( itemManager.kind )
                    {
                        case 20:
                            SetMatchBlockApply(checkFall, -10, 1);
                            ChangeProcState(4);

                            // Score is added only for param 0..6. For example, applyCnt 5 with a
                            // base score of 10 adds 50.
                            if( itemManager.param >= 0 && itemManager.param < 7 )
                            {
                                int temp = itemManager.applyCnt * GameData.GetBlockBaseScore();
                                GameMain.gameMission.AddScore(GameMain.gameMission.GetCurPlayer(), temp);
                                GameMain.gameEvent.Set(0, 5, GetPosX_BlockIndex(itemManager.blockIndex), GetPosY_BlockIndex(itemManager.blockIndex) - 30, temp, 0, 0, 0, 0);
                            }
                            break;

                        case 3:
                        case 22:
                        case 23:
                            SetMatchBlockApply(checkFall, -10, 1);
                            ChangeProcState(4);
                            break;

                        case 24:
                            if(CheckMatchStart_Drag() > 0) {
                                comboCnt = 0;
                                turnScore = 0;
                                ChangeProcState(4);
                                ResetBlockChanged();
                            }
                            else {
                                if(procState == 7)
                                    ChangeProcState(0);
                            }
                            break;
                    }
                }
                break;

            case 8:
                // Shuffle: shake, pull all blocks to the board centre, mix, spread them back out
                switch(procStep)
                {
                    case 0:
                        // Shuffle steps 0 and 1 each hold for 61 ticks before moving on.
                        if(procState_tick > 60)
                        {
                            procStep = 1;
                            procState_tick = 0;
                        }
                        break;

                    case 1:
                        if(procState_tick > 60)
                        {
                            procStep = 2;
                            procState_tick = 0;
                        }
                        break;

                    case 2:
                        if(procState_tick > 20)
                        {
                            procStep = 3;
                            procState_tick = 0;
                        }
                        else
                        {
                            // The jitter range ix grows from 2 at tick 0 to 4 by tick 16.
                            // Subtracting half of it centres the shake on the block's position.
                            ix = procState_tick / 8 + 2;
                            ix1 = ix >> 1;
                            for(int i = 0; i < 64; i ++)
                            {
                                // Boxes and fences never move during the shuffle.
                                if(block[i].box <= 0 && block[i].fence <= 0)
                                {
                                    block[i].offset_x = ClbUtil.Rand(ix) - ix1;
                                    block[i].offset_y = ClbUtil.Rand(ix) - ix1;
                                }
                            }
                        }
                        break;

                    case 3:
                        stVector2 stVector2 = new stVector2();

                        cc = GetBlockBox(true);
                        ce = GetBlockFence(true);
                        c = 0;
                        for(int i = 0; i < 64; i ++)
                        {
                            if(block[i].box <= 0 && block[i].fence <= 0)
                            {
                                d = ClbUtil.Distance2D(block[i].x + block[i].offset_x, block[i].y + block[i].offset_y, board_cx, board_cy);
                                if(d < 10) c ++;
                                ix = procState_tick;
                                // Speed equals the tick count, so the pull accelerates. After tick
                                // 15, within 200 px, the speed becomes d/5 so blocks ease into the
                                // centre.
                                if(ix > 15 && d < 200) ix = d / 5;

                                // The direction is normalised in fixed point (FIX), then scaled by
                                // the speed and turned back to pixels with UNFIX.
                                stVector2.x = cons.FIX(board_cx - (block[i].x + block[i].offset_x));
                                stVector2.y = cons.FIX(board_cy - (block[i].y + block[i].offset_y));
                                ClbMath.NormalVector2D_fast(stVector2);
                                block[i].offset_x += cons.UNFIX(stVector2.x * ix);
                                block[i].offset_y += cons.UNFIX(stVector2.y * ix);
                            }
                        }
                        // The gather ends once every movable block is within 10 px of the centre.
                        // Movable means 64 minus boxes, fences and stick blocks.
                        if(c >= 64 - cc - ce - stickBlockCnt)
                        {
                            procStep = 4;
                            procState_tick = 0;
                        }
                        if(procState_tick == 15)
                        {
                            Sound.SetEf(9, 2);
                        }
                        break;

                    case 4:
                        if(procState_tick == 1)
                        {
                            Sound.SetEf(0, 1);
                        }
                        else if(procState_tick > 10)
                        {
                            // The mix runs only after every block has gathered at the centre, so
                            // the rearrangement is hidden. Faces reset only for blocks in a state
                            // below 7.
                            MixNoMatchesBlock();
                            procStep = 5;
                            procState_tick = 0;

                            for(int i = 0; i < 64; i ++)
                                if(block[i].state < 7)
                                    block[i].ChangeFace(0, 0);

                            Sound.SetEf(9, 2);
                        }
                        break;

                    case 5:
                        stVector2 = new stVector2();
                        cc = GetBlockBox(true);
                        ce = GetBlockFence(true);
                        c = 0;
                        for(int i = 0; i < 64; i ++)
                        {
                            if(block[i].box <= 0 && block[i].fence <= 0)
                            {
                                if(block[i].offset_x == 0 && block[i].offset_y == 0) {
                                    c ++;
                                }
                                else
                                {
                                    // Each frame every offset shrinks to four fifths: 100, 80, 64,
                                    // 51, 40. Integer division truncates toward zero, so offsets
                                    // of either sign end at exactly 0, and the count below can be
                                    // met.
                                    block[i].offset_x = (block[i].offset_x * 4) / 5;
                                    block[i].offset_y = (block[i].offset_y * 4) / 5;
                                }
                            }
                        }

                        if(c >= 64 - cc - ce - stickBlockCnt)
                        {
                            procStep = 6;
                            procState_tick = 0;
                            // All 64 blocks get state 3, including boxes and fences.
                            for(int i = 0; i < 64; i ++)
                                block[i].ChangeState(3);
                        }
                        break;

                    case 6:
                        // Idle resumes only when CheckEraseBottom returns 0.
                        if(CheckEraseBottom() == 0)
                            ChangeProcState(0);
                        break;
                }
                break;

            // The intro lasts 61 + 21 ticks, plays its sound at tick 15, then sets superMode and
            // returns to the state saved in procStateBefore.
            case 9:
                // Super mode intro, then back to the state before it
                switch(procStep)
                {
                    case 0:
                        if(procState_tick > 60)
                        {
                            procStep = 1;
                            procState_tick = 0;
                        }
                            break;

                    case 1: 
                        if(procState_tick > 20)
                        {
                            procStep = 2;
                            procState_tick = 0;
                        }
                            break;

                    case 2:
                        if(procState_tick == 15)
                        {
                            Sound.SetEf(18, 0);
                        }
                        else if(procState_tick > 20)
                        {
                            superMode = 1;
                            ChangeProcState(procStateBefore);
                        }
                        break;
                }
                break;
        }
    }
    
    /**
     * 0 is normal play. State 9 sets it to 1, and while it is nonzero the AI is not updated.
     */
    public int 	superMode;
	/**
	 * backBlocks, stickBlocks, strikeBlocks, floatBlockLineCnt and stickBlockCorner must already
	 * be allocated. stickBlockCorner needs at least 64 entries.
	 */
	public void InitData()
	{
	    // Match Block Info
	    ClbUtil.memset(backBlocks, 0, 0, backBlocks. length);
	    ClbUtil.memset(stickBlocks, 0, 0, stickBlocks. length);
	    ClbUtil.memset(strikeBlocks, 0, 0, strikeBlocks. length);
	    ClbUtil.memset(floatBlockLineCnt, 0, 0, floatBlockLineCnt. length);
	    ClbUtil.memset(stickDir, 0, 0, 64);
	    ClbUtil.memset(stickBlockCorner, 0, 0, 64);

	    comboCnt = 0;
	    
	    turnScore = 0;
	    maxComboCnt = 0;

	    superMode = 0;

	    ChangeChainState(0);

	    clickBox = 0;

	    SetNewBlockCnt(0);
	    SetDeleteBackBlockCnt(0);

	    InitBlockAll();
	    checkDrag.EndCheck();
	}
	
    
	public void		SetInitExBlock(int trap, int ice, int box, int trapMax, int iceMax, int boxMax)
	{
	    blkEx_trap = trap;
	    blkEx_ice = ice;
	    blkEx_box = box;

	    blkExMax_trap = trapMax;
	    blkExMax_ice = iceMax;
	    blkExMax_box = boxMax;
	}
	
	/**
	 * The array is kept by reference, and the count is stored separately from its length.
	 */
	public void		SetInitBackBlock(int initCnt, int init[])
	{
	    blkInitBackCnt = initCnt;
	    blkInitBack = init;
	}
	
	public void		SetInitTrapBlock(int initCnt, int init[])
	{
	    blkInitTrapCnt = initCnt;
	    blkInitTrap = init;
	}

	public void		SetInitBoxBlock(int initCnt, int init[])
	{
	    blkInitBoxCnt = initCnt;
	    blkInitBox = init;
	}
	
	public void		SetInitFillBlock(int initCnt, int init[])
	{
	    blkInitFillCnt = initCnt;
	    blkInitFill = init;
	}
	
	// Variables
	public CheckBlock		checkDrag = new CheckBlock();
	public int				clickBox;
    /**
     * procState_tick rises every frame; the shuffle steps reset it themselves.
     */
    public int     procState, procState_tick, procStep, procStateBefore;

    public int     swapBlock_1, swapBlock_2, swapDir;
    
	public int[] 			floatBlockLineCnt;

	public CheckBlock		checkFall = new CheckBlock();

	public int				turnScore;

	public int				comboCnt;
	public int				maxComboCnt;
	
	/**
	 * Scratch copy used while two special blocks trade places.
	 */
	public PuzzleBlk		tempBlock = new PuzzleBlk();

	/**
	 * Negative while no hint is showing.
	 */
	public int				idleHelpIndex;
	public int				idleHelpDir;
	public int				idleTick;


    public int				blkInitBackCnt;
    public int[]			blkInitBack;

    public int				blkInitTrapCnt;
    public int[]			blkInitTrap;

    public int				blkInitBoxCnt;
    public int[]			blkInitBox;

    public int				blkExMax_trap, blkEx_trap;
    public int				blkExMax_ice, blkEx_ice;
    public int				blkExMax_box, blkEx_box;

    public int				blkInitFillCnt;
    public int[]			blkInitFill;

    public byte[]       	backBlocks;
    public short[]			stickBlocks;
    public int[]			strikeBlocks;
    /**
     * Stick blocks are subtracted from the count of blocks the shuffle waits for.
     */
    public int				stickBlockCnt;
    byte[]			stickDir = new byte[64];
    public short[]			stickBlockCorner;

	// Piece Info
    public PuzzleBlk[] block = new PuzzleBlk[64];
	
	// Board Position
    public int     board_cx, board_cy;
}
