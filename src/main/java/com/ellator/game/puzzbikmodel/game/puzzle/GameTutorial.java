/*
 * Drives a scripted tutorial for an 8-column match-three puzzle: play lessons 1 to 7, which chain
 * into each other, and a result lesson 8, each a run of numbered steps. Update runs a transition
 * machine (runState 1 entering, 0 waiting, 2 leaving toward the target queued by PushRunState).
 * ChangePlayStep sets each step up with a fixed board, a column refill table and, in tutorial_chk,
 * the block pair the move must swap. Text steps advance on a key through inputProcess and
 * Input_Play. Play steps advance once the player's or the scripted opponent's swap passes
 * CheckCondition and the board is idle. Paint draws from the same shared fields.
 */
package com.ellator.game.puzzbikmodel.game.puzzle;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.TouchScreen;
import com.ellator.game.puzzbikmodel.cdata.Sound;
import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.game.LanguageGlobal;
import com.ellator.game.puzzbikmodel.lib.ClbTextData;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;

/**
 * Holds all tutorial state in public fields shared with the puzzle and the main loop. Block
 * indices are row*8+column on a 64-cell board, as AiControl shows by splitting them with % 8 and /
 * 8, so index 34 is row 4, column 2.
 */
public class GameTutorial {
    public final static byte PINGLE = 0;
    public final static byte BASKET = 1;
    public final static byte TENNIS = 2;
    public final static byte SOCCER = 3;
    public final static byte VOLLEY = 4;
    public final static byte ARCHERY = 5;
    public final static byte RUGBY = 6;

    /**
     * Current lesson id: TUT_NONE (0) when inactive, 1 to 7 for the play lessons, TUT_STEP_RESULT
     * (8) for the result lesson.
     */
    public int tutorial;
    /**
     * Transition state: 1 while a step is entering, 0 while it waits for input, 2 while it is
     * leaving toward store_tut/store_step. Update leaves states 1 and 2 once tick passes 5.
     */
    public int runState;
    /**
     * Frames since the last ChangeRunState. It times the transitions and also drives every looping
     * animation in Paint.
     */
    public int tick;

    /**
     * Refill table read by GetNewBlockByLine. Null means every new block gets a random kind.
     */
    public short[] tutorial_set;
    /**
     * Block indices the current move must produce, in order. Element 0 is the first swapped block
     * and the last element is its target, as read by CheckCondition, AiControl and Paint_Play.
     */
    public short[] tutorial_chk;

    public final static byte TUTORIAL_STATE_MAX = 1;

    public final static byte TUT_NONE = 0;

    public final static byte TUT_STEP_PLAY_1 = 1;
    public final static byte TUT_STEP_PLAY_2 = 2;
    public final static byte TUT_STEP_PLAY_3 = 3;
    public final static byte TUT_STEP_PLAY_4 = 4;
    public final static byte TUT_STEP_PLAY_5 = 5;
    public final static byte TUT_STEP_PLAY_6 = 6;
    public final static byte TUT_STEP_PLAY_7 = 7;

    public final static byte TUT_STEP_RESULT = 8;

    /**
     * A step value that names no real step, since the largest step count here is 14.
     * ChangePlayStep treats it as leaving the current lesson.
     */
    public final static byte TUTORIAL_END = 100;

    //////////////////////////////////////////

    public int step;

    /**
     * Step numbers of each lesson: STEP_n_k equals k-1. The step equal to STEP_n_MAX is still
     * shown, and a key pressed on it ends the lesson. The current step is -1 right after
     * InitStage.
     */
    public final static byte STEP_1_1 = 0;
    public final static byte STEP_1_2 = 1;
    public final static byte STEP_1_3 = 2;
    public final static byte STEP_1_4 = 3;
    public final static byte STEP_1_5 = 4;
    public final static byte STEP_1_6 = 5;
    public final static byte STEP_1_7 = 6;
    public final static byte STEP_1_8 = 7;
    public final static byte STEP_1_9 = 8;
    public final static byte STEP_1_10 = 9;
    public final static byte STEP_1_11 = 10;
    public final static byte STEP_1_MAX = 11;
    public final static byte STEP_2_1 = 0;
    public final static byte STEP_2_2 = 1;
    public final static byte STEP_2_3 = 2;
    public final static byte STEP_2_4 = 3;
    public final static byte STEP_2_5 = 4;
    public final static byte STEP_2_6 = 5;
    public final static byte STEP_2_7 = 6;
    public final static byte STEP_2_8 = 7;
    public final static byte STEP_2_9 = 8;
    public final static byte STEP_2_MAX = 9;
    public final static byte STEP_3_1 = 0;
    public final static byte STEP_3_2 = 1;
    public final static byte STEP_3_3 = 2;
    public final static byte STEP_3_4 = 3;
    public final static byte STEP_3_5 = 4;
    public final static byte STEP_3_6 = 5;
    public final static byte STEP_3_7 = 6;
    public final static byte STEP_3_8 = 7;
    public final static byte STEP_3_9 = 8;
    public final static byte STEP_3_10 = 9;
    public final static byte STEP_3_11 = 10;
    public final static byte STEP_3_12 = 11;
    public final static byte STEP_3_13 = 12;
    public final static byte STEP_3_MAX = 13;
    public final static byte STEP_4_1 = 0;
    public final static byte STEP_4_2 = 1;
    public final static byte STEP_4_3 = 2;
    public final static byte STEP_4_4 = 3;
    public final static byte STEP_4_5 = 4;
    public final static byte STEP_4_6 = 5;
    public final static byte STEP_4_7 = 6;
    public final static byte STEP_4_8 = 7;
    public final static byte STEP_4_MAX = 8;
    public final static byte STEP_5_1 = 0;
    public final static byte STEP_5_2 = 1;
    public final static byte STEP_5_MAX = 2;
    public final static byte STEP_6_1 = 0;
    public final static byte STEP_6_2 = 1;
    public final static byte STEP_6_3 = 2;
    public final static byte STEP_6_4 = 3;
    public final static byte STEP_6_MAX = 4;
    public final static byte STEP_7_1 = 0;
    public final static byte STEP_7_2 = 1;
    public final static byte STEP_7_3 = 2;
    public final static byte STEP_7_4 = 3;
    public final static byte STEP_7_5 = 4;
    public final static byte STEP_7_6 = 5;
    public final static byte STEP_7_7 = 6;
    public final static byte STEP_7_8 = 7;
    public final static byte STEP_7_9 = 8;
    public final static byte STEP_7_10 = 9;
    public final static byte STEP_7_11 = 10;
    public final static byte STEP_7_12 = 11;
    public final static byte STEP_7_13 = 12;
    public final static byte STEP_7_14 = 13;
    public final static byte STEP_7_MAX = 14;
    public final static byte STEP_RES_1 = 0;
    public final static byte STEP_RES_2 = 1;
    public final static byte STEP_RES_3 = 2;
    public final static byte STEP_RES_4 = 3;
    public final static byte STEP_RES_MAX = 4;


    ////////////////////////////////////////////
    public int store_tut;
    /**
     * store_tut and this hold the lesson and step queued by PushRunState. Update applies them once
     * the leaving transition passes 5 ticks.
     */
    public int store_step;


    ////////////////////////////////////////////

    public String explainStr;
    /**
     * Position of the explanation box. A negative explain_x hides it, and explain_y is kept 20
     * pixels below the y passed to SetExplainStr.
     */
    public int explain_x;
    public int explain_y;

    /**
     * Set true when the current move goal is met, and cleared by InitStage and by every step
     * setup.
     */
    public boolean bScoreApply;

    /**
     * Above 0, TouchDrag refuses every drag. Set through ChangePlayProcess.
     */
    public int playProcess;
    public int[] playProcessStepCnt = { 0, 12, 10, 14, 9, 3, 5, 15, 5 };

    /**
     * Per-column count of refill entries already taken from tutorial_set. It is zeroed only on a
     * lesson's first play step, so later play steps continue down the same table.
     */
    public short[] row_ex_index = new short[8];


    ////////////////////////////////////////////
    public int range_x, range_y;
    /**
     * Highlight rectangle given by its centre (range_x, range_y) and its full size. range_x below
     * 0 hides it, range_kind below 0 hides its finger icon, and range_dark is the alpha used to
     * dim everything outside it.
     */
    public int range_w, range_h;
    public int range_kind;
    public int range_dark;

    /**
     * A large finger is drawn at (finger_x, finger_y) when finger_x is 0 or more. Otherwise, a
     * finger_kind of 0 or more shows the smaller tap hint beside the explanation box on steps
     * without play control.
     */
    public int finger_x, finger_y;
    public int finger_kind;

    /**
     * Player index passed with the last explanation text.
     */
    public int curPlayer;

    // ****************************************
    // *****service
    public int playControl;
    public int userControl;
    /**
     * The captured swap, swapBlock_1 then swapBlock_2. dataCnt says how many entries are valid.
     */
    public byte[] data = new byte[20];
    public int dataCnt;
    /**
     * 0 while the move is pending, 2 once it was accepted. The value 2 blocks further touches and
     * lets Update_PlayEnd advance.
     */
    public int touchReleaseState;

    public int playerIndex;

    // ****************************************
    // *****draw
    public int playCursor_state = -1;
    public int playCursor_x;
    public int playCursor_y;
    public int playCursor_tick;
    public int playCursorTick;
    /**
     * Ticks per block in Play_CursorDrag_ByTick. The cursor covers 90 pixels per segment, so the
     * default 10 gives 9 pixels per tick.
     */
    public int cursorMovePerTick = 10;



