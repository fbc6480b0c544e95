package com.ellator.game.puzzbikmodel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.ellator.game.puzzbikmodel.ads.NetManager;
import com.ellator.game.puzzbikmodel.canvas.Canvas_Game;
import com.ellator.game.puzzbikmodel.canvas.Canvas_Menu;
import com.ellator.game.puzzbikmodel.canvas.Canvas_Popup;
import com.ellator.game.puzzbikmodel.canvas.data.View_CompBox;
import com.ellator.game.puzzbikmodel.canvas.data.View_EnterBonus;
import com.ellator.game.puzzbikmodel.canvas.data.View_Gallery;
import com.ellator.game.puzzbikmodel.canvas.data.View_GamePrepare;
import com.ellator.game.puzzbikmodel.canvas.data.View_GameResult;
import com.ellator.game.puzzbikmodel.canvas.data.View_MainMenuManager;
import com.ellator.game.puzzbikmodel.canvas.data.View_MessageBox;
import com.ellator.game.puzzbikmodel.canvas.data.View_RewardBox;
import com.ellator.game.puzzbikmodel.canvas.data.View_ThemaSelect;
import com.ellator.game.puzzbikmodel.canvas.data.View_Works;
import com.ellator.game.puzzbikmodel.cdata.GameNet;
import com.ellator.game.puzzbikmodel.cdata.GameRank;
import com.ellator.game.puzzbikmodel.cdata.Sound;
import com.ellator.game.puzzbikmodel.data.CharacterManager;
import com.ellator.game.puzzbikmodel.data.FreeCharge;
import com.ellator.game.puzzbikmodel.data.GameScript;
import com.ellator.game.puzzbikmodel.data.M_Compensation;
import com.ellator.game.puzzbikmodel.data.SData;
import com.ellator.game.puzzbikmodel.data.SavedGame;
import com.ellator.game.puzzbikmodel.data.ScreenManage;
import com.ellator.game.puzzbikmodel.data.ScriptRunner;
import com.ellator.game.puzzbikmodel.data.ThemaManager;
import com.ellator.game.puzzbikmodel.data.UserData;
import com.ellator.game.puzzbikmodel.data.WomanHeart;
import com.ellator.game.puzzbikmodel.dialog.NativeAdDialog;
import com.ellator.game.puzzbikmodel.game.LanguageGlobal;
import com.ellator.game.puzzbikmodel.game.SkillBox;
import com.ellator.game.puzzbikmodel.game.puzzle.GameItem;
import com.ellator.game.puzzbikmodel.game.puzzle.GameMain;
import com.ellator.game.puzzbikmodel.game.puzzle.GameTutorial;
import com.ellator.game.puzzbikmodel.lib.AniContainer;
import com.ellator.game.puzzbikmodel.lib.CanvasData;
import com.ellator.game.puzzbikmodel.lib.CanvasStack;
import com.ellator.game.puzzbikmodel.lib.ClbCanvas;
import com.ellator.game.puzzbikmodel.lib.ClbLoader;
import com.ellator.game.puzzbikmodel.lib.ClbRms;
import com.ellator.game.puzzbikmodel.lib.ClbSound;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;
import com.ellator.game.puzzbikmodel.lib.myImage;

/**
 * Static hub of the game: start-up, the frame loop, the screen stack, keys, saves, shared
 * images and the global effect list. Screens live in canvases: one Canvas_Menu for the menu
 * screens, Canvas_Popup for 40/41 and Canvas_Game for 50.
 */
public class Applet {

	// ================================================================ sub-objects
	public static mainActivity mainApp;
	public static NetManager netManager;
	public static SData sdata;
	public static SavedGame savedGame;
	public static UserData userData;
	public static ThemaManager themaManager;
	public static GameItem gameItem;
	public static GameTutorial gameTutorial;
	public static GameScript gameScript;
	public static GameNet gameNet;
	public static GameRank gameRank;
	public static FreeCharge freeCharge;
	public static WomanHeart womanHeart;
	public static ScreenManage screenManage;
	public static ScriptRunner script;
	public static SkillBox skillBox;
	public static View_ThemaSelect themaSelect;
	public static View_MainMenuManager mainmenuManager;
	public static View_GamePrepare gamePrepare;
	public static View_GameResult gameResult;
	public static View_Works works;
	public static View_MessageBox messageBox;
	public static View_EnterBonus enterBonus;
	public static View_RewardBox rewardBox;
	public static View_CompBox compBox;
	public static View_Gallery gallery;
	public static M_Compensation tempCompensation;

	// ================================================================ screen stack
	public static CanvasStack canvasStack;
	public static ClbCanvas activeCanvas;		// top entry's canvas, gets input
	public static int curScreenId;				// top entry's screen
	public static int changeScreen_Id;			// target of the last change

	static ClbCanvas canvasMenu, canvasPopup, canvasGame;
	static CanvasStack storedStack;				// storeScreenPush / popStoreCanvasStackAll
	static boolean bStored;

	// a change posted by postScreen*: done when the canvas's fade-out ends (updateChangeScreen)
	static final int CHANGE_NONE = 0;
	static final int CHANGE_REPLACE = 1;
	static final int CHANGE_PUSH = 2;
	static final int CHANGE_BACK = 3;
	static final int PENDING_TIMEOUT = 60;		// ticks; for a canvas that never ends its fade
	static int pendingKind, pendingScreen, pendingLoad, pendingCaller, pendingTick;

	public static boolean bPlaying;
	public static int playMode;

	// ================================================================ keys, ticks
	public static int keyInput;
	public static int tick;
	public static int move_tick;				// < 0 while a pressed widget is drawn sunk
	public static int moveValue;				// its key
	public static int moveParam;				// its param
	public static final int POP_MOVE_GAP = 75;

	// top bar shop buttons (SetTouchMenuPay), keys no screen uses
	static final int KEY_PAY_DIA = 30;
	static final int KEY_PAY_COIN = 31;
	static final int KEY_PAY_TICKET = 32;

	// ================================================================ saves, settings
	public static final int testValue = 0x2F6A13C5;	// fixed cipher key: saved packed values stay valid
	public static int[] gameData = new int[32];
	static int[] cData = new int[64];
	static byte[] chiper = new byte[8];
	static final int SAVE_FILE_SIZE = 4096;

	public static int language;
	public static int soundVolume = 4;
	public static int bgmVolume = 4;
	public static int voiceVolume = 2;

	// ================================================================ shared images and scratch
	public static myImage[] imgTemp = new myImage[24];
	public static AniContainer[] aniObjTemp = new AniContainer[4];
	public static AniContainer aniGoodCircle, aniWinLight;
	public static PixelOp gPixelOp, gPixelOp_2, gPixelOp_3;
	public static long color_titleBand_txt = 0xFFFFF3D2L;
	public static long color_titleBand_outline = 0xFF5B2A0EL;

