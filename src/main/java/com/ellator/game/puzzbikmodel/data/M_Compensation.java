/*
 * Describes one reward as a kind, a param and a value, and applies it to the save data counters in
 * Applet.sdata. Apply first filters the reward through CheckAvailable's per-kind bounds, then adds
 * it, optionally saves, plays a sound and posts a notice. The static ToString formats any reward
 * as text, and gift rows reuse it.
 */
package com.ellator.game.puzzbikmodel.data;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.cdata.Sound;
import com.ellator.game.puzzbikmodel.game.LanguageGlobal;
import com.ellator.game.puzzbikmodel.game.SkillBox;
import com.ellator.game.puzzbikmodel.lib.ClbTextData;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;
import com.ellator.game.puzzbikmodel.lib.Graph;

public class M_Compensation {
	
	public static final byte COMPENSATION_DIA 			= 0; //다이아
	public static final byte COMPENSATION_COIN 			= 1; //금화
	public static final byte COMPENSATION_TICKET		= 2; //열쇠
	public static final byte COMPENSATION_ITEM			= 3; //플레이아이템획득
	public static final byte COMPENSATION_BOOSTER			= 4; //프리아이템획득
	public static final byte COMPENSATION_RAND_ITEM			= 5; //임의플레이아이템획득
	public static final byte COMPENSATION_RAND_BOOST		= 6; //임의프리아이템획득
	public static final byte COMPENSATION_MAXNUMBER 	= 7;
	
	public byte kind;
	public byte param;
	public int   value;
	
	/**
	 * Casting param to byte limits item indexes to the byte range.
	 */
	public void Set(int _kind,int _param,int _value)
	{
		kind = (byte)_kind;
		param = (byte)_param;
		value = _value;
	}
	/**
	 * The shorter overloads default to showing the notice and saving the file.
	 */
	public void Apply()
	{
		Apply(true);
	}
	public void Apply(boolean drawString)
	{		Apply(drawString,true);
	}
	public void Apply(boolean drawString, boolean bSaveFile)
	{	
		// A reward that fails the bounds check is dropped without sound, notice or save.
		if(CheckAvailable(kind,param,value) == false) return;
		
		if(kind == COMPENSATION_DIA)
		{	Applet.sdata.AddDiaCnt(value);
			if(bSaveFile)
			 Applet.SaveFile(3,0,0);
		}
		else if(kind == COMPENSATION_COIN)
		{	Applet.sdata.AddCoinCnt(value);		
			if(bSaveFile)
			 Applet.SaveFile(3,0,0);
		}
		else if(kind == COMPENSATION_TICKET)
		{	Applet.sdata.AddTicketCnt(value);		
			if(bSaveFile)
			 Applet.SaveFile(3,0,0);
		}
		else if(kind == COMPENSATION_ITEM)
		{	Applet.sdata.AddPlayItemCnt(param,value);
			if(bSaveFile)
			 Applet.SaveFile(3,0,0);
		}
		else if(kind == COMPENSATION_BOOSTER)
		{	Applet.sdata.AddPreItemCnt(param,value);
			if(bSaveFile)
			 Applet.SaveFile(3,0,0);
		}
		else if(kind == COMPENSATION_RAND_ITEM)
		{
			// Each unit is drawn separately, so a value of 3 can spread across different items.
			for(int i = 0;i < value; i++)
			{
				Applet.sdata.AddPlayItemCnt(ClbUtil.Rand(SData.PLAY_ITEM_MAX),1);
			}
			if(bSaveFile)
			 Applet.SaveFile(3,0,0);
		}
		else if(kind == COMPENSATION_RAND_BOOST)
		{
			for(int i = 0;i < value; i++)
			{
				Applet.sdata.AddPreItemCnt(ClbUtil.Rand(SData.PRE_ITEM_MAX),1);
			}
			if(bSaveFile)
			 Applet.SaveFile(3,0,0);
		}
		// The sound plays for every kind that passed the check.
		Sound.SetEf(13);
		if(drawString)
			Applet.AddNoticeString(ToString(1),3);
	}
	
