/*
 * Runs the mission and score state for a two-sided puzzle round. One Mission per side (the player
 * and the enemy) holds up to three block-collection goals, a score with three star thresholds and
 * short animation counters. SetMission fills both sides, resets the counters and loads the shared
 * number images; after that, Update and Paint are called every frame. Turns alternate through
 * TurnNext, which arms nextHold_tick, and Update, which switches curPlayer when that timer runs
 * out. Most numeric state passes through ClbUtil pack and unpack helpers keyed by
 * Applet.testValue, so it is read and written only through its Get/Set pairs.
 */
package com.ellator.game.puzzbikmodel.game.puzzle;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.cdata.Sound;
import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.lib.ClbLoader;
import com.ellator.game.puzzbikmodel.lib.ClbMath;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;
import com.ellator.game.puzzbikmodel.lib.myImage;

/**
 * Holds both sides' Mission objects and the shared turn state. The delegating methods without a
 * side argument act on whichever side curPlayer selects; the indexed overloads act on the side
 * they are given.
 */
public class GameMission {
    public static final byte GAME_RESULT_NONE = 0;
    public static final byte GAME_RESULT_SUCCESS = 1;
    public static final byte GAME_RESULT_FAIL = 2;

    public static final byte MISSION_KIND_NONE = 0;

    public static final byte MISSION_KIND_ANIMAL_PIG = 1;
    public static final byte MISSION_KIND_ANIMAL_CAT = 2;
    public static final byte MISSION_KIND_ANIMAL_MONKEY = 3;
    public static final byte MISSION_KIND_ANIMAL_KOALA = 4;
    public static final byte MISSION_KIND_ANIMAL_RABBIT = 5;
    public static final byte MISSION_KIND_ANIMAL_DOG = 6;
    public static final byte MISSION_KIND_ANIMAL_HAMSTER = 7;

    public static final byte MISSION_KIND_BACK = 8;
    public static final byte MISSION_KIND_TRAP = 9;

    public static final byte MISSION_KIND_BOX = 10;
    public static final byte MISSION_KIND_FLOWER = 11;
    public static final byte MISSION_KIND_ICE = 12;

    /**
     * The number of kind values, 0 through 12; it is not a kind itself.
     */
    public static final byte MISSION_KIND_MAXNUM = 13;
    // The Applet.imgBlockSm cell that the counter below draws for each kind, for the other screens.
    public static final byte[] MISSION_KIND_CELL = { -1, 0, 1, 2, 3, 4, 5, 6, 12, 9, 11, 7, 10 };


    /**
     * Slots per side, which sizes the Mission arrays. missionCnt must not exceed it, because the
     * slot loops index those arrays up to missionCnt.
     */
    public static final byte MISSION_CNT_MAXNUM = 3;
    /**
     * Horizontal pixel distance between slot centres in a row, used by Paint, GetMissionPosX and
     * the coin burst position.
     */
    public static final byte MISSION_GAP_X = 70;

    public static final byte STAR_MAX = 3;
    public static final byte PLAYER_MAX = 2;

    public static final byte PLAYER_ME = 0;
    public static final byte PLAYER_ENEMY = 1;


    /**
     * Kept in packed form; SetMission resets it to GAME_RESULT_NONE.
     */
    private byte gameResult;
    /**
     * Indexed by PLAYER_ME and PLAYER_ENEMY; the constructor fills both entries.
     */
    public Mission[] mission = new Mission[PLAYER_MAX];

    /**
     * Frames left before the turn passes to the other side; 0 means no switch is pending.
     */
    public int nextHold_tick;
    public int state;
    public int state_tick;
    /**
     * Counts down from 15 after AddLimitCur and drives the fade on the move-limit number in Paint.
     */
    public int turnChangeTick;

    /**
     * Static, so shared by every GameMission; loaded once by LoadResource and released by
     * FreeResource.
     */
    public static myImage imgNumberLimit;
    public static myImage imgNumberScore;
    private int curPlayer;
    /**
     * Remaining moves, in packed form. It drops when the turn comes back to the player outside
     * super mode, and CheckGameOver reports a loss at 0 or below.
     */
    private int limit_cur;

    /**
     * Creates both Mission objects up front; they are reused across rounds and refilled by
     * SetMission.
     */
    public GameMission(){
        for(int i=0;i<PLAYER_MAX;++i){
            mission[i] = new Mission();
        }

    }

    /**
     * Clears only the turn timers and each Mission's per-round counters; curPlayer, the limit and
     * the mission targets are left as they are.
     */
    public boolean init(){
        turnChangeTick = 0;
        nextHold_tick = 0;
        for(int i=0;i<PLAYER_MAX;++i){
            mission[i].init();
        }

        return true;
    }


