package com.ellator.game.puzzbikmodel.data;

import com.ellator.game.puzzbikmodel.lib.AniContainer;

/**
 * One heroine (CharacterManager.womans[]): animation, speech-bubble anchor, voice style and the
 * scene commands aimed at her. Placeholder: no animation data yet (charData stays null).
 */
public class GameChar
{
	public AniContainer charData;
	public int draw_x, draw_y;		// speech-bubble anchor, relative to the draw position
	public int draw_state = -1;		// >= 0: the gallery draws the body-hide parts
	public int m_style;				// voice style (GameMain.SetVoiceSound)

	public void ChangeFace(int face)
	{
	}

	public void InitSpeechLine()
	{
	}

	/** One frame of animation. */
	public void Run()
	{
	}

	/** Character command of a scene line; 0 = done (SceneSpeech deletes it). */
	public int CommandApply(byte[] cmd)
	{
		return 0;
	}

	public void SetScriptCommand(int command, int arg1, int arg2, int arg3)
	{
	}
}
