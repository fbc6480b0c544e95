/*
 * Holds a user's profile: device type, version, three time values and a unique number kept packed
 * through ClbUtil with Applet.testValue, plus id, nickname, push id and language as plain strings.
 * SaveData and LoadData stream these to and from ClbRms without opening or closing a record, so
 * the caller must open one first and close it afterwards, and both methods must keep the same
 * field order. Packed fields are written exactly as stored and restored unchanged, so the getters
 * unpack them after a load. initialize resets every field to zero or an empty string, using the
 * setters for the packed ones.
 */
package com.ellator.game.puzzbikmodel.data;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.lib.ClbRms;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;

public class UserData {
	// --------------------------------------------- //
	// Variable
	// --------------------------------------------- //

	// rms save
	private byte deviceType;
	private short version;
	private long regInitDate;
	private long loginLast;
	private long logoutLast;
	private long uniqueNum;
	
	public String id;		// 유저 아이디
	public String nickName;
	public String pushId;
	public String lang; 

	// --------------------------------------------- //
	// Methods
	// --------------------------------------------- //
	public void initialize() {
		// Zeros go through the setters so that the fields hold packed zeros, which is what the
		// getters expect.
		SetDeviceType((byte)0);
		SetVersion((short) 0);
		SetRegInitDate(0);
		SetLoginLast(0);
		SetLogoutLast(0);
		SetUniqueNum(0);
		id = "";
		nickName = "";
		pushId = "";
		lang = "";
	}

	// SaveData
	public int SaveData() {
		// Packed values are written as they sit in the fields, and LoadData reads them straight
		// back into the fields, so the order here must match LoadData exactly.
		ClbRms.writeByte(					deviceType);
		ClbRms.writeShort( 					version);
		ClbRms.writeLong( 					regInitDate);
		ClbRms.writeLong( 					loginLast);
		ClbRms.writeLong( 					logoutLast);
		ClbRms.writeLong( 					uniqueNum);

		// Each string is written as a short byte length followed by its bytes in the platform
		// default charset; an empty string writes length 0 and no bytes.
		byte[] aId = id.getBytes();
		ClbRms.writeShort(					(short)aId.length);
		ClbRms.writeByteArray(aId, 			0, aId.length);
		
		byte[] aNick = nickName.getBytes();
		ClbRms.writeShort(					(short)aNick.length);
		ClbRms.writeByteArray(aNick,		0, aNick.length);

		byte[] aPush = pushId.getBytes();
		ClbRms.writeShort(					(short)aPush.length);
		ClbRms.writeByteArray(aPush,		0, aPush.length);

		byte[] aLang = lang.getBytes();
		ClbRms.writeShort(					(short)aLang.length);
		ClbRms.writeByteArray(aLang,		0, aLang.length);

		// Returns 1 on every path.
		return (1);
	}

	// LoadData
	public int LoadData() {
		int len;
		
		// Fields are restored in the same order SaveData wrote them, still packed, so the getters
		// below can unpack them.
		deviceType =		(byte)ClbRms.readByte();
		version =			(short)ClbRms.readShort();
		regInitDate =		ClbRms.readLong();
		loginLast =			ClbRms.readLong();
		logoutLast =		ClbRms.readLong();
		uniqueNum =			ClbRms.readLong();

		// Each string reads its short length, then exactly that many bytes, decoded with the
		// default charset, mirroring SaveData.
		len =	ClbRms.readShort();			byte[] aId = new byte[len];			ClbRms.readByteArray(aId,		0, len);		id = new String(aId);		
		len =	ClbRms.readShort();			byte[] aNick = new byte[len];		ClbRms.readByteArray(aNick,		0, len);		nickName = new String(aNick);		
		len =	ClbRms.readShort();			byte[] aPush = new byte[len];		ClbRms.readByteArray(aPush,		0, len);		pushId = new String(aPush);		
		len =	ClbRms.readShort();			byte[] aLang = new byte[len];		ClbRms.readByteArray(aLang,		0, len);		lang = new String(aLang);
		
		return (1);
	}

	// Set & Get
	public byte GetDeviceType() {
		// Unpacks the stored field with Applet.testValue; each getter here pairs with the setter
		// that packs the same field.
		return ClbUtil.GetUnpackValueCipher(
				Applet.testValue,
				deviceType);
	}

	public void SetDeviceType(byte value) {
		deviceType = ClbUtil.PackValueCipher(
				Applet.testValue,
				value);
	}

	public short GetVersion() {
		return ClbUtil.GetUnpackValueCipher(
				Applet.testValue,
				version);
	}

	public void SetVersion(short value) {
		version = ClbUtil.PackValueCipher(
				Applet.testValue,
				value);
	}

	public long GetRegInitDate() {
		return ClbUtil.GetUnpackValueCipher(
				Applet.testValue,
				regInitDate);
	}

	public void SetRegInitDate(long value) {
		regInitDate = ClbUtil.PackValueCipher(
				Applet.testValue,
				value);
	}

	public long GetLoginLast() {
		return ClbUtil.GetUnpackValueCipher(
				Applet.testValue,
				loginLast);
	}

	public void SetLoginLast(long value) {
		loginLast = ClbUtil.PackValueCipher(
				Applet.testValue,
				value);
	}

	public long GetLogoutLast() {
		return ClbUtil.GetUnpackValueCipher(
				Applet.testValue,
				logoutLast);
	}

	public void SetLogoutLast(long value) {
		logoutLast = ClbUtil.PackValueCipher(
				Applet.testValue,
				value);
	}

	public long GetUniqueNum() {
		return ClbUtil.GetUnpackValueCipher(
				Applet.testValue,
				uniqueNum);
	}

	public void SetUniqueNum(long value) {
		uniqueNum = ClbUtil.PackValueCipher(
				Applet.testValue,
				value);
	}
}
