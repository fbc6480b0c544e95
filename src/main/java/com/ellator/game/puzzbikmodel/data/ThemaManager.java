/*
 * Keeps per-theme progress for 40 themes, each held in a ThemaProc built by Init, and routes each
 * read or write either to a given theme or to the current theme. The current theme index is stored
 * packed through ClbUtil with Applet.testValue and unpacked on every access, and out-of-range
 * values are forced to 0. Init must run before the other calls, since it creates the ThemaProc
 * objects, loads each one's saved record and then selects theme 0. Position values are capped at
 * 40 on GetData and SetData, and the strip index, unlock point, star totals and pack group are all
 * derived from the stored values.
 */
package com.ellator.game.puzzbikmodel.data;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;

public class ThemaManager {

	// 각 그리드 스트립값들 [pos], [step], [param]
	public static final byte DATA_POS	= 0;
	/**
	 * The offsets step by four, in line with the Index4 accessors ThemaProc uses on its 100-byte
	 * data array, so a new slot should keep that spacing and stay inside the array.
	 */
	public static final byte DATA_STEP	= 4;
	public static final byte DATA_PARAM	= 8;

	// 스트립 단위 (포지션 / STRIP_STEP)
	public static final byte STRIP_STEP	= 10;
	/**
	 * Caps the strip index returned by GetStripByPos, so every position of 30 or more maps to
	 * strip 3.
	 */
	public static final byte STRIP_MAX	= 3;
	
	public static final byte THEMA_MAX = 40;
	public static final byte StageMax = 40;
	/**
	 * 40 stages times 3 stars gives 120, which still fits in a byte.
	 */
	public static final byte StarMax = StageMax * 3; 
	/**
	 * CheckStagePos counts a theme as past this limit only when its position is strictly greater,
	 * so 11 qualifies and 10 does not.
	 */
	public static final byte ThemaOpenLimit = 10; // 해금조건 10스테이지별

	// 팩 구분 상수
	public static final byte PACK_BIKINI	= 0;	// 비키니		(아래 팩에 속하지 않는 테마)
	public static final byte PACK_BREAST	= 1;	// 가슴확대		(04,05,13,22,26,27,30,31)
	public static final byte PACK_DIRECTOR	= 2;	// 감독			(01,02,09,10,15,16,20,24)
	public static final byte PACK_PINUP		= 3;	// 핀업			(00,08,12,14,23,25,28,29)
	public static final byte PACK_HIP		= 4;	// 히프			(32,33,34,35,36,37,38,39)
	/**
	 * Counts the five pack codes 0 to 4 above.
	 */
	public static final byte PACK_MAX		= 5;
	
	// 테마별 리소스 시작 인덱스
	public static int ThemaResourceStartIndex = 3800;
	public static int BgResourceStartIndex 	  = 1800;
	public static int FaceResourceStartIndex  = 4000;
	// 테마 이름
	public static String[] ThemaTitleName ;
	
	// 테마 관련 정보
	public ThemaProc[] themas = new ThemaProc[THEMA_MAX];
	
	/**
	 * Holds the packed form of the current theme index, so it is never used as an index directly;
	 * GetCurThema and SetCurThema convert it.
	 */
	private int curThema;

	/**
	 * The order matters: the ThemaProc objects must exist before LoadDataAll calls LoadData on
	 * each, and the current theme is set last.
	 */
	public void Init()
	{
		for(int i = 0 ; i < THEMA_MAX; i++)
		{
			themas[i] = new ThemaProc(i);			
		}

		LoadDataAll();
		SetCurThema(0);
	}

	public void LoadDataAll()
	{
		for(int i = 0 ; i<THEMA_MAX;i++)
		{
			LoadData(i);
		}
	}
	public void LoadData(int thema)
	{
		// An out-of-range theme index is ignored without error, as in SaveData, AddData and the
		// other per-theme calls.
		if(thema >= 0 && thema < THEMA_MAX)
			themas[thema].LoadData();		
	}
	
	public void SaveData(int thema)
	{
		if(thema>=0 && thema<THEMA_MAX)
			themas[thema].SaveData();		
	}	
	
	
	public int GetData(int pos)
	{
		return GetData(GetCurThema(), pos);
	}
	/**
	 * Returns 0 for an invalid theme; a stored position above 40 is reported as 40, while the
	 * other slots are returned as stored.
	 */
	public int GetData(int thema, int pos)
	{
		if(thema>=0&&thema<THEMA_MAX)
		{
			int v = themas[thema].GetData(pos);
			// 포지션 값은 최대 40
			if (pos == DATA_POS && v > 40) v = 40;
			return v;	
		}
		return 0;
	}
	
	public void SetData(int pos, int data)
	{
		SetData(GetCurThema(), pos, data);
	}
	public void SetData(int thema, int pos, int data)
	{
		if(thema>=0&&thema<THEMA_MAX)
		{
			// 포지션 값은 최대 40
			if (pos == DATA_POS && data > 40) data = 40;
			// Position writes are capped before storing, so SetData(3, DATA_POS, 55) stores 40;
			// the other slots take any value.
			themas[thema].SetData(pos, data);	
		}
	}

