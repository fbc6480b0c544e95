/*
 * Runs a character gallery screen that shows one character at a time over a background, with a
 * scrolling row of 40 face icons and a bar of strip-step buttons. init resets shared Applet state,
 * loads images through Load and enters STATE_START. Update then steps a tick-counted state machine
 * from START to RUN to END, and returns 1 once END has freed the resources. In RUN, horizontal
 * drags on touch area 0 change Applet.galleryCat and reload that character, and the arrow keys
 * fake such drags. Paint draws each frame from the same Applet and TouchScreen state, so it
 * depends on Update and InputKey having run first.
 */
package com.ellator.game.puzzbikmodel.canvas.data;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.TouchScreen;
import com.ellator.game.puzzbikmodel.cdata.Sound;
import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.data.CharacterManager;
import com.ellator.game.puzzbikmodel.data.ThemaManager;
import com.ellator.game.puzzbikmodel.lib.ClbLoader;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;
import com.ellator.game.puzzbikmodel.lib.myImage;

public class View_Gallery {
    public static final int STATE_END = 3;
    public static final int STATE_OUT = 2;
    public static final int STATE_RUN = 1;
    public static final int STATE_START = 0;
    myImage imgNumStripStep;
    myImage imgStripStep;
    public int maxCharacter;
    /**
     * Selected strip step for each character, indexed by galleryCat. It is allocated only once, so
     * choices survive later init calls.
     */
    public int[] curSelectStripStep = null;
    /**
     * Spacing of the face icons in pixels. list_start_x is the row's left origin before the scroll
     * offset of touch area 1 is added.
     */
    public int list_contents_width = 82;
    public int list_start_x = 80;

    /**
     * One face icon per character index 0 to 39, loaded from consecutive resource ids starting at
     * FaceResourceStartIndex.
     */
    myImage[] imgFaceIcon = new myImage[40];
    public int nextGallery = -1;
    public int state;
    public int tick;

    public void init() {
        // The null check keeps earlier step selections when the gallery is reopened.
        if (this.curSelectStripStep == null) {
            this.curSelectStripStep = new int[40];
            for (int i = 0; i < 40; i++) {
                this.curSelectStripStep[i] = 0;
            }
        }

        Applet.charViewState_tick = 0;
        Applet.curMagnifyZoom = 100;
        nextGallery = -1;

        CharacterManager.charControl.Init(Applet.galleryCat, 100);
        // Indexes above maxCharacter are drawn darkened, and swipes and arrows cannot move past
        // it.
        maxCharacter = Applet.themaManager.CheckStagePos();
        ChangeState(STATE_START);

        Load();
    }

    /**
     * imgStripStep works as the loaded flag, so repeated calls do nothing until Free sets it back
     * to null.
     */
    public void Load() {
        if (this.imgStripStep == null) {
            Applet.MakeBackImage(4, 0, 0);
            this.imgStripStep = ClbLoader.CreateImage(1211, 15, 0);
            this.imgNumStripStep = ClbLoader.CreateImage(1212, 0, 0);
            for (int i = 0; i < 40; i++) {
                this.imgFaceIcon[i] = ClbLoader.CreateImage(ThemaManager.FaceResourceStartIndex + i, 0, 0);
            }
            LoadGalleryCharacterResource(Applet.galleryCat);
            ClbUtil.SystemGC();
        }
    }

    public void Free() {
        cons.SAFE_DELETE_IMAGE(this.imgStripStep);
        this.imgStripStep = null;
        cons.SAFE_DELETE_IMAGE(this.imgNumStripStep);
        this.imgNumStripStep = null;
        for (int i = 0; i < 40; i++) {
            cons.SAFE_DELETE_IMAGE(this.imgFaceIcon[i]);
            this.imgFaceIcon[i] = null;
        }
        Applet.FreeCharacterAndBg();
        ClbUtil.SystemGC();
    }

