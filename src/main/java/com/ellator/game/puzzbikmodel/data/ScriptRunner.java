package com.ellator.game.puzzbikmodel.data;

import com.ellator.game.puzzbikmodel.lib.PixelOp;

/**
 * Runs the picture scripts of the story scenes (Applet.script). SceneSpeech sets the opval_*
 * operands (position, depth, scale, rotation, pixel effect), then calls runScript.
 * Placeholder: the scripts are not run yet.
 */
public class ScriptRunner
{
	public int opval_x, opval_y, opval_z;
	public int opval_scale_x = 100, opval_scale_y = 100;
	public int opval_rotate;
	public PixelOp opval_pixel = new PixelOp();

	public int forceSpeechLine_End = 9999;		// script-driven line advance stops here (no limit)

	public void runScript(byte[] script, int offset, int count)
	{
	}
}
