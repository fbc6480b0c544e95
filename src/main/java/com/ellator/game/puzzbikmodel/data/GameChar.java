package com.ellator.game.puzzbikmodel.data;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.game.GameNetConnect;
import com.ellator.game.puzzbikmodel.lib.AniContainer;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;

/**
 * One heroine (CharacterManager.womans[]): her animation (charData: a wrap per cloth step, a frame
 * per pose), her look, and the scene commands aimed at her. ctrl holds her own shake, state, timed
 * face and move in a scene; its charX/charY are her offset from the place the scene draws her at.
 */
public class GameChar
{
	public AniContainer charData;
	public int draw_x, draw_y;		// camera anchor in scenes, relative to the draw position
	public int draw_state = -1;		// >= 0: the body-hide cover is loaded and the gallery draws it
	public int m_style;				// voice style (GameMain.SetVoiceSound)

	public int motion, cloth, face = 6, flip;
	/** Part (1..3, 0 none) drawn under the body, between the body and the face, over the face. */
	public int[] layer = new int[3];
	public CharacterControl ctrl = new CharacterControl();

	public void ChangeFace(int face)
	{
		this.face = face;
	}

	/** A new line: what the last line's commands still run (state, shake) stops. */
	public void InitSpeechLine()
	{
		ctrl.ChangeCharState(CharacterControl.CHAR_STATE_NORMAL, 0, 0, 0, 0, 0);
		ctrl.SetShake(0, 0, 0, 0);
		ctrl.offsetX = ctrl.offsetY = 0;
	}

	/** One frame of animation: pose tick, shake, state, timed face and move. */
	public void Run()
	{
		ctrl.CharControl();
	}

	/**
	 * Character command of a scene line; StartSpeech leaves cmd[14] at -1, so the first call starts
	 * it. 1 while it still runs, 0 = done (SceneSpeech deletes it).
	 */
	public int CommandApply(byte[] cmd)
	{
		if(cmd[14] == -1)
		{
			cmd[14] = 0;
			if(cmd[0] == 26)
				SetScriptCommand(26, ClbUtil.readShort_Sign(cmd, 3), ClbUtil.readShort_Sign(cmd, 5), 0);
			else
				SetScriptCommand(cmd[0], cmd[3], cmd[4], cmd[5]);
		}
		switch(cmd[0])
		{
		case 1:
		case 2:
		case 3:
			return ctrl.stateTick > 0 ? 1 : 0;
		case 13:
			return ctrl.faceTick != 0 ? 1 : 0;
		case 19:
		case 20:
			return ctrl.shake_time > 0 ? 1 : 0;
		case 26:
			return ctrl.movePattern != CharacterControl.MOVE_PATTERN_NONE ? 1 : 0;
		}
		return 0;
	}

	/**
	 * 1..3 CharacterControl state 1..3 (shake vertical, horizontal, pose animation) for arg1
	 * frames; 10 motion, 11 face, 12 cloth (kept for the result screen), 13 face arg1 for arg2
	 * frames, 14 flip, 16..18 layer parts; 19/20 horizontal/vertical shake of arg1 px for arg2
	 * frames; 26 move to (arg1, arg2) from her place.
	 */
	public void SetScriptCommand(int command, int arg1, int arg2, int arg3)
	{
		int idx = ctrl.charThema;
		switch(command)
		{
		case 1:
		case 2:
		case 3:
			ctrl.ChangeCharState(command, arg1, arg1, arg1, 0, 0);
			break;
		case 10:
			CharacterManager.ChangeMotion(idx, arg1, 0);
			break;
		case 11:
			CharacterManager.ChangeFace(idx, arg1);
			break;
		case 12:
			if(GameNetConnect.bander_kind == 1 && arg1 >= 4)	// as the scene's own cloth change
				break;
			CharacterManager.ChangeCloth(idx, arg1);
			Applet.gameScript.cloth_store = arg1;
			break;
		case 13:
			ctrl.ChangeCharFace(arg1, arg2, true);
			break;
		case 14:
			flip = arg1;
			break;
		case 16:
		case 17:
		case 18:
			layer[command - 16] = arg1;
			break;
		case 19:
		case 20:
			ctrl.SetShake(command == 19 ? 1 : 0, command == 20 ? 1 : 0, arg1, arg2);
			break;
		case 26:
			ctrl.SetMovePattern(CharacterControl.MOVE_PATTERN_TARGET, 0, 0, arg1, arg2, 0);
			break;
		}
	}
}