    /**
     * Each Mission is configured first, then the limit, result and current player. init then
     * clears the timers, so a switch still pending from a previous round cannot fire in the new
     * one. The enemy row is laid out around lcd_cw+250 and the player's around lcd_cw-15, both at
     * y 48.
     */
    public void SetMission(int player_lifeMax, int missionCnt_0, int mKind_0, int mValue_0, int mKind_1, int mValue_1, int mKind_2, int mValue_2, int missionCnt_1, int mKind_0_1, int mValue_0_1, int mKind_1_1, int mValue_1_1, int mKind_2_1, int mValue_2_1, int scoreMax, float starRatio_1, float starRatio_2, float starRatio_3){
        mission[ PLAYER_ME ].SetMission( PLAYER_ME, missionCnt_0, mKind_0, mValue_0, mKind_1, mValue_1, mKind_2, mValue_2, scoreMax, starRatio_1, starRatio_2, starRatio_3, Graph.lcd_cw-15,48);
        mission[ PLAYER_ENEMY ].SetMission(PLAYER_ENEMY, missionCnt_1, mKind_0_1, mValue_0_1, mKind_1_1, mValue_1_1, mKind_2_1, mValue_2_1,scoreMax, starRatio_1, starRatio_2, starRatio_3, Graph.lcd_cw+250,48);

        SetLimitCur(player_lifeMax);

        SetGameResult(GAME_RESULT_NONE);
        SetCurPlayer( PLAYER_ME );

        init();

        LoadResource();
    }


    public boolean LoadResource(){

        // The null check keeps the images from being recreated each round; both are loaded
        // together, so imgNumberLimit stands for both.
        if(imgNumberLimit==null){
            imgNumberLimit= ClbLoader.CreateImage(4204, 0, 0);
            imgNumberScore= ClbLoader.CreateImage(4206, 0, 0);

        }
        return true;
    }
    /**
     * Both references are set to null so that a later LoadResource loads them again.
     */
    public boolean FreeResource(){

        cons.SAFE_DELETE_IMAGE(imgNumberLimit);
        imgNumberLimit = null;
        cons.SAFE_DELETE_IMAGE(imgNumberScore);
        imgNumberScore = null;
        return true;
    }
    /**
     * Per-frame step: counts down the turn timers, advances each Mission's animations, then checks
     * for goal completion.
     */
    public int Update(){

        if(turnChangeTick>0)
            turnChangeTick--;


        // When nextHold_tick goes from 1 to 0 the turn flips between ME and ENEMY. Example:
        // TurnNext on the enemy's turn sets 10, so ten frames later the player gets control and,
        // outside super mode, the limit drops by one.
        if(nextHold_tick>0){
            nextHold_tick--;
            if(nextHold_tick==0){
                int nextPlayer = (GetCurPlayer()+1)% PLAYER_MAX;

                SetCurPlayer( nextPlayer );

                if(nextPlayer==PLAYER_ME){

                    // Only the return to the player costs a move, so one full exchange of turns
                    // uses exactly one.
                    if(GameMain.gamePuzzle.superMode==0)
                        AddLimitCur(-1);

                }
            }
        }

        for(int i=0;i<PLAYER_MAX;++i){
            mission[i].Update();
        }


        // Completion is checked only in PROC_IDLE. The player is tested first, so if both sides
        // clear on the same frame, the enemy is flagged on a later frame. The success flag latches
        // so each side triggers once per init.
        if( GameMain.gamePuzzle.GetProcState() == Game_Puzzle.PROC_IDLE){
            if(mission[ PLAYER_ME ].GetCheckMissionSuccess()==0 && mission[ PLAYER_ME ].CheckMissionClear() > 0){
                mission[ PLAYER_ME ].SetCheckMissionSuccess( (byte)1 );
                GameMain.gamePuzzle.ChangeProcState(Game_Puzzle.PROC_MISSION_CLEAR);
            }else if(mission[ PLAYER_ENEMY ].GetCheckMissionSuccess()==0 && mission[ PLAYER_ENEMY ].CheckMissionClear() > 0){
                // An enemy clear only plays sound 18 here; the game ends for it through
                // CheckGameOver returning -2.
                mission[ PLAYER_ENEMY ].SetCheckMissionSuccess((byte)1);
                Sound.SetEf(18);
            }
        }

        return 0;
    }


