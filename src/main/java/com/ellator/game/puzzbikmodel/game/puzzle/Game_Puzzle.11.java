package com.ellator.game.puzzbikmodel.game.puzzle;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.cdata.GameInterface;
import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.KeyAniManager;
import com.ellator.game.puzzbikmodel.lib.PixelOp;
import com.ellator.game.puzzbikmodel.lib.myImage;

public class Game_Puzzle implements GameInterface {

    public int  sy;
    public int  ey;

    /**
     * All 64 entries must be non-null before DrawBlocks, because DrawBlock reads every slot.
     */
    public PuzzleBlk[] block = new PuzzleBlk[64];
    /**
     * For each of the 8 rows, only the first floatBlockLineCnt[i] entries of floatBlockLine[i] are
     * drawn.
     */
    public int[]		floatBlockLineCnt;
    public FloatBlk[][]			floatBlockLine;

    public void DrawBlocks(int skip_index)
    {
        // The clip band is ey-sy tall and shifted down by skip_index, the same offset DrawBlock
        // adds to each block's y.
        Graph.SetClip( 0, sy+skip_index, Graph.lcd_w, ey-sy, 0, 0);

        // Drawn from index 63 down to 0, so lower indices are painted last and end up on top where
        // scaled blocks overlap.
        for (int i=63; i>=0; i--) {
            DrawBlock(i, skip_index);
        }

        {
            int off_x;
            int  scale;
            for (int i = 0; i < 8; i++) {
                {
                    for (int j = 0; j < floatBlockLineCnt[i]; j++) {
                        // Worked scales: off_x 45 gives 50, off_x 11 or 79 gives 84, and anything
                        // at 10 or below or 80 or above stays at 100.
                        off_x = cons.ABS(floatBlockLine[i][j].offset_x);
                        // blocks in the middle of the slide are drawn smaller
                        if(off_x > 10 && off_x < 80)
                            scale = cons.ABS(45 - off_x) + 50;
                        else scale = 100;

                        switch(floatBlockLine[i][j].kind)
                        {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                                // Kinds 0..6 are drawn only when no box covers them; the box image
                                // itself comes below.
                                if (floatBlockLine[i][j].box <= 0) {
                                    Graph.DrawImageScale(GameMain.imgBlock[floatBlockLine[i][j].kind], floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x,
                                            floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y, 0, 0, 0, scale, scale, 1, 1, 0, 0, null);
                                }
                                break;
                            case 7:
                                Graph.DrawImageScale(GameMain.imgBlock_Flower, floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x, floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y, 0, 0, 0, scale, scale, 1, 1, 0, 0, null);
                                // The count is shown only for values 2..9, and only when the block
                                // is not shrunk.
                                if(floatBlockLine[i][j].blockInfo > 1 && floatBlockLine[i][j].blockInfo < 10) {
                                    if(scale == 100) Graph.DrawNum(Applet.imgNumber_chip_middle, floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x + 30, floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y + 30, 0, floatBlockLine[i][j].blockInfo, 1, 1, -3, true);
                                }
                                break;
                            case 8:
                                Graph.DrawImageScale(GameMain.imgBlock_Jewel, floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x, floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y, 0, 0, 0, scale, scale, 1, 1, 0, 0, null);
                                if(floatBlockLine[i][j].blockInfo > 1 && floatBlockLine[i][j].blockInfo < 10) {
                                    if(scale == 100) Graph.DrawNum(Applet.imgNumber_chip_middle, floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x + 30, floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y + 30, 0, floatBlockLine[i][j].blockInfo, 1, 1, -3, true);
                                }
                                break;
                            default: break;
                        }
                        // Bomb marker, trap, box and ice overlays are drawn only at full scale, so
                        // they disappear while a block is mid-slide.
                        if(scale == 100) {
                            if (floatBlockLine[i][j].special > 0 && floatBlockLine[i][j].special < 6) {
                                if (floatBlockLine[i][j].specialTick >= 0) {
                                    // special 1..5 selects frame special-1, and specialOwner picks
                                    // column 0 or 1. A specialTick of 0 or more draws at normal
                                    // size. Values from -1 to -9 grow it by 10% per step, so -5
                                    // gives 150. At -10 or below nothing is drawn.
                                    Graph.DrawImage(GameMain.imgBlockBombDir, floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x + 60 / 2, floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y - 60 / 2, floatBlockLine[i][j].special - 1, floatBlockLine[i][j].specialOwner == 0 ? 0 : 1, 0, 1, 1, 0, null);
                                } else if (floatBlockLine[i][j].specialTick > -10) {
                                    Graph.DrawImageScale(GameMain.imgBlockBombDir, floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x + 60 / 2, floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y - 60 / 2, floatBlockLine[i][j].special - 1, floatBlockLine[i][j].specialOwner == 0 ? 0 : 1, 0, -floatBlockLine[i][j].specialTick * 10 + 100, -floatBlockLine[i][j].specialTick * 10 + 100, 1, 1, 0, 0, null);
                                }
                            }
                            if(floatBlockLine[i][j].fence > 0) Graph.DrawImage(GameMain.imgBlock_Trap, floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x, floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y, 0, 0, 0, 1, 1, 0, null);
                            if(floatBlockLine[i][j].box > 0) Graph.DrawImage(GameMain.imgBlock_Box, floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x, floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y, 0, 0, 0, 1, 1, 0, null);
                            if(floatBlockLine[i][j].ice > 0) Graph.DrawImage(GameMain.imgBlock_Ice, floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x, floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y, 0, 0, 0, 1, 1, 0, null);
                        }
                    }
                }
            }
        }
        Graph.ResetClip();
    }