    /**
     * Touch area 0 covers the whole screen for swipes, with its range set to -150..150. Four id-13
     * buttons, one per step i, sit 60 px apart. Ids 17, 14 and 15 are the back, left and right
     * controls.
     */
    public void TouchSetting(int context, int num1) {
        TouchScreen.initTouch();

        TouchScreen.mTouchArea[0].SetTouchDragArea(0, 0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, 0);
        TouchScreen.mTouchArea[0].minmax_width.x = -150;
        TouchScreen.mTouchArea[0].minmax_width.y = 150;
        TouchScreen.touchArea_count = 1;

        for (int i = 0; i <= 3; i++) {
            // For i=0 to 3 the x runs lcd_cw-262, -202, -142, -82, matching the step cells Paint
            // draws at lcd_cw-261 + i*60.
            TouchScreen.mButton[TouchScreen.button_count++].SetButton(13, (Graph.lcd_cw - 262) + (i * 60), Graph.lcd_h - 60, 50, 60, 1, 1, 0, i);
        }
        TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, Graph.lcd_w - 60, Graph.lcd_h - 55, 80, 80, 1, 1, 0, 0);
        TouchScreen.mButton[TouchScreen.button_count++].SetButton(14, 20, Graph.lcd_ch + 20, 70, 80, 1, 1, 0, 0);
        TouchScreen.mButton[TouchScreen.button_count++].SetButton(15, Graph.lcd_w - 20, Graph.lcd_ch + 20, 70, 80, 1, 1, 0, 0);
    }

    public void InputKey(int keyCode) {
        // Keys are ignored during the START and END transitions.
        if (keyCode == 0 || this.state != STATE_RUN) {
            return;
        }
        if (Applet.KeyPressCheck(17)) {
            Applet.ChangeMoveTick(-5, 17, 0);

            // END's 15-tick countdown in Update then frees resources and makes Update return 1.
            ChangeState(STATE_END);
        } else if (Applet.KeyPressCheck(13)) {
            // Only steps up to the strip count this character has reached can be chosen. Higher
            // steps play sound 33 instead.
            if (TouchScreen.paramStore <= Applet.themaManager.GetStripByPos(Applet.galleryCat)) {
                Applet.ChangeMoveTick(-5, 13, TouchScreen.paramStore, true);
                // Clothing is reapplied only when the selection actually changes.
                if (this.curSelectStripStep[Applet.galleryCat] != TouchScreen.paramStore) {
                    this.curSelectStripStep[Applet.galleryCat] = TouchScreen.paramStore;
                    CharacterManager.charControl.ChangeCharMotionCloth(Applet.galleryCat, 0, this.curSelectStripStep[Applet.galleryCat], false, 0);
                }
            } else {
                Sound.SetEf(33);
            }
        } else if (Applet.KeyPressCheck(15)) {
            // simulate a swipe to the left to move to the next character
            if (Applet.galleryCat < this.maxCharacter) {
                TouchScreen.bTouch = true;
                // -90 exceeds the 80-pixel threshold in Update, so the next RUN tick treats it as
                // a completed swipe.
                TouchScreen.mTouchArea[0].curDrag.x = -90;
            }
        } else if (Applet.KeyPressCheck(14) && Applet.galleryCat > 0) {
            TouchScreen.bTouch = true;
            TouchScreen.mTouchArea[0].curDrag.x = 90;
        }
        // Reset happens on every path, so one press acts at most once.
        Applet.KeyPressReset();
    }

    /**
     * Called once per frame. It returns 1 only on the END tick that frees resources, and 0
     * otherwise.
     */
    public int Update() {
        this.tick++;
        switch (this.state) {
            case STATE_START:
                if (this.tick > 15) {
                    ChangeState(STATE_RUN);
                    break;
                }
                break;
            case STATE_RUN:
                if (TouchScreen.bTouch) {
                    // a horizontal drag beyond 80 pixels switches the character
                    if (TouchScreen.touchArea_value == 0 && cons.ABS(TouchScreen.mTouchArea[0].curDrag.x) > 80) {
                        TouchScreen.mTouchArea[0].initVector();
                        // Clearing bTouch means one drag switches at most one character.
                        TouchScreen.bTouch = false;
                        int idx = Applet.galleryCat;
                        boolean doAct = true;
                        // A rightward (positive) drag goes to the previous character, and a
                        // leftward one to the next. For example, a drag of -90 with galleryCat 2
                        // and maxCharacter 5 gives idx 3.
                        if (TouchScreen.mTouchArea[0].curDrag.x > 0) {
                            if (idx <= 0) {
                                doAct = false;
                            } else {
                                idx--;
                                Applet.ChangeMoveTick(-5, 14);
                                // Keeps the icon row in view using the pre-change galleryCat. With
                                // scroll 0 and cat 1, 80+0+82=162 is under 200, so the row shifts
                                // right by 82.
                                if ((TouchScreen.mTouchArea[1].curDrag.x + this.list_start_x) + (Applet.galleryCat * this.list_contents_width) < 200) {
                                    TouchScreen.mTouchArea[1].curDrag.x += this.list_contents_width;
                                    TouchScreen.mTouchArea[1].touchDragMove.x = TouchScreen.mTouchArea[1].curDrag.x;
                                }
                            }
                        } else if (idx >= this.maxCharacter) {
                            doAct = false;
                        } else {
                            idx++;
                            Applet.ChangeMoveTick(-5, 15);
                            // The same check at the right edge shifts the row left by one icon
                            // when the current icon passes lcd_w-200.
                            if ((TouchScreen.mTouchArea[1].curDrag.x + this.list_start_x) + (Applet.galleryCat * this.list_contents_width) > Graph.lcd_w - 200) {
                                TouchScreen.mTouchArea[1].curDrag.x -= this.list_contents_width;
                                TouchScreen.mTouchArea[1].touchDragMove.x = TouchScreen.mTouchArea[1].curDrag.x;
                            }
                        }
                        if (doAct) {
                            Applet.galleryCat = idx;
                            Sound.SetEf(2, 0);
                            // This also stores galleryCat again and reapplies that character's
                            // saved step.
                            LoadGalleryCharacterResource(Applet.galleryCat);
                        }
                    }
                } else if (TouchScreen.mTouchArea[0].curDrag.x != 0) {
                    // let the released drag snap back gradually
                    TouchScreen.mTouchArea[0].curDrag.x /= 2;
                    // Integer halving reaches zero: 60, 30, 15, 7, 3, 1, 0. touchDragMove is kept
                    // equal to curDrag.
                    TouchScreen.mTouchArea[0].touchDragMove.x = TouchScreen.mTouchArea[0].curDrag.x;
                }
                // Character animation and charViewState_tick advance only while in RUN.
                CharacterManager.charControl.CharControl(Applet.galleryCat);
                Applet.charViewState_tick++;
                break;
            case STATE_END:
                if (this.tick > 15) {
                    Free();
                    return 1;
                }
                break;
        }
        return 0;
    }

    public void ChangeState(int st) {
        ChangeState(st, 0);
    }

    /**
     * Every change restarts tick from fTick. Entering RUN also rebuilds the touch buttons through
     * Applet.TouchSetting.
     */
    public void ChangeState(int st, int fTick) {
        this.state = st;
        this.tick = fTick;
        switch (st) {
            case STATE_RUN:
                Applet.TouchSetting(0, 0);
                return;
            default:
        }
    }

    /**
     * Returns false for cat outside 0..39 without touching galleryCat. A saved step of 0 is left
     * to the default outfit, and higher steps are clamped to STRIP_MAX before they are applied.
     */
    public boolean LoadGalleryCharacterResource(int cat) {
        if (cat < 0 || cat >= 40) {
            return false;
        }
        Applet.LoadCharacterAndBg(cat, true);
        if (this.curSelectStripStep[cat] > 0) {
            int step = this.curSelectStripStep[cat];
            if (step > ThemaManager.STRIP_MAX) {
                step = ThemaManager.STRIP_MAX;
            }
            CharacterManager.charControl.ChangeCharMotionCloth(cat, 0, step, false, 0);
        }

        Applet.galleryCat = cat;
        return true;
    }


    public void Paint() {
        int idxCat = Applet.galleryCat;
        if (Applet.imgBack == null && this.imgFaceIcon == null) {
            return;
        }
        int offsetX = Graph.lcd_cw + CharacterManager.CHARACTER_MENU_OFFSET_X[Applet.galleryCat];
        // The background moves by half the drag while the character moves by the full drag, which
        // gives a parallax shift.
        Graph.DrawImage(Applet.imgBack, (TouchScreen.mTouchArea[0].curDrag.x / 2) + offsetX, Graph.lcd_ch, 0, 0, 0, 1, 1, 0, null);

        int offsetX1 = (Graph.lcd_cw + CharacterManager.CHARACTER_MENU_OFFSET_X[idxCat]) + TouchScreen.mTouchArea[0].curDrag.x;
        int offsetY1 = Graph.lcd_h + CharacterManager.CHARACTER_MENU_OFFSET_Y[idxCat];
        // While an arrow move is running (move_tick < 0), the character slides 15 px per tick. For
        // example, move_tick -5 with moveValue 15 shifts it by -75 px.
        if (Applet.move_tick < 0) {
            if (Applet.moveValue == 15) {
                offsetX1 += Applet.move_tick * 15;
            } else if (Applet.moveValue == 14) {
                offsetX1 += (-Applet.move_tick) * 15;
            }
        }
        if (Applet.galleryCat <= this.maxCharacter) {
            CharacterManager.Draw_direct_scale(Applet.galleryCat, offsetX1, offsetY1, CharacterManager.charControl.magnify, CharacterManager.charControl.magnify);
        } else {
            CharacterManager.Draw_direct_scale(Applet.galleryCat, offsetX1, offsetY1, CharacterManager.charControl.magnify, CharacterManager.charControl.magnify, 3, Graph.ALPHA_MAX, -16777216L);
        }
        if (CharacterManager.womans[Applet.galleryCat].draw_state >= 0) {
            CharacterManager.DrawWomanBodyHide(Applet.galleryCat, offsetX1, offsetY1, CharacterManager.charControl.magnify, this.curSelectStripStep[Applet.galleryCat], 0, 0);
        }
        int x = this.list_start_x + TouchScreen.mTouchArea[1].curDrag.x;
        // Top and bottom boards slide with the same PopupMoveTick value. Mode 2 is used while
        // leaving.
        int y = -Applet.PopupMoveTick(15, 15, this.tick, this.state == STATE_END ? 2 : 0);
        Graph.DrawImage(Applet.imgUiTopBoard, Graph.lcd_cw, y + 60, 0, 0, 0, 1, 1, 0, null);
        // locked characters are drawn darkened
        PixelOp.set(Applet.gPixelOp_2, 6, Graph.ALPHA_MAX, -16777216L);
        Graph.SetClip(10, 0, Graph.lcd_w - 20, 100);
        for (int i = 0; i < 40; i++) {
            // The selected icon bobs over a 10-tick cycle. tick%10=0 gives 52, and tick%10=5 gives
            // |0|-5, so 47.
            int iconOffsetY = (i == Applet.galleryCat ? 52 + (cons.ABS((5 - (this.tick % 10))) - 5) : 52);
            if (Applet.move_tick < 0 && Applet.moveValue == 12 && Applet.moveParam == i) {
                // An icon pressed through move 12 rises 2 px per negative move tick.
                iconOffsetY += Applet.move_tick << 1;
            }
            Graph.DrawImage(this.imgFaceIcon[i], x + (this.list_contents_width * i), y + iconOffsetY, 0, 0, 0, 1, 1, 0, i > this.maxCharacter ? Applet.gPixelOp_2 : null);
        }
        Graph.ResetClip();

        Applet.DrawMoveArrow(4, 20, y + 60, 1);
        Applet.DrawMoveArrow(3, Graph.lcd_w - 20, y + 60, 1);

        int y2 = Graph.lcd_h + Applet.PopupMoveTick(15, 15, this.tick, this.state == STATE_END ? 2 : 0);
        Graph.DrawImage(Applet.imgUiBottomBoard, Graph.lcd_cw + 2, y2 - 55, 0, 0, 0, 1, 1, 0, null);
        Applet.DrawOutlineString(Graph.lcd_cw + 120, y2 - 50, 1, 1, -6956040L, -16100500L, idxCat + 1 + "." + ThemaManager.ThemaTitleName[Applet.galleryCat], 2);


        Graph.DrawImage(this.imgStripStep, Graph.lcd_cw - 170, y2 - 50, 0, 0, 0, 1, 1, 0, null);
        int stripMaxIdx = Applet.themaManager.GetStripByPos(Applet.galleryCat);
        if (stripMaxIdx > ThemaManager.STRIP_MAX) {
            stripMaxIdx = ThemaManager.STRIP_MAX;
        }
        // Draws step cells up to the unlocked count, capped at STRIP_MAX. Cells 1 and 3 are nudged
        // by one pixel.
        for (int i = 0; i <= stripMaxIdx; i++) {
            int offset = 0;
            if (i == 1) {
                offset = -1;
            } else if (i == 3) {
                offset = 1;
            }
            Graph.DrawImage(this.imgNumStripStep, (Graph.lcd_cw - 261) + (i * 60) + offset, y2 - 64, i, 0, 0, 1, 1, 0, null);
        }
        // After both checks listNumMax equals min(selected step, STRIP_MAX).
        int listNumMax = this.curSelectStripStep[Applet.galleryCat];
        if (listNumMax > ThemaManager.STRIP_MAX) {
            listNumMax = ThemaManager.STRIP_MAX;
        }
        if (this.curSelectStripStep[Applet.galleryCat] <= listNumMax) {
            listNumMax = this.curSelectStripStep[Applet.galleryCat];
        }
        // Marks every step up to the selected one, with frame 11 between consecutive cells. A step
        // pressed through move 13 grows, for example to 110% at move_tick -5.
        for (int i = 0; i <= listNumMax; i++) {
            if (i > 0) {
                Graph.DrawImage(this.imgNumStripStep, (Graph.lcd_cw - 230) + ((i - 1) * 60), y2 - 65, 11, 0, 0, 1, 1, 0, null);
            }
            int scale = 100;
            if (Applet.move_tick < 0 && Applet.moveValue == 13 && Applet.moveParam == i) {
                scale = 100 - (Applet.move_tick << 1);
            }
            Graph.DrawImageScale(this.imgNumStripStep, (Graph.lcd_cw - 261) + (i * 60), y2 - 65, 10, 0, 0, scale, scale, 1, 1, 0, 0, null);
        }

        // Arrows appear only where InputKey and swipes can move, matching the bounds 0 and
        // maxCharacter.
        if (idxCat < this.maxCharacter) {
            Applet.DrawMoveArrow(3, Graph.lcd_w - 20, Graph.lcd_ch + 20, 2);
        }
        if (idxCat > 0) {
            Applet.DrawMoveArrow(4, 20, Graph.lcd_ch + 20, 2);
        }


        Applet.DrawImageScaleByMoveTick(Applet.imgBtnBack, Graph.lcd_w - 60, y2 - 55, 0, 0, 0, 1, 1, 0, null, 17, 0, 0, 0);
    }

    /**
     * Always returns false, so clicks are handled only through the buttons set in TouchSetting.
     */
    public boolean TouchClick(int x, int y) {
        return false;
    }
}