    /**
     * Draws the player's board header (move limit, score, the arc gauge with its three stars and
     * the new-best badge), then both mission rows. off_x is the horizontal reference that the
     * -285, -290 and -303 offsets are taken from.
     */
    public void Paint(int off_x, int off_y) {


        int curStage = Applet.themaManager.GetCurStage();
        int scoreBest = Applet.themaManager.GetStageScore(curStage);


        Graph.DrawImage(GameMain.imgBoardTop, off_x, off_y, 1, 0, 0, 1, 0, 0, null);


        // kind is reset to 0 before each draw so that a fade set for one element does not carry
        // over to the next. The limit number fades with level turnChangeTick*15, from 225 right
        // after a move down to 15.
        Applet.gPixelOp.kind = 0;
        if(turnChangeTick>0){
            PixelOp.set( Applet.gPixelOp, 4, turnChangeTick*15, -1L);
        }
        Graph.DrawNum_Ex(imgNumberLimit, off_x-290,off_y+135,0,GetLimitCur(),1,2,100,100,-5,false,0, Applet.gPixelOp);





        Mission mss = mission[ PLAYER_ME ];

        Applet.gPixelOp.kind = 0;
        if(mss.scoreChangeTick>0){
            PixelOp.set( Applet.gPixelOp, 4, mss.scoreChangeTick*15, -1L);
        }
        Applet.DrawNumberDotSplit(mss.GetScore(),off_x-285,off_y+25,1,1,0xffffff,-1,imgNumberScore,13,100,100, Applet.gPixelOp);


        int gage_off_x = off_x - 303;
        int gage_off_y = off_y + 50;


        int gage_height = 148;
        int gage_refillCord = 1;
        int gage_score_refillCord = 1;



        int scoreMax = mss.GetScoreMax();
        int score = mss.GetScore();
        // The gauge height shrinks as the score rises: with scoreMax 1000 and score 250 it is
        // 148-37 = 111, and any score at or above scoreMax gives 0 after the clamp. scoreMax must
        // be nonzero or the division throws.
        int gageHeight = gage_height - (score*gage_height/scoreMax);
        if(gageHeight<0){
            gageHeight = 0;
        }




        if(score>0) {
            Graph.DrawImageRotate(GameMain.imgScoreGage,gage_off_x,gage_off_y, 0, 0,0,gage_refillCord,gage_score_refillCord,gageHeight,0,0, Applet.gPixelOp);
        }



        int[] starScore = new int[STAR_MAX];
        int[] starTheta = new int[STAR_MAX];
        starScore[0]= mss.GetStarCnt_1();
        starScore[1]= mss.GetStarCnt_2();
        starScore[2]= mss.GetStarCnt_3();

        for(int i=0;i<STAR_MAX;++i){


            // Each star threshold maps to an angle on a 145-degree arc that starts at 120 and runs
            // back past 0. With scoreMax 1000, a threshold of 500 gives 72, so theta is 48; a
            // threshold equal to scoreMax gives (120-145+360)%360 = 335. The +360 and %360 keep
            // the table index in 0..359 for thresholds from 0 to scoreMax.
            starTheta[i] = starScore[i]*145/scoreMax;
            starTheta[i] = (120 - starTheta[i] +360)%360;


            int layerNumber = 1;
            int scale = 100;
            int starAngle = -24;

            // Stars sit at radius 118 from the gauge origin. The frame argument to DrawIconStars
            // is 0 once the score reaches that star's threshold and 1 before.
            int x = gage_off_x + cons.UNFIX(ClbMath.Cos[starTheta[i]]*118);
            int y = gage_off_y + cons.UNFIX(ClbMath.Sin[starTheta[i]]*118);
            Applet.DrawIconStars(x, y, 1, 1, scale, starAngle, layerNumber, score >= starScore[i] ? 0 : 1, Applet.imgStarIcon);
        }



        // newScoreTick counts up from 1 once a new best is set (see Mission.Update), so the badge
        // animation follows the frames elapsed since then.
        if(mss.newScoreTick>0){
            int checkTickLimit = 10;
            int check_off_y = 0;
            if(mss.newScoreTick<checkTickLimit) {
                // For t from 1 to 9 the badge sits (10-t)*4 pixels higher, 36 down to 4, so it
                // drops into place; from 10 on it rests at its final spot.
                check_off_y = (checkTickLimit - mss.newScoreTick)*4;
            }

            Graph.DrawImage(Applet.imgIconBookmark,off_x-140,off_y-8-check_off_y, 0, 0, 0, 1, 0, 0, null);
            // From t 11 to 19 a second copy is drawn over the badge, scaled from 110 up to 190
            // percent while its PixelOp level falls from 225 to 25. After that only the plain
            // badge and its text remain.
            if(mss.newScoreTick>checkTickLimit && mss.newScoreTick<checkTickLimit*2) {
                PixelOp.set( Applet.gPixelOp, 1, (checkTickLimit*2-mss.newScoreTick)*25, -16777216L);
                int scale = 100 + (mss.newScoreTick-checkTickLimit) * 10;
                Graph.DrawImageScale(Applet.imgIconBookmark, off_x-140,off_y-8-check_off_y, 0, 0, 0, scale,scale,1,0,0,0, Applet.gPixelOp);

            }



            Applet.DrawOutlineString(off_x-141,off_y+15-check_off_y, 1,1, Applet.color_titleBand_txt, Applet.color_titleBand_outline, "NEW", 2,1);


        }





        // Each row is drawn at its own stored position; only the vertical offset is passed on.
        for(int j=0;j<PLAYER_MAX;++j){
            mission[j].Paint(off_y);

        }


    }


    /**
     * Only sets these two public fields; nothing in this class reads them.
     */
    public void ChangeState(int new_state){
        state = new_state;
        state_tick = 0;
    }