    public void DrawBlock(int i, int skip_index)
    {
        int scale;
        PuzzleBlk pBlk = block[i];
        // Kinds outside 0..8 are empty cells and draw nothing.
        if(pBlk.kind < 0 || pBlk.kind >= 9) return;

        boolean effect=false;
        // Applet.gPixelOp is shared by every block, so it is reset here first; without this, the
        // tint of the previously drawn block would carry over to one whose state sets no effect.
        Applet.gPixelOp.kind = 0;

        myImage img_mission=null;
        int img_mission_t=0;
        // Kinds 7 and 8 use their own images and carry a counter shown only for values 2..9.
        if(pBlk.kind >= 7){
            switch (pBlk.kind){
                case 7:
                    img_mission = GameMain.imgBlock_Flower;
                    if(pBlk.blockInfo > 1 && pBlk.blockInfo < 10) img_mission_t = pBlk.blockInfo;
                    break;
                case 8:
                    img_mission = GameMain.imgBlock_Jewel;
                    if(pBlk.blockInfo > 1 && pBlk.blockInfo < 10) img_mission_t = pBlk.blockInfo;
                    break;
            }
        }
        else
        {
            // A box hides the block image until state 5 or later, when the box is being cleared.
            if(pBlk.box > 0 && pBlk.state < 5)
            {
                img_mission = null;
            }
            else
            {
                img_mission = GameMain.imgBlock[pBlk.kind];
            }
        }

        switch(pBlk.state){

            case 1:
                // Shrinks from 100 at tick 5 to 70 at tick 0. State 2 mirrors this, growing to
                // 130.
                scale = 100 - 6*(5 - pBlk.tick);
                break;

            case 2:
                scale = 100 + 6*(5 - pBlk.tick);
                break;

            case 3:
                scale = 100;
                // Strength peaks at tick 5 with 55*5=275 and is 0 at tick 0 or 10.
                PixelOp.set(Applet.gPixelOp, 4, 55*(5-cons.ABS(5-pBlk.tick)), -1L);
                break;
            case 4:
                scale = 100;

                // Rises 50 per tick to 200 at tick 4, jumps to 250 at tick 5, then falls back to 0
                // at tick 10.
                if(pBlk.tick < 5) PixelOp.set(Applet.gPixelOp, 4, 50*pBlk.tick, -1L);
                else PixelOp.set(Applet.gPixelOp, 4, 50*(10-pBlk.tick), -1L);
                break;

            case 5:
                scale = 100;

                // Fades from 250 at tick 0 to 0 at tick 5. It is skipped while any fence, ice or
                // box remains on the block.
                if(pBlk.fence == 0 && pBlk.ice == 0 && pBlk.box==0)PixelOp.set(Applet.gPixelOp, 1, 50*(5-pBlk.tick), -16777216L);
                break;
            case 6:
                // Grows by 10% per tick, for example tick 3 gives 130. With a box, only the block
                // (frame 2) and the box-break animation at frame 2*tick are drawn, and the method
                // returns before the overlays.
                PixelOp.set(Applet.gPixelOp, 1, 50*(5-pBlk.tick), -16777216L);

                scale = 100 + pBlk.tick*10;

                if(pBlk.box>0){
                    if(pBlk.kind >= 0 && pBlk.kind < 7)
                        Graph.DrawImage( GameMain.imgBlock[pBlk.kind], pBlk.x+pBlk.offset_x, pBlk.y+pBlk.offset_y + skip_index, 0, 2, 0, 1, 1, 0, null);

                    KeyAniManager.Paint_OP_Container_Ani(GameMain.aniBlkEff_box, 2*pBlk.tick, pBlk.x+pBlk.offset_x, pBlk.y+pBlk.offset_y + skip_index, 0, 100, 100, 0, 0, 0, 0, -16777216L);
                    return;
                }
                break;

            case 7:
                // Only one cover animation is played per block, in the order fence, ice, box. This
                // case always returns, skipping the shared overlay code below, which is why the
                // counter and bomb marker are drawn again here. Uncovered pulse peaks at tick 3:
                // pixel strength 85*3=255 and scale 100-45=55; tick 0 or 6 gives 0 and 100.
                if(pBlk.fence != 0){
                    Graph.DrawImage(img_mission, pBlk.x + pBlk.offset_x, pBlk.y + pBlk.offset_y + skip_index, 0, 0, 0, 1, 1, 0, null);
                    if(img_mission_t > 1) Graph.DrawNum(Applet.imgNumber_chip_middle, pBlk.x + pBlk.offset_x + 30, pBlk.y + pBlk.offset_y + 30 + skip_index, 0, img_mission_t, 1, 1, -3, true);
                    KeyAniManager.Paint_OP_Container_Ani(GameMain.aniBlkEff_trap, 2*pBlk.tick, pBlk.x+pBlk.offset_x, pBlk.y+pBlk.offset_y + skip_index, 0, 100, 100, 0, 0, 0, 0, -16777216L);
                } else if(pBlk.ice != 0)
                {
                    Graph.DrawImage(img_mission, pBlk.x + pBlk.offset_x, pBlk.y + pBlk.offset_y + skip_index, 0, 0, 0, 1, 1, 0, null);
                    KeyAniManager.Paint_OP_Container_Ani(GameMain.aniBlkEff_ice, 2*pBlk.tick, pBlk.x+pBlk.offset_x, pBlk.y+pBlk.offset_y + skip_index, 0, 100, 100, 0, 0, 0, 0, -16777216L);
                }
                else if(pBlk.box != 0)
                {
                    Graph.DrawImage(img_mission, pBlk.x + pBlk.offset_x, pBlk.y + pBlk.offset_y + skip_index, 0, 0, 0, 1, 1, 0, null);
                    KeyAniManager.Paint_OP_Container_Ani(GameMain.aniBlkEff_box, 2*pBlk.tick, pBlk.x+pBlk.offset_x, pBlk.y+pBlk.offset_y + skip_index, 0, 100, 100, 0, 0, 0, 0, -16777216L);
                } else
                {
                    PixelOp.set(Applet.gPixelOp, 4, 85*(3-cons.ABS(3-pBlk.tick)), -1L);

                    scale = 100 - ( 15 * (3-cons.ABS(3-pBlk.tick)));

                    Graph.DrawImageScale(img_mission, pBlk.x + pBlk.offset_x, pBlk.y + pBlk.offset_y + skip_index, 0, 0, 0, scale, scale, 1, 1, 0   , 0, Applet.gPixelOp);
                    if(img_mission_t > 1) Graph.DrawNum(Applet.imgNumber_chip_middle, pBlk.x + pBlk.offset_x + 30, pBlk.y + pBlk.offset_y + 30 + skip_index, 0, img_mission_t, 1, 1, -3, true);

                    if (pBlk.special > 0 && pBlk.special < 6) {
                        if (pBlk.specialTick >= 0) {
                            Graph.DrawImage(GameMain.imgBlockBombDir, pBlk.x + pBlk.offset_x + 60 / 2, pBlk.y + pBlk.offset_y - 60 / 2 + skip_index, pBlk.special - 1, pBlk.specialOwner == 0 ? 0 : 1, 0, 1, 1, 0, null);
                        } else if (pBlk.specialTick > -10) {
                            Graph.DrawImageScale(GameMain.imgBlockBombDir, pBlk.x + pBlk.offset_x + 60 / 2, pBlk.y + pBlk.offset_y - 60 / 2 + skip_index, pBlk.special - 1, pBlk.specialOwner == 0 ? 0 : 1, 0, -pBlk.specialTick * 10 + 100, -pBlk.specialTick * 10 + 100, 1, 1, 0, 0, null);
                        }
                    }
                }
                return;
            case 8:
                // No tint through tick 5, then 30 per tick, so tick 10 gives 150. The effect flag
                // adds the rotating light drawn last.
                if(pBlk.tick > 5){
                    PixelOp.set(Applet.gPixelOp, 4, 30*(pBlk.tick - 5), -1L);
                }
                scale = 100;
                effect = true;
                break;

            default:
                scale = 100;
                break;
        }
        // Squash and stretch applies only to kinds 0..6. The bouce_y steps join without jumps: 16
        // gives (0,0), 13 and 12 give (+9,-30), 7 gives (-11,+10), 6 gives (-10,+10), 4 gives
        // (-4,+4), and 2 or less gives (0,0), added to scale as (width, height).
        if(pBlk.bouce_y != 0 && pBlk.kind < 7){
            if(pBlk.bouce_y > 0){
                int img_off = 0;
                // Moves y down by half the image height, to pair with the vertical anchor argument
                // 2 used in this draw instead of 1.
                img_off = myImage.getHeight_Image(img_mission, 0) >>1;
                int img_off_w=0;
                int img_off_h=-30;
                if(pBlk.bouce_y > 12){
                    img_off_w = (16-pBlk.bouce_y)*3;
                    img_off_h = -((16-pBlk.bouce_y)*10);
                }
                else if(pBlk.bouce_y == 12){
                    img_off_w = 9;
                    img_off_h = -30;
                }
                else if(pBlk.bouce_y > 6){
                    img_off_w = 9-((12-pBlk.bouce_y)*4);
                    img_off_h = -30+((12-pBlk.bouce_y)*8);
                }
                else if(pBlk.bouce_y == 6){
                    img_off_w = -10;
                    img_off_h = 10;
                }
                else if(pBlk.bouce_y > 2){
                    img_off_w = -10+(6-pBlk.bouce_y )*3;
                    img_off_h = 10-((6-pBlk.bouce_y )*3);
                }
                else {
                    img_off_w = 0;
                    img_off_h = 0;
                }
                Graph.DrawImageScale(img_mission, pBlk.x + pBlk.offset_x, pBlk.y + pBlk.offset_y + img_off + skip_index, 0, 0, 0, scale + img_off_w, scale + img_off_h, 1, 2, 0   , 0, Applet.gPixelOp);
            }
        }
        else
            Graph.DrawImageScale(img_mission, pBlk.x + pBlk.offset_x, pBlk.y + pBlk.offset_y + skip_index, 0, 0, 0, scale, scale, 1, 1, 0   , 0, Applet.gPixelOp);

        // The bomb marker sits 30 right and 30 up from the block origin and scales with the block.
        if(pBlk.special > 0 && pBlk.special < 6){
            if(pBlk.specialTick >= 0) {
                Graph.DrawImageScale(GameMain.imgBlockBombDir, pBlk.x + pBlk.offset_x + 60/2, pBlk.y + pBlk.offset_y - 60/2 + skip_index, pBlk.special-1, pBlk.specialOwner==0 ? 0 : 1, 0, scale, scale, 1, 1, 0, 0, Applet.gPixelOp);
            }
            else if(pBlk.specialTick > - 10) {
                Graph.DrawImageScale(GameMain.imgBlockBombDir, pBlk.x + pBlk.offset_x + 60/2, pBlk.y + pBlk.offset_y - 60/2 + skip_index, pBlk.special-1, pBlk.specialOwner==0 ? 0 : 1, 0, -pBlk.specialTick*10+100, -pBlk.specialTick*10+100, 1, 1, 0, 0, Applet.gPixelOp);
            }
        }

        if(img_mission_t > 1) Graph.DrawNum_Ex(Applet.imgNumber_chip_middle, pBlk.x + pBlk.offset_x + 30, pBlk.y + pBlk.offset_y + 30 + skip_index, 0, img_mission_t, 1, 1, 100, 100, -3, true, 0, Applet.gPixelOp);

        // A positive fence, box or ice value draws the static cover. A negative value holds the
        // break-animation frame as its magnitude, for example -3 plays frame 3. Covers are hidden
        // in state 5, and the box is also hidden in state 6.
        if(pBlk.fence > 0 && pBlk.state != 5){
            Graph.DrawImageScale(GameMain.imgBlock_Trap, pBlk.x + pBlk.offset_x, pBlk.y + pBlk.offset_y + skip_index, 0, 0, 0, scale, scale, 1, 1, 0   , 0, Applet.gPixelOp);
        } else if(pBlk.fence < 0 && pBlk.state != 5){
            KeyAniManager.Paint_OP_Container_Ani(GameMain.aniBlkEff_trap, -pBlk.fence, pBlk.x+pBlk.offset_x, pBlk.y+pBlk.offset_y + skip_index, 0, 100, 100, 0, 0, 0, 0, -16777216L);
        }
        if(pBlk.box > 0 && pBlk.state != 5 && pBlk.state != 6){
            Graph.DrawImageScale(GameMain.imgBlock_Box, pBlk.x + pBlk.offset_x, pBlk.y + pBlk.offset_y + skip_index, 0, 0, 0, scale, scale, 1, 1, 0   , 0, Applet.gPixelOp);
        } else if(pBlk.box < 0 && pBlk.state != 5 && pBlk.state != 6){
            KeyAniManager.Paint_OP_Container_Ani(GameMain.aniBlkEff_box, -pBlk.box, pBlk.x+pBlk.offset_x, pBlk.y+pBlk.offset_y + skip_index, 0, 100, 100, 0, 0, 0, 0, -16777216L);
        }
        if(pBlk.ice > 0 && pBlk.state != 5){
            Graph.DrawImageScale(GameMain.imgBlock_Ice, pBlk.x + pBlk.offset_x, pBlk.y + pBlk.offset_y + skip_index, 0, 0, 0, scale, scale, 1, 1, 0   , 0, Applet.gPixelOp);
        } else if(pBlk.ice < 0 && pBlk.state != 5 ){
            KeyAniManager.Paint_OP_Container_Ani(GameMain.aniBlkEff_ice, -pBlk.ice, pBlk.x+pBlk.offset_x, pBlk.y+pBlk.offset_y + skip_index, 0, 100, 100, 0, 0, 0, 0, -16777216L);
        }
        if(effect==true){
            KeyAniManager.Paint_OP_Container_Ani(GameMain.aniRotLight, pBlk.tick, pBlk.x+pBlk.offset_x, pBlk.y+pBlk.offset_y + skip_index, 0, 100, 100, 0, 0, 0, 0, -16777216L);
        }
    }