    /**
     * The lesson id must be stored before InitStage, which reads it to pick the board and the
     * text.
     */
    public void Init(int tutorial) {

        this.tutorial = tutorial;

        InitStage();

        LoadResource();
    }

    /**
     * Returns TUT_STEP_PLAY_1 only for stage 0 of theme 0 while save flag 31 is still 0. Any other
     * stage, theme or flag value gives TUT_NONE.
     */
    public int CheckTutorialStage(int stage) {
        if (Applet.themaManager.GetCurThema() == 0) {
            if (stage == 0 && Applet.GetCDataIndex(31) == 0)
                return TUT_STEP_PLAY_1;
        }

        return TUT_NONE;
    }

    /**
     * Same test as CheckTutorialStage, but it returns the result lesson's id.
     */
    public int CheckTutorialResult(int stage) {
        if (Applet.themaManager.GetCurThema() == 0) {
            if (stage == 0 && Applet.GetCDataIndex(31) == 0)
                return TUT_STEP_RESULT;
        }

        return TUT_NONE;
    }

    /**
     * Only finishing the result tutorial sets flag 31 and saves it. That flag stops
     * CheckTutorialStage and CheckTutorialResult from starting the tutorial again. The other
     * tutorials just hand the AI back to STATE_NONE.
     */
    public int EndTutorial() {
        if (tutorial == TUT_STEP_RESULT) {
            Applet.AddCDataIndex(31, (byte) 1);
            Applet.SaveFile(2, 0, 0);
        } else {
            if (GameMain.gamePuzzle != null) {
                if (GameMain.gamePuzzle.aiControl != null) {
                    GameMain.gamePuzzle.aiControl.ChangeState(Game_Puzzle.PlayerAi.STATE_NONE);
                }
            }
        }

        // With the id cleared, TouchClick refuses all input. TouchSetting then rebuilds the skip
        // and full-screen touch buttons.
        tutorial = TUT_NONE;

        Applet.TouchSetting(TUT_NONE, 0);

        return 1;
    }

    /**
     * Prepares lesson this.tutorial: step -1 with an entering transition, the play lesson's fixed
     * board (the result lesson has none), a hidden scripted cursor, the turn for PLAYER_ME, and
     * the lesson text. Always returns true.
     */
    public boolean InitStage() {
        // Step -1 makes ChangePlayStep do nothing but TouchSetting. Update_Play turns it into step
        // 0 on the next update.
        Applet.gameTutorial.ChangeTutorial(tutorial, -1);

        switch (tutorial) {
        case TUT_STEP_PLAY_1:
            ChangeBlocks(BLK_SET_1);
            break;
        case TUT_STEP_PLAY_2:
            ChangeBlocks(BLK_SET_2);
            break;
        case TUT_STEP_PLAY_3:
            ChangeBlocks(BLK_SET_3);
            break;
        case TUT_STEP_PLAY_4:
            ChangeBlocks(BLK_SET_4);
            break;
        case TUT_STEP_PLAY_5:
            ChangeBlocks(BLK_SET_5);
            break;
        case TUT_STEP_PLAY_6:
            ChangeBlocks(BLK_SET_6);
            break;
        case TUT_STEP_PLAY_7:
            ChangeBlocks(BLK_SET_7);
            break;
        }

        // Hides any scripted cursor left over from the previous lesson.
        playCursor_state = -1;

        bScoreApply = false;

        // Every lesson starts on the player's turn. The AI steps' GoTurnOn then hands the turn to
        // the opponent, and Update_PlayEnd hands it back.
        GameMain.gameMission.SetCurPlayer(GameMission.PLAYER_ME);

        // Passes the lesson id minus one, so lesson 1 gives 0 and the result lesson gives 7.
        LanguageGlobal.TutorialSetting(tutorial - 1);
        Sound.SetEf(21, 2);

        return true;
    }

    /**
     * Starting board of lesson 1: one block kind per cell in row*8+column order, applied through
     * ChangeBlocks.
     */
    short[] BLK_SET_1 = { -5, 3, 3, 4, 0, 0, 4, -5, -5, 4, 0, 4, 0, 2, 4, -5, -5, 2, 2, 1, 4, 2, 0, -5, -5, 4, 1, 0, 0, 4,
            1, -5, -5, 2, 0, 1, 4, 2, 4, -5, -5, 0, 1, 2, 3, 4, 4, -5, -5, 0, 4, -5, -5, 3, 0, -5, -5, -5, -5, -5, -5, -5,
            -5, -5 };
    /**
     * Refill table of lesson 1 for GetNewBlockByLine. Entry k*8+c is the k-th new block of column
     * c, and a negative entry makes that column random from then on.
     */
    short[] BLK_SET_1_EX = { -5, -1, 2, 2, 1, 3, 3, -5, -5, -1, -1, -1, 3, 1, -1, -5, -5, -1, -1, -1, -1, 1, -1, -5, -5,
            -1, -1, -1, -1, 2, -1, -5 };

    short[] BLK_SET_2 = { -5, 4, 4, 3, 1, 0, 2, -5, -5, 3, 3, 1, 1, 0, 1, -5, -5, 1, 1, 0, 4, 1, 0, -5, -5, 4, 0, 4, 0, 0,
            1, -5, -5, 3, 0, 3, 0, 4, 4, -5, -5, 0, 2, 2, 4, 2, 3, -5, -5, 1, 0, -5, -5, 4, 4, -5, -5, -5, -5, -5, -5, -5,
            -5, -5 };
    short[] BLK_SET_2_EX = { -5, -1, 1, -1, 4, 3, -1, -5, -5, -1, -1, -1, 2, -1, -1, -5, -5, -1, -1, -1, 1, -1, -1, -5,
            -5, -1, -1, -1, 1, -1, -1, -5 };

    short[] BLK_SET_3 = { -5, 4, 1, 1, 3, 0, 1, -5, -5, 1, 4, 0, 1, 0, 3, -5, -5, 2, 0, 2, 2, 3, 0, -5, -5, 3, 2, 1, 2, 2,
            0, -5, -5, 3, 0, 2, 1, 0, 1, -5, -5, 0, 4, 1, 2, 3, 4, -5, -5, 1, 1, -5, -5, 2, 0, -5, -5, -5, -5, -5, -5, -5,
            -5, -5 };
    short[] BLK_SET_3_EX = { -5, -1, -1, 2, 2, 3, 0, -5, -5, -1, -1, 1, 0, 2, 0, -5, -5, -1, -1, -1, 0, 3, -1, -5, -5, -1,
            -1, -1, -1, 3, -1, -5, -5, -1, -1, -1, -1, 4, -1, -5 };

    short[] BLK_SET_4 = { -5, 2, 2, 1, 2, 2, 1, -5, -5, 0, 3, 2, 4, 3, 0, -5, -5, 4, 1, 2, 0, 4, 0, -5, -5, 2, 2, 3, 4, 2,
            1, -5, -5, 3, 2, 0, 3, 4, 2, -5, -5, 4, 1, 2, 4, 0, 3, -5, -5, 2, 4, -5, -5, 4, 3, -5, -5, -5, -5, -5, -5, -5,
            -5, -5 };
    short[] BLK_SET_4_EX = { -5, 4, 2, -1, 4, 1, -1, -5, -5, -1, -1, -1, -1, 3, -1, -5, -5, -1, -1, -1, -1, 1, -1, -5, -5,
            -1, -1, -1, -1, 2, -1, -5 };

    short[] BLK_SET_5 = { -5, 4, 4, 3, 0, 4, 3, -5, -5, 2, 0, 1, 4, 3, 0, -5, -5, 4, 2, 2, 1, 0, 3, -5, -5, 2, 4, 1, 2, 3,
            1, -5, -5, 3, 4, 1, 4, 1, 3, -5, -5, 2, 1, 0, 4, 1, 4, -5, -5, 0, 3, -5, -5, 0, 1, -5, -5, -5, -5, -5, -5, -5,
            -5, -5 };

    short[] BLK_SET_6 = { -5, 1, 1, 4, 4, 2, 2, -5, -5, 3, 1, 0, 2, 3, 4, -5, -5, 2, 3, 2, 4, 1, 1, -5, -5, 3, 0, 4, 2, 1,
            3, -5, -5, 4, 0, 4, 3, 4, 1, -5, -5, 3, 4, 3, 1, 4, 4, -5, -5, 0, 4, -5, -5, 3, 0, -5, -5, -5, -5, -5, -5, -5,
            -5, -5 };

    short[] BLK_SET_7 = { -5, 0, 2, 2, 0, 0, 4, -5, -5, 4, 0, 0, 4, 4, 3, -5, -5, 2, 3, 4, 2, 0, 1, -5, -5, 0, 0, 2, 4, 4,
            3, -5, -5, 4, 0, 4, 3, 2, 0, -5, -5, 3, 4, 3, 1, 1, 2, -5, -5, 2, 4, -5, -5, 2, 4, -5, -5, -5, -5, -5, -5, -5,
            -5, -5 };
    short[] BLK_SET_7_EX = { -5, -1, 1, -1, -1, -1, -1, -5, -5, -1, 0, -1, -1, -1, -1, -5, -5, -1, 1, -1, -1, -1, -1, -5,
            -5, -1, 4, -1, -1, -1, -1, -5, -5, -1, 1, -1, -1, -1, -1, -5, -5, -1, 1, -1, -1, -1, -1, -5 };


