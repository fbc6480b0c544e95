package com.ellator.game.puzzbikmodel.data;

import com.ellator.game.puzzbikmodel.lib.ClbRms;

public class FaqData
{
	public int order;
	public long questDate;
	public long ansDate;
	public String question;
	public String answer;
	
	public FaqData()
	{
		order = 0;
		questDate = 0;
		ansDate = 0;
		
		question = "";
		answer = "";
	}
	
	/**
	 * Field order and widths must match LoadData: int, long, long, then each string as one length
	 * byte followed by its bytes. The length byte is read unsigned, so a string keeps at most its
	 * first 255 bytes.
	 */
	public void SaveData()
	{
		ClbRms.writeInt(order);
		ClbRms.writeLong(questDate);
		ClbRms.writeLong(ansDate);
		
		byte[] tempValue = question.getBytes();
		int len = Math.min(tempValue.length, 255);
		ClbRms.writeByte( (byte)len );
		ClbRms.writeByteArray(tempValue,0,len);
		
		tempValue = answer.getBytes();
		len = Math.min(tempValue.length, 255);
		ClbRms.writeByte( (byte)len );
		ClbRms.writeByteArray(tempValue,0,len);
	}
	
	public void LoadData()
	{
		byte[] tempValue;
		
		order = ClbRms.readInt();
		questDate = ClbRms.readLong();
		ansDate = ClbRms.readLong();
		
		tempValue = new byte[ClbRms.readByte() & 0xff];
		ClbRms.readByteArray(tempValue,0,tempValue.length);
		question = new String( tempValue );
		
		tempValue = new byte[ClbRms.readByte() & 0xff];
		ClbRms.readByteArray(tempValue,0,tempValue.length);
		answer = new String( tempValue );
	}

	/**
	 * The strings are shared, not copied.
	 */
	public void Copy( FaqData source )
	{
		order = source.order;
		questDate = source.questDate;
		ansDate = source.ansDate;
		
		question = source.question;
		answer = source.answer;
	}

}