	public String ToString(int printEx)
	{
		return ToString(kind,param,value,printEx);
	}
	/**
	 * For the two item kinds, param picks the name from the skill tables, and its range is
	 * enforced in CheckAvailable. printEx 1 appends an extra word; Draw passes 0. An unknown kind
	 * yields a fixed fallback word.
	 */
	public static String ToString(int _kind,int _param,int _value,int printEx)
	{
		String str;
		if(_kind == COMPENSATION_DIA)
		{	str = Applet.ConvertNumberDotString(_value) + " " + LanguageGlobal.STR_SRC_WORD[2];
		}
		else if(_kind == COMPENSATION_COIN)
		{	str = Applet.ConvertNumberDotString(_value) + " " + LanguageGlobal.STR_SRC_WORD[3];
		}
		else if(_kind == COMPENSATION_TICKET)
		{	str = Applet.ConvertNumberDotString(_value) + " " + LanguageGlobal.STR_SRC_WORD[4];
		}
		else if(_kind == COMPENSATION_ITEM)
		{	str = SkillBox.playItem_name[_param] + " " + _value + LanguageGlobal.STR_SRC_WORD[8];
		}
		else if(_kind == COMPENSATION_BOOSTER)
		{	str = SkillBox.preItem_name[_param] + " " + _value + LanguageGlobal.STR_SRC_WORD[8];
		}
		else if(_kind == COMPENSATION_RAND_ITEM)
		{	str = String.format(LanguageGlobal.STR_SRC_ETC_2[33],_value);
		}
		else if(_kind == COMPENSATION_RAND_BOOST)
		{	str = String.format(LanguageGlobal.STR_SRC_ETC_2[34],_value);
		}
		else
		{	str = LanguageGlobal.STR_SRC_WORD[6];
		}
		if(printEx == 1)
			str += " " +LanguageGlobal.STR_SRC_WORD[7];
		return str;
	}
	public void Draw(int x,int y,int acn,int col, int color)
	{
		Graph.SetColor(color);
		String str = ToString(0);
		ClbTextData.DrawString_Simple(str, x, y, acn,col);
	}
	/**
	 * Allowed values are 1..1000 for diamonds and tickets, 1..10000 for coins, 1..100 for fixed
	 * items and 1..1000 for random items. Fixed items also need param in [0, item max). A coin
	 * value of 10000 passes and 10001 fails.
	 */
	static public boolean CheckAvailable(int _kind,int _param,int _value)
	{
		if(_kind == COMPENSATION_DIA)
		{
			if(_value <= 0) return false;
			if(_value > 1000) return false;
		}
		else if(_kind == COMPENSATION_COIN)
		{	
			if(_value <= 0) return false;
			if(_value > 10000) return false;
		}
		else if(_kind == COMPENSATION_TICKET)
		{	
			if(_value <= 0) return false;
			if(_value > 1000) return false;
		}
		else if(_kind == COMPENSATION_ITEM)
		{	
			if(_value <= 0) return false;
			if(_value > 100) return false;
			if(_param < 0) return false;
			if(_param >= SData.PLAY_ITEM_MAX)return false;
		}
		else if(_kind == COMPENSATION_BOOSTER)
		{	
			if(_value <= 0) return false;
			if(_value > 100) return false;
			if(_param < 0) return false;
			if(_param >= SData.PRE_ITEM_MAX)return false;
		}
		else if(_kind == COMPENSATION_RAND_ITEM)
		{	
			if(_value > 1000)return false;
			if(_value < 1)return false;
		}
		else if(_kind == COMPENSATION_RAND_BOOST)
		{	
			if(_value > 1000)return false;
			if(_value < 1)return false;
		}
		else
		{
			return false;
		}
		return true;
	}
}