    /**
     * Shared two-element check array. InitPuzzleControl stores this same array in tutorial_chk, so
     * writing its two entries before that call sets the expected swap.
     */
    short[] TUT_CHK = new short[2];
    short[] TUT_CHK_ONE = new short[1];

    /**
     * Expected swaps of lesson 1, two indices per play step in order. {34, 26} moves block 34 up
     * one row (26 = 34 - 8) for STEP_1_9, and {29, 37} moves block 29 down one row for STEP_1_11.
     */
    short[] TUT_CHK_1 = { 34, 26, 29, 37 };
    short[] TUT_CHK_2 = { 19, 27, 29, 28, 27, 35 };
    short[] TUT_CHK_3 = { 26, 27, 30, 29, 35, 36 };
    short[] TUT_CHK_4 = { 11, 3, 28, 29, 5, 4 };
    short[] TUT_CHK_5 = { 28, 29 };
    short[] TUT_CHK_6 = { 11, 19 };
    short[] TUT_CHK_7 = { 10, 18, 33, 34 };


    /**
     * Explanation texts of the current lesson, indexed by step. ChangePlayStep reads txt_tut[step]
     * for every step of 0 or more, so an entry must exist up to the lesson's STEP_n_MAX.
     */
    public String[] txt_tut = null;

    /**
     * Restarts the given lesson at step 0.
     */
    public void ChangeTutorial(int tutorial) {
        ChangeTutorial(tutorial, 0);
    }

    public void ChangeTutorial(int tutorial, int step) {
        this.tutorial = tutorial;

        ChangeStep(step);
    }

    /**
     * Enters the step with runState 1 and plays effect 3. Queued moves from PushRunState arrive
     * here through ChangeTutorial.
     */
    public void ChangeStep(int step) {
        ChangeStep(step, 1);

        Sound.SetEf(3, 3);
    }

    /**
     * The order matters. ChangeRunState zeroes tick, EraseBaseSign hides the previous step's text,
     * highlight and finger, and only then does ChangePlayStep set the new ones.
     */
    public void ChangeStep(int step, int run_state) {
        this.step = step;

        ChangeRunState(run_state);

        EraseBaseSign();

        ChangePlayStep(step);
    }