    /**
     * This method and the four after it forward to the Mission of the side whose turn it is.
     */
    public int ApplyMissionStep(){

        if(GetCurPlayer()== PLAYER_ME){
            return mission[PLAYER_ME].ApplyMissionStep();
        }


        return mission[PLAYER_ENEMY].ApplyMissionStep();
    }

    public int CheckMissionStep(int score){
        if(GetCurPlayer()== PLAYER_ME){
            return mission[PLAYER_ME].CheckMissionStep(score);
        }

        return mission[PLAYER_ENEMY].CheckMissionStep(score);
    }

    public int CheckMissionClear(){

        if(GetCurPlayer()== PLAYER_ME){
            return mission[PLAYER_ME].CheckMissionClear();
        }

        return mission[PLAYER_ENEMY].CheckMissionClear();
    }


    public int CheckMission(int missionKind){
        if(GetCurPlayer()== PLAYER_ME){
            return mission[PLAYER_ME].CheckMission(missionKind);
        }

        return mission[PLAYER_ENEMY].CheckMission(missionKind);
    }

    public int GetMissionGainTickPlusCnt(){
        if(GetCurPlayer()== PLAYER_ME){
            return mission[PLAYER_ME].GetMissionGainTickPlusCnt();
        }

        return mission[PLAYER_ENEMY].GetMissionGainTickPlusCnt();
    }

    public int GetMissionPosX(int cnt){
        if(GetCurPlayer()== PLAYER_ME){
            return mission[PLAYER_ME].GetMissionPosX(cnt);
        }

        return mission[PLAYER_ENEMY].GetMissionPosX(cnt);
    }

    public int GetMissionPosY(){
        if(GetCurPlayer()== PLAYER_ME){
            return mission[PLAYER_ME].GetMissionPosY();
        }

        return mission[PLAYER_ENEMY].GetMissionPosY();
    }

    /**
     * Side-specific variants that return -100 for an index other than 0 or 1.
     */
    public int GetMissionPosX(int playerIndex, int cnt){
        if(playerIndex>=0 && playerIndex<PLAYER_MAX){
            return mission[playerIndex].GetMissionPosX(cnt);
        }
        return -100;
    }

    public int GetMissionPosY(int playerIndex){
        if(playerIndex>=0 && playerIndex<PLAYER_MAX){
            return mission[playerIndex].GetMissionPosY();
        }
        return -100;
    }

    // star position on the score gauge arc, same placement as in Paint
    public int GetStarPosX(int starIndex){
        if(starIndex>=0 && starIndex<STAR_MAX){
            int starScore = 0;
            int scoreMax = mission[PLAYER_ME].GetScoreMax();
            if(starIndex==0){
                starScore = mission[PLAYER_ME].GetStarCnt_1();
            }
            else if(starIndex==1){
                starScore = mission[PLAYER_ME].GetStarCnt_2();
            }
            else if(starIndex==2){
                starScore = mission[PLAYER_ME].GetStarCnt_3();
            }
            // Uses the same angle formula as Paint with the gauge origin fixed at
            // Graph.lcd_cw-303, so it matches Paint when Paint's off_x is Graph.lcd_cw. An index
            // outside 0..2 gives -100.
            int starTheta = (120 - starScore*145/scoreMax +360)%360;
            int dx = cons.UNFIX(ClbMath.Cos[starTheta]*118);
            return Graph.lcd_cw - 303 + dx;
        }
        return -100;
    }

    public int GetStarPosY(int starIndex){
        if(starIndex>=0 && starIndex<STAR_MAX){
            int starScore = 0;
            int scoreMax = mission[PLAYER_ME].GetScoreMax();
            if(starIndex==0){
                starScore = mission[PLAYER_ME].GetStarCnt_1();
            }
            else if(starIndex==1){
                starScore = mission[PLAYER_ME].GetStarCnt_2();
            }
            else if(starIndex==2){
                starScore = mission[PLAYER_ME].GetStarCnt_3();
            }
            int starTheta = (120 - starScore*145/scoreMax +360)%360;
            // The 50 matches Paint's gage_off_y offset with off_y taken as 0.
            return cons.UNFIX(ClbMath.Sin[starTheta]*118) + 50;
        }
        return -100;
    }

    /**
     * One side's goals and score. Slots are parallel arrays indexed 0..missionCnt-1, holding kind,
     * target, gained amount and a 15-frame drop timer per slot; targets and gains are single
     * bytes.
     */
    public class Mission{
        private byte missionCnt;


        private byte missionKind[] = new byte[MISSION_CNT_MAXNUM];
        private byte missionValue[] = new byte[MISSION_CNT_MAXNUM];
        private byte missionGain[] = new byte[MISSION_CNT_MAXNUM];
        public int missionGainTick[] = new int[MISSION_CNT_MAXNUM];

        private byte missionStep;
        private int starCnt_1;
        private int starCnt_2;
        private int starCnt_3;

        private int score;
        private int scoreMax;
        private byte checkMissionSuccess;

