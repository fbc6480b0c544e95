package com.ellator.game.puzzbikmodel.data;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.lib.ClbLoader;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;
import com.ellator.game.puzzbikmodel.lib.myImage;

/**
 * The heroines (one per thema), the one on screen, and the stage tables.
 */
public class CharacterManager
{
	private static final int CHAR_MAX	= 40;
	private static final int STAGE_ROWS	= 339;		// rows of the stage tables (GameMain caps the row at 338)

	public static GameChar[] womans = new GameChar[CHAR_MAX];
	public static CharacterControl charControl = new CharacterControl();
	public static int curWomanIndex;				// heroine of the current stage (SetEnemy)
	public static GameChar pChar_woman;				// heroine chosen for the story

	// draw offsets per heroine, in menus/scenes and in play
	public static int[] CHARACTER_MENU_OFFSET_X = new int[CHAR_MAX];
	public static int[] CHARACTER_MENU_OFFSET_Y = new int[CHAR_MAX];
	public static int[] CHARACTER_PLAY_OFFSET_X = new int[CHAR_MAX];
	public static int[] CHARACTER_PLAY_OFFSET_Y = new int[CHAR_MAX];

	/**
	 * 13 per row: [0] turn limit, [1] block kinds (5..7), [2] AI level, [3] AI range,
	 * [4..9] 3 x (mission kind, count) for the player (kind 0 = no mission), [10],[11] enemy
	 * mission kinds (the third uses the player's kind), [12] enemy count in % of the player's.
	 */
	public static byte[] missionArray = new byte[STAGE_ROWS*13];
	/** 5 per row: board pattern, then the counts of back, trap, box and fill cells. */
	public static short[] patternArray = new short[STAGE_ROWS*5];
	/** Star score per row: 1, 2 and 3 stars at a half, 1.5 and 3 times it (GameMission.SetMission). */
	public static int[] starScore = new int[STAGE_ROWS];
	/** 2 per row: first 3-star reward (M_Compensation kind 0 dia / 1 coin / 2 ticket, value). */
	public static short[] compensation_3star_story = new short[STAGE_ROWS*2];

	static
	{
		for(int i = 0; i < CHAR_MAX; i++)
		{
			womans[i] = new GameChar();
			womans[i].ctrl.charThema = i;
		}
		charControl.Initialize();
		charControl.magnify = 100;

		// Each row takes its missions and board pattern from plan[row % 10], so every block of ten
		// rows (thema 1's first ten stages among them) has all twelve mission kinds; turns, block
		// kinds, AI, animal counts and star scores rise with the row, and GameData.MissionStartIndex
		// gives later stages and themas later rows. A plan row: three (mission kind, count), then
		// the patternArray row (pattern, back, trap, box and fill counts). An animal mission takes
		// a kind within the row's block kinds. The obstacle missions (8 back, 9 trap, 10 box) ask
		// for at most half of what their pattern places, as the AI clears them too; flowers come
		// from combos and ice from GameMain's ice blocks.
		byte[][] plan = {
			{ 1, 12, 0, 0, 0, 0, 4, 0, 0, 0, 24 },
			{ 2, 18, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 8, 8, 3, 14, 0, 0, 1, 16, 0, 0, 0 },
			{ 9, 4, 4, 10, 0, 0, 2, 0, 12, 0, 0 },
			{ 10, 4, 11, 2, 5, 14, 3, 0, 0, 8, 0 },
			{ 6, 18, 0, 0, 0, 0, 4, 0, 0, 0, 24 },
			{ 12, 4, 1, 14, 0, 0, 0, 0, 0, 0, 0 },
			{ 7, 12, 8, 5, 0, 0, 90, 10, 2, 2, 4 },
			{ 9, 2, 10, 3, 2, 14, 5, 8, 4, 6, 6 },
			{ 8, 4, 10, 2, 4, 14, 5, 8, 4, 6, 6 },
		};
		for(int r = 0; r < STAGE_ROWS; r++)
		{
			byte[] p = plan[r % 10];
			int m = r*13;
			int kinds = Math.min(7, 5 + r/60);
			int cnt = 0;
			int animal = r;
			for(; cnt < 3 && p[cnt*2] > 0; cnt++)
			{
				int k = p[cnt*2];
				if(k <= 7)
					animal = k = 1 + (k - 1) % kinds;
				missionArray[m + 4 + cnt*2] = (byte)k;
				missionArray[m + 5 + cnt*2] = (byte)(k <= 7 ? p[cnt*2 + 1] + r/15 : p[cnt*2 + 1]);
			}
			// few enough turns that a careless play can run out of them (the continue offer)
			missionArray[m + 0] = (byte)(10 + cnt*2 + r/15);
			missionArray[m + 1] = (byte)kinds;
			missionArray[m + 2] = (byte)(1 + r/38);
			missionArray[m + 3] = (byte)(r/85);
			// the AI's two kinds differ from each other and from the player's animal, which
			// GameMain gives the AI as its third mission when there are three
			missionArray[m + 10] = (byte)(1 + (animal + r%2) % kinds);
			missionArray[m + 11] = (byte)(1 + (animal + 2 + r%2) % kinds);
			// the AI's counts: 125% of the player's, less as its level rises
			missionArray[m + 12] = (byte)(125 - r/20);

			for(int i = 0; i < 5; i++)
				patternArray[r*5 + i] = p[6 + i];
			// by play, a win with half its turns left (the end bombs score them) ends near 3 times
			// this (3 stars), one that uses nearly all of them near 1.5 times (1 or 2 stars)
			starScore[r] = missionArray[m]*180;
			// first 3-star reward: dia, coin and ticket in turn
			compensation_3star_story[r*2 + 0] = (short)(r % 3);
			compensation_3star_story[r*2 + 1] = (short)(r%3 == M_Compensation.COMPENSATION_COIN ? 100 + r : 1 + r/100);
		}
	}