    /**
     * Sets up a step. TUTORIAL_END moves lessons 1 to 6 on to the next lesson and ends the
     * tutorial after lesson 7 or the result lesson. A step below 0 only resets the touch buttons.
     * Any other step gets its text and, on play steps, its board, refill table, expected swap and
     * controls.
     */
    public void ChangePlayStep(int step) {


        // The explanation box defaults to 285 pixels above the screen centre. The result lesson
        // moves it to 390 pixels below the centre.
        int explain_x = Graph.lcd_cw;
        int explain_y = Graph.lcd_ch - 285;
        // Marks play steps. They return before TouchSetting, so the touch buttons stay as they are
        // while the player moves blocks.
        boolean touchControl = false;
        int displayPlayer = 0;

        playControl = 0;
        userControl = 0;

        if (step == TUTORIAL_END) {
            // A skip pressed during lesson 3 therefore lands on lesson 4 at step -1, not on the
            // end of the whole tutorial.
            if (tutorial < TUT_STEP_PLAY_7) {
                tutorial = tutorial + 1;
                InitStage();
            } else
                EndTutorial();

            return;
        }


        if (step >= 0) {

            if (tutorial == TUT_STEP_RESULT) {
                explain_y = Graph.lcd_ch + 390;
            }


        switch (tutorial) {
        case TUT_STEP_PLAY_1:

            // Lessons 1 to 4 and 7 follow the same pattern. The first step loads the fixed board
            // with no refill table or check. A user play step sets the expected swap and refill
            // table and enables touch. An AI step also hands the turn to the opponent.
            playControl = 0;
            if (step == STEP_1_4 || step == STEP_1_11)
                displayPlayer = 1;
            else
                displayPlayer = 0;

            if (step == STEP_1_1) {
                // With no refill table, tutorial_set becomes null and refills are random.
                // tutorial_chk keeps its previous array because chk is null.
                InitPuzzleControl(BLK_SET_1, null, null);

                playControl = 0;

                dataCnt = 0;
                touchReleaseState = 0;
                bScoreApply = false;
            } else if (step == STEP_1_9) {
                // STEP_1_9 passes no board, so the move is made on the board as the earlier steps
                // left it.
                TUT_CHK[0] = TUT_CHK_1[0];
                TUT_CHK[1] = TUT_CHK_1[1];
                InitPuzzleControl(null, BLK_SET_1_EX, TUT_CHK);

                // The refill counters restart only here. The later play step STEP_1_11 keeps them
                // and continues down BLK_SET_1_EX.
                ClbUtil.memset(row_ex_index, 0, 0, 8);

                playControl = 1;
                userControl = 1;

                dataCnt = 0;
                touchReleaseState = 0;
                bScoreApply = false;

                touchControl = true;
            } else if (step == STEP_1_11) {
                // AiControl runs only on the enemy turn, so after GoTurnOn the scripted opponent
                // makes this step's swap {29, 37} itself. TouchClick and TouchDrag refuse touches
                // meanwhile.
                GameMain.gamePuzzle.aiControl.init(1, 1, 1.0f, 1.0f);

                GoTurnOn();

                TUT_CHK[0] = TUT_CHK_1[2];
                TUT_CHK[1] = TUT_CHK_1[3];
                InitPuzzleControl(null, BLK_SET_1_EX, TUT_CHK);

                playControl = 1;
                userControl = 1;

                dataCnt = 0;
                touchReleaseState = 0;
                bScoreApply = false;

                touchControl = true;
            }
            break;
        case TUT_STEP_PLAY_2:

            playControl = 0;
            if (step == STEP_2_6)
                displayPlayer = 1;
            else
                displayPlayer = 0;

            if (step == STEP_2_1) {
                InitPuzzleControl(BLK_SET_2, null, null);

                playControl = 0;

                dataCnt = 0;
                touchReleaseState = 0;
                bScoreApply = false;
            } else if (step == STEP_2_2) {
                TUT_CHK[0] = TUT_CHK_2[0];
                TUT_CHK[1] = TUT_CHK_2[1];
                // Unlike lesson 1, the first play step reloads the starting board, so the expected
                // swap {19, 27} (one row down) is made on the known layout.
                InitPuzzleControl(BLK_SET_2, BLK_SET_2_EX, TUT_CHK);

                ClbUtil.memset(row_ex_index, 0, 0, 8);

                playControl = 1;
                userControl = 1;

                dataCnt = 0;
                touchReleaseState = 0;
                bScoreApply = false;

                touchControl = true;
            } else if (step == STEP_2_6) {
                GameMain.gamePuzzle.aiControl.init(1, 1, 1.0f, 1.0f);

                GoTurnOn();

                // {29, 28} is a move one column left, so GetTutorialArrow gives the AI direction
                // 1.
                TUT_CHK[0] = TUT_CHK_2[2];
                TUT_CHK[1] = TUT_CHK_2[3];
                InitPuzzleControl(null, BLK_SET_2_EX, TUT_CHK);

                playControl = 1;
                userControl = 1;

                dataCnt = 0;
                touchReleaseState = 0;
                bScoreApply = false;

                touchControl = true;
            } else if (step == STEP_2_8) {
                // A second user play step after the AI step. The refill counters are not zeroed,
                // so it keeps consuming BLK_SET_2_EX with the swap {27, 35}.
                TUT_CHK[0] = TUT_CHK_2[4];
                TUT_CHK[1] = TUT_CHK_2[5];
                InitPuzzleControl(null, BLK_SET_2_EX, TUT_CHK);

                playControl = 1;
                userControl = 1;

                dataCnt = 0;
                touchReleaseState = 0;
                bScoreApply = false;

                touchControl = true;
            }
            break;
        case TUT_STEP_PLAY_3:

            playControl = 0;
            if (step == STEP_3_6)
                displayPlayer = 1;
            else
                displayPlayer = 0;

            if (step == STEP_3_1) {
                InitPuzzleControl(BLK_SET_3, null, null);

                playControl = 0;

                dataCnt = 0;
                touchReleaseState = 0;
                bScoreApply = false;
            } else if (step == STEP_3_3) {
                // Lesson 3 pairs: {26, 27} one column right, {30, 29} one column left, {35, 36}
                // one column right.
                TUT_CHK[0] = TUT_CHK_3[0];
                TUT_CHK[1] = TUT_CHK_3[1];
                InitPuzzleControl(BLK_SET_3, BLK_SET_3_EX, TUT_CHK);

                ClbUtil.memset(row_ex_index, 0, 0, 8);

                playControl = 1;
                userControl = 1;

                dataCnt = 0;
                touchReleaseState = 0;
                bScoreApply = false;

                touchControl = true;
            } else if (step == STEP_3_6) {
                GameMain.gamePuzzle.aiControl.init(1, 1, 1.0f, 1.0f);

                GoTurnOn();

                TUT_CHK[0] = TUT_CHK_3[2];
                TUT_CHK[1] = TUT_CHK_3[3];
                InitPuzzleControl(null, BLK_SET_3_EX, TUT_CHK);

                playControl = 1;
                userControl = 1;

                dataCnt = 0;
                touchReleaseState = 0;
                bScoreApply = false;

                touchControl = true;
            } else if (step == STEP_3_12) {
                TUT_CHK[0] = TUT_CHK_3[4];
                TUT_CHK[1] = TUT_CHK_3[5];
                InitPuzzleControl(null, BLK_SET_3_EX, TUT_CHK);

                playControl = 1;
                userControl = 1;

                dataCnt = 0;
                touchReleaseState = 0;
                bScoreApply = false;

                touchControl = true;
            }
            break;
        case TUT_STEP_PLAY_4:

            playControl = 0;
            if (step == STEP_4_6)
                displayPlayer = 1;
            else
                displayPlayer = 0;

            if (step == STEP_4_1) {
                InitPuzzleControl(BLK_SET_4, null, null);

                playControl = 0;

                dataCnt = 0;
                touchReleaseState = 0;
                bScoreApply = false;
            } else if (step == STEP_4_3) {
                // Lesson 4 pairs: {11, 3} one row up, {28, 29} one column right, {5, 4} one column
                // left.
                TUT_CHK[0] = TUT_CHK_4[0];
                TUT_CHK[1] = TUT_CHK_4[1];
                InitPuzzleControl(BLK_SET_4, BLK_SET_4_EX, TUT_CHK);

                ClbUtil.memset(row_ex_index, 0, 0, 8);

                playControl = 1;
                userControl = 1;

                dataCnt = 0;
                touchReleaseState = 0;
                bScoreApply = false;

                touchControl = true;
            } else if (step == STEP_4_6) {
                GameMain.gamePuzzle.aiControl.init(1, 1, 1.0f, 1.0f);

                GoTurnOn();

                TUT_CHK[0] = TUT_CHK_4[2];
                TUT_CHK[1] = TUT_CHK_4[3];
                InitPuzzleControl(null, BLK_SET_4_EX, TUT_CHK);

                playControl = 1;
                userControl = 1;

                dataCnt = 0;
                touchReleaseState = 0;
                bScoreApply = false;

                touchControl = true;
            } else if (step == STEP_4_8) {
                TUT_CHK[0] = TUT_CHK_4[4];
                TUT_CHK[1] = TUT_CHK_4[5];
                InitPuzzleControl(null, BLK_SET_4_EX, TUT_CHK);

                playControl = 1;
                userControl = 1;

                dataCnt = 0;
                touchReleaseState = 0;
                bScoreApply = false;

                touchControl = true;
            }
            break;
        case TUT_STEP_PLAY_5: {

                if (step == STEP_5_1) {
                    InitPuzzleControl(BLK_SET_5, null, null);

                    // The specials are set after InitPuzzleControl because ChangeBlocks clears
                    // every special on the board. Blocks 28 and 29 are the two blocks of
                    // TUT_CHK_5, so the lesson's move swaps two special blocks.
                    GameMain.gamePuzzle.block[28].ChangeSpecial(Game_Puzzle.BLK_SPECIAL_VIRT, 100, 0);
                    GameMain.gamePuzzle.block[29].ChangeSpecial(Game_Puzzle.BLK_SPECIAL_HORZ, 100, 0);

                    playControl = 0;

                    dataCnt = 0;
                    touchReleaseState = 0;
                    bScoreApply = false;

                    touchControl = false;
                } else if (step == STEP_5_2) {
                    TUT_CHK[0] = TUT_CHK_5[0];
                    TUT_CHK[1] = TUT_CHK_5[1];
                    // No board and no refill table: the STEP_5_1 board with its specials stays,
                    // and new blocks are random.
                    InitPuzzleControl(null, null, TUT_CHK);

                    ClbUtil.memset(row_ex_index, 0, 0, 8);

                    playControl = 1;
                    userControl = 1;

                    dataCnt = 0;
                    touchReleaseState = 0;
                    bScoreApply = false;

                    touchControl = true;
                }
            }
            break;
        case TUT_STEP_PLAY_6: {

                if (step == STEP_6_1) {
                    InitPuzzleControl(BLK_SET_6, null, null);

                    // Blocks 11 and 19 sit one above the other and get the same special kind with
                    // a different last argument. TUT_CHK_6 asks for the vertical swap 11 to 19.
                    GameMain.gamePuzzle.block[11].ChangeSpecial(Game_Puzzle.BLK_SPECIAL_HORZ, 100, 1);
                    GameMain.gamePuzzle.block[19].ChangeSpecial(Game_Puzzle.BLK_SPECIAL_HORZ, 100, 0);

                    playControl = 0;

                    dataCnt = 0;
                    touchReleaseState = 0;
                    bScoreApply = false;

                    touchControl = false;
                } else if (step == STEP_6_3) {
                    TUT_CHK[0] = TUT_CHK_6[0];
                    TUT_CHK[1] = TUT_CHK_6[1];
                    InitPuzzleControl(null, null, TUT_CHK);

                    ClbUtil.memset(row_ex_index, 0, 0, 8);

                    playControl = 1;
                    userControl = 1;

                    dataCnt = 0;
                    touchReleaseState = 0;
                    bScoreApply = false;

                    touchControl = true;
                }
            }
            break;
        case TUT_STEP_PLAY_7: {

                // Lesson 7 pairs: {10, 18} one row down for the player at STEP_7_7, and {33, 34}
                // one column right for the AI at STEP_7_10, where the text is shown with player 1.
                if (step == STEP_7_10)
                    displayPlayer = 1;
                else
                    displayPlayer = 0;

                if (step == STEP_7_1) {
                    InitPuzzleControl(BLK_SET_7, null, null);

                    playControl = 0;

                    dataCnt = 0;
                    touchReleaseState = 0;
                    bScoreApply = false;
                } else if (step == STEP_7_7) {
                    TUT_CHK[0] = TUT_CHK_7[0];
                    TUT_CHK[1] = TUT_CHK_7[1];
                    InitPuzzleControl(BLK_SET_7, BLK_SET_7_EX, TUT_CHK);

                    ClbUtil.memset(row_ex_index, 0, 0, 8);

                    playControl = 1;
                    userControl = 1;

                    dataCnt = 0;
                    touchReleaseState = 0;
                    bScoreApply = false;

                    touchControl = true;
                } else if (step == STEP_7_10) {
                    GameMain.gamePuzzle.aiControl.init(1, 1, 1.0f, 1.0f);

                    GoTurnOn();

                    TUT_CHK[0] = TUT_CHK_7[2];
                    TUT_CHK[1] = TUT_CHK_7[3];
                    InitPuzzleControl(null, BLK_SET_7_EX, TUT_CHK);

                    playControl = 1;
                    userControl = 1;

                    dataCnt = 0;
                    touchReleaseState = 0;
                    bScoreApply = false;

                    touchControl = true;
                }
            }
            break;
        }
            // Runs for every step of 0 or more, including those of TUT_STEP_RESULT. That lesson
            // has no case above, so it only gets text and the touch reset.
            SetExplainStr(txt_tut[step], explain_x, explain_y, displayPlayer);

            if (touchControl == true) {
                return;
            }
    }

    // Reached for step -1 and for every step without touch control. It rebuilds the skip and
    // full-screen buttons.
    TouchSetting(0, 0);
}

/**********************************/
// Update
/**********************************/
    public boolean Update_PlayEnd() {

        // Advances only after a correct move (touchReleaseState 2) and once the board is idle. If
        // the AI made the move, the turn is passed back first.
        if (touchReleaseState == 2) {
        // Waiting for Play_CheckIdle keeps the next step from starting while blocks still have
        // offsets or a state other than normal.
        if (Play_CheckIdle() > 0) {
            if (GameMain.gameMission.GetCurPlayer() == GameMission.PLAYER_ENEMY) {
                GoTurnOn();
            }

            // Moves straight to step+1 with no leaving transition. ChangeStep still starts an
            // entering one.
            ChangeTutorial(tutorial, step + 1);

            return true;
        }
    }
    return false;
}

