package com.ellator.game.puzzbikmodel;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;
import com.ellator.game.puzzbikmodel.data.FreeCharge;
import com.ellator.game.puzzbikmodel.game.SkillBox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Shop (screen 6), the purchase screen 80 with the billing stand-in, and the free ticket refill. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShopTest
{
	static final String ROW0 = "tap 540 370";		// first row's price button (dia / coin tabs)
	static final String THANKS_OK = "tap 360 773";

	static Field timeCnt() throws Exception
	{
		Field f = FreeCharge.class.getDeclaredField("timeCnt");
		f.setAccessible(true);
		return f;
	}

	// the hub's coin counter opens the coin tab; a coin pack costs dia and is kept after a restart
	@Test
	public void coinPackFromHubBarIsPaidWithDiaAndSaved() throws Exception
	{
		Device d = Device.toHub();
		int dia = Applet.sdata.GetDiaCnt() + 100;
		Applet.sdata.AddDiaCnt(100);
		int coin = Applet.sdata.GetCoinCnt();
		d.run("tap 360 40");
		d.run("wait 1000");
		assertEquals(6, Applet.curScreenId);
		assertEquals(SkillBox.CASH_TAP_COIN, Applet.skillBox.clickedCashTab);
		d.run(ROW0);
		assertEquals(dia - 20, Applet.sdata.GetDiaCnt());
		assertEquals(coin + 4000, Applet.sdata.GetCoinCnt());
		d.run("wait 500");
		d.run(THANKS_OK);
		d.run("wait 500");
		d.run("restart");
		d.run("wait 500");
		assertEquals(dia - 20, Applet.sdata.GetDiaCnt());
		assertEquals(coin + 4000, Applet.sdata.GetCoinCnt());
		d.close();
	}

	// a dia pack goes to the billing stand-in; unpaid adds nothing and screen 80 says so
	@Test
	public void diaPackUnpaidAddsNothingAndPaidAddsThePack() throws Exception
	{
		Device d = Device.toHub();
		int dia = Applet.sdata.GetDiaCnt();
		d.run("tap 130 40");
		d.run("wait 1000");
		assertEquals(SkillBox.CASH_TAP_DIA, Applet.skillBox.clickedCashTab);
		d.run(ROW0);
		assertEquals(80, Applet.curScreenId);
		assertEquals(3, message());			// "Purchase failed."
		assertEquals(dia, Applet.sdata.GetDiaCnt());
		d.run("wait 500");
		d.run("tap 360 640");
		assertEquals(6, Applet.curScreenId);

		// the path a paid answer takes: BuyApplyByProductid adds the pack and saves it
		BillingClient.answer = BillingClient.OK;
		try {
			d.run("wait 500");
			d.run("tap 540 510");
			assertEquals(2, message());		// "Purchase complete."
			assertEquals(dia + 90, Applet.sdata.GetDiaCnt());
		} finally {
			BillingClient.answer = BillingClient.BILLING_UNAVAILABLE;
		}
		d.run("restart");
		d.run("wait 500");
		assertEquals(dia + 90, Applet.sdata.GetDiaCnt());
		d.close();
	}

	static int message() throws Exception
	{
		Field f = Applet.gameNet.getClass().getDeclaredField("message");
		f.setAccessible(true);
		return f.getInt(Applet.gameNet);
	}

	// the prices and balances the tabs rest on, as the shop's buttons run them (ClickBtnIcon)
	@Test
	public void pricesTakeTheRightMoneyAndShortFundsOpenTheTopUp() throws Exception
	{
		Device d = new Device();
		d.run("wait 500");
		SkillBox shop = Applet.skillBox;

		// ticket refill with coins: up to 5 for 2000 coins
		Applet.sdata.SetTicketCnt(2);
		Applet.sdata.AddCoinCnt(2000 - Applet.sdata.GetCoinCnt() + 100);
		d.run("wait 100");
		assertEquals(1, Applet.freeCharge.GetState());
		shop.SetCanvas(SkillBox.CASH_TAP_TICKET);
		shop.ClickBtnIcon(SkillBox.CASH_TAP_TICKET, 1);
		assertEquals(5, Applet.sdata.GetTicketCnt());
		assertEquals(100, Applet.sdata.GetCoinCnt());
		assertEquals(0, Applet.freeCharge.GetState());

		// booster 2, pack of 6 for 60 dia
		Applet.sdata.AddDiaCnt(200);
		int dia = Applet.sdata.GetDiaCnt();
		Applet.SetChiper(5, 2);
		shop.SetCanvas(SkillBox.CASH_TAP_BOOSTER);
		shop.ClickBtnIcon(SkillBox.CASH_TAP_BOOSTER, 1);
		assertEquals(dia - 60, Applet.sdata.GetDiaCnt());
		assertEquals(6, Applet.sdata.GetPreItemCnt(2));
		assertEquals(0, Applet.sdata.GetPreItemCnt(1));

		// play item 2, one for 6000 coins
		Applet.sdata.AddCoinCnt(6000);
		dia = Applet.sdata.GetDiaCnt();
		shop.SetCanvas(SkillBox.CASH_TAP_GAMEITEM);
		shop.ClickBtnIcon(SkillBox.CASH_TAP_GAMEITEM, 3);
		assertEquals(100, Applet.sdata.GetCoinCnt());
		assertEquals(dia, Applet.sdata.GetDiaCnt());
		assertEquals(1, Applet.sdata.GetPlayItemCnt(2));

		// too few coins for the coin row: the coin top-up opens, nothing changes, back returns
		shop.SetCanvas(SkillBox.CASH_TAP_GAMEITEM);
		shop.ClickBtnIcon(SkillBox.CASH_TAP_GAMEITEM, 3);
		assertEquals(SkillBox.CASH_TAP_ITEM_COIN, shop.clickedCashTab);
		assertEquals(SkillBox.CASH_TAP_GAMEITEM, Applet.GetChiper(7));
		assertEquals(100, Applet.sdata.GetCoinCnt());
		assertEquals(1, Applet.sdata.GetPlayItemCnt(2));

		// too little dia for a coin pack there: the dia top-up opens over it, nothing changes
		Applet.sdata.AddDiaCnt(-Applet.sdata.GetDiaCnt() + 19);
		shop.ClickBtnIcon(SkillBox.CASH_TAP_ITEM_COIN, 0);
		assertEquals(SkillBox.CASH_TAP_ITEM_DIA, shop.clickedCashTab);
		assertEquals(SkillBox.CASH_TAP_ITEM_COIN, Applet.GetChiper(6));
		assertEquals(19, Applet.sdata.GetDiaCnt());
		assertEquals(100, Applet.sdata.GetCoinCnt());
		d.close();
	}

	// below 5 tickets one ticket comes per full five minutes, never past 5
	@Test
	public void freeTicketsComeEveryFiveMinutesUpToFive() throws Exception
	{
		Device d = new Device();
		d.run("wait 500");
		Field due = timeCnt();
		long period = SkillBox.FREE_CHARGE_TIME;

		Applet.sdata.SetTicketCnt(1);
		d.run("wait 100");
		assertEquals(1, Applet.freeCharge.GetState());
		long now = System.currentTimeMillis();
		long next = Applet.freeCharge.GetTimeCnt();
		assertEquals(true, next > now + period - 5000 && next <= now + period);

		// four minutes later: nothing yet
		due.setLong(Applet.freeCharge, next - 4 * 60000);
		d.run("wait 100");
		assertEquals(1, Applet.sdata.GetTicketCnt());

		// 11 minutes after the start (6 after the first is due): 2 tickets, the next due at 15
		long start = System.currentTimeMillis() - 11 * 60000;
		due.setLong(Applet.freeCharge, start + period);
		d.run("wait 100");
		assertEquals(3, Applet.sdata.GetTicketCnt());
		assertEquals(start + 3 * period, Applet.freeCharge.GetTimeCnt());

		// an hour later: capped at 5, and the timer stops
		due.setLong(Applet.freeCharge, System.currentTimeMillis() - 60 * 60000);
		d.run("wait 100");
		assertEquals(5, Applet.sdata.GetTicketCnt());
		assertEquals(0, Applet.freeCharge.GetState());

		// the timer and the tickets outlive a restart
		Applet.sdata.SetTicketCnt(4);
		d.run("wait 100");
		due.setLong(Applet.freeCharge, System.currentTimeMillis() - 1000);
		Method save = FreeCharge.class.getDeclaredMethod("Save");
		save.setAccessible(true);
		save.invoke(Applet.freeCharge);
		Applet.SaveFile(3, 0, 0);
		d.run("restart");
		d.run("wait 100");
		assertEquals(5, Applet.sdata.GetTicketCnt());
		d.close();
	}
}
