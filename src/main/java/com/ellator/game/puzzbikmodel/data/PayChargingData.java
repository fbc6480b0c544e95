/*
 * Holds one payment record and writes its six fields to ClbRms in a fixed order; SaveData always
 * returns 1.
 */
package com.ellator.game.puzzbikmodel.data;

import com.ellator.game.puzzbikmodel.lib.ClbRms;

public class PayChargingData {
	private int   order; // 주문번호
	private byte  code;  // 결과코드
	private byte  kindName; // 아이템이름
	private int   cnt;   // 개수
	private int   money; // 돈가치
	private long  date;
	
	public int SaveData()
	{
		ClbRms.writeInt(order);
		ClbRms.writeByte(code);
		ClbRms.writeByte(kindName);
		ClbRms.writeInt(cnt);
		ClbRms.writeInt(money);
		ClbRms.writeLong(date);
		return 1;
	}
}
