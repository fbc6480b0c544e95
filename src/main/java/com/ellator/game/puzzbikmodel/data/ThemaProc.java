/*
 * Holds one theme's saved progress: a 100-byte data block read and written through the Index4
 * accessors, a star count per stage and a score per stage, all stored packed through ClbUtil with
 * Applet.testValue. LoadData and SaveData move the three arrays to and from an RMS record named
 * from "TMA" plus the theme index, in the fixed order data, stars, scores, so the two methods must
 * change together. The theme index and current stage are also kept packed in fields and converted
 * by their getters and setters. ThemaManager owns one instance per theme and does most range
 * checks before calling in.
 */
package com.ellator.game.puzzbikmodel.data;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.lib.ClbRms;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;

public class ThemaProc {

	private static final String FILE_NAME = "TMA";
	private static final int FILE_SIZE = 1000;

	public static final int DATA_SIZE = 100;
	public byte[] data = new byte[DATA_SIZE];
	public byte[] star_cnt = new byte[ThemaManager.StageMax];
	public int[] score = new int[ThemaManager.StageMax];
	
	private int themaIndex;
	private int curStage;
	
	
	public ThemaProc(int index)
	{
		SetThemaIndex(index);
	}
	
	public boolean LoadData()
	{
		// The record name joins the prefix and the unpacked index, so theme 7 uses "TMA7".
		String fn = FILE_NAME + GetThemaIndex();
		
		boolean e = false;
		// On success the arrays take the stored contents as they are, already in packed form, and
		// curStage keeps its previous value.
		if(ClbRms.open(fn, false, FILE_SIZE))
		{
			ClbRms.readByteArray(data, 0, data.length);
			ClbRms.readByteArray(star_cnt, 0, star_cnt.length);
			ClbRms.readIntArray(score, 0, score.length);
			
			e = true;
		}
		else
		{	
			// When the record cannot be opened, every slot is filled with the packed form of zero,
			// the current stage is reset and false is returned.
			ClbUtil.PackCipherArrayMemset(Applet.testValue, data, 0, 0x00, data.length);
			ClbUtil.PackCipherArrayMemset(Applet.testValue, star_cnt, 0, 0x00, star_cnt.length);
			ClbUtil.PackCipherIntArrayMemset(Applet.testValue, score, 0, 0x00, score.length);
			SetCurStage(0);
		} 
		// Called on both paths, after a successful read and after a failed open.
		ClbRms.close();
		
		return e;
	}
	
	public boolean SaveData()
	{
		String fn = FILE_NAME + GetThemaIndex();
		
		boolean e = true;
		// Returns false only when the record cannot be opened; the write calls give no result
		// here.
		if(ClbRms.open(fn, true, FILE_SIZE))
		{
			ClbRms.writeByteArray(data, 0, data.length);
			ClbRms.writeByteArray(star_cnt, 0, star_cnt.length);
			ClbRms.writeIntArray(score, 0, score.length);	
			
		}
		else
		{
			e = false;
		}
		ClbRms.close();		
		
		return e;
	}
	
	public int GetStarCntTotal()
	{
		int cnt = 0;

		// Sums the unpacked star counts of all 40 stages.
		for (int i = 0; i < ThemaManager.StageMax; i++)
			cnt += GetStarCnt(i);
		
		return cnt;
	}
	public int GetStarCntTotal(int cnt) // 해당 별 개수의 스테이지를 구함
	{
		int stageCnt = 0;
		for (int i = 0; i < ThemaManager.StageMax; i++)
		{
			// Only an exact match counts, so a stage with 3 stars is not counted when cnt is 2.
			if (GetStarCnt(i) == cnt)
				stageCnt++;
		}

		return stageCnt;
	}
	
	
	public int GetThemaIndex(){ return ClbUtil.GetUnpackValueCipher(Applet.testValue, themaIndex); }
	public void SetThemaIndex(int pos){ themaIndex = ClbUtil.PackValueCipher(Applet.testValue, pos); }
	
	public int GetData(int pos){ return ClbUtil.GetUnpackCipherByArrayIndex4(Applet.testValue, data, pos); }
	public void SetData(int pos, int value){ ClbUtil.SetPackCipherByArrayIndex4(Applet.testValue, data, pos, value); }
	/**
	 * Reads the slot, adds the value and writes the result back through the packed accessors at
	 * the same offset.
	 */
	public void AddData(int pos, int value){ SetData(pos, GetData(pos) + value); }
	
	////////////////////////////////////////////////////////////////////////////////////
	// Current Thema Work - 현재 테마 작업
	////////////////////////////////////////////////////////////////////////////////////
	public int GetCurStage(){ return ClbUtil.GetUnpackValueCipher(Applet.testValue, curStage); }
	public void SetCurStage(int stage){ curStage = ClbUtil.PackValueCipher(Applet.testValue, stage); }
	
	////////////////////////////////////////////////////////////////////////////////////////
	// Stage Star - 현재테마(self)의 스테이지별 받은 별 정보
	////////////////////////////////////////////////////////////////////////////////////////
	public byte GetStarCnt(int pos){ return ClbUtil.GetUnpackCipherByArrayIndex(Applet.testValue, star_cnt, pos); }
	public void SetStarCnt(int pos, byte cnt){ ClbUtil.SetPackCipherByArrayIndex(Applet.testValue, star_cnt, pos, cnt); }
	public void AddStarCnt(int pos, byte cnt){ SetStarCnt(pos, (byte) (GetStarCnt(pos) + cnt)); }
	
	////////////////////////////////////////////////////////////////////////////////////
	// Score - 점수
	////////////////////////////////////////////////////////////////////////////////////
	public int GetScore(int pos){ return ClbUtil.GetUnpackCipherByIntArrayIndex(Applet.testValue, score, pos); }
	public void SetScore(int pos, int cnt){ ClbUtil.SetPackCipherByIntArrayIndex(Applet.testValue, score, pos, cnt); }
	public void AddScore(int pos, int cnt){ SetScore(pos, GetScore(pos) + cnt); }
}
