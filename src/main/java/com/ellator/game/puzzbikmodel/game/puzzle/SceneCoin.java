package com.ellator.game.puzzbikmodel.game.puzzle;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;

/**
 * Coin particles over the board. Coordinates given to the generators are relative to worldY
 * (screen y = y + worldY); positions and speeds are kept in 1/16 px. A coin shot up from a block
 * carries a value: when it has fallen back it flies to the stage coin counter as an
 * EFFECT_COIN_ADD effect, which adds the value. Burst coins are only shown.
 */
public class SceneCoin {
	public static final int COIN_MAX = 64;
	static final int GRAVITY = 16;			// 1 px per tick per tick
	static final int UPSHOOT_LIFE = 24;
	static final int BOMB_LIFE = 24;

	public int worldY;

	int coinCnt;
	int[] coinX = new int[COIN_MAX];
	int[] coinY = new int[COIN_MAX];
	int[] speedX = new int[COIN_MAX];
	int[] speedY = new int[COIN_MAX];
	int[] coinValue = new int[COIN_MAX];	// 0 for burst coins
	int[] coinTick = new int[COIN_MAX];
	int[] coinLife = new int[COIN_MAX];

	public void Init(int y)
	{
		worldY = y;
		coinCnt = 0;
	}

	// one coin shooting up from (x, y); value goes to the stage coins
	public void CoinUpShootGenerate(int x, int y, int value)
	{
		AddCoin(x, y, ClbUtil.Rand(5) - 2, -(14 + ClbUtil.Rand(5)), value, UPSHOOT_LIFE);
	}

	// count coins bursting up and out from (x, y); power scales their speed (1 = normal)
	public void CoinBombGenerate(int x, int y, byte count, int power)
	{
		if (power < 1) power = 1;
		for (int i = 0; i < count; i++)
		{
			// half of the pool stays free for the coins that carry a value
			if (coinCnt >= COIN_MAX / 2) break;
			AddCoin(x, y, (ClbUtil.Rand(13) - 6) * power, -(6 + ClbUtil.Rand(8)) * power, 0, BOMB_LIFE + ClbUtil.Rand(10));
		}
	}

	// speeds in px per tick; a full pool drops the coin
	void AddCoin(int x, int y, int sx, int sy, int value, int life)
	{
		if (coinCnt >= COIN_MAX) return;

		coinX[coinCnt] = x << 4;
		coinY[coinCnt] = y << 4;
		speedX[coinCnt] = sx << 4;
		speedY[coinCnt] = sy << 4;
		coinValue[coinCnt] = value;
		coinTick[coinCnt] = 0;
		coinLife[coinCnt] = life;
		coinCnt++;
	}

	public void Update()
	{
		for (int i = 0; i < coinCnt; i++)
		{
			coinTick[i]++;
			coinX[i] += speedX[i];
			coinY[i] += speedY[i];
			speedY[i] += GRAVITY;

			if (coinTick[i] < coinLife[i]) continue;

			if (coinValue[i] > 0)
			{
				GameMain.moveApplyEffect.AddMoveApplyEffect(coinX[i] >> 4, (coinY[i] >> 4) + worldY,
						GameMain.GetCoinPosX(), GameMain.GetCoinPosY(),
						MoveApplyEffectManager.EFFECT_COIN_ADD,
						coinValue[i], GameMain.gameMission.GetCurPlayer(), 0, 0, 0);
			}
			RemoveCoin(i);
			i--;
		}
	}

	// the last coin fills slot i
	void RemoveCoin(int i)
	{
		coinCnt--;
		coinX[i] = coinX[coinCnt];
		coinY[i] = coinY[coinCnt];
		speedX[i] = speedX[coinCnt];
		speedY[i] = speedY[coinCnt];
		coinValue[i] = coinValue[coinCnt];
		coinTick[i] = coinTick[coinCnt];
		coinLife[i] = coinLife[coinCnt];
	}

	public void Paint()
	{
		for (int i = 0; i < coinCnt; i++)
		{
			Applet.gPixelOp.kind = 0;
			// burst coins fade out over their last 8 ticks
			int left = coinLife[i] - coinTick[i];
			if (coinValue[i] == 0 && left < 8)
			{
				PixelOp.set(Applet.gPixelOp, 1, left * Graph.ALPHA_MAX / 8, -16777216L);
			}
			// frame steps every 2 ticks (a spin when the image has frames)
			Graph.DrawImage(Applet.imgSceneCoin, coinX[i] >> 4, (coinY[i] >> 4) + worldY, 0, coinTick[i] >> 1, 0, 1, 1, 0, Applet.gPixelOp);
		}
		Applet.gPixelOp.kind = 0;
	}
}