	public static myImage imgBack;				// thema background (LoadCharacterAndBg)
	public static myImage imgArrowHorz, imgBlockSm, imgBooster, imgBtnBack, imgBtnClose, imgBtnClr_2,
			imgBtnComm, imgBtnReward, imgBtnSkip, imgCheckbox, imgEffSpot, imgFinger, imgFingerIcon,
			imgGameMenuBar, imgGreenBalloon, imgIconBookmark, imgIconPlusShop, imgIconRedBall,
			imgIconShopMiddle, imgItem, imgItemCheckCircle, imgListBarNormal, imgLockIconSm,
			imgNumber_Aura, imgNumber_LevelYellow, imgNumber_Micro, imgNumber_MissionCnt,
			imgNumber_Money, imgNumber_Power, imgNumber_chip_middle, imgNumber_itemCheck, imgSceneCoin,
			imgStarIcon, imgTitleBand, imgTxtBtnComm, imgTxtStars, imgUiBottomBoard, imgUiTopBoard,
			imgWoodCommonListBar, img_display_line;

	static final int BACK_IMAGE_BASE = 5500;	// MakeBackImage(n) loads image 5500 + n
	static int loadedCharBg = -1;				// thema loaded by LoadCharacterAndBg

	public static String tempString = "";
	public static String largyString = "";
	public static String infoString = "";
	public static int storeValue;
	public static int store_mainmenu_list_pos_y;
	public static int store_mainmenu_init_list_pos_y;
	public static int galleryCat;
	public static int charViewState_tick;
	public static int curMagnifyZoom = 100;
	public static int gamePlaceBack;
	public static int bSpeechVsPrepare;

	// ================================================================ effect list, notices
	static final int EFFECT_MAX = 32;
	static int effectCnt;
	static int[] effKind = new int[EFFECT_MAX];
	static int[] effX = new int[EFFECT_MAX];
	static int[] effY = new int[EFFECT_MAX];
	static int[] effP1 = new int[EFFECT_MAX];
	static int[] effP2 = new int[EFFECT_MAX];
	static int[] effP3 = new int[EFFECT_MAX];
	static int[] effTick = new int[EFFECT_MAX];
	static int[] effLife = new int[EFFECT_MAX];
	static PixelOp effOp = new PixelOp();
	static Bitmap shakeBmp;

	static final int NOTICE_MAX = 4;
	static final int NOTICE_TICKS = 60;
	static int noticeCnt;
	static String[] noticeStr = new String[NOTICE_MAX];
	static int[] noticeTick = new int[NOTICE_MAX];

	// Colours with no alpha byte (0, 0xffffff) mean opaque, e.g. a 0 shadow is black.
	private static int OpaqueColor(long c)
	{
		int v = (int)c;
		if((v & 0xFF000000) == 0)
			v |= 0xFF000000;
		return v;
	}

	// Plain framed box: a 4 px border around the fill, anchored like Graph.FillRect.
	private static void FillFrame(int x, int y, int w, int h, int ancX, int ancY, int fill, int border)
	{
		x -= w * ancX / 2;
		y -= h * ancY / 2;
		Graph.SetColor(border);
		Graph.FillRect(x, y, w, h, 0, 0);
		Graph.SetColor(fill);
		Graph.FillRect(x + 4, y + 4, w - 8, h - 8, 0, 0);
	}

	private static boolean IsMovePressed(int key, int param)
	{
		return Applet.move_tick < 0 && Applet.moveValue == key && Applet.moveParam == param;
	}

	public static void DrawOutlineString(int x, int y, int ancX, int ancY, long color, long outline, String s, int font, int outlineWidth)
	{
		if(s == null)	return;
		Graph.DrawStringEx(s, x, y, ancX, ancY, OpaqueColor(color), OpaqueColor(outline), font, outlineWidth);
	}

	public static void DrawOutlineString(int x, int y, int ancX, int ancY, long color, long outline, String s, int font)
	{
		DrawOutlineString(x, y, ancX, ancY, color, outline, s, font, 2);
	}

	private static void DrawShadowText(int x, int y, int ancX, int ancY, long color, long shadow, String s, int font, int off)
	{
		if(s == null)	return;
		Graph.DrawStringEx(s, x + off, y + off, ancX, ancY, OpaqueColor(shadow), 0, font, 0);
		Graph.DrawStringEx(s, x, y, ancX, ancY, OpaqueColor(color), 0, font, 0);
	}

	public static void DrawShadowString(int x, int y, int ancX, int ancY, long color, long shadow, String s)
	{
		DrawShadowText(x, y, ancX, ancY, color, shadow, s, 2, 2);
	}

	public static void DrawLargyShadowString(int x, int y, int ancX, int ancY, long color, long shadow, String s)
	{
		DrawShadowText(x, y, ancX, ancY, color, shadow, s, 4, 3);
	}

	// Button: cell (idx, frame) of img (frame = colour of imgBtnComm), label centred on it.
	public static void DrawBtnString(int x, int y, myImage img, PixelOp op, int frame, int idx, String s, int key, int param, int a, int b)
	{
		DrawBtnString(x, y, img, op, frame, idx, s, key, param, a, b, -1L, 0xFF000000L, 2, 2);
	}

	public static void DrawBtnString(int x, int y, myImage img, PixelOp op, int frame, int idx, String s, int key, int param, int a, int b, long color, long outline, int font, int outlineWidth)
	{
		if(img == null)
			FillFrame(x, y, 240, 80, 1, 1, 0xFF3C8C3C, 0xFF1E461E);
		else
			DrawImageScaleByMoveTick(img, x, y, idx, frame, 0, 1, 1, 0, op, key, param, 0, 0);
		DrawOutlineString(x, y, 1, 1, color, outline, s, font, outlineWidth);
	}

	public static void DrawImageScaleByMoveTick(myImage img, int x, int y, int idx, int frame, int sub, int ancX, int ancY, int trans, PixelOp op, int key, int param, int curParam, int mode)
	{
		DrawImageScaleByMoveTick(img, x, y, idx, frame, sub, ancX, ancY, trans, op, key, param, curParam, mode, 0);
	}

	// Drawn at 90 % while the press animation of (key, param) runs; curParam, mode and extra
	// only tell the callers apart.
	public static void DrawImageScaleByMoveTick(myImage img, int x, int y, int idx, int frame, int sub, int ancX, int ancY, int trans, PixelOp op, int key, int param, int curParam, int mode, int extra)
	{
		if(IsMovePressed(key, param))
			Graph.DrawImageScale(img, x, y, idx, frame, sub, 90, 90, ancX, ancY, trans, 0, op);
		else
			Graph.DrawImage(img, x, y, idx, frame, sub, ancX, ancY, trans, op);
	}

	// One line of glyphs from a number sheet: digits 0-9, 'x' = glyph 10, '+' = 12, and ',' '.'
	// = sepIdx. Without a sheet the text is drawn instead.
	private static void DrawGlyphs(String s, int x, int y, int ancX, int ancY, int color, int gap, myImage img, int sepIdx, int scaleX, int scaleY, PixelOp op)
	{
		if(img == null){
			DrawOutlineString(x, y, ancX, ancY, color, 0xFF000000L, s, 2, 2);
			return;
		}
		int cw = myImage.getWidth_Image(img, 0) * scaleX / 100 + gap;
		int px = x - (cw * s.length() - gap) * ancX / 2;
		for(int i = 0; i < s.length(); i++, px += cw){
			char c = s.charAt(i);
			int idx = (c >= '0' && c <= '9') ? c - '0' : c == 'x' ? 10 : c == '+' ? 12 : sepIdx;
			Graph.DrawImageScale(img, px, y, idx, 0, 0, scaleX, scaleY, 0, ancY, 0, 0, op);
		}
	}