        public int scoreChangeTick;
        public int newScoreTick;

        public int posX;
        public int posY;

        public int playerIndex;


        /**
         * Resets per-round progress: gains, their timers, the star step, the success latch and
         * both score animations. Score and targets are kept; SetMission zeroes the score itself
         * before calling this.
         */
        public boolean init(){
            ClbUtil.memset(missionGainTick, 0, 0, missionGainTick.length);
            ClbUtil.PackCipherArrayMemset(Applet.testValue,missionGain,0,0,missionGain.length);

            SetMissionStep( (byte)0 );
            SetCheckMissionSuccess( (byte)0 );

            newScoreTick = 0;
            scoreChangeTick = 0;
            return true;
        }

        public void SetMission(int playerIndex, int missionCnt, int mKind_0, int mValue_0, int mKind_1, int mValue_1, int mKind_2, int mValue_2, int scoreMax, float starRatio_1, float starRatio_2, float starRatio_3, int off_dx, int off_dy){

            SetMission(playerIndex, missionCnt, mKind_0, mValue_0, mKind_1, mValue_1, mKind_2,mValue_2, scoreMax, (int)(scoreMax*starRatio_1), (int)(scoreMax*starRatio_2),(int)(scoreMax*starRatio_3) , off_dx, off_dy);


        }

        public void SetMission(int playerIndex, int missionCnt, int mKind_0, int mValue_0, int mKind_1, int mValue_1, int mKind_2, int mValue_2, int starCnt_1, int starCnt_2, int starCnt_3, int scoreMax, int off_dx, int off_dy){

            this.SetMissionCnt((byte)missionCnt);
            SetMissionKind(0,(byte)mKind_0);
            SetMissionKind(1,(byte)mKind_1);
            SetMissionKind(2,(byte)mKind_2);

            SetMissionValue(0,(byte)mValue_0);
            SetMissionValue(1,(byte)mValue_1);
            SetMissionValue(2,(byte)mValue_2);

            SetStarCnt_1(starCnt_1);
            SetStarCnt_2(starCnt_2);
            SetStarCnt_3(starCnt_3);


            SetScoreMax(scoreMax);
            SetScore(0);



            this.playerIndex = playerIndex;

            init();

            posX = off_dx;
            posY = off_dy;

            // Centres the row on off_dx, since half the span of missionCnt slots spaced 70 apart
            // is (missionCnt-1)*35. With 3 slots posX becomes off_dx-70, so the slots land at
            // off_dx-70, off_dx and off_dx+70.
            if(missionCnt>1){
                posX -=(missionCnt-1)*35;
            }

        }

        /**
         * scoreChangeTick counts down to 0, but newScoreTick counts up once started and stays
         * nonzero until init. This limits the new-best trigger in AddScore to once per round.
         */
        public int Update(){

            if(scoreChangeTick>0)
                scoreChangeTick--;
            if(newScoreTick>0)
                newScoreTick++;


            for(int i_ms=0;i_ms<missionGainTick.length;++i_ms){
                if(missionGainTick[i_ms]>0)
                    missionGainTick[i_ms]--;
            }

            return 0;
        }

