package com.ellator.game.puzzbikmodel.data;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.lib.ClbLoader;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;
import com.ellator.game.puzzbikmodel.lib.myImage;

/**
 * The heroines (one per thema), the one on screen, and the stage tables.
 * Until the character art exists, a heroine is drawn as her thema banner (image 3800 + thema).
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
	/** Score of 3 stars per row (the gauge max is half of it). */
	public static int[] starScore = new int[STAGE_ROWS];
	/** 2 per row: first 3-star reward (M_Compensation kind 0 dia / 1 coin / 2 ticket, value). */
	public static short[] compensation_3star_story = new short[STAGE_ROWS*2];

	private static myImage[] imgStrip = new myImage[CHAR_MAX];	// placeholder looks, loaded on first draw

	static
	{
		for(int i = 0; i < CHAR_MAX; i++)
			womans[i] = new GameChar();
		charControl.InitialIze();
		charControl.magnify = 100;

		// plainest rows: 20 turns, 6 block kinds, AI level 1, one mission of 10 blocks
		for(int r = 0; r < STAGE_ROWS; r++)
		{
			int m = r*13;
			missionArray[m + 0] = 20;
			missionArray[m + 1] = 6;
			missionArray[m + 2] = 1;
			missionArray[m + 3] = 0;
			missionArray[m + 4] = (byte)(1 + r%6);
			missionArray[m + 5] = 10;
			missionArray[m + 10] = (byte)(1 + (r+1)%6);
			missionArray[m + 11] = (byte)(1 + (r+2)%6);
			missionArray[m + 12] = 50;

			// patternArray rows stay 0: pattern 0, no special cells
			starScore[r] = 1000;
			compensation_3star_story[r*2 + 0] = M_Compensation.COMPENSATION_COIN;
			compensation_3star_story[r*2 + 1] = 100;
		}
	}

	//-----------------------------------------------------------------------------
	// heroines
	//-----------------------------------------------------------------------------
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

	public static void InitData(int idx)
	{
	}

	public static void FreeData(int idx)
	{
		if(!CheckIndex(idx))	return;
		cons.SAFE_DELETE_IMAGE(imgStrip[idx]);
		imgStrip[idx] = null;
	}

	public static void FreeDataAllCharacter()
	{
		for(int i = 0; i < CHAR_MAX; i++)
			FreeData(i);
	}

	public static void ChangeMotion(int idx, int motion, int param)
	{
	}

	public static void ChangeCloth(int idx, int cloth)
	{
	}

	public static void ChangeFace(int idx, int face)
	{
		if(CheckIndex(idx))
			womans[idx].ChangeFace(face);
	}

	public static void ChangeFlip(int idx, int flip)
	{
	}

	public static void ChangeLayerBase(int idx, int value)
	{
	}

	public static void ChangeLayerBetween(int idx, int value)
	{
	}

	public static void ChangeLayerAfterFace(int idx, int value)
	{
	}

	/** Colour of the speech text of heroine idx. */
	public static void SetCharacterSpeechColor(int idx)
	{
		Graph.SetColor(0xFFFFFFFF);
	}

	/** Heroine look after the story scene of cloth step; the look does not change yet. */
	public static void SetWomanHeart(int thema, int cloth)
	{
	}

	/** The current thema's story advances: one more stage is open (ThemaManager caps it at 40). */
	public static void StoryEpisodeClearProcess()
	{
		int pos = Applet.themaManager.GetData(ThemaManager.DATA_POS);
		Applet.themaManager.SetData(ThemaManager.DATA_POS, pos + 1);
	}

	//-----------------------------------------------------------------------------
	// drawing: (x, y) is the heroine's feet, centred
	//-----------------------------------------------------------------------------
	private static myImage GetStripImage(int idx)
	{
		if(imgStrip[idx] == null)
			imgStrip[idx] = ClbLoader.CreateImage(ThemaManager.ThemaResourceStartIndex + idx);
		return imgStrip[idx];
	}

	/** (idx, x, y, scale %, cloth step, animated, layer, with face, PixelOp) */
	public static void DrawStrip(int idx, int x, int y, int scale, int strip, boolean bAni, int layer, boolean bFace, PixelOp px)
	{
		if(!CheckIndex(idx))	return;
		Graph.DrawImageScale(GetStripImage(idx), x, y, 0, 0, 0, scale, scale, 1, 2, 0, 0, px);
	}

	public static void Draw_direct_scale(int idx, int x, int y, int scaleX, int scaleY)
	{
		if(!CheckIndex(idx))	return;
		Graph.DrawImageScale(GetStripImage(idx), x, y, 0, 0, 0, scaleX, scaleY, 1, 2, 0, 0, null);
	}

	/** With a pixel effect (kind, value, ARGB), e.g. a black silhouette for locked heroines. */
	public static void Draw_direct_scale(int idx, int x, int y, int scaleX, int scaleY, int pixelKind, int pixelValue, long color)
	{
		if(!CheckIndex(idx))	return;
		PixelOp.set(charControl.char_pixel, pixelKind, pixelValue, color);
		Graph.DrawImageScale(GetStripImage(idx), x, y, 0, 0, 0, scaleX, scaleY, 1, 2, 0, 0, charControl.char_pixel);
	}

	/** Covers the parts not yet unlocked at cloth step; the placeholder has none. */
	public static void DrawWomanBodyHide(int idx, int x, int y, int scale, int step, int p1, int p2)
	{
	}
}