    /**
     * Per-frame lesson logic. It animates the scripted cursor, advances from step -1, polls the
     * end of play steps, judges a swap once the puzzle is swapping, updates the puzzle while play
     * control is on, and runs the scripted opponent.
     */
    public void Update_Play() {

        if (playCursor_state >= 0) {
            playCursor_tick++;
        if (playCursor_state == 1) {
            if (playCursor_tick > 10) {
                playCursor_state = 0;
            }
        } else if (playCursor_state == 2) {
            if (playCursor_tick > 10) {
                playCursor_state = -1;
                playCursor_tick = 0;
            }
        }
    }


    // While the scripted cursor is visible, it overrides the real pointer every frame, so the
    // puzzle reads the scripted position.
    if (playCursor_state >= 0) {

        TouchScreen.pointerX = playCursor_x;
        TouchScreen.pointerY = playCursor_y;
    }



        // Step -1 from InitStage becomes step 0 on the first update, with its own entering
        // transition.
        if (step < 0)
            ChangeTutorial(tutorial, step + 1);
        else {
            // Only play steps poll Update_PlayEnd. Text steps advance through Input_Play.
            switch (tutorial) {
                case TUT_STEP_PLAY_1:
                    if (step == STEP_1_9 || step == STEP_1_11) {
                        Update_PlayEnd();
                    }
                    break;
                case TUT_STEP_PLAY_2:
                    if (step == STEP_2_2 || step == STEP_2_6 || step == STEP_2_8) {
                        Update_PlayEnd();
                    }

                    break;
                case TUT_STEP_PLAY_3:
                    if (step == STEP_3_3 || step == STEP_3_6 || step == STEP_3_12) {
                        Update_PlayEnd();
                    }
                    break;
                case TUT_STEP_PLAY_4:
                    if (step == STEP_4_3 || step == STEP_4_6 || step == STEP_4_8) {
                        Update_PlayEnd();
                    }

                    break;
                case TUT_STEP_PLAY_5:
                    if (step == STEP_5_2) {
                        Update_PlayEnd();
                    }

                    break;
                case TUT_STEP_PLAY_6:
                    if (step == STEP_6_3) {
                        Update_PlayEnd();
                    }

                    break;
                case TUT_STEP_PLAY_7:
                    if (step == STEP_7_7 || step == STEP_7_10) {
                        Update_PlayEnd();
                    }

                    break;
            }
        }


    if (playControl > 0 && userControl > 0) {
        if (GameMain.gamePuzzle != null) {
            // The check runs before curGame.Update further down in this method. The AI's swap
            // reaches it the same way, since both controls stay on during AI steps.
            if (GameMain.gamePuzzle.GetProcState() == Game_Puzzle.PROC_SWAPPING) {
                data[0] = (byte) GameMain.gamePuzzle.swapBlock_1;
                data[1] = (byte) GameMain.gamePuzzle.swapBlock_2;
                dataCnt = 2;

                // With tutorial_chk {34, 26}, a swap recorded as 34 then 26 gives data {34, 26}
                // and passes, while one recorded as 26 then 34 fails.
                if (CheckCondition(tutorial, step) == 0) {
                    // wrong swap: put the two blocks back
                    GameMain.gamePuzzle.tempBlock.Copy(GameMain.gamePuzzle.block[GameMain.gamePuzzle.swapBlock_1]);
                    GameMain.gamePuzzle.block[GameMain.gamePuzzle.swapBlock_1]
                            .Copy(GameMain.gamePuzzle.block[GameMain.gamePuzzle.swapBlock_2]);
                    GameMain.gamePuzzle.block[GameMain.gamePuzzle.swapBlock_2].Copy(GameMain.gamePuzzle.tempBlock);

                    // Re-initialising both blocks and returning to PROC_IDLE leaves the puzzle as
                    // if no swap had started. bTouch false and InitCursor drop the drag in
                    // progress.
                    GameMain.gamePuzzle.block[GameMain.gamePuzzle.swapBlock_1].init();
                    GameMain.gamePuzzle.block[GameMain.gamePuzzle.swapBlock_2].init();

                    GameMain.gamePuzzle.bTouch = false;
                    GameMain.gamePuzzle.InitCursor();

                    GameMain.gamePuzzle.ChangeProcState(Game_Puzzle.PROC_IDLE);
                    Sound.SetEf(25, 0);

                    // Replays the same step from its setup after the run-state delay. This reloads
                    // TUT_CHK and resets dataCnt and touchReleaseState.
                    PushRunState(tutorial, step);
                } else {

                    // The goal is met. Both controls are turned off, and touchReleaseState 2 blocks
                    // further touches and lets Update_PlayEnd move on once the board is idle.
                    playControl = 0;
                    userControl = 0;
                    touchReleaseState = 2;
                    bScoreApply = true;

                    EraseBaseSign();
                }
            }
        }
    }

    // curGame.Update is called from here only while playControl is above 0.
    if (playControl > 0) {
        if (GameMain.gamePuzzle != null) {

            GameMain.curGame.Update();
        }
    }

    // Returns at once unless the enemy has the turn.
    AiControl();
}

    /**
     * Scripted opponent. It waits for more than 10 ticks of puzzle idleness, then a calculation
     * delay, then aims at tutorial_chk[0] with the direction toward the next index, and finally
     * leaves the drag to the AI's own Update.
     */
    public void AiControl() {
        if (GameMain.gameMission.GetCurPlayer() != GameMission.PLAYER_ENEMY )
            return;

        Game_Puzzle.PlayerAi aiControl = GameMain.gamePuzzle.aiControl;

        switch (aiControl.state) {
            case Game_Puzzle.PlayerAi.STATE_NONE:
                if (GameMain.gamePuzzle.GetProcState() == Game_Puzzle.PROC_IDLE) {
                    aiControl.tick++;
                    aiControl.step_tick++;

                    if (aiControl.step_tick > 10) {
                        aiControl.ChangeState(Game_Puzzle.PlayerAi.STATE_CALC);
                    }
                }

                break;
            case Game_Puzzle.PlayerAi.STATE_CALC:
                aiControl.tick++;
                aiControl.step_tick += 3;

                // step_tick grows by 3 per frame, so about 30 frames pass after the AI leaves
                // STATE_NONE.
                if (aiControl.step_tick > 90) {
                    // Column and row of the first block: index 29 gives x 5, y 3.
                    aiControl.target_x = tutorial_chk[0] % 8;
                    aiControl.target_y = tutorial_chk[0] / 8;

                    // For {29, 37}, the direction is 0, one row down.
                    aiControl.drag_dir = GetTutorialArrow(tutorial_chk);

                    aiControl.ChangeState(Game_Puzzle.PlayerAi.STATE_EXECUTION);
                }

                break;
            case Game_Puzzle.PlayerAi.STATE_EXECUTION:
            case Game_Puzzle.PlayerAi.STATE_FINISH:
                aiControl.Update();

                // Parks the AI at -1 once its move finishes, so it does not start another move.
                // EndTutorial puts it back to STATE_NONE.
                if (aiControl.state == Game_Puzzle.PlayerAi.STATE_NONE)
                    aiControl.state = -1;

                break;
        }
    }


    /**
     * Resets the puzzle's match count, installs chk when one is given, and replaces the refill
     * table (null clears it). It loads a full board only when set_1 is given. A set_1 shorter than
     * 64 returns before ChangeBlocks and leaves the board unchanged.
     */
    public void InitPuzzleControl(short[] set_1, short[] set_2, short[] chk) {
        if (GameMain.gamePuzzle == null) {
            return;
        }

        GameMain.gamePuzzle.matchCount = 0;

        if (chk != null)
            tutorial_chk = chk;

        tutorial_set = null;
        if (set_2 != null)
            tutorial_set = set_2;

        if (set_1 != null) {
            if (set_1.length < 64) {
                return;
            }
            ChangeBlocks(set_1);
        }
    }

    /**
     * Overwrites the kind of each of the 64 cells whose current kind is a normal block (0 up to
     * BLK_KIND_NORMAL_MAXNUM). Cells holding other kinds keep them, whatever blk says. Every
     * special is cleared along the way, and blk needs at least 64 entries.
     */
    public void ChangeBlocks(short[] blk) {

        for (int i = 0; i < 64; i++) {
            if (GameMain.gamePuzzle.block[i].special > Game_Puzzle.BLK_SPECIAL_NONE)
                GameMain.gamePuzzle.block[i].special = Game_Puzzle.BLK_SPECIAL_NONE;

            if (GameMain.gamePuzzle.block[i].kind >= 0 && GameMain.gamePuzzle.block[i].kind < Game_Puzzle.BLK_KIND_NORMAL_MAXNUM)
                GameMain.gamePuzzle.block[i].kind = blk[i];
        }
    }

    /**
     * Key handler for a waiting step. On a step that is not a play step, it queues the next step,
     * or TUTORIAL_END on STEP_n_MAX, behind a 5-tick leaving transition. Play steps ignore keys.
     * Example, lesson 5: a key moves step 0 to 1, the swap moves it to 2, and a key there ends the
     * lesson. Always returns 0.
     */
    public int Input_Play() {
        switch (tutorial)
        {
            case TUT_STEP_PLAY_1:
                if (step >= 0)
                {
                    if (step != STEP_1_9 && step != STEP_1_11)
                    {
                        if (step == STEP_1_MAX)
                            PushRunState(tutorial, TUTORIAL_END);
                        else
                            PushRunState(tutorial, step + 1);
                    }
                }
                break;
            case TUT_STEP_PLAY_2:
                if (step >= 0)
                {
                    if (step != STEP_2_2 && step != STEP_2_6 && step != STEP_2_8)
                    {
                        if (step == STEP_2_MAX)
                            PushRunState(tutorial, TUTORIAL_END);
                        else
                            PushRunState(tutorial, step + 1);
                    }
                }
                break;
            case TUT_STEP_PLAY_3:
                if (step >= 0)
                {
                    if (step != STEP_3_3 && step != STEP_3_6 && step != STEP_3_12)
                    {
                        if (step == STEP_3_MAX)
                            PushRunState(tutorial, TUTORIAL_END);
                        else
                            PushRunState(tutorial, step + 1);
                    }
                }
                break;
            case TUT_STEP_PLAY_4:
                if (step >= 0)
                {
                    if (step != STEP_4_3 && step != STEP_4_6 && step != STEP_4_8)
                    {
                        if (step == STEP_4_MAX)
                            PushRunState(tutorial, TUTORIAL_END);
                        else
                            PushRunState(tutorial, step + 1);
                    }
                }
                break;
            case TUT_STEP_PLAY_5:
                if (step >= 0)
                {
                    if (step != STEP_5_2)
                    {
                        if (step == STEP_5_MAX)
                            PushRunState(tutorial, TUTORIAL_END);
                        else
                            PushRunState(tutorial, step + 1);
                    }
                }
                break;
            case TUT_STEP_PLAY_6:
                if (step >= 0)
                {
                    if (step != STEP_6_3)
                    {
                        if (step == STEP_6_MAX)
                            PushRunState(tutorial, TUTORIAL_END);
                        else
                            PushRunState(tutorial, step + 1);
                    }
                }
                break;
            case TUT_STEP_PLAY_7:
                if (step >= 0)
                {
                    if (step != STEP_7_7 && step != STEP_7_10)
                    {
                        if (step == STEP_7_MAX)
                            PushRunState(tutorial, TUTORIAL_END);
                        else
                            PushRunState(tutorial, step + 1);
                    }
                }
                break;
            // The result lesson has no play steps: steps 0 to 3 advance on a key, and step 4
            // (STEP_RES_MAX) ends the tutorial.
            case TUT_STEP_RESULT:
                if (step == STEP_RES_MAX)
                    PushRunState(tutorial, TUTORIAL_END);
                else
                    PushRunState(tutorial, step + 1);
                break;
        }
        return 0;
    }

