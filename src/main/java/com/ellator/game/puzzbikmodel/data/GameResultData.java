/*
 * Holds one game's result: mode, stage, score, stars, and the coin and experience gained. Each
 * field is stored packed by ClbUtil.PackValueCipher with Applet.testValue, and each getter unpacks
 * it. SaveData writes the packed fields straight to ClbRms as byte, short, int, byte, short,
 * short, so a reader must use that order and unpack with the same key.
 */
package com.ellator.game.puzzbikmodel.data;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.lib.ClbRms;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;

public class GameResultData
{
	/**
	 * Each field holds its packed form; assign it only through its setter so the getter unpacks it
	 * correctly.
	 */
	private byte gameMode;
	private short stage;
	private int score;
	private byte starCnt;
	private short coinInc;
	private short experienceInc;
	
	/**
	 * Always returns 1; the record has a fixed width of 12 bytes.
	 */
	public int SaveData()
	{
		ClbRms.writeByte(gameMode);
		ClbRms.writeShort(stage);
		ClbRms.writeInt(score);
		ClbRms.writeByte(starCnt);
		ClbRms.writeShort(coinInc);
		ClbRms.writeShort(experienceInc);
			
		return 1;
	}
	
	
	public byte GetGameMode()
	{
		return ClbUtil.GetUnpackValueCipher( Applet.testValue, gameMode );
	}
	public void SetGameMode( byte a )
	{
		gameMode = ClbUtil.PackValueCipher( Applet.testValue, a );
	}
	public short GetStage()
	{
		return ClbUtil.GetUnpackValueCipher( Applet.testValue, stage );
	}
	public void SetStage( short a )
	{
		stage = ClbUtil.PackValueCipher( Applet.testValue, a );
	}
	public int GetScore()
	{
		return ClbUtil.GetUnpackValueCipher( Applet.testValue, score );
	}
	public void SetScore( int a )
	{
		score = ClbUtil.PackValueCipher( Applet.testValue, a );
	}
	
	public byte GetStarCnt()
	{
		return ClbUtil.GetUnpackValueCipher( Applet.testValue, starCnt );
	}
	public void SetStarCnt( byte a )
	{
		starCnt = ClbUtil.PackValueCipher( Applet.testValue, a );
	}
	
	public short GetCoinInc()
	{
		return ClbUtil.GetUnpackValueCipher( Applet.testValue, coinInc );
	}
	public void SetCoinInc( short a )
	{
		coinInc = ClbUtil.PackValueCipher( Applet.testValue, a );
	}
	
	public short GetExperienceInc()
	{
		return ClbUtil.GetUnpackValueCipher( Applet.testValue, experienceInc );
	}
	public void SetExperienceInc( short a )
	{
		experienceInc = ClbUtil.PackValueCipher( Applet.testValue, a );
	}
	
	
	
}
