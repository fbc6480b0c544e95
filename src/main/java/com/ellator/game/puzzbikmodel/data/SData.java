/*
 * Holds the player's wallet and inventory counts. Each field stores only the packed form from
 * ClbUtil.PackValueCipher with Applet.testValue, and each getter unpacks it. Every Add method goes
 * through AddPacked, which clamps the result at zero. SaveData and LoadData move the packed values
 * in one fixed order inside a record the caller has already opened, so the two must change
 * together. coinStage is left out of that record.
 */
package com.ellator.game.puzzbikmodel.data;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.lib.ClbRms;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;

/**
 * Wallet and inventory (Applet.sdata, save kind 3): dia, coins, tickets, boosters, play items,
 * use counters, the block transparency option and the coins earned in the current stage. Every
 * value is held packed with Applet.testValue and saved as it is held.
 */
public class SData {

	public static final int PLAY_ITEM_MAX = 5;
	public static final int PRE_ITEM_MAX = 3;

	// a new player's wallet
	static final int START_DIA = 0;
	static final int START_COIN = 500;
	static final int START_TICKET = 5;

	private int dia;
	private int coin;
	private int ticket;
	private int[] playItem = new int[PLAY_ITEM_MAX];
	private int[] preItem = new int[PRE_ITEM_MAX];
	private int[] preItemUse = new int[PRE_ITEM_MAX];
	private int gameItemUse;
	private byte blockTrans;
	private int coinStage;		// not saved

	public SData()
	{
		// A new player starts with 0 dia, 500 coins and 5 tickets; every other count starts at a
		// packed 0.
		dia = Pack(START_DIA);
		coin = Pack(START_COIN);
		ticket = Pack(START_TICKET);
		for(int i = 0; i < PLAY_ITEM_MAX; i++)	playItem[i] = Pack(0);
		for(int i = 0; i < PRE_ITEM_MAX; i++)
		{
			preItem[i] = Pack(0);
			preItemUse[i] = Pack(0);
		}
		gameItemUse = Pack(0);
		blockTrans = ClbUtil.PackValueCipher(Applet.testValue, (byte)0);
		coinStage = Pack(0);
	}

	static int Pack(int v)		{ return ClbUtil.PackValueCipher(Applet.testValue, v); }
	static int Unpack(int v)	{ return ClbUtil.GetUnpackValueCipher(Applet.testValue, v); }

	// a count never goes below 0
	static int AddPacked(int packed, int add)
	{
		// Unpacks, adds and clamps before packing again: a count of 3 with add -5 gives -2, which
		// is stored as a packed 0.
		int v = Unpack(packed) + add;
		if(v < 0) v = 0;
		return Pack(v);
	}

	// ------------------------------------------------- save / load (inside a record Applet opened)
	public void SaveData()
	{
		// Written order: dia, coin, ticket, 5 play items, 3 boosters, 3 booster use counts,
		// gameItemUse, then one byte for blockTrans. LoadData must read in this same order.
		ClbRms.writeInt(dia);
		ClbRms.writeInt(coin);
		ClbRms.writeInt(ticket);
		ClbRms.writeIntArray(playItem, 0, PLAY_ITEM_MAX);
		ClbRms.writeIntArray(preItem, 0, PRE_ITEM_MAX);
		ClbRms.writeIntArray(preItemUse, 0, PRE_ITEM_MAX);
		ClbRms.writeInt(gameItemUse);
		ClbRms.writeByte(blockTrans);
	}

	public void LoadData()
	{
		dia = ClbRms.readInt();
		coin = ClbRms.readInt();
		ticket = ClbRms.readInt();
		ClbRms.readIntArray(playItem, 0, PLAY_ITEM_MAX);
		ClbRms.readIntArray(preItem, 0, PRE_ITEM_MAX);
		ClbRms.readIntArray(preItemUse, 0, PRE_ITEM_MAX);
		gameItemUse = ClbRms.readInt();
		blockTrans = ClbRms.readByte();
	}

	// ------------------------------------------------- dia, coin, ticket
	public int GetDiaCnt()				{ return Unpack(dia); }
	public void AddDiaCnt(int n)		{ dia = AddPacked(dia, n); }
	public int GetCoinCnt()				{ return Unpack(coin); }
	public void AddCoinCnt(int n)		{ coin = AddPacked(coin, n); }
	public int GetTicketCnt()			{ return Unpack(ticket); }
	/**
	 * Sets the count directly, with any negative value stored as 0.
	 */
	public void SetTicketCnt(int n)		{ ticket = Pack(n < 0 ? 0 : n); }
	public void AddTicketCnt(int n)		{ ticket = AddPacked(ticket, n); }

	/** kind 0 dia, 1 coin: true when price can be paid. */
	public boolean CheckHasDiaCoin(int kind, int price)
	{
		// Kind 0 checks dia; any other kind checks coins.
		if(kind == 0)	return GetDiaCnt() >= price;
		return GetCoinCnt() >= price;
	}

	public void ApplyUseDiaCoin(int kind, int price)
	{
		// No balance check here: a price above the balance leaves 0 through AddPacked, so test
		// CheckHasDiaCoin first.
		if(kind == 0)	AddDiaCnt(-price);
		else			AddCoinCnt(-price);
	}

	// ------------------------------------------------- items (play items 0..4, boosters 0..2)
	public int GetPlayItemCnt(int item)
	{
		// An item index out of range reads as 0, and adds to it are ignored.
		if(item < 0 || item >= PLAY_ITEM_MAX) return 0;
		return Unpack(playItem[item]);
	}

	public void AddPlayItemCnt(int item, int n)
	{
		if(item < 0 || item >= PLAY_ITEM_MAX) return;
		playItem[item] = AddPacked(playItem[item], n);
	}

	public int GetPreItemCnt(int item)
	{
		if(item < 0 || item >= PRE_ITEM_MAX) return 0;
		return Unpack(preItem[item]);
	}

	public void AddPreItemCnt(int item, int n)
	{
		if(item < 0 || item >= PRE_ITEM_MAX) return;
		preItem[item] = AddPacked(preItem[item], n);
	}

	// use counters (statistics)
	public void AddPreItemUseCnt(int item)
	{
		if(item < 0 || item >= PRE_ITEM_MAX) return;
		preItemUse[item] = AddPacked(preItemUse[item], 1);
	}

	public void AddGameItemUseCnt(int n)	{ gameItemUse = AddPacked(gameItemUse, n); }

	// ------------------------------------------------- options, stage coins
	public int GetBlockTransparency()		{ return ClbUtil.GetUnpackValueCipher(Applet.testValue, blockTrans); }
	/**
	 * The option is kept packed as a single byte, which is also its saved form.
	 */
	public void SetBlockTransparency(byte v)	{ blockTrans = ClbUtil.PackValueCipher(Applet.testValue, v); }

	/**
	 * The coins earned in the current stage; kept packed like the rest, but never written to the
	 * record.
	 */
	public int GetCoinStage()				{ return Unpack(coinStage); }
	public void SetCoinStage(int n)			{ coinStage = Pack(n); }
	public void AddCoinStage(int n)			{ coinStage = AddPacked(coinStage, n); }
}