    /**
     * Passes the turn with TurnNext, then calls the puzzle's InitTurnOn. Used to give the opponent
     * its scripted move and, in Update_PlayEnd, to take the turn back.
     */
    public void GoTurnOn() {
        GameMain.gameMission.TurnNext();

        GameMain.gamePuzzle.InitTurnOn();
    }

    /**
     * Every state change restarts tick, so each transition is timed from 0.
     */
    public void ChangeRunState(int state) {
        runState = state;

        tick = 0;
    }

    /**
     * Queues a move to (tut, step) behind a leaving transition. Update applies it once tick passes
     * 5, and until then inputProcess drops keys because runState is 2.
     */
    public void PushRunState(int tut, int step) {
        store_tut = tut;
        store_step = step;
        ChangeRunState(2);
    }

    /**
     * Sets playProcess, which blocks TouchDrag while above 0, and restarts the lesson at step 0.
     */
    public void ChangePlayProcess(int state) {
        playProcess = state;

        ChangeStep(0);
    }

    /**
     * Hides the explanation box, the highlight and the large finger with negative positions.
     * finger_kind 0 leaves the small tap hint enabled for later text steps.
     */
    public void EraseBaseSign() {
        SetExplainStr("", -1, -1);
        SetRangeRect(-1, -1, 0, 0);
        SetFinger(-1, -1, 0);
    }

    public void SetExplainStr(String str, int x, int y) {
        SetExplainStr(str, x, y, 0);
    }

    /**
     * Word-wraps the text once into text slot 1, the slot Paint draws it from, then switches back
     * to slot 0 for the rest of the game's text.
     */
    public void SetExplainStr(String str, int x, int y, int displayPlayer) {
        explainStr = str;

        explain_x = x;
        explain_y = y + 20;

        ClbTextData.SetTextIndex(1);
        ClbTextData.WordWrappingPage(str, 500, 120, cons.TEXT_GAP_LARGY, 1);
        ClbTextData.SetTextIndex(0);

        curPlayer = displayPlayer;
    }

    public void SetRangeRect(int x, int y, int w, int h) {
        SetRangeRect(x, y, w, h, 0, 180);
    }

    public void SetRangeRect(int x, int y, int w, int h, int kind) {
        SetRangeRect(x, y, w, h, kind, 180);
    }

    /**
     * The coordinates are the rectangle's centre. Paint dims everything outside x ± w/2 by y ±
     * h/2.
     */
    public void SetRangeRect(int rect_x, int rect_y, int rect_w, int rect_h, int kind, int dark_alpha) {
        range_x = rect_x;
        range_y = rect_y;

        range_w = rect_w;
        range_h = rect_h;

        range_kind = kind;

        range_dark = dark_alpha;
    }

    public void SetFinger(int finger_x, int finger_y, int kind) {
        this.finger_x = finger_x;
        this.finger_y = finger_y;

        finger_kind = kind;
    }

    public void ChangePlayCursorState(int state) {
        playCursor_state = state;

        playCursor_tick = 0;
    }

    /**
     * Simulated press: the finger appears at (x, y) in state 1, and the pointer moves there now
     * and, through Update_Play, on later frames.
     */
    public void Play_TouchBlock(int x, int y) {
        ChangePlayCursorState(1);

        playCursor_x = x;
        playCursor_y = y;

        TouchScreen.pointerX = playCursor_x;
        TouchScreen.pointerY = playCursor_y;
    }

    /**
     * Moves the simulated pointer without changing the cursor state.
     */
    public void Play_DragBlock(int x, int y) {
        playCursor_x = x;
        playCursor_y = y;

        TouchScreen.pointerX = playCursor_x;
        TouchScreen.pointerY = playCursor_y;
    }

    /**
     * Simulated release: state 2 fades the finger over 10 ticks and then hides it.
     */
    public void Play_ReleaseBlock(int x, int y) {
        ChangePlayCursorState(2);

        playCursor_x = x;
        playCursor_y = y;

        TouchScreen.pointerX = playCursor_x;
        TouchScreen.pointerY = playCursor_y;
    }

    /**
     * Kind of the next block entering column line (0 to 7). It uses
     * tutorial_set[row_ex_index[line]*8+line] when that entry exists and is not negative, and
     * counts it as used; otherwise the kind is random. Lesson 1, column 4: entry 4 gives 1, entry
     * 12 gives 3, entry 20 is -1, so every later block is random and the counter stays at 2.
     */
    public int GetNewBlockByLine(int line) {
        int kind = 0;

        int index = row_ex_index[line] * 8 + line;
        if (tutorial_set != null && index < tutorial_set.length && tutorial_set[index] >= 0) {
            kind = tutorial_set[index];
            row_ex_index[line]++;
        } else {
            // maxkind is clamped to at least 5 and at most BLK_KIND_NORMAL_MAXNUM before it goes
            // to ClbUtil.Rand.
            byte maxkind = GameData.GetNewBlockKindMax();
            if (maxkind < 5)
                maxkind = 5;
            else if (maxkind > Game_Puzzle.BLK_KIND_NORMAL_MAXNUM)
                maxkind = Game_Puzzle.BLK_KIND_NORMAL_MAXNUM;

            kind = ClbUtil.Rand(maxkind);
        }

        return kind;
    }

    /**
     * Places the scripted cursor along a path of block indices, one segment per cursorMovePerTick
     * ticks, and returns 1 once tick reaches the end of the last segment. data {34, 26} at tick 4:
     * segment 0, direction 2, cursor 36 pixels above block 34. At tick 10 it returns 1 without
     * moving the cursor.
     */
    public int Play_CursorDrag_ByTick(byte[] data, int tick) {

        if (tick >= (data.length - 1) * cursorMovePerTick) {
            return 1;
        }

        int next = tick / cursorMovePerTick;
        int dirkind = Play_DirBlockNext(data[next], data[next + 1]);
        int x = GameMain.gamePuzzle.GetPosX_BlockIndex(data[next]);
        int y = GameMain.gamePuzzle.GetPosY_BlockIndex(data[next]);

        int offset = 90 / cursorMovePerTick;
        int moveTick = tick % cursorMovePerTick;
        if (dirkind == 3) {
            x += offset * moveTick;
        } else if (dirkind == 1) {
            x -= offset * moveTick;
        } else if (dirkind == 2) {
            y -= offset * moveTick;
        } else if (dirkind == 0) {
            y += offset * moveTick;
        }


        playCursor_x = x;
        playCursor_y = y;

        return 0;
    }

    /**
     * Returns 1 only when the puzzle has been in PROC_IDLE for more than 10 ticks,
     * GetBlockKindSame(-1) gives 0, no block has an offset, and all blocks are in their normal
     * state.
     */
    public int Play_CheckIdle() {

        int ret = 0;

        if (GameMain.gamePuzzle.procState == Game_Puzzle.PROC_IDLE &&
                GameMain.gamePuzzle.procState_tick > 10) {
            int kind = GameMain.gamePuzzle.GetBlockKindSame(-1);
            int offsetCnt = GameMain.gamePuzzle.GetBlockOffsetNotZeroCnt();
            boolean bNormal = GameMain.gamePuzzle.CheckAllBlockNormalState();

            if (kind == 0 && offsetCnt == 0 && bNormal)
                ret = 1;
        }

        return ret;
    }

    /**
     * Filters a touch. It refuses when there is no lesson, on the enemy turn, with either control
     * off, after the goal was met, or without a puzzle. With a one-index tutorial_chk, the touch
     * meets the goal when lastReleaseCursor equals that index. Otherwise it is only passed on, and
     * Update_Play judges the swap.
     */
    public boolean TouchClick(int x, int y) {
        if (tutorial == TUT_NONE)
            return false;


        if (GameMain.gameMission.GetCurPlayer() == GameMission.PLAYER_ENEMY)
            return false;

        boolean touched = true;

        if (playControl <= 0)
            touched = false;

        if (userControl <= 0)
            touched = false;

        if (touchReleaseState >= 2)
            touched = false;

        if (GameMain.gamePuzzle == null)
            touched = false;

        if (touched == false)
            return false;

        // tutorial_chk must be set by now. Every step that turns both controls on installs it
        // first.
        if (tutorial_chk.length == 1) {
            touched = GameMain.gamePuzzle.CheckCursorTouch(x, y);
            if (touched == true) {

                if (tutorial_chk[0] == GameMain.gamePuzzle.lastReleaseCursor) {

                    playControl = 0;
                    userControl = 0;
                    touchReleaseState = 2;
                    bScoreApply = true;

                    EraseBaseSign();
                }
            }

            return touched;
        } else if (GameMain.gamePuzzle.CheckCursorTouch(x, y) == true) {
            return true;
        }

        return false;
    }