        /**
         * For each slot, draws a board cell, the kind's icon and, while the goal is open, the
         * count still needed.
         */
        public void Paint(int off_y) {

            int missionCnt = GetMissionCnt();

            int curDist_x = posX;
            int curDist_y = posY+off_y;

            for(int i_Mission = 0;i_Mission<missionCnt;++i_Mission){
                byte mKind = GetMissionKind( i_Mission );

                byte mValue = GetMissionValue( i_Mission );
                byte mGain = GetMissionGain(i_Mission);

                // Open goals lift the icon 10 pixels to make room for the count below it.
                int cnt_dy = 0;
                if(mGain<mValue){
                    cnt_dy = -10;
                }

                Graph.DrawImage(GameMain.imgBoardTop, curDist_x, curDist_y, 2, 0, 0, 1, 1, 0, null);

                switch(mKind){
                    case MISSION_KIND_ANIMAL_PIG:
                    case MISSION_KIND_ANIMAL_CAT:
                    case MISSION_KIND_ANIMAL_MONKEY:
                    case MISSION_KIND_ANIMAL_KOALA:
                    case MISSION_KIND_ANIMAL_RABBIT:
                    case MISSION_KIND_ANIMAL_DOG:
                    case MISSION_KIND_ANIMAL_HAMSTER:{
                        // Animal kinds 1..7 map to icon cells 0..6; the other kinds use fixed
                        // cells that match MISSION_KIND_CELL. Subtracting missionGainTick starts
                        // the icon 15 pixels higher after a gain and lowers it one pixel per
                        // frame. Kinds without a case, such as MISSION_KIND_NONE, draw only the
                        // board cell.
                        Graph.DrawImage( Applet.imgBlockSm, curDist_x,curDist_y-missionGainTick[i_Mission]+cnt_dy, 0, mKind-1, 0, 1, 1, 0, null);

                    }
                    break;
                    case MISSION_KIND_BACK:{
                        Graph.DrawImage( Applet.imgBlockSm, curDist_x, curDist_y-missionGainTick[i_Mission]+cnt_dy, 0, 12, 0, 1, 1, 0, null);
                    }break;
                    case MISSION_KIND_BOX:{
                        Graph.DrawImage( Applet.imgBlockSm, curDist_x, curDist_y-missionGainTick[i_Mission]+cnt_dy, 0, 11, 0, 1, 1, 0, null);
                    }break;
                    case MISSION_KIND_ICE:{
                        Graph.DrawImage( Applet.imgBlockSm, curDist_x, curDist_y-missionGainTick[i_Mission]+cnt_dy, 0, 10, 0, 1, 1, 0, null);
                    }
                    break;
                    case MISSION_KIND_FLOWER:{
                        Graph.DrawImage( Applet.imgBlockSm, curDist_x, curDist_y-missionGainTick[i_Mission]+cnt_dy, 0, 7, 0, 1, 1, 0, null);
                    }
                    break;
                    case MISSION_KIND_TRAP:{
                        Graph.DrawImage( Applet.imgBlockSm, curDist_x, curDist_y-missionGainTick[i_Mission]+cnt_dy, 0, 9, 0, 1, 1, 0, null);
                    }
                    break;

                    default:{

                    }
                    break;
                }

                if(mGain<mValue){
                    // Example: a target of 12 with 5 gained draws 7; nothing is drawn once the
                    // gain reaches the target.
                    Graph.DrawNum( Applet.imgNumber_MissionCnt, curDist_x,curDist_y+22,1,mValue-mGain,1,1,-2,false);
                }


                curDist_x += MISSION_GAP_X;

            }

        }
        /**
         * Picks the highest star threshold the score has reached and stores it as the step; this
         * relies on starCnt_1 <= starCnt_2 <= starCnt_3. With thresholds 300, 600 and 900, a score
         * of 650 returns 2. Below the first threshold it returns 0 and leaves the stored step
         * unchanged.
         */
        public int ApplyMissionStep(){
            int score = GetScore();

            if(score>=GetStarCnt_3()){
                SetMissionStep((byte)3);
                return 3;
            }
            else if(score>=GetStarCnt_2()){
                SetMissionStep((byte)2);
                return 2;
            }
            else if(score>=GetStarCnt_1()){
                SetMissionStep((byte)1);
                return 1;
            }
            return 0;
        }
        /**
         * Applies the same threshold test to any given score, without storing anything.
         */
        public int CheckMissionStep(int score){
            if(score>=GetStarCnt_3()){
                return 3;
            }
            else if(score>=GetStarCnt_2()){
                return 2;
            }
            else if(score>=GetStarCnt_1()){
                return 1;
            }
            return 0;
        }


        /**
         * Returns 0 at the first slot still short of its target, and 1 otherwise.
         */
        public int CheckMissionClear(){

            int missionCnt = GetMissionCnt();

            for(int i=0;i<missionCnt;++i){
                // Besides the stored gain, this counts moveApplyEffect's EFFECT_MISSION_ADD effects
                // for this slot and player, so a slot can count as done before its gain is stored.
                // Zero slots count as cleared.
                if(GetMissionValue(i) > (GetMissionGain(i) + GameMain.moveApplyEffect.GetEffectCnt_byKind(MoveApplyEffectManager.EFFECT_MISSION_ADD,i, playerIndex, true))){
                    return 0;
                }
            }

            return 1;
        }

        /**
         * Finds the first slot of the given kind and returns its index if that goal is still open;
         * it returns -1 if that slot is done or no slot has the kind. The search stops at the
         * first match, so with the same kind in slot 0 (done) and slot 2 (open) it returns -1.
         */
        public int CheckMission(int missionKind){

            int missionCnt = GetMissionCnt();

            for(int i=0;i<missionCnt;++i){
                if(GetMissionKind(i) == missionKind){
                    if(GetMissionValue(i)>GetMissionGain(i)){
                        return i;
                    }
                    return -1;
                }
            }

            return -1;
        }

        /**
         * Counts the slots whose gain is still below the target.
         */
        public int GetMissionLeftKindCnt(){
            int missionCnt = GetMissionCnt();
            int missionLeftCnt = 0;

            for(int i=0;i<missionCnt;++i){
                if(GetMissionValue(i)>GetMissionGain(i)){
                    missionLeftCnt ++;
                }
            }

            return missionLeftCnt;
        }

        /**
         * Sums what is still needed over the open slots; a slot whose gain exceeds its target adds
         * nothing. Example: targets 10 and 5 with gains 4 and 5 give 6.
         */
        public int GetMissionLeftBlockCnt(){
            int missionCnt = GetMissionCnt();
            int missionLeftBlockCnt = 0;

            for(int i=0;i<missionCnt;++i){
                if(GetMissionValue(i)>GetMissionGain(i)){
                    missionLeftBlockCnt += GetMissionValue(i)-GetMissionGain(i);
                }
            }

            return missionLeftBlockCnt;
        }


