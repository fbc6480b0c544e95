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
	 * byte followed by its bytes.
	 */
	public void SaveData()
	{
		ClbRms.writeInt(order);
		ClbRms.writeLong(questDate);
		ClbRms.writeLong(ansDate);
		
		byte[] tempValue = question.getBytes();
		// The length is a single signed byte, so each string must encode to at most 127 bytes in
		// the default charset, or LoadData reads a negative size.
		ClbRms.writeByte( (byte)tempValue.length );
		ClbRms.writeByteArray(tempValue,0,tempValue.length);
		
		tempValue = answer.getBytes();
		ClbRms.writeByte( (byte)tempValue.length );
		ClbRms.writeByteArray(tempValue,0,tempValue.length);
	}
	
	public void LoadData()
	{
		byte[] tempValue;
		
		order = ClbRms.readInt();
		questDate = ClbRms.readLong();
		ansDate = ClbRms.readLong();
		
		tempValue = new byte[ClbRms.readByte()];
		ClbRms.readByteArray(tempValue,0,tempValue.length);
		question = new String( tempValue );
		
		tempValue = new byte[ClbRms.readByte()];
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