    /**
     * Drag counterpart of TouchClick. It also refuses while playProcess is above 0, but it does
     * not check for an active lesson.
     */
    public boolean TouchDrag(int x, int y) {
        if (playProcess > 0)
            return false;

        if (GameMain.gameMission.GetCurPlayer() == GameMission.PLAYER_ENEMY)
            return false;

        boolean touched = true;

        if (playControl <= 0)
            touched = false;

        if (userControl <= 0)
            touched = false;

        if (touchReleaseState >= 2)
            touched = false;

        if (GameMain.gamePuzzle == null)
            touched = false;

        if (touched == false)
            return false;

        touched = GameMain.gamePuzzle.CheckCursorDrag(x, y);

        return touched;
    }

    /**
     * Clears the touch buttons and registers two. Id 17 is the 120 by 70 skip button that Paint
     * draws at (lcd_w - 65, 390), the same id inputProcess checks as skip. Id 16 covers the whole
     * screen.
     */
    public void TouchSetting(int idx, int control_type) {

        TouchScreen.initTouch();

        TouchScreen.mButton[TouchScreen.button_count++].SetButton(
                17,
                Graph.lcd_w - 65,
                390,
                120,
                70, 1, 1, 0,
                0);

        TouchScreen.mButton[TouchScreen.button_count++].SetButton(
                16,
                0,
                0,
                Graph.lcd_w,
                Graph.lcd_h, 0, 0, 0, 0);
    }

    /**
     * Consumes the current key press for the tutorial and returns true when it was handled. Every
     * path that sees a key clears it.
     */
    public boolean inputProcess() {
        if (Applet.keyInput == 0) {
            return false;
        }
        // Skip key, only from GAME_STATE_RUN on. There is no return here. The PushRunState call sets
        // runState to 2, so the check further down discards the rest of this frame's input, unless
        // script mode takes it first.
        if (Applet.KeyPressCheck(17) && GameMain.gameState >= GameMain.GAME_STATE_RUN) {
            Applet.ChangeMoveTick(17, -5);
            PushRunState(tutorial, TUTORIAL_END);


        }

        // Script mode takes the key first and reports it handled, whatever the tutorial state.
        if (Applet.gameScript.scriptMode > 0) {
            Applet.gameScript.KeyProcess(Applet.keyInput);

            Applet.KeyPressReset();

            return true;
        }

        // Keys during a transition are dropped, so a second press cannot replace the step queued
        // by PushRunState.
        if (runState != 0) {
            Applet.KeyPressReset();

            return false;
        }

        if (GameMain.gameMission.GetCurPlayer() == GameMission.PLAYER_ENEMY) {
            Applet.KeyPressReset();

            return false;
        }

        // A runState 1 entry switches to 0 at tick 6 without resetting tick, so this test only
        // matters for a step entered with run_state 0.
        if (tick < 5) {
            Applet.KeyPressReset();

            return false;
        }

        if (explain_x >= 0) {
            if (explainStr.length() > 2)
                Sound.SetEf(2, 2);
        }

        // Reached only in runState 0, on the player's turn and after tick 5. Input_Play decides
        // whether the key advances.
        Input_Play();

        Applet.KeyPressReset();

        return true;
    }

    /**
     * Per-frame entry. It counts tick, ends an entering transition once tick passes 5, and after a
     * leaving transition applies the queued lesson and step, skipping Update_Play for that frame.
     */
    public void Update() {
        tick++;

        if (runState == 1) {
            if (tick > 5)
                runState = 0;
        } else if (runState == 2) {
            if (tick > 5) {
                ChangeTutorial(store_tut, store_step);
                return;
            }
        }

        Update_Play();
    }

    /**
     * Returns 1 only when exactly tutorial_chk.length indices were captured and each one matches
     * in order.
     */
    public int CheckCondition(int tutorial, int step) {
        if (tutorial_chk.length == dataCnt) {
            for (int i = 0; i < dataCnt; i++) {
                if (data[i] == tutorial_chk[i])
                    continue;

                return 0;
            }
        } else {
            return 0;
        }

        return 1;
    }

    /**
     * Draws, in order, the dimmed highlight, the explanation box with its text and tap hint, the
     * large finger, the play overlays and the skip button. A large finger during runState 1
     * returns before the last two.
     */
    public int Paint() {
        if (range_x >= 0) {
            if (runState == 0) {
                if (range_dark > 0) {
                    // darken everything outside the highlighted rectangle
                    PixelOp.set(Applet.gPixelOp, 1, range_dark, -16777216L);
                    // Example: range (200, 300, 100, 60) dims y 0 to 270 and from 330 down across
                    // the full width, then x 0 to 150 and from 250 on between those bands. The 100
                    // by 60 box stays clear.
                    Graph.FillRect_Ex(0, 0, Graph.lcd_w, range_y - (range_h >> 1), 0, 0, 0,
                            Applet.gPixelOp);
                    Graph.FillRect_Ex(0, range_y + (range_h >> 1), Graph.lcd_w, Graph.lcd_h -
                                    (range_y + (range_h >> 1)), 0, 0,
                            0, Applet.gPixelOp);

                    Graph.FillRect_Ex(0, range_y - (range_h >> 1), range_x - (range_w >> 1), range_h, 0,
                            0, 0, Applet.gPixelOp);
                    Graph.FillRect_Ex(range_x + (range_w >> 1), range_y - (range_h >> 1),
                            Graph.lcd_w - (range_x + (range_w >> 1)), range_h, 0, 0, 0,
                            Applet.gPixelOp);
                }

                // The outline is drawn at the given size and at 2 pixels larger and smaller,
                // making a thicker frame.
                Graph.SetColor(-1);
                Graph.DrawRect(range_x, range_y, range_w, range_h, 1, 1);
                Graph.DrawRect(range_x, range_y, range_w + 2, range_h + 2, 1, 1);
                Graph.DrawRect(range_x, range_y, range_w - 2, range_h - 2, 1, 1);

                if (range_kind >= 0) {
                    int x = range_x + (range_w >> 1) - 10;
                    int y = range_y + (range_h >> 1) - 10;
                    // The offset is |5 - tick % 10|, going from 5 down to 0 and back every 10
                    // ticks, so the finger icon bobs diagonally.
                    int move_tick = (5 - (tick % 10)) < 0 ? -(5 - (tick % 10)) : (5 - (tick % 10));

                    Graph.DrawImage(Applet.imgFingerIcon, x + move_tick, y + move_tick, 0, 0, 0,
                            0, 0, 0, null);
                }
            }
        }

        if (explain_x >= 0) {
            if (explainStr.length() > 2) {
                Applet.gPixelOp.kind = 0;

                int move_add = 0;
                // The bar's third argument is 100 minus move_add. At tick 2, entering gives 70
                // with alpha 100, and leaving gives 80 with alpha 150.
                if (runState == 1) {
                    move_add = (5 - tick) * 10;
                    PixelOp.set(Applet.gPixelOp, 1, tick * 50, -16777216L);
                } else if (runState == 2) {
                    move_add = tick * 10;
                    PixelOp.set(Applet.gPixelOp, 1, (5 - tick) * 50, -16777216L);
                }
                Applet.DrawWoodCommonListBar(explain_x - 40, explain_y, 100 - move_add, 1, 1, 0, Applet.imgWoodCommonListBar,
                        Applet.gPixelOp);

                // The icon, text and hint are drawn only while gPixelOp.kind is 0 here. It was
                // zeroed above, and only the runState 1 and 2 branches call PixelOp.set before the
                // bar.
                if (Applet.gPixelOp.kind == 0) {
                    Graph.DrawImage(Applet.imgIconRedBall, explain_x + (GameMain.gameMission.GetCurPlayer() == GameMission.PLAYER_ME ? -80 : 200), explain_y - 45, 0, 1, 0, 1, 2, 0, null);

                    Graph.SetColor(GameMain.gameMission.GetCurPlayer() == GameMission.PLAYER_ME ? 0xffffffff : 0xffffcece);
                    ClbTextData.SetTextIndex(1);
                    // With two or more wrapped lines, the text moves up 8 pixels per line, so 3
                    // lines start 24 pixels higher.
                    ClbTextData.DrawCurPageText(explain_x - 40, explain_y - (ClbTextData.GetParsingTextTotalLine() < 2 ? 0 : ClbTextData.GetParsingTextTotalLine() * 8), 1, 1, cons.TEXT_GAP_NORMAL, -1);
                    ClbTextData.SetTextIndex(0);

                    // The small tap hint appears only on text steps: no large finger, finger_kind
                    // not negative, and play control off.
                    if (finger_x < 0 && finger_kind >= 0) {
                        if (playControl == 0) {
                            Applet.gPixelOp.kind = 0;

                            int finger_move = 0;
                            int finger_scale = 70;
                            byte direction = 0;

                            int x_adder = explain_x - 330;
                            int y_adder = explain_y + 50;

                            if (runState == 0) {
                                // One 40-tick cycle. Ticks 0 to 9 press in (tick 3 gives offset 7,
                                // scale 77, alpha 90), tick 10 spawns effect 10 at the fingertip,
                                // and ticks above 25 set alpha (35 - t)*30.
                                if ((tick % 40) < 10) {

                                    finger_move = 10 - (tick % 40);
                                    finger_scale = 70 + (10 - (tick % 40));
                                    PixelOp.set(Applet.gPixelOp, 1, (tick % 40) * 30, -16777216L);
                                } else {
                                    if ((tick % 40) == 10) {
                                        Applet.AddEffectList(10, x_adder + 0 + 5, y_adder + 0 + 5, 0, 50, 4);
                                    } else if ((tick % 40) > 25) {
                                        PixelOp.set(Applet.gPixelOp, 1, (35 - (tick % 40)) * 30, -16777216L);
                                    }
                                }
                            } else if (runState == 2) {
                                // While leaving, the alpha falls by 50 per tick from ALPHA_MAX.
                                PixelOp.set(Applet.gPixelOp, 1, Graph.ALPHA_MAX - (tick * 50), -16777216L);
                            }


                            Graph.DrawImageScale(Applet.imgFinger, x_adder + finger_move, y_adder + finger_move, 0, 2, direction, finger_scale, finger_scale, 0, 0, 0, 0,
                                    Applet.gPixelOp);
                        }
                    }
                }
            }
        }


        if (finger_x >= 0) {
            // During an entering transition, the large finger and everything after it, including
            // the play overlays and the skip button, are skipped.
            if (runState == 1)
                return 0;

            Applet.gPixelOp.kind = 0;

            byte direction = 0;

            int finger_move = 0;
            int finger_scale = 100;
            if (runState == 0) {
                // In the first 20 ticks of each 40, the finger moves up-left and shrinks, peaking
                // at tick 10 (offset -10, scale 80), then returns. Tick 10 spawns the tap effect.
                if ((tick % 40) < 20) {
                    finger_move = -(10 - cons.ABS(10 - (tick % 40)));
                    finger_scale = 100 - (10 - cons.ABS(10 - (tick % 40))) * 2;

                    if ((tick % 40) == 10) {
                        Applet.AddEffectList(10, finger_x + finger_move + 15, finger_y + finger_move + 5, 0, 50, 4);
                    }
                }


            } else if (runState == 2)
                PixelOp.set(Applet.gPixelOp, 1, Graph.ALPHA_MAX - (tick * 50), -16777216L);


            Graph.DrawImageScale(Applet.imgFinger, finger_x + finger_move, finger_y + finger_move, 0, 2, direction, finger_scale, finger_scale, 0, 0, 0, 0,
                    Applet.gPixelOp);
        }


        Paint_Play();


        /////////////////////////////////////////////
        // paint button
        if (GameMain.gameState >= GameMain.GAME_STATE_RUN) {
            // Drawn only from GAME_STATE_RUN on, the same state test inputProcess applies to key
            // 17.
            Applet.DrawImageScaleByMoveTick(Applet.imgBtnSkip, Graph.lcd_w - 65, 390, 0, 0, 0, 1, 1,
                    0, null, 17, 0, 0, 0);
        }

        /////////////////////////////////////////////

        return 0;
    }