        /**
         * Number of slots whose drop animation is still running, from 0 to 3.
         */
        public int GetMissionGainTickPlusCnt(){
            int missionTickPlusCnt = 0;
            for(int i=0;i<missionGainTick.length;++i){
                if(missionGainTick[i]>0)
                    missionTickPlusCnt++;
            }

            return missionTickPlusCnt;
        }
        /**
         * X of slot cnt: posX plus 70 per slot, the same spacing Paint uses.
         */
        public int GetMissionPosX(int cnt){
            return posX + MISSION_GAP_X*cnt;
        }
        public int GetMissionPosY(){
            return posY;
        }


        /**
         * The Get/Set pairs below must be used for these fields, since the raw fields hold
         * whatever the ClbUtil pack calls return.
         */
        public byte GetCheckMissionSuccess(){return ClbUtil.GetUnpackValueCipher(Applet.testValue,checkMissionSuccess);}
        public void SetCheckMissionSuccess(byte value){checkMissionSuccess =  ClbUtil.PackValueCipher(Applet.testValue,value);}


        public byte GetMissionCnt(){return ClbUtil.GetUnpackValueCipher(Applet.testValue,missionCnt);}
        public void SetMissionCnt(byte value){missionCnt = ClbUtil.PackValueCipher(Applet.testValue, value);}


        public byte GetMissionKind(int arridx){return ClbUtil.GetUnpackCipherByArrayIndex(Applet.testValue,missionKind,arridx);}
        public void SetMissionKind(int arridx,byte value){ClbUtil.SetPackCipherByArrayIndex(Applet.testValue,missionKind,arridx,value);}

        public byte GetMissionValue(int arridx){return ClbUtil.GetUnpackCipherByArrayIndex(Applet.testValue, missionValue, arridx);}
        public void SetMissionValue(int arridx,byte value){ClbUtil.SetPackCipherByArrayIndex(Applet.testValue,missionValue,arridx,value);}

        public byte GetMissionGain(int arridx){return ClbUtil.GetUnpackCipherByArrayIndex(Applet.testValue, missionGain, arridx);}
        public void SetMissionGain(int arridx,byte value){ClbUtil.SetPackCipherByArrayIndex(Applet.testValue,missionGain,arridx,value);}
        /**
         * Adds to a slot's gain, restarts its 15-frame drop animation and plays sound 25 on every
         * call. The completion effects fire only on the call that moves the gain from below the
         * target to at or above it: for the player, sound 13 and a coin burst at the slot position
         * with the target value passed in; for the enemy, sound 12. The byte cast wraps a stored
         * gain past 127.
         */
        public void AddMissionGain(int arridx, int value){
            byte mGain = GetMissionGain(arridx);
            int nextGain = (value+mGain);


            SetMissionGain(arridx,(byte)nextGain);
            missionGainTick[arridx] = 15;


            Sound.SetEf(25, 0);

            if(playerIndex==PLAYER_ME && mGain<GetMissionValue(arridx) && nextGain>=GetMissionValue(arridx)){
                Sound.SetEf(13);



                GameMain.sceneCoin.CoinBombGenerate(posX + arridx * MISSION_GAP_X,posY-GameMain.sceneCoin.worldY,GetMissionValue(arridx), 1);

            }else if(playerIndex==PLAYER_ENEMY && mGain<GetMissionValue(arridx) && nextGain>=GetMissionValue(arridx)){
                Sound.SetEf(12);
            }
        }

        public int GetScore(){return ClbUtil.GetUnpackValueCipher(Applet.testValue,score);}
        public void SetScore(int value){score = ClbUtil.PackValueCipher(Applet.testValue,value);}
        /**
         * Adds to the score, updates the star step and restarts the 15-frame score fade. The
         * new-best badge starts only when the current stage has a stored best above 0, the badge
         * is not already running and the new total beats that best.
         */
        public void AddScore(int value){
            int curScore = GetScore();
            curScore+=value;

            SetScore(curScore);
            ApplyMissionStep();
            scoreChangeTick = 15;

            int selectStage = Applet.themaManager.GetCurStage();
            int scoreBest = Applet.themaManager.GetStageScore(selectStage);

            if(scoreBest>0) {
                if (newScoreTick == 0 && curScore > scoreBest) {
                    newScoreTick = 1;
                    Sound.SetEf(18, 0);
                }
            }
        }

        public int GetStarCnt_1(){return ClbUtil.GetUnpackValueCipher(Applet.testValue,starCnt_1);}
        public void SetStarCnt_1(int value){starCnt_1 = ClbUtil.PackValueCipher(Applet.testValue,value);}

        public int GetStarCnt_2(){return ClbUtil.GetUnpackValueCipher(Applet.testValue,starCnt_2);}
        public void SetStarCnt_2(int value){starCnt_2 = ClbUtil.PackValueCipher(Applet.testValue,value);}

