package com.ellator.game.puzzbikmodel.game.puzzle;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;

/**
 * Light beams drawn where block coins launch: a narrowing gold bar that grows up from the
 * coins' start line (SceneCoin.worldY + 20) and fades out.
 */
public class GeoRectEff {
	public static final int EFF_MAX = 16;
	static final int EFF_LIFE = 10;

	int effCnt;
	int[] effX = new int[EFF_MAX];
	int[] effTick = new int[EFF_MAX];

	public void AddEff_MoneyShoot(int x)
	{
		if (effCnt >= EFF_MAX) return;

		effX[effCnt] = x;
		effTick[effCnt] = 0;
		effCnt++;
	}

	public void Update()
	{
		for (int i = 0; i < effCnt; i++)
		{
			if (++effTick[i] >= EFF_LIFE)
			{
				// the last beam fills slot i
				effCnt--;
				effX[i] = effX[effCnt];
				effTick[i] = effTick[effCnt];
				i--;
			}
		}
	}

	public void Paint()
	{
		int bottom = GameMain.sceneCoin.worldY + 40;
		for (int i = 0; i < effCnt; i++)
		{
			int t = effTick[i];
			PixelOp.set(Applet.gPixelOp, 1, (EFF_LIFE - t) * Graph.ALPHA_MAX / EFF_LIFE, 0xFFFFE070L);
			// anchored at its bottom centre
			Graph.FillRect_Ex(effX[i], bottom, 24 - t * 2, 60 + t * 30, 1, 2, 0, Applet.gPixelOp);
		}
		Applet.gPixelOp.kind = 0;
	}
}