    /**
     * Draws the scripted cursor with its arrow. While play control is on, it adds pulsing bubbles
     * on the first and last tutorial_chk blocks and the move arrow, then the AI's own drawing.
     */
    public void Paint_Play() {
        if (playCursor_state >= 0) {
            Applet.gPixelOp.kind = 0;

            int finger_scale = 100;
            if (playCursor_state == 1) {
                // A press shrinks the finger from scale 200 at tick 0 to 100 at tick 10 while
                // alpha rises by 30 per tick. A release grows it from 100 and fades it by 30 per
                // tick.
                finger_scale = 100 + (10 - playCursor_tick) * 10;
                PixelOp.set(Applet.gPixelOp, 1, playCursor_tick * 30, -16777216L);
            } else if (playCursor_state == 2) {
                finger_scale = 100 + (playCursor_tick) * 10;
                PixelOp.set(Applet.gPixelOp, 1, Graph.ALPHA_MAX - playCursor_tick * 30, -16777216L);
            }
            Graph.DrawImageScale(Applet.imgFinger, playCursor_x, playCursor_y, 0, 2, 0, finger_scale, finger_scale, 0, 0, 0, 0,
                    Applet.gPixelOp);

            if (playCursor_state != 2)
                DrawTutorialArrow(tutorial_chk);
        }

        if (playControl > 0) {


            // The alpha 120 + |30 - tick % 60| * 2 pulses between 180 at tick 0 and 120 at tick
            // 30.
            PixelOp.set(Applet.gPixelOp, 1, 120 + cons.ABS(30 - (tick % 60)) * 2, -16777216L);

            // Read without a null check, so tutorial_chk must be set whenever playControl is on.
            short blkIndex = tutorial_chk[0];
            int x = GameMain.gamePuzzle.GetPosX_BlockIndex(blkIndex);
            int y = GameMain.gamePuzzle.GetPosY_BlockIndex(blkIndex);

            Graph.DrawImage(GameMain.imgBlkEff_HelpBubble, x, y, 0, 0, 0, 1, 1, 0, Applet
                    .gPixelOp);


            blkIndex = tutorial_chk[tutorial_chk.length - 1];
            x = GameMain.gamePuzzle.GetPosX_BlockIndex(blkIndex);
            y = GameMain.gamePuzzle.GetPosY_BlockIndex(blkIndex);

            Graph.DrawImage(GameMain.imgBlkEff_HelpBubble, x, y, 0, 0, 0, 1, 1, 0, Applet
                    .gPixelOp);

            DrawTutorialArrow(tutorial_chk);
        }

        GameMain.gamePuzzle.PaintAi(-GameMain.startUiMove / 2);
    }

    /**
     * Draws one arrow per adjacent pair in find, only on the player's own turn, at the earlier
     * block and pointing toward the later one. It starts 35 pixels from the block's position,
     * slides 0 to 29 more pixels each 30 ticks, and its alpha falls from 180 to 64. Pairs that are
     * not neighbours draw nothing.
     */
    public void DrawTutorialArrow(short[] find) {

        if (find == null)
            return;

        if (GameMain.gameMission.GetCurPlayer() != GameMission.PLAYER_ME)
            return;

        int move_tick = tick % 30;
        PixelOp.set(Applet.gPixelOp, 1, 180 - move_tick * 4, -16777216L);

        for (int i = 1; i < find.length; i++) {
            if (find[i] == find[i - 1] + 1) {
                int x = GameMain.gamePuzzle.GetPosX_BlockIndex(find[i - 1]);
                int y = GameMain.gamePuzzle.GetPosY_BlockIndex(find[i - 1]);
                Graph.DrawImage(Applet.imgArrowHorz, x + 45 - 10 + move_tick, y, 0, 0, 0, 1, 1, 1, Applet
                        .gPixelOp);
            } else if (find[i] == find[i - 1] - 1) {
                int x = GameMain.gamePuzzle.GetPosX_BlockIndex(find[i - 1]);
                int y = GameMain.gamePuzzle.GetPosY_BlockIndex(find[i - 1]);
                Graph.DrawImage(Applet.imgArrowHorz, x - 45 + 10 - move_tick, y, 0, 0, 0, 1, 1, 0, Applet
                        .gPixelOp);
            } else if (find[i] == find[i - 1] - 8) {
                int x = GameMain.gamePuzzle.GetPosX_BlockIndex(find[i - 1]);
                int y = GameMain.gamePuzzle.GetPosY_BlockIndex(find[i - 1]);
                Graph.DrawImage(Applet.imgArrowHorz, x, y - 45 + 10 - move_tick, 0, 0, 0, 1, 1, 3, Applet
                        .gPixelOp);
            } else if (find[i] == find[i - 1] + 8) {
                int x = GameMain.gamePuzzle.GetPosX_BlockIndex(find[i - 1]);
                int y = GameMain.gamePuzzle.GetPosY_BlockIndex(find[i - 1]);
                Graph.DrawImage(Applet.imgArrowHorz, x, y + 45 - 10 + move_tick, 0, 0, 0, 1, 1, 5, Applet
                        .gPixelOp);
            }
        }
    }

    /**
     * Direction code of the last adjacent pair in find: 3 for +1, 1 for -1, 2 for -8, 0 for +8,
     * and -1 when no pair is adjacent. For {11, 3} it is 2.
     */
    public int GetTutorialArrow(short[] find) {

        int direction = -1;

        for (int i = 1; i < find.length; i++) {
            if (find[i] == find[i - 1] + 1) {
                direction = 3;
            } else if (find[i] == find[i - 1] - 1) {
                direction = 1;
            } else if (find[i] == find[i - 1] - 8) {
                direction = 2;
            } else if (find[i] == find[i - 1] + 8) {
                direction = 0;
            }
        }

        return direction;
    }

    public int CheckButton(int x, int y) {
        return 0;
    }

    public boolean FreeResource() {

        return true;
    }

    public boolean LoadResource() {

        return true;
    }

    /**
     * Same codes as GetTutorialArrow for one move, except that any index not +1, -1 or +8 away,
     * including -8 and non-neighbours, gives 2.
     */
    public int Play_DirBlockNext(int start, int next) {
        if (next == start + 1)
            return 3;
        else if (next == start - 1)
            return 1;
        else if (next == start + 8)
            return 0;

        return 2;
    }
}