        public int GetStarCnt_3(){return ClbUtil.GetUnpackValueCipher(Applet.testValue,starCnt_3);}
        public void SetStarCnt_3(int value){starCnt_3 = ClbUtil.PackValueCipher(Applet.testValue,value);}


        public int GetScoreMax(){return ClbUtil.GetUnpackValueCipher(Applet.testValue,scoreMax);}
        public void SetScoreMax(int value){scoreMax = ClbUtil.PackValueCipher(Applet.testValue,value);}

        public byte GetMissionStep(){return ClbUtil.GetUnpackValueCipher(Applet.testValue,missionStep);}
        public void SetMissionStep(byte value){missionStep =  ClbUtil.PackValueCipher(Applet.testValue,value);}
        public void AddMissionStep(byte value){
            SetMissionStep((byte)(GetMissionStep()+value));
        }
    }

    /**
     * Result codes: 1 in super mode, -1 when the move limit is used up, -2 when the enemy has
     * cleared all its goals, and 0 otherwise. The limit is checked before the enemy, so running
     * out of moves takes precedence.
     */
    public int CheckGameOver() {

        if(GameMain.gamePuzzle.superMode>0){
            return 1;
        }

        if(GetLimitCur()<=0){
            return -1;
        }

        if(mission[PLAYER_ENEMY].CheckMissionClear()>0){
            return -2;
        }

        return 0;
    }

    /**
     * Reports 1 only in super mode and 0 otherwise.
     */
    public int CheckSuccess() {

        if(GameMain.gamePuzzle.superMode>0){
            return 1;
        }


        return 0;
    }

    /**
     * Gauge X for the player's score: lcd_cw-196 plus score times the width of imgBoardTop frame 2
     * over scoreMax, clamped to 0..width. With a width of 200 and a score of 500 out of 1000, it
     * returns lcd_cw-96.
     */
    public int GetScoreGagePosX(){
        int score_gage_dx = Graph.lcd_cw-196;
        int scoreGage_width = myImage.getWidth_Image(GameMain.imgBoardTop,2);
        int dx_calc = mission[PLAYER_ME].GetScore()*scoreGage_width/(mission[PLAYER_ME].GetScoreMax());
        if(dx_calc>scoreGage_width){
            dx_calc = scoreGage_width;
        }
        else if(dx_calc<0){
            dx_calc = 0;
        }
        score_gage_dx += dx_calc;
        return score_gage_dx;
    }

    /**
     * An out-of-range player index is ignored, here and in AddMissionGain.
     */
    public void AddScore(int playerIndex, int score){
        if(playerIndex<0 || playerIndex>=PLAYER_MAX){
            return;
        }
        mission[playerIndex].AddScore(score);
    }
    public void AddMissionGain(int playerIndex,int missionIndex, int missionGain){
        if(playerIndex<0 || playerIndex>=PLAYER_MAX){
            return;
        }
        mission[playerIndex].AddMissionGain(missionIndex,missionGain);
    }
    /**
     * Schedules the turn switch rather than switching at once: a 1-frame hold from the player, 10
     * frames from the enemy. In super mode only the enemy's turn is scheduled to end, so control
     * returns to the player and never passes to the enemy from here.
     */
    public void TurnNext() {


        if(GameMain.gamePuzzle.superMode>0){
            if(GetCurPlayer()==PLAYER_ENEMY) {
                nextHold_tick = 10;
            }
            return;

        }

        if(GetCurPlayer()== PLAYER_ME) {
            nextHold_tick = 1;
        }
        else{
            nextHold_tick = 10;
        }
    }
    /**
     * True only when no switch is pending and it is the player's turn.
     */
    public boolean CheckUserControl(){
        return nextHold_tick==0 && GetCurPlayer()== PLAYER_ME;
    }

    public int GetLimitCur(){return ClbUtil.GetUnpackValueCipher(Applet.testValue,limit_cur);}
    public void SetLimitCur(int value){limit_cur = ClbUtil.PackValueCipher(Applet.testValue,value);}
    /**
     * Any change, even an increase, restarts the 15-frame fade on the limit number. No lower bound
     * is applied; CheckGameOver treats 0 or below as out of moves.
     */
    public void AddLimitCur(int value){
        int limitCurNext = GetLimitCur() + value;
        SetLimitCur(limitCurNext);

        turnChangeTick = 15;

    }

    public byte GetGameResult(){return ClbUtil.GetUnpackValueCipher(Applet.testValue,gameResult);}
    public void SetGameResult(byte value){gameResult = ClbUtil.PackValueCipher(Applet.testValue,value);}


    public int GetCurPlayer(){return ClbUtil.GetUnpackValueCipher(Applet.testValue,curPlayer);}
    public void SetCurPlayer(int value){curPlayer = ClbUtil.PackValueCipher(Applet.testValue,value);}

    public int GetScoreGagePosY(){ return 72;}
    public int GetTurnPosX(){ return 95; }
    public int GetTurnPosY(){ return 85;}
}