    public int RemoveIconBlockAll(){
        int ret = 0;
        for(int i=0; i<64; i++) {
        }
        return ret;
    }

    @Override
    public boolean InputProcess(int key) { return true; }
    @Override
    public int CheckButton(int cmd, int index){return index;}
    @Override
    public boolean FreeResource(int stage) { return true; }
    @Override
    public boolean LoadResource(int stage) { return true; }
    @Override
    public boolean Initialize(int stage)
    {
        return true;
    }

    @Override
    public void SetChipCount_Game(long cnt) {  }
    @Override
    public long GetChipCount_Game() { return 0; }

    @Override
    public void SetCurChip_Game(long chip) {  }
    @Override
    public long GetCurChip_Game() { return 0; }

    @Override
    public int GetStepState() { return 0; }
    @Override
    public void SetStepState(int Index, int gameState, int _stgStep) { }

    @Override
    public void GameStart() {  }
    @Override
    public void SetMissionGageCnt_Game( short add ) { }
    @Override
    public int GetMissionGageCnt_Game() { return 0; }
    @Override
    public int GetMissionGageMaxCnt_Game() { return 0; }

    @Override
    public void DrawTutorial(int x, int y, int TutorialIndex) { }

    @Override
    public void ApplyBettingUp() {   }

    public void PaintEffect(){      }