	public static void DrawNumberDotSplit(long value, int x, int y, int ancX, int ancY, int color, int gap, myImage img, int sepIdx)
	{
		DrawNumberDotSplit(value, x, y, ancX, ancY, color, gap, img, sepIdx, 100, 100, null);
	}

	public static void DrawNumberDotSplit(long value, int x, int y, int ancX, int ancY, int color, int gap, myImage img, int sepIdx, int scaleX, int scaleY, PixelOp op)
	{
		DrawGlyphs(String.format(java.util.Locale.US, "%,d", value), x, y, ancX, ancY, color, gap, img, sepIdx, scaleX, scaleY, op);
	}

	public static void DrawCashMoney(float price, int x, int y, int ancX, int ancY, int color, int gap, int sepIdx, myImage img)
	{
		DrawGlyphs(String.format(java.util.Locale.US, "%.2f", price), x, y, ancX, ancY, color, gap, img, sepIdx, 100, 100, null);
	}

	public static void DrawTitleBandString(int x, int y, String s)
	{
		DrawTitleBandString(x, y, 1, s);
	}

	public static void DrawTitleBandString(int x, int y, int ancY, String s)
	{
		int h = 70;
		if(Applet.imgTitleBand != null){
			h = myImage.getHeight_Image(Applet.imgTitleBand, 0);
			Graph.DrawImage(Applet.imgTitleBand, x, y, 0, 0, 0, 1, ancY, 0, null);
		}else
			FillFrame(x, y, 400, h, 1, ancY, 0xFFB03030, 0xFF601818);
		DrawOutlineString(x, y + (1 - ancY) * h / 2, 1, 1, Applet.color_titleBand_txt, Applet.color_titleBand_outline, s, 3, 2);
	}

	// Window border only (callers draw the content first), title image (idx, frame) on the top edge.
	public static void DrawTitleWindow(int x, int y, int w, int h, int ancX, int ancY, int idx, int frame, int unused, myImage title, PixelOp op)
	{
		int left = x - w * ancX / 2;
		int top = y - h * ancY / 2;
		Graph.SetColor(0xFF8B5A2B);
		Graph.FillRect(left, top, w, 8, 0, 0);
		Graph.FillRect(left, top + h - 8, w, 8, 0, 0);
		Graph.FillRect(left, top, 8, h, 0, 0);
		Graph.FillRect(left + w - 8, top, 8, h, 0, 0);
		Graph.DrawImage(title, x, top, idx, frame, 0, 1, 1, 0, op);
	}

	public static void DrawWoodCommonPopup(int x, int y, int h, int ancX, int ancY, int style)
	{
		FillFrame(x, y, 680, h, ancX, ancY, 0xFF6B4423, 0xFF3D240A);
	}

	public static void DrawWoodCommonListBar(int x, int y, int widthPct, int ancX, int ancY, myImage img)
	{
		DrawWoodCommonListBar(x, y, widthPct, ancX, ancY, 0, img, null);
	}

	// Bar stretched to widthPct % of its width.
	public static void DrawWoodCommonListBar(int x, int y, int widthPct, int ancX, int ancY, int frame, myImage img, PixelOp op)
	{
		if(img == null)
			FillFrame(x, y, 600 * widthPct / 100, 70, ancX, ancY, 0xFF8B5A2B, 0xFF3D240A);
		else
			Graph.DrawImageScale(img, x, y, 0, frame, 0, widthPct, 100, ancX, ancY, 0, 0, op);
	}

