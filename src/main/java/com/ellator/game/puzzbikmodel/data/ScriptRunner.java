package com.ellator.game.puzzbikmodel.data;

import com.ellator.game.puzzbikmodel.ResourceManager;
import com.ellator.game.puzzbikmodel.lib.AniContainer;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.KeyAniManager;
import com.ellator.game.puzzbikmodel.lib.PixelOp;
import com.ellator.game.puzzbikmodel.lib.myImage;

/**
 * Runs the picture scripts of the story scenes (Applet.script). SceneSpeech sets the opval_*
 * operands (position, depth, scale, rotation, pixel effect), then calls runScript.
 */
public class ScriptRunner
{
	private static final int LAYER_Z = 1000;		// depth of SceneSpeech's picture layers, drawn 1:1

	public int opval_x, opval_y, opval_z = LAYER_Z;
	public int opval_scale_x = 100, opval_scale_y = 100;
	public int opval_rotate;
	public PixelOp opval_pixel = new PixelOp();

	public int forceSpeechLine_End = 9999;		// script-driven line advance stops here (no limit)

	/**
	 * A picture script is count records from offset, three ClbUtil shorts each: a resource id
	 * that command 43 loaded into ResourceManager.imgResHashTable, x and y. Each draws that
	 * resource centred at (x + opval_x, y + opval_y), scaled opval_scale_x/y % times
	 * LAYER_Z / opval_z; an animation loops in the wrap command 43 chose, an image is turned
	 * opval_rotate degrees and drawn with opval_pixel.
	 */
	public void runScript(byte[] script, int offset, int count)
	{
		for(int i = 0; i < count; i++, offset += 6)
		{
			Object res = ResourceManager.imgResHashTable.get(Integer.valueOf(ClbUtil.readShort_Sign(script, offset)));
			int x = ClbUtil.readShort_Sign(script, offset + 2) + opval_x;
			int y = ClbUtil.readShort_Sign(script, offset + 4) + opval_y;
			int sx = opval_scale_x * LAYER_Z / opval_z, sy = opval_scale_y * LAYER_Z / opval_z;
			if(res instanceof AniContainer)
			{
				AniContainer ani = (AniContainer)res;
				if(KeyAniManager.Paint_OP_Container_Ani(ani, ani.tick++, x, y, 0, sx, sy, 0, 0, 0, 0, 0) == 1)
					ani.tick = 0;
			}
			else
				Graph.DrawImageRotateZoom((myImage)res, x, y, 0, 0, 0, sx, sy, 1, 1, opval_rotate, 0, 0, opval_pixel);
		}
	}
}
