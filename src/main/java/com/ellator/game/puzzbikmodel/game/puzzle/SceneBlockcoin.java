/*
 * Queues coins by x position and value, then releases them one at a time on odd ticks as a
 * money-shoot effect and an upward coin. After each release the arrays shift left, so entry 0 is
 * always the next coin.
 */
package com.ellator.game.puzzbikmodel.game.puzzle;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;

public class SceneBlockcoin {
	public static final int BLOCK_COIN_MAX = 100;

	public int coinCnt = 0;
	public int[] blockX = new int[BLOCK_COIN_MAX];
	public int[] blockValue = new int[BLOCK_COIN_MAX];
	
	public void Init() {
		coinCnt=0;
	}
	
	public void AddBlockcoin(int x, int value)
	{
		blockX[coinCnt] = x;
		blockValue[coinCnt] = value;
		coinCnt++;
	}

	public void Update()
	{
		if(coinCnt <= 0) return;
	
		if (Applet.tick % 2 == 0) return;

		// The shot effect x is jittered by Rand(60)-30 around the coin's x.
		GameMain.rectEff.AddEff_MoneyShoot(blockX[0]+ClbUtil.Rand(60)-30);
		
		GameMain.sceneCoin.CoinUpShootGenerate(blockX[0], 20, blockValue[0]);

		// drop the first entry and shift the rest forward
		if (--coinCnt > 0){
			ClbUtil.memcpy(blockX,1,blockX,0,coinCnt);
			ClbUtil.memcpy(blockValue,1,blockValue,0,coinCnt);
		}
	}
	
	
}