    @Override
    public void AddChipCount_Game( long add ) { }
    @Override
    public void ApplyAddChipCount(){ }
    @Override
    public void AddCurChip_Game( long add ) { }
    @Override
    public void AddMissionGageCnt_Game( int add){ }

    int CheckEraseBottom(){

        return 0;
    }
    /**
     * Per-check scratch state for matching. The byte arrays hold one flag per board index, 0..63.
     */
    public class CheckBlock
    {
        public int changeBlkCnt;				//전체 교체된 블럭 개수 ( 맞는 부분 교체된 개수 )
        public PuzzleBlk[] block;
        public Game_Puzzle gamePuzzle;
        public int chk_dir;					//누적 합산 DIR (몇 라인에서 같이 걸리는가?)
        public int chkSameBlocksCnt;          //같은 종류 블럭 모으기 (스페셜 블럭 데미지X. 일반 블럭 데미지 표현 없이)
        public int sameBombBlockCnt;        // 꽃 한개, 보석블럭 한개 일경우 처리하는 카운트

        public int checkBlockMatchCnt;        // 연결된 블록 블록 갯수
        public int checkItemMatchCnt;        // 연결된 동물 갯수
        public byte[] checkBlockMatch = new byte[64];        // 연결된 블록체크 array
        public byte[] changeBlk = new byte[64];
        public byte chkBlk[] = new byte[64];				//기존 구간의 Chip을 중복 될 수 없도록 처리
        public byte chkBlk_virt[] = new byte[64];			//Temp
        public byte chkBlk_horz[] = new byte[64];			//Temp
        public byte sameBombBlocks[] = new byte[64];