	//-----------------------------------------------------------------------------
	// heroines
	//-----------------------------------------------------------------------------
	private static final int CHAR_RESOURCE_START = ThemaManager.FaceResourceStartIndex + 16000;	// her animation (20000 + thema)
	private static final int IMG_FACE = 3900, IMG_PART = 3901, IMG_HIDE = 3902;	// faces 0..6, layer parts 1..3, cover
	private static final int HEAD_Y = 438, BASE_Y = 250, BETWEEN_Y = 300;		// above the feet, at 100%
	private static final int[] HIDE_Y = { 320, 240, 190 };	// parts that steps 1, 2, 3 unlock
	private static final int POSE_TICKS = 8;
	private static myImage imgFace, imgPart, imgHide;

	private static boolean CheckIndex(int idx)
	{
		return idx >= 0 && idx < CHAR_MAX;
	}

	public static GameChar GetGameCharByIndex(int idx)
	{
		return CheckIndex(idx) ? womans[idx] : null;
	}

	/** The heroine of thema plays the stage. */
	public static void SetEnemy(int thema)
	{
		if(CheckIndex(thema))
			curWomanIndex = thema;
	}

	/**
	 * Loads her animation and the shared parts, and puts her back to her first cloth, pose and
	 * place. Her face stays with whoever set it (the play's control on the result screen).
	 */
	public static void InitData(int idx)
	{
		if(!CheckIndex(idx))	return;
		GameChar c = womans[idx];
		int face = c.face;
		c.ctrl.Init(idx, 0, 0, 0, 0, 100, false);
		c.face = face;
		c.draw_state = imgHide != null ? 0 : -1;
		c.flip = c.layer[0] = c.layer[1] = c.layer[2] = 0;
	}

	public static void FreeData(int idx)
	{
		if(!CheckIndex(idx))	return;
		cons.SAFE_DELETE_ANICONTAINER(womans[idx].charData);
		womans[idx].charData = null;
		womans[idx].draw_state = -1;
	}

	public static void FreeDataAllCharacter()
	{
		for(int i = 0; i < CHAR_MAX; i++)
			FreeData(i);
		cons.SAFE_DELETE_IMAGE(imgFace);
		cons.SAFE_DELETE_IMAGE(imgPart);
		cons.SAFE_DELETE_IMAGE(imgHide);
		imgFace = imgPart = imgHide = null;
	}

	/** Loads her animation (and the shared parts) if it is not; motion > 0 plays her poses from tick param. */
	public static void ChangeMotion(int idx, int motion, int param)
	{
		if(!CheckIndex(idx))	return;
		GameChar c = womans[idx];
		if(c.charData == null)
			c.charData = ClbLoader.CreateAniContainer(CHAR_RESOURCE_START + idx);
		if(imgFace == null)
		{
			imgFace = ClbLoader.CreateImage(IMG_FACE);
			imgPart = ClbLoader.CreateImage(IMG_PART);
			imgHide = ClbLoader.CreateImage(IMG_HIDE);
		}
		c.motion = motion;
		if(c.charData != null)
			c.charData.tick = param;
	}

	public static void ChangeCloth(int idx, int cloth)
	{
		if(!CheckIndex(idx))	return;
		womans[idx].cloth = cloth;
		womans[idx].ctrl.cloth = cloth;		// her own control reapplies it when a state changes
	}

	public static void ChangeFace(int idx, int face)
	{
		if(CheckIndex(idx))
			womans[idx].ChangeFace(face);
	}

	public static void ChangeFlip(int idx, int flip)
	{
		if(CheckIndex(idx))
			womans[idx].flip = flip;
	}

	public static void ChangeLayerBase(int idx, int value)
	{
		if(CheckIndex(idx))
			womans[idx].layer[0] = value;
	}

	public static void ChangeLayerBetween(int idx, int value)
	{
		if(CheckIndex(idx))
			womans[idx].layer[1] = value;
	}

	public static void ChangeLayerAfterFace(int idx, int value)
	{
		if(CheckIndex(idx))
			womans[idx].layer[2] = value;
	}