	public void AddData(int pos, int data)
	{
		AddData(GetCurThema(), pos, data);
	}
	public void AddData(int thema, int pos, int data)
	{
		// Unlike SetData, this adds through ThemaProc.AddData without the 40 cap, although GetData
		// still reports at most 40.
		if(thema>=0&&thema<THEMA_MAX)
			themas[thema].AddData(pos, data);
	}
	
	
	// 현재테마설정
	public int GetCurThema()
	{
		int e = ClbUtil.GetUnpackValueCipher(Applet.testValue, curThema);
		// A packed value that unpacks outside 0 to 39 falls back to theme 0, so callers can index
		// themas without a check of their own.
		if(e < 0 || e >= THEMA_MAX)	e = 0;
		
		return e;
	}
	public void SetCurThema(int thema)
	{
		// Invalid input such as 45 or -1 selects theme 0 rather than failing.
		if(thema < 0 || thema >= THEMA_MAX)	thema = 0;
		
		curThema = ClbUtil.PackValueCipher(Applet.testValue, thema);
	}

	// 포지션이 해금조건을 넘은 마지막 테마의 다음 인덱스
	public int CheckStagePos()
	{			
		// Scans from the last theme down and returns one past the highest theme whose position
		// exceeds ThemaOpenLimit; if theme 5 has position 12 and themes 6 to 39 are at 10 or
		// below, the result is 6.
		int i;
		for (i = StageMax-1; i >= 0; i--)
		{
			if (GetData(i, DATA_POS) > ThemaOpenLimit)
			{				
				return i + 1;
			}				
		}

		// When no theme qualifies, the loop ends with i at -1, so this returns 0.
		return i < 0 ? 0 : i;
	}

	// 현재테마 스테이지포지션 체크 - 스트립 단위
	public int GetStripByPos()
	{
		return GetStripByPos(GetCurThema());
	}
	public int GetStripByPos(int thema)
	{
		if(thema>=0&&thema<THEMA_MAX)
		{
			// The strip is the position divided by 10 in integer math: position 25 gives 2, and
			// position 40 gives 4, which is then capped to 3.
			int _stripIdx = GetData(thema, DATA_POS) / STRIP_STEP;
			if (_stripIdx > STRIP_MAX)
				_stripIdx = STRIP_MAX;

			return _stripIdx;
		}
		return 0;
	}
	
	
	////////////////////////////////////////////////////////////////////////////////////
	// Current Thema Work - 현재 테마 작업
	////////////////////////////////////////////////////////////////////////////////////
	public int GetCurStage()
	{
		// Uses the current theme directly as the array index, relying on GetCurThema's 0 to 39
		// range.
		return themas[GetCurThema()].GetCurStage();
	}
	public void SetCurStage(int stage)
	{
		themas[GetCurThema()].SetCurStage(stage);
	}

	////////////////////////////////////////////////////////////////////////////////////
	// Complete Star Count - 완료된 스테이지의 별 개수로 구함
	////////////////////////////////////////////////////////////////////////////////////
	public int GetStarCntTotal()
	{
		int total = 0;
		for (int i = 0; i < THEMA_MAX; i++)
		{
			// Adds up the star count of every stage in every theme.
			total += themas[i].GetStarCntTotal();
		}
		
		return total;
	}
	public int GetStarCntTotal(int cnt) // 해당 별 개수의 스테이지를 구함
	{
		int total = 0;
		for (int i = 0; i < THEMA_MAX; i++)
		{
			// Counts the stages holding exactly cnt stars, so a cnt of 0 also counts stages that
			// never received a star.
			total += themas[i].GetStarCntTotal(cnt);
		}
		
		return total;
	}