	// Box around a text area h high at (x,y), the screen dimmed by alpha/2. Style 10: yes (key 16,
	// left) and no (key 17, right) buttons, else one OK (key 16). The buttons sit at
	// y - h/2 + h + 100 (ancY 1), where Canvas_Popup and GameMain.SetTouch register them.
	// titleKind is not drawn.
	public static void DrawPopupWarn(int x, int y, int w, int h, int ancX, int ancY, int style, int titleKind, int alpha, PixelOp op)
	{
		PixelOp.set(Applet.gPixelOp, 1, alpha >> 1, 0xFF000000L);
		Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, Applet.gPixelOp);
		Applet.gPixelOp.kind = 0;
		int top = y - h * ancY / 2;
		FillFrame(x - w * ancX / 2, top - 130, w, h + 300, 0, 0, 0xFFF3E3C3, 0xFF6B4423);
		int by = top + h + 100;
		if(style == 10){
			DrawPopupButton(x - 150, by, 0, 3, "OK", 16);
			DrawPopupButton(x + 150, by, 1, 4, "Cancel", 17);
		}else
			DrawPopupButton(x, by, 0, 3, "OK", 16);
	}

	// Button with a label cell of imgTxtBtnComm (3 OK, 4 CANCEL), or the text without that sheet.
	private static void DrawPopupButton(int x, int y, int frame, int label, String text, int key)
	{
		DrawBtnString(x, y, Applet.imgBtnComm, null, frame, 0, Applet.imgTxtBtnComm == null ? text : null, key, 0, 0, 0);
		DrawImageScaleByMoveTick(Applet.imgTxtBtnComm, x, y, label, 0, 0, 1, 1, 0, null, key, 0, 0, 0);
	}

	public static void DrawRoundTextRectHorz(int x, int y, int w, int ancX, int ancY, PixelOp op)
	{
		FillFrame(x, y, w, 56, ancX, ancY, 0xFF2A2A3A, 0xFF101018);
	}

	// Page arrow, dir 3 right / 4 left, bouncing toward its direction.
	public static void DrawMoveArrow(int dir, int x, int y, int style)
	{
		int move = (Applet.tick >> 1) % 6;
		if(dir == 3)	x += move;
		else			x -= move;
		if(Applet.imgArrowHorz == null)
			DrawOutlineString(x, y, 1, 1, -1L, 0xFF000000L, dir == 3 ? ">" : "<", 5, 3);
		else
			Graph.DrawImage(Applet.imgArrowHorz, x, y, 0, 0, 0, 1, 1, dir == 3 ? 1 : 0, null);
	}

	public static int GetUiPosX_Dia()	{	return 130;	}
	public static int GetUiPosY_Dia()	{	return 40;	}
	public static int GetUiPosX_Coin()	{	return 360;	}
	public static int GetUiPosY_Coin()	{	return 40;	}
	// The ticket counter (the reward kind 2 flies there).
	public static int GetUiPosX_Ticket()	{	return 590;	}
	public static int GetUiPosY_Ticket()	{	return 40;	}

	// Top resource bar: dia, coin and ticket counters, 200x60 each, a "+" at the right end
	// (their touch buttons = SetTouchMenuPay).
	public static void DrawButtonPlus(int xOff, int yOff)
	{
		int y = yOff + 40;
		DrawCounterBar(GetUiPosX_Dia() + xOff, y, 0, Applet.sdata.GetDiaCnt());
		DrawCounterBar(GetUiPosX_Coin() + xOff, y, 1, Applet.sdata.GetCoinCnt());
		DrawCounterBar(GetUiPosX_Ticket() + xOff, y, 2, Applet.sdata.GetTicketCnt());
	}

	private static void DrawCounterBar(int x, int y, int kind, long cnt)
	{
		FillFrame(x, y, 200, 60, 1, 1, 0xFF2A2A3A, 0xFF101018);
		DrawResourceIcon(x - 75, y, kind, 0);
		DrawOutlineString(x + 5, y, 1, 1, -1L, 0xFF000000L, String.format(java.util.Locale.US, "%,d", cnt), 2, 2);
		if(Applet.imgIconPlusShop != null)
			Graph.DrawImage(Applet.imgIconPlusShop, x + 75, y, 0, 2, 0, 1, 1, 0, null);
		else{
			FillFrame(x + 75, y, 44, 44, 1, 1, 0xFF3CA03C, 0xFF1E501E);
			DrawOutlineString(x + 75, y, 1, 1, -1L, 0xFF000000L, "+", 4, 2);
		}
	}

	// Icon of an M_Compensation kind: 0 dia, 1 coin, 2 ticket, 3/5 play item, 4/6 booster.
	private static void DrawResourceIcon(int x, int y, int kind, int param)
	{
		switch(kind){
		case 0:
		case 1:
			Graph.DrawImage(Applet.imgIconShopMiddle, x, y, 0, kind, 0, 1, 1, 0, null);
			break;
		case 2:
			// no ticket icon among the shared images
			FillFrame(x, y, 44, 32, 1, 1, 0xFFF0A030, 0xFF804010);
			break;
		case 3:
		case 5:
			Graph.DrawImageScale(Applet.imgItem, x, y, 0, kind == 3 ? param : 0, 0, 60, 60, 1, 1, 0, 0, null);
			break;
		default:
			Graph.DrawImageScale(Applet.imgBooster, x, y, 0, kind == 4 ? param : 0, 0, 60, 60, 1, 1, 0, 0, null);
			break;
		}
	}

	// One star, frame 0 lit / 1 empty.
	public static void DrawIconStars(int x, int y, int ancX, int ancY, int scale, int angle, int layer, int frame, myImage img)
	{
		Graph.DrawImageRotateZoom(img, x, y, 0, frame, 0, scale, scale, ancX, ancY, angle, 0, 0, null);
	}

	// Row of max stars centred on x, the first count lit.
	public static void DrawIconStars2Reverse(int x, int y, int a, int ancY, int scale, int gap, int max, byte count, int b, int c, myImage img)
	{
		int cw = myImage.getWidth_Image(img, 0) * scale / 100 + gap;
		int px = x - (cw * max - gap) / 2;
		for(int i = 0; i < max; i++, px += cw)
			Graph.DrawImageScale(img, px, y, 0, i < count ? 0 : 1, 0, scale, scale, 0, ancY, 0, 0, null);
	}

	public static void DrawCompensationIcon(int x, int y, int kind, int param, int value)
	{
		DrawCompensationIcon(x, y, kind, param, value, 40, 0, 0, 1, -2, null, null);
	}

	public static void DrawCompensationIcon(int x, int y, int kind, int param, int value, int dx, int dy, int ancX, int ancY, int gap, myImage img)
	{
		DrawCompensationIcon(x, y, kind, param, value, dx, dy, ancX, ancY, gap, img, null);
	}

	// Reward icon at (x,y) and "x value" at (x+dx, y+dy).
	public static void DrawCompensationIcon(int x, int y, int kind, int param, int value, int dx, int dy, int ancX, int ancY, int gap, myImage img, PixelOp op)
	{
		DrawResourceIcon(x, y, kind, param);
		DrawGlyphs("x" + value, x + dx, y + dy, ancX, ancY, -1, gap, img, 13, 100, 100, op);
	}

	// Heroine strip in speech scenes; nothing while the heroine is not there.
	public static void DrawCharacterStripByMode(int x, int y, int scale, int charIdx, boolean camera, PixelOp op)
	{
		if(CharacterManager.womans == null || charIdx < 0 || charIdx >= CharacterManager.womans.length || CharacterManager.womans[charIdx] == null)
			return;
		CharacterManager.DrawStrip(charIdx, x, y, scale, Applet.gameScript.script_param3, false, 3, false, op);
	}

	public static String ConvertNumberDotString(int value)
	{
		return String.format(java.util.Locale.US, "%,d", value);
	}

	// Remaining time ms as "mm:ss".
	public static String GetStringDatesAll(long ms, int a, int b)
	{
		long s = ms < 0 ? 0 : ms / 1000;
		return String.format(java.util.Locale.US, "%02d:%02d", s / 60, s % 60);
	}


	// ================================================================ start-up
	public static void Init(mainActivity act)
	{
		mainApp = act;
		ClbLoader.Init(act);
		ClbRms.Init(act);
		ClbSound.Init(act);
		Graph.InitScreen(720, 1280);

		gPixelOp = new PixelOp();
		gPixelOp_2 = new PixelOp();
		gPixelOp_3 = new PixelOp();
		ClbUtil.PackCipherArrayMemset(testValue, chiper, 0, 0, chiper.length);

		// a start without saves begins from the defaults, whatever an earlier start left here
		language = 0;
		soundVolume = bgmVolume = 4;
		voiceVolume = 2;
		java.util.Arrays.fill(gameData, 0);
		java.util.Arrays.fill(cData, 0);

		// settings first: the language picks the text folder
		LoadFile(0);
		ClbSound.setVolume(soundVolume);
		ClbSound.setVolumeBgm(bgmVolume);
		ClbSound.setVolumeVoice(voiceVolume);
		LanguageGlobal.InitSetting();

		// saves
		LoadFile(1);
		LoadFile(2);
		sdata = new SData();
		LoadFile(3);
		userData = new UserData();
		userData.initialize();
		LoadFile(4);
		themaManager = new ThemaManager();
		themaManager.Init();				// loads the "TMA"+n records

		// objects (texts are loaded)
		netManager = new NetManager();		// ads start at the logo screen (NetManager.InitStart)
		savedGame = new SavedGame();
		gameItem = new GameItem();
		gameTutorial = new GameTutorial();
		gameScript = new GameScript();
		gameScript.init();
		gameNet = new GameNet();
		gameRank = new GameRank();
		freeCharge = new FreeCharge();
		womanHeart = new WomanHeart();
		screenManage = new ScreenManage();
		script = new ScriptRunner();
		skillBox = new SkillBox();
		skillBox.ItemInitialize();
		skillBox.LoadData();
		skillBox.init();
		themaSelect = new View_ThemaSelect();
		mainmenuManager = new View_MainMenuManager();
		gamePrepare = new View_GamePrepare();
		gameResult = new View_GameResult();
		works = new View_Works();
		messageBox = new View_MessageBox();
		enterBonus = new View_EnterBonus();
		rewardBox = new View_RewardBox();
		compBox = new View_CompBox();
		gallery = new View_Gallery();
		tempCompensation = new M_Compensation();

		LoadSharedImages();

		canvasStack = new CanvasStack();
		storedStack = new CanvasStack();
		canvasMenu = new Canvas_Menu();
		canvasPopup = new Canvas_Popup();
		canvasGame = new Canvas_Game();

		// terms until agreed (CData 48 = 2), then the logo
		changeNextScreenDirect(GetCDataIndex(48) != 2 ? 1 : 2, 0, 1, 0);
	}

	static void LoadSharedImages()
	{
		// ids from Rid's i_ names
		imgArrowHorz			= ClbLoader.CreateImage(4402);	// i_arrow_horz_yellow
		imgBlockSm				= ClbLoader.CreateImage(618);	// i_am_icon_pig: 13 block icons
		imgBooster				= ClbLoader.CreateImage(18);	// i_preitem_icon_1
		imgBtnBack				= ClbLoader.CreateImage(1004);	// i_btn_back
		imgBtnClose				= ClbLoader.CreateImage(1003);	// i_btn_small_x
		imgBtnClr_2				= ClbLoader.CreateImage(1008);	// i_btn_x_light
		imgBtnComm				= ClbLoader.CreateImage(1002);	// i_btn_comm
		imgBtnReward			= ClbLoader.CreateImage(1005);	// i_btn_reward
		imgBtnSkip				= ClbLoader.CreateImage(1006);	// i_btn_skip
		imgCheckbox				= ClbLoader.CreateImage(4422);	// i_checkbox_box
		imgEffSpot				= ClbLoader.CreateImage(1602);	// i_eff_spot_light_red
		imgFinger				= ClbLoader.CreateImage(1202);	// i_cursor_finger
		imgFingerIcon			= ClbLoader.CreateImage(4415);	// i_finger_icon
		imgGameMenuBar			= ClbLoader.CreateImage(27);	// i_gamemenu_bar
		imgGreenBalloon			= ClbLoader.CreateImage(4418);	// i_baloon_green
		imgIconBookmark			= ClbLoader.CreateImage(5);		// i_card_mark
		imgIconPlusShop			= ClbLoader.CreateImage(1001);	// i_btn_shop_plus
		imgIconRedBall			= ClbLoader.CreateImage(4411);	// i_mark_ball_sm
		imgIconShopMiddle		= ClbLoader.CreateImage(1);		// i_icon_dia_mid
		imgItem					= ClbLoader.CreateImage(209);	// i_game_item_1
		imgItemCheckCircle		= ClbLoader.CreateImage(19);	// i_item_check_circle
		imgListBarNormal		= ClbLoader.CreateImage(34);	// i_menu_listbar
		imgLockIconSm			= ClbLoader.CreateImage(6);		// i_lock_icon_sm
		imgNumber_Aura			= ClbLoader.CreateImage(4209);	// i_number_yellow_aura
		imgNumber_LevelYellow	= ClbLoader.CreateImage(4215);	// i_number_level
		imgNumber_Micro			= ClbLoader.CreateImage(4208);	// i_number_chip_small
		imgNumber_MissionCnt	= ClbLoader.CreateImage(21);	// i_game_mission_num
		imgNumber_Money			= ClbLoader.CreateImage(4205);	// i_number_money
		imgNumber_Power			= ClbLoader.CreateImage(4213);	// i_number_power
		imgNumber_chip_middle	= ClbLoader.CreateImage(4201);	// i_number_chip_middle
		imgNumber_itemCheck		= ClbLoader.CreateImage(20);	// i_item_check_num
		imgSceneCoin			= ClbLoader.CreateImage(32);	// i_coin_scene
		imgStarIcon				= ClbLoader.CreateImage(1203);	// i_star_icon_yellow
		imgTitleBand			= ClbLoader.CreateImage(10);	// i_title_bandbar
		imgTxtBtnComm			= ClbLoader.CreateImage(language == 0 ? 7 : 8);	// i_txt_btn_comm(_en)
		imgTxtStars				= ClbLoader.CreateImage(221);	// i_txt_eff_stars
		imgUiBottomBoard		= ClbLoader.CreateImage(38);	// i_pz_ui_bottomboard
		imgUiTopBoard			= ClbLoader.CreateImage(9);		// i_pz_ui_topboard
		imgWoodCommonListBar	= ClbLoader.CreateImage(4420);	// i_wood_common_listbar
		img_display_line		= ClbLoader.CreateImage(4410);	// i_display_line_notice

		aniGoodCircle = ClbLoader.CreateAniContainer(10410);	// a_eff_good_circle
		aniWinLight = ClbLoader.CreateAniContainer(10405);		// a_eff_win
	}

	// ================================================================ frame loop
	public static void Tick()
	{
		tick++;
		if(move_tick < 0) move_tick++;

		// ad networks exist once NetManager.InitStart ran (logo screen)
		if(netManager != null && netManager.adControl.ads != null)
			netManager.adControl.Update();

		if(activeCanvas != null) activeCanvas.inputProcess();
		if(activeCanvas != null) activeCanvas.update();
		freeCharge.Update();		// free ticket refill on the device clock

		if(pendingKind != CHANGE_NONE && gameScript.scriptMode <= 0)
		{
			if(++pendingTick > PENDING_TIMEOUT)
				updateChangeScreen();
		}

		Graph.BeginDraw();
		Graph.SetColor(0xFF000000);
		Graph.FillRect(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0);

		// paint from the topmost full screen up; overlays draw over what lies below
		int top = canvasStack.topIndex;
		int start = 0;
		for(int i = top; i > 0; i--)
		{
			if(!IsOverlayScreen(canvasStack.data[i].id))
			{
				start = i;
				break;
			}
		}
		for(int i = start; i <= top; i++)
			canvasStack.canvas[i].paint(canvasStack.data[i]);

		PaintEffects();
		PaintNotices();
		Graph.EndDraw();

		UpdateEffects();
	}

	/** Screens drawn over the one below (Canvas_Menu.paint skips its background for them). */
	static boolean IsOverlayScreen(int id)
	{
		switch(id)
		{
			case 6: case 7: case 8: case 9: case 10: case 11: case 12: case 14: case 15: case 16:
			case 17: case 30: case 40: case 41: case 80: case 83: case 84:
				return true;
		}
		return false;
	}

	// ================================================================ screens
	static ClbCanvas GetCanvasByScreen(int screen)
	{
		switch(screen)
		{
			case 40:
			case 41:
				return canvasPopup;
			case 50:
				return canvasGame;
		}
		return canvasMenu;
	}

	/** Fade out the current screen, then replace it (updateChangeScreen). */
	public static void postScreenChange(int screen, int arg, int load, int caller)
	{
		PostChange(CHANGE_REPLACE, screen, load, caller);
	}

	/** Fade out the current screen, then push screen over it. */
	public static void postScreenPush(int screen, int arg, int load, int caller)
	{
		PostChange(CHANGE_PUSH, screen, load, caller);
	}

	/** Fade out the current screen, then pop back to the one below. */
	public static void postScreenBack()
	{
		int below = canvasStack.topIndex > 0 ? canvasStack.data[canvasStack.topIndex - 1].id : curScreenId;
		PostChange(CHANGE_BACK, below, 0, 0);
	}

	static void PostChange(int kind, int screen, int load, int caller)
	{
		// a change is already waiting for its fade (callers post again each frame)
		if(pendingKind != CHANGE_NONE) return;

		pendingKind = kind;
		pendingScreen = screen;
		pendingLoad = load;
		pendingCaller = caller;
		pendingTick = 0;
		changeScreen_Id = screen;
		if(activeCanvas != null)
			activeCanvas.changeRunState(2);
		else
			updateChangeScreen();
	}

	/** Called by a canvas when its fade-out ends: does the posted change. */
	public static void updateChangeScreen()
	{
		int kind = pendingKind;
		pendingKind = CHANGE_NONE;
		switch(kind)
		{
			case CHANGE_REPLACE:
				ReplaceScreen(pendingScreen, pendingLoad, pendingCaller);
				break;
			case CHANGE_PUSH:
				PushScreen(pendingScreen, pendingLoad, pendingCaller);
				break;
			case CHANGE_BACK:
				if(canvasStack.topIndex > 0)
					PopScreen();
				else
					RevealTop();	// nothing below: stay
				break;
		}
	}

	/** Pops at once, without a fade. */
	public static void postScreenBackDirect()
	{
		pendingKind = CHANGE_NONE;
		if(canvasStack.topIndex > 0)
			PopScreen();
	}

	/** Immediate change: overlay 1 opens screen over the current one, 0 replaces it. */
	public static void changeNextScreenDirect(int screen, int overlay, int load, int caller)
	{
		pendingKind = CHANGE_NONE;
		changeScreen_Id = screen;
		if(overlay == 1 || canvasStack.topIndex < 0)
			PushScreen(screen, load, caller);
		else
			ReplaceScreen(screen, load, caller);
	}

	public static void changeNextScreenDirect(int screen, int overlay, int load, int caller, boolean b)
	{
		changeNextScreenDirect(screen, overlay, load, caller);
	}

	/** Immediate push. */
	public static void changeNextScreenPush(int screen, int overlay, int load, int caller)
	{
		pendingKind = CHANGE_NONE;
		changeScreen_Id = screen;
		PushScreen(screen, load, caller);
	}

	public static void changeNextScreenPush(int screen, int overlay, int load, int caller, boolean b)
	{
		changeNextScreenPush(screen, overlay, load, caller);
	}

	/** Drops every entry below the top, freeing their screens. */
	public static void popCanvasStackAll()
	{
		int top = canvasStack.topIndex;
		if(top < 1) return;

		ClbCanvas tc = canvasStack.canvas[top];
		CanvasData td = canvasStack.data[top];
		for(int i = 0; i < top; i++)
		{
			ClbCanvas c = canvasStack.canvas[i];
			int id = canvasStack.data[i].id;
			if(c == tc && id == td.id) continue;	// same screen as the top: keep its resources
			c.freeResource(id, 0);
		}
		canvasStack.clear();
		canvasStack.push(tc, td);
	}

	/** Story scripts: keep the whole stack, then push screen (when > 0). */
	public static void storeScreenPush(int screen, int overlay, int load, int caller)
	{
		storedStack.copyFrom(canvasStack);
		bStored = true;
		if(screen > 0)
			changeNextScreenPush(screen, overlay, load, caller);
	}

	/** Back to the stack kept by storeScreenPush. */
	public static void popStoreCanvasStackAll()
	{
		if(!bStored) return;
		bStored = false;
		pendingKind = CHANGE_NONE;
		while(canvasStack.topIndex > storedStack.topIndex && canvasStack.topIndex > 0)
			PopScreen();
		storedStack.clear();
	}

	public static int getActiveCanvasId()
	{
		return curScreenId;
	}

	static void PushScreen(int screen, int load, int caller)
	{
		ClbCanvas c = GetCanvasByScreen(screen);
		// the screen is already on top: nothing to do
		if(canvasStack.topCanvas() == c && canvasStack.topId() == screen) return;

		canvasStack.push(c, new CanvasData(screen));
		EnterScreen(c, screen, load, caller);
	}

	static void ReplaceScreen(int screen, int load, int caller)
	{
		ClbCanvas old = canvasStack.topCanvas();
		if(old != null)
		{
			canvasStack.pop();
			old.screenChange(10000, 0, 0);	// frees the screen it showed
		}
		ClbCanvas c = GetCanvasByScreen(screen);
		canvasStack.push(c, new CanvasData(screen));
		EnterScreen(c, screen, load, caller);
	}

	static void EnterScreen(ClbCanvas c, int screen, int load, int caller)
	{
		TouchScreen.initTouch();
		activeCanvas = c;
		c.tick = 0;
		c.screenChange(screen, load, caller);
		curScreenId = screen;
		changeScreen_Id = screen;
		if(screen == 50) bPlaying = true;
	}

	static void PopScreen()
	{
		ClbCanvas old = canvasStack.topCanvas();
		canvasStack.pop();
		old.screenChange(10000, 0, 0);
		RevealTop();
	}

	/** The top entry shows again: its canvas takes its screen back, running, with its buttons. */
	static void RevealTop()
	{
		ClbCanvas c = canvasStack.topCanvas();
		if(c == null) return;
		int id = canvasStack.topId();
		activeCanvas = c;
		c.screenId = id;
		c.changeRunState(0);
		curScreenId = id;
		changeScreen_Id = id;
		TouchSetting(0, 0);
	}

	public static void RequestFriendRank()
	{
		changeNextScreenDirect(11, 1, 0, 0);
	}

	/** Ends the play session (before leaving screen 50 for the menu); resources go with the screen. */
	public static void GamePlayFinish()
	{
		GameMain.GameTimerStop();
		bPlaying = false;
		SaveFile(3, 0, 0);
	}

	public static void postCloseApplet()
	{
		if(mainApp != null) mainApp.finish();
	}

	/** Posts an event to the active canvas. */
	public static void postSendEvent(int code, int a, int b, int c, int d, Object obj)
	{
		if(activeCanvas != null) activeCanvas.handleEvent(code);
	}

	/** The Android back key: exit dialog, or the go-to-menu dialog during play. */
	public static void BackKey()
	{
		boolean adsReady = netManager != null && netManager.adControl.ads != null;
		if(adsReady && netManager.adControl.onBackPressed()) return;

		if(curScreenId == 50)
		{
			new NativeAdDialog().MakeTwoBtnDialog(NativeAdDialog.KIND_GOMENU);
			return;
		}
		if(adsReady) netManager.adControl.AppExitPrepare();
		new NativeAdDialog().MakeTwoBtnDialog(NativeAdDialog.KIND_EXIT);
	}

	// ================================================================ keys
	public static boolean KeyPressCheck(int key)
	{
		return keyInput == key;
	}

	public static boolean KeyPressCheck_Ctrl(int key)
	{
		return keyInput == key;
	}

	public static void KeyPressReset()
	{
		keyInput = 0;
	}

	/** Rebuilds the active canvas's touch buttons. */
	public static void TouchSetting(int checkMenu, int param)
	{
		if(activeCanvas != null) activeCanvas.TouchSetting(checkMenu, param);
	}

	/** Registers the top bar's dia / coin / ticket buttons (drawn by DrawButtonPlus). */
	public static void SetTouchMenuPay(int yOff)
	{
		TouchScreen.mButton[TouchScreen.button_count++].SetButton(KEY_PAY_DIA, 130, yOff + 40, 200, 60, 1, 1, 0, 0);
		TouchScreen.mButton[TouchScreen.button_count++].SetButton(KEY_PAY_COIN, 360, yOff + 40, 200, 60, 1, 1, 0, 0);
		TouchScreen.mButton[TouchScreen.button_count++].SetButton(KEY_PAY_TICKET, 590, yOff + 40, 200, 60, 1, 1, 0, 0);
	}

	/** A top bar button opens the shop on its tab (0 dia, 1 coin, 2 ticket); true if consumed. */
	public static boolean CheckTouchMenuPay()
	{
		int tab;
		if(keyInput == KEY_PAY_DIA)			tab = SkillBox.CASH_TAP_DIA;
		else if(keyInput == KEY_PAY_COIN)	tab = SkillBox.CASH_TAP_COIN;
		else if(keyInput == KEY_PAY_TICKET)	tab = SkillBox.CASH_TAP_TICKET;
		else return false;

		ChangeMoveTick(-5, keyInput);
		KeyPressReset();
		changeNextScreenDirect(6, 1, 0, tab);
		return true;
	}

	// ================================================================ press animation, popup slide
	public static void ChangeMoveTick(int t, int key)
	{
		ChangeMoveTick(t, key, 0, true);
	}

	public static void ChangeMoveTick(int t, int key, boolean sound)
	{
		ChangeMoveTick(t, key, 0, sound);
	}

	public static void ChangeMoveTick(int t, int key, int param)
	{
		ChangeMoveTick(t, key, param, true);
	}

	/** Starts the press animation of widget (key, param); sound false = no click. */
	public static void ChangeMoveTick(int t, int key, int param, boolean sound)
	{
		move_tick = t;
		moveValue = key;
		moveParam = param;
		if(sound) Sound.SetEf(37);		// snd_click
	}

	/**
	 * Slide offset of popups and bars: mode 1 (entering) gap*(fadeTicks-tick) down to 0, mode 2
	 * (leaving) gap*tick, else 0. Positive = right (or away from the screen edge it sits on).
	 */
	public static int PopupMoveTick(int gap, int fadeTicks, int t, int mode)
	{
		if(t > fadeTicks) t = fadeTicks;
		if(t < 0) t = 0;
		if(mode == 1) return gap * (fadeTicks - t);
		if(mode == 2) return gap * t;
		return 0;
	}

	// ================================================================ save / load
	/** kind: 0 settings, 1 gameData, 2 CData, 3 sdata, 4 userData, 13 thema record p1. */
	public static void SaveFile(int kind, int p1, int p2)
	{
		if(kind == 13)
		{
			themaManager.SaveData(p1);
			return;
		}
		if(kind < 0 || kind > 4) return;

		if(ClbRms.open(cons.saveFileName[kind], true, SAVE_FILE_SIZE))
		{
			switch(kind)
			{
				case 0:
					ClbRms.writeByte((byte)language);
					ClbRms.writeByte((byte)soundVolume);
					ClbRms.writeByte((byte)bgmVolume);
					ClbRms.writeByte((byte)voiceVolume);
					ClbRms.writeByte((byte)ClbSound.getVibration());
					break;
				case 1:
					ClbRms.writeIntArray(gameData, 0, gameData.length);
					break;
				case 2:
					ClbRms.writeIntArray(cData, 0, cData.length);
					break;
				case 3:
					sdata.SaveData();
					break;
				case 4:
					userData.SaveData();
					break;
			}
		}
		ClbRms.close();
	}

	/** Start-up load of a SaveFile kind; false when there is no record yet. */
	public static boolean LoadFile(int kind)
	{
		boolean loaded = false;
		if(ClbRms.open(cons.saveFileName[kind], false, SAVE_FILE_SIZE))
		{
			switch(kind)
			{
				case 0:
					language = ClbRms.readByte();
					soundVolume = ClbRms.readByte();
					bgmVolume = ClbRms.readByte();
					voiceVolume = ClbRms.readByte();
					ClbSound.setVibration(ClbRms.readByte());
					break;
				case 1:
					ClbRms.readIntArray(gameData, 0, gameData.length);
					break;
				case 2:
					ClbRms.readIntArray(cData, 0, cData.length);
					break;
				case 3:
					sdata.LoadData();
					break;
				case 4:
					userData.LoadData();
					break;
			}
			loaded = true;
		}
		ClbRms.close();
		return loaded;
	}

	/** Persistent flags (saved with SaveFile(2)): 31 tutorial done, 45, 48 terms agreed. */
	public static int GetCDataIndex(int idx)
	{
		if(idx < 0 || idx >= cData.length) return 0;
		return cData[idx];
	}

	public static void SetCDataIndex(int idx, int value)
	{
		if(idx < 0 || idx >= cData.length) return;
		cData[idx] = value;
	}

	public static void AddCDataIndex(int idx, int add)
	{
		if(idx < 0 || idx >= cData.length) return;
		cData[idx] += add;
	}

	/** Small packed scratch bytes: 5 shop item kind, 6/7 shop tab to return to. */
	public static byte GetChiper(int slot)
	{
		if(slot < 0 || slot >= chiper.length) return 0;
		return ClbUtil.GetUnpackCipherByArrayIndex(testValue, chiper, slot);
	}

	public static void SetChiper(int slot, int value)
	{
		if(slot < 0 || slot >= chiper.length) return;
		ClbUtil.SetPackCipherByArrayIndex(testValue, chiper, slot, value);
	}

	// ================================================================ images
	public static void TempImageFree(int i)
	{
		if(i < 0 || i >= imgTemp.length) return;
		cons.SAFE_DELETE_IMAGE(imgTemp[i]);
		imgTemp[i] = null;
	}

	public static void TempImageFreeAll()
	{
		for(int i = 0; i < imgTemp.length; i++)
			TempImageFree(i);
		for(int i = 0; i < aniObjTemp.length; i++)
		{
			cons.SAFE_DELETE_ANICONTAINER(aniObjTemp[i]);
			aniObjTemp[i] = null;
		}
	}

	/** Draws screen background n (image 5500+n) into Graph.frameBuffer, scaled to the screen. */
	public static void MakeBackImage(int n, int type, int step)
	{
		myImage img = ClbLoader.CreateImage(BACK_IMAGE_BASE + n);
		Graph.BeginFrameBuffer();
		int w = myImage.getWidth_Image(img, 0);
		int h = myImage.getHeight_Image(img, 0);
		if(img != null && w > 0 && h > 0)
		{
			Graph.DrawImageScale(img, 0, 0, 0, 0, 0, Graph.lcd_w * 100 / w, Graph.lcd_h * 100 / h, 0, 0, 0, 0, null);
		}
		else
		{
			Graph.SetColor(0xFF1E1A2E);
			Graph.FillRect(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0);
		}
		Graph.EndFrameBuffer();
		cons.SAFE_DELETE_IMAGE(img);
	}

	/** Loads the thema's background (imgBack) and heroine (again if a scene freed her). */
	public static void LoadCharacterAndBg(int thema, boolean inGame)
	{
		if(thema == loadedCharBg && imgBack != null && CharacterManager.womans[thema].charData != null) return;
		FreeCharacterAndBg();
		imgBack = ClbLoader.CreateImage(ThemaManager.BgResourceStartIndex + thema);
		CharacterManager.InitData(thema);
		loadedCharBg = thema;
	}

	public static void FreeCharacterAndBg()
	{
		cons.SAFE_DELETE_IMAGE(imgBack);
		imgBack = null;
		if(loadedCharBg >= 0)
			CharacterManager.FreeData(loadedCharBg);
		loadedCharBg = -1;
	}

	// ================================================================ effect list
	/**
	 * kind 0 fade in from colour p2 (p1 ticks, 1 = default), 1 flash of colour p2, 3 to colour p2
	 * and back, 4/5 horizontal/vertical shake of p1 px for p2 ticks, 6 special-block burst at
	 * (x,y) (p1 special, p2 owner), 8 score p1 rising at (x,y) (p2 digit gap), 10 tap ripple at
	 * (x,y) (p2 start scale %, p3 length).
	 */
	public static void AddEffectList(int kind, int x, int y, int p1, int p2, int p3)
	{
		int life;
		switch(kind)
		{
			case 0:
			case 1:		life = p1 > 1 ? p1 : 10;				break;
			case 3:		life = p1 > 1 ? p1 * 2 : 20;			break;
			case 4:
			case 5:		life = p2 > 0 ? p2 : 10;				break;
			case 6:		life = 12;								break;
			case 8:		life = 30;								break;
			case 10:	life = (p3 > 0 ? p3 : 4) * 3;			break;
			default:	return;
		}
		if(effectCnt >= EFFECT_MAX) return;

		int i = effectCnt++;
		effKind[i] = kind;
		effX[i] = x;
		effY[i] = y;
		effP1[i] = p1;
		effP2[i] = p2;
		effP3[i] = p3;
		effTick[i] = 0;
		effLife[i] = life;
	}

	static void PaintEffects()
	{
		for(int i = 0; i < effectCnt; i++)
		{
			int t = effTick[i];
			int life = effLife[i];
			int rest = life - t;
			effOp.kind = 0;
			switch(effKind[i])
			{
				case 0:
					PixelOp.set(effOp, 1, Graph.ALPHA_MAX * rest / life, effP2[i]);
					Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, effOp);
					break;
				case 1:
					PixelOp.set(effOp, 1, 200 * rest / life, effP2[i]);
					Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, effOp);
					break;
				case 3:
				{
					int half = life / 2 > 0 ? life / 2 : 1;
					int a = t < half ? Graph.ALPHA_MAX * t / half : Graph.ALPHA_MAX * rest / half;
					PixelOp.set(effOp, 1, a, effP2[i]);
					Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, effOp);
					break;
				}
				case 4:
				case 5:
				{
					int amp = (effP1[i] != 0 ? effP1[i] : 8) * rest / life;
					if((t & 1) != 0) amp = -amp;
					if(effKind[i] == 4)	ShakeScreen(amp, 0);
					else				ShakeScreen(0, amp);
					break;
				}
				case 6:
				{
					int s = 100 + t * 15;
					PixelOp.set(effOp, 1, Graph.ALPHA_MAX * rest / life, 0xFFFFFFFFL);
					Graph.DrawImageScale(imgEffSpot, effX[i], effY[i], 0, effP2[i] == 0 ? 0 : 2, 0, s, s, 1, 1, 0, 0, effOp);
					break;
				}
				case 8:
					Graph.DrawNum(imgNumber_Power, effX[i], effY[i] - t * 2, 0, effP1[i], 1, 1, effP2[i], false);
					break;
				case 10:
				{
					int s = (effP2[i] > 0 ? effP2[i] : 50) + t * 100 / life;
					PixelOp.set(effOp, 1, Graph.ALPHA_MAX * rest / life, 0xFFFFFFFFL);
					Graph.DrawImageScale(imgEffSpot, effX[i], effY[i], 0, 1, 0, s, s, 1, 1, 0, 0, effOp);
					break;
				}
			}
		}
		effOp.kind = 0;
	}

	/** Moves what has been painted this frame by (dx,dy). */
	static void ShakeScreen(int dx, int dy)
	{
		Bitmap sb = Graph.screenBuffer;
		if(sb == null || (dx == 0 && dy == 0)) return;
		if(shakeBmp == null)
			shakeBmp = Bitmap.createBitmap(sb.getWidth(), sb.getHeight(), Bitmap.Config.ARGB_8888);
		new Canvas(shakeBmp).drawBitmap(sb, 0, 0, null);
		Canvas c = new Canvas(sb);
		c.drawColor(Color.BLACK);
		c.drawBitmap(shakeBmp, dx, dy, null);
	}

	static void UpdateEffects()
	{
		int n = 0;
		for(int i = 0; i < effectCnt; i++)
		{
			if(++effTick[i] >= effLife[i]) continue;
			effKind[n] = effKind[i];
			effX[n] = effX[i];
			effY[n] = effY[i];
			effP1[n] = effP1[i];
			effP2[n] = effP2[i];
			effP3[n] = effP3[i];
			effTick[n] = effTick[i];
			effLife[n] = effLife[i];
			n++;
		}
		effectCnt = n;

		n = 0;
		for(int i = 0; i < noticeCnt; i++)
		{
			if(++noticeTick[i] >= NOTICE_TICKS) continue;
			noticeStr[n] = noticeStr[i];
			noticeTick[n] = noticeTick[i];
			n++;
		}
		noticeCnt = n;
	}

	// ================================================================ notices
	/** A short-lived centred line of text (e.g. a reward received). */
	public static void AddNoticeString(String s, int kind)
	{
		if(s == null) return;
		if(noticeCnt >= NOTICE_MAX)
		{
			for(int i = 1; i < NOTICE_MAX; i++)
			{
				noticeStr[i - 1] = noticeStr[i];
				noticeTick[i - 1] = noticeTick[i];
			}
			noticeCnt = NOTICE_MAX - 1;
		}
		noticeStr[noticeCnt] = s;
		noticeTick[noticeCnt] = 0;
		noticeCnt++;
	}

	static void PaintNotices()
	{
		for(int i = 0; i < noticeCnt; i++)
		{
			int y = Graph.lcd_ch - 240 + i * 70;
			PixelOp.set(effOp, 1, 170, 0xFF000000L);
			Graph.FillRect_Ex(0, y, Graph.lcd_w, 60, 0, 1, 0, effOp);
			Graph.DrawStringEx(noticeStr[i], Graph.lcd_cw, y, 1, 1, 0xFFFFFFFF, 0xFF000000, 2, 2);
		}
		effOp.kind = 0;
	}
}