	/** Colour of the speech text: a heroine's lines in pink, everyone else's in white. */
	public static void SetCharacterSpeechColor(int idx)
	{
		Graph.SetColor(CheckIndex(idx) ? 0xFFFFB0D8 : 0xFFFFFFFF);
	}

	/** After the story scene that changed her cloth step: she keeps that look, with hearts. */
	public static void SetWomanHeart(int thema, int cloth)
	{
		if(!CheckIndex(thema))	return;
		ChangeCloth(thema, cloth);
		Applet.womanHeart.ChangeState(2, 0xFFFF6090L);
	}

	/** The current thema's story advances: one more stage is open (ThemaManager caps it at 40). */
	public static void StoryEpisodeClearProcess()
	{
		int pos = Applet.themaManager.GetData(ThemaManager.DATA_POS);
		Applet.themaManager.SetData(ThemaManager.DATA_POS, pos + 1);
	}

	//-----------------------------------------------------------------------------
	// drawing: (x, y) is the heroine's feet, centred; her own offset (ctrl) and shake are added
	//-----------------------------------------------------------------------------
	/**
	 * (idx, x, y, scale %, cloth step, animated, layer, bStrip, PixelOp). bStrip: the strip picks
	 * her cloth (menus, play); false: her own cloth that the scene commands set. layer bit 1 draws
	 * the base part, the body and the between part, bit 2 the face and the part over it.
	 */
	public static void DrawStrip(int idx, int x, int y, int scale, int strip, boolean bAni, int layer, boolean bStrip, PixelOp px)
	{
		if(CheckIndex(idx))
			Draw(idx, x, y, scale, scale, bStrip ? strip : womans[idx].cloth, bAni, layer, px);
	}

	/** Her current look (cloth, face, flip, parts). */
	public static void Draw_direct_scale(int idx, int x, int y, int scaleX, int scaleY)
	{
		if(CheckIndex(idx))
			Draw(idx, x, y, scaleX, scaleY, womans[idx].cloth, false, 3, null);
	}

	/** With a pixel effect (kind, value, ARGB), e.g. a black silhouette for locked heroines. */
	public static void Draw_direct_scale(int idx, int x, int y, int scaleX, int scaleY, int pixelKind, int pixelValue, long color)
	{
		if(!CheckIndex(idx))	return;
		PixelOp.set(charControl.char_pixel, pixelKind, pixelValue, color);
		Draw(idx, x, y, scaleX, scaleY, womans[idx].cloth, false, 3, charControl.char_pixel);
	}

	private static void Draw(int idx, int x, int y, int sx, int sy, int cloth, boolean bAni, int layer, PixelOp px)
	{
		GameChar c = womans[idx];
		if(c.charData == null)	return;
		CharacterControl ctrl = c.ctrl;
		x += ctrl.charX + ctrl.shake_x + ctrl.offsetX;
		y += ctrl.charY + ctrl.shake_y + ctrl.offsetY;
		int trans = c.flip != 0 ? 1 : 0;
		int pose = (bAni || c.motion > 0 || ctrl.state == CharacterControl.CHAR_STATE_BREAST_ANI) ? c.charData.tick / POSE_TICKS : 0;
		int faceY = y - HEAD_Y*sy/100;
		if((layer & 1) != 0)
		{
			DrawPart(c.layer[0], x, y - BASE_Y*sy/100, sx, sy, trans, px);
			Graph.DrawImageScale((myImage)c.charData.wrapList_mid2[0], x, y, pose, cloth, 0, sx, sy, 1, 2, trans, 0, px);
			DrawPart(c.layer[1], x, y - BETWEEN_Y*sy/100, sx, sy, trans, px);
		}
		if((layer & 2) != 0)
		{
			Graph.DrawImageScale(imgFace, x, faceY, c.face, 0, 0, sx, sy, 1, 1, trans, 0, px);
			DrawPart(c.layer[2], x, faceY, sx, sy, trans, px);
			Applet.womanHeart.Draw(x, faceY, sx, sy);
		}
	}

	private static void DrawPart(int part, int x, int y, int sx, int sy, int trans, PixelOp px)
	{
		if(part > 0)
			Graph.DrawImageScale(imgPart, x, y, part - 1, 0, 0, sx, sy, 1, 1, trans, 0, px);
	}

	/** Covers, over the feet at (x, y), the parts that the steps after step unlock (offsetX, offsetY: offset); none without her. */
	public static void DrawWomanBodyHide(int idx, int x, int y, int scale, int step, int offsetX, int offsetY)
	{
		if(!CheckIndex(idx) || womans[idx].charData == null)	return;
		for(int p = step < 0 ? 0 : step; p < HIDE_Y.length; p++)
			Graph.DrawImageScale(imgHide, x + offsetX, y + offsetY - HIDE_Y[p]*scale/100, 0, 0, 0, scale, scale, 1, 1, 0, 0, null);
	}
}