        public int calcAiScore;	    // 지금까지의 한 action 점수큰 Score가 필요한 블록 ex)hidden
        public int calcAiSpecialCnt=0;				// 누적 한 action 동안 계산된 ai 결과 갯수
        int calcAiSpecial[] = new int[50];		// 누적 한 action 동안 계산된 ai 결과 block index

        public void Init(Game_Puzzle _gamePuzzle, boolean create)
        {
            gamePuzzle = _gamePuzzle;
            // With create set, block is the same array as the puzzle's board, so a later CopyBlock
            // writes into the live board blocks rather than into a private copy.
            if(create)block = _gamePuzzle.block;
        }

        /**
         * Copies 64 blocks into this checker. Input that is null or shorter than 64 is ignored.
         * Own blocks are allocated, with blockIndex 0..63, only when none of at least 64 exist
         * yet; otherwise the existing objects are overwritten in place through CopyEx.
         */
        public void CopyBlock(PuzzleBlk[] blks){
            if(blks == null || blks.length < 64) return;
            if(block == null || block.length < 64) {
                block = new PuzzleBlk[64];
                for(int i=0; i<64; i++) {
                    block[i] = new PuzzleBlk();
                    block[i].blockIndex = (byte)i;
                }
            }
            for(int i=0; i<64; i++) {
                block[i].CopyEx(blks[i], true);
            }
        }
    }
}
