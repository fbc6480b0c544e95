package com.ellator.game.puzzbikmodel.data;

import com.ellator.game.puzzbikmodel.lib.ClbLoader;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;
import com.ellator.game.puzzbikmodel.lib.myImage;

/**
 * Heart effect over the heroine on combos (Applet.womanHeart): while a state runs, her own
 * drawing (CharacterManager) draws its heart beside her face, rising and fading.
 */
public class WomanHeart
{
	private static final int STATE_TICKS = 30;

	private int state;		// 0 none, 1 combo (colour by combo size), 2 big match
	private long color;		// 0: the heart's own colours
	private int tick;
	private myImage[] img = new myImage[2];		// i_woman_heart1_1, i_woman_heart2_1
	private PixelOp op = new PixelOp();

	public void ChangeState(int state, long color)
	{
		this.state = state;
		this.color = color;
		tick = 0;
	}

	public void Update()
	{
		if(state == 0)	return;
		if(++tick >= STATE_TICKS)
			state = 0;
	}

	/** Beside her face at (x, y), on her scale. */
	public void Draw(int x, int y, int sx, int sy)
	{
		if(state == 0)	return;
		if(img[state - 1] == null)
			img[state - 1] = ClbLoader.CreateImage(38 + state);
		PixelOp.set(op, color != 0 ? 3 : 1, Graph.ALPHA_MAX * (STATE_TICKS - tick) / STATE_TICKS, color);
		Graph.DrawImageScale(img[state - 1], x + 70*sx/100, y - (30 + tick*2)*sy/100, 0, 0, 0, sx, sy, 1, 1, 0, 0, op);
	}
}