	// 해당 테마의 별 받은개수를 구함
	public int GetStarCntThema(int thema)
	{
		if(thema>=0&&thema<THEMA_MAX)
			return themas[thema].GetStarCntTotal();
		return 0;
	}
	public int GetStarCntThema(int thema, int cnt) // 해당 별 개수의 스테이지를 구함
	{
		if(thema>=0&&thema<THEMA_MAX)
			return themas[thema].GetStarCntTotal(cnt);
		return 0;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////
	// Complete Stage - 클리어된 스테이지 개수 (스테이지별정보가 아님!!!)
	////////////////////////////////////////////////////////////////////////////////////////
	public int GetStageClearCntAll()
	{
		int total = 0;
		for (int i = 0; i < THEMA_MAX; i++)
		{
			// Reads ThemaProc's stored position directly, so this sum does not apply the 40 cap
			// that GetData uses.
			total += themas[i].GetData(DATA_POS);
		}
		return total;
	}
	public int GetStageClearCnt(int thema)
	{
		if(thema>=0&&thema<THEMA_MAX)
			return themas[thema].GetData(DATA_POS);
		return 0;		
	}
	
	////////////////////////////////////////////////////////////////////////////////////////
	// Stage Star - 현재테마(self)의 스테이지별 받은 별 정보
	////////////////////////////////////////////////////////////////////////////////////////
	public byte GetStageStar()
	{
		int _curThema = GetCurThema();
		// The current theme's position is used as the stage index, so this reads the star count of
		// the stage at that position.
		int _thPos = GetData(_curThema, DATA_POS);
		return themas[_curThema].GetStarCnt(_thPos);
	}
	public byte GetStageStar(int pos)
	{
		if(pos>=0&&pos<StageMax)
		{
			return themas[GetCurThema()].GetStarCnt(pos);	
		}
		
		return 0;
	}
	public byte GetStageStar(int thema, int pos)
	{
		if(thema>=0&&thema<THEMA_MAX)
			if(pos>=0&&pos<StageMax)
				return themas[thema].GetStarCnt(pos);
		
		return 0;
	}
	
	public void SetStageStar(byte cnt)
	{
		int _curThema = GetCurThema();
		// As in GetStageStar(), the star count is written for the stage at the current theme's
		// position.
		int _thPos = GetData(_curThema, DATA_POS);
		themas[_curThema].SetStarCnt(_thPos, cnt);
	}
	public void SetStageStar(int pos, byte cnt)
	{
		if(pos>=0&&pos<StageMax)
		{
			themas[GetCurThema()].SetStarCnt(pos, cnt);			
		}
		
	}
	public void SetStageStar(int thema, int pos, byte cnt)
	{
		if(thema>=0&&thema<THEMA_MAX)
			if(pos>=0&&pos<StageMax)
				themas[thema].SetStarCnt(pos, cnt);
	}

	////////////////////////////////////////////////////////////////////////////////////
	// Score - 점수
	////////////////////////////////////////////////////////////////////////////////////
	public int GetStageScore(int pos)
	{
		if(pos>=0&&pos<StageMax)
		{
			// Reads from the current theme only; an invalid pos returns 0.
			return themas[GetCurThema()].GetScore(pos);	
		}
		
		return 0;
	}
	public void SetStageScore(int pos, int cnt)
	{
		if(pos>=0&&pos<StageMax)
		{
			themas[GetCurThema()].SetScore(pos, cnt);	
		}
	}
	
	
	
	public boolean CheckValidThemaByIndex(int index)
	{
		if(index>=0&&index<THEMA_MAX)
			return true;
		return false;
	}
	
	// 테마 Index에 따른 팩 구분
	public int GetPackByThema(int thema)
	{
		// Themes not listed below, and any index outside 0 to 39, fall to PACK_BIKINI; for
		// example, 3 gives bikini and 8 gives pinup.
		int pack = PACK_BIKINI;
		switch( thema )
		{
			case  0: 	pack = PACK_PINUP;		break;
			case  8: 	pack = PACK_PINUP;		break;
			case 12: 	pack = PACK_PINUP;		break;
			case 14: 	pack = PACK_PINUP;		break;
			case 23: 	pack = PACK_PINUP;		break;
			case 25: 	pack = PACK_PINUP;		break;
			case 28: 	pack = PACK_PINUP;		break;
			case 29: 	pack = PACK_PINUP;		break;
			
			case  4: 	pack = PACK_BREAST;		break;			
			case  5: 	pack = PACK_BREAST;		break;			
			case 13: 	pack = PACK_BREAST;		break;			
			case 22: 	pack = PACK_BREAST;		break;			
			case 26: 	pack = PACK_BREAST;		break;			
			case 27: 	pack = PACK_BREAST;		break;			
			case 30: 	pack = PACK_BREAST;		break;			
			case 31: 	pack = PACK_BREAST;		break;
			
			case  1: 	pack = PACK_DIRECTOR;	break;			
			case  2: 	pack = PACK_DIRECTOR;	break;			
			case  9: 	pack = PACK_DIRECTOR;	break;			
			case 10: 	pack = PACK_DIRECTOR;	break;			
			case 15: 	pack = PACK_DIRECTOR;	break;			
			case 16: 	pack = PACK_DIRECTOR;	break;			
			case 20: 	pack = PACK_DIRECTOR;	break;			
			case 24: 	pack = PACK_DIRECTOR;	break;	
			
			case 32: 	pack = PACK_HIP;		break;			
			case 33: 	pack = PACK_HIP;		break;			
			case 34: 	pack = PACK_HIP;		break;			
			case 35: 	pack = PACK_HIP;		break;			
			case 36: 	pack = PACK_HIP;		break;			
			case 37: 	pack = PACK_HIP;		break;			
			case 38: 	pack = PACK_HIP;		break;			
			case 39: 	pack = PACK_HIP;		break;			
		}
		return pack;
	}
}
