package com.ellator.game.puzzbikmodel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;
import java.nio.file.Files;

import com.ellator.game.puzzbikmodel.canvas.Canvas_Popup;
import com.ellator.game.puzzbikmodel.canvas.data.View_EnterBonus;
import com.ellator.game.puzzbikmodel.data.GiftBox;
import com.ellator.game.puzzbikmodel.data.M_Compensation;
import com.ellator.game.puzzbikmodel.data.ThemaManager;
import com.ellator.game.puzzbikmodel.lib.ClbSound;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The hub's screens: notices and popups, gallery, works, gift box, daily bonus, reward boxes, options and saves. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HubTest
{
	// a first start: static state from earlier tests in this JVM is set back (the files are reset)
	static Device fresh()
	{
		java.util.Arrays.fill(Applet.gameData, 0);
		java.util.Arrays.fill(Applet.cData, 0);
		Applet.soundVolume = Applet.bgmVolume = 4;
		ClbSound.setVibration(1);
		return new Device();
	}

	// fresh start up to the hub; the day's bonus (screen 14) is open over it
	static Device toHub() throws Exception
	{
		Device d = fresh();
		d.arrive();
		return d;
	}

	// fresh start up to the hub with the day's bonus taken
	static Device toHubTaken() throws Exception
	{
		Device d = toHub();
		assertEquals(14, Applet.curScreenId);
		d.run("tap 360 810");
		d.run("wait 800");
		assertEquals(4, Applet.curScreenId);
		return d;
	}

	// the hub with the bonus taken and thema at stage position pos, then the gallery (screen 18)
	static Device toGallery(int thema, int pos) throws Exception
	{
		Device d = toHubTaken();
		Applet.themaManager.SetData(thema, 0, pos);
		d.run("tap 75 1225");
		d.run("wait 2500");
		assertEquals(18, Applet.curScreenId);
		return d;
	}

	// taps the registered button of key (the first one), e.g. a popup's yes
	static void tapKey(Device d, int key) throws Exception
	{
		for (int i = 0; i < TouchScreen.button_count; i++)
		{
			TouchButton b = TouchScreen.mButton[i];
			if (b.key == key)
			{
				d.run("tap " + (b.left + b.width / 2) + " " + (b.top + b.height / 2));
				return;
			}
		}
		throw new AssertionError("no button " + key);
	}

	static void main(Runnable r)
	{
		r.run();
		Device.idle(33);
	}

	// the bonus opens on the first arrival of the day, pays once, and not again that day
	@Test
	public void dailyBonusOnceADay() throws Exception
	{
		Device d = toHub();
		assertEquals(14, Applet.curScreenId);
		int dia = Applet.sdata.GetDiaCnt();
		d.run("tap 360 810");
		d.run("wait 800");
		assertEquals(4, Applet.curScreenId);
		assertEquals(dia + View_EnterBonus.dayBonus[2], Applet.sdata.GetDiaCnt());
		assertEquals(1, Applet.gameData[View_EnterBonus.GAMEDATA_DAY_GIFT]);
		d.run("restart");
		d.run("wait 8000");
		d.run("tap 360 900");
		d.run("wait 2000");
		assertEquals(4, Applet.curScreenId);
		assertEquals(dia + View_EnterBonus.dayBonus[2], Applet.sdata.GetDiaCnt());
		d.close();
	}

	// the day rule: a new day of the year counts once; the same day, later, does not
	@Test
	public void checkLastDayCountsEachNewDayOnce() throws Exception
	{
		Device d = fresh();
		View_EnterBonus b = Applet.enterBonus;
		assertTrue(b.CheckLastDay(100, 900));
		assertFalse(b.CheckLastDay(100, 2359));
		assertTrue(b.CheckLastDay(101, 0));
		// a new year: day 1 after day 365
		assertTrue(b.CheckLastDay(365, 1200));
		assertTrue(b.CheckLastDay(1, 0));
		d.close();
	}

	// a locked thema's play button opens its notice, which any tap closes
	@Test
	public void lockedThemaShowsNotice() throws Exception
	{
		Device d = toHubTaken();
		d.run("tap 635 455");
		d.run("wait 600");
		assertEquals(41, Applet.curScreenId);
		Canvas_Popup p = (Canvas_Popup) Applet.activeCanvas;
		assertTrue(p.popupString.contains(ThemaManager.ThemaTitleName[1]));
		assertTrue(p.popupString.contains(ThemaManager.ThemaTitleName[0]));
		d.run("tap 360 640");
		d.run("wait 600");
		assertEquals(4, Applet.curScreenId);
		// the open thema goes to its stage map
		d.run("tap 635 250");
		d.run("wait 1500");
		assertEquals(5, Applet.curScreenId);
		d.close();
	}

	// the gallery offers the open outfit steps of the open characters and refuses others
	@Test
	public void galleryRefusesLockedStep() throws Exception
	{
		// thema 0 has 10 stages cleared: outfit step 1 is open, step 2 is not
		Device d = toGallery(0, 10);
		assertEquals(0, Applet.gallery.maxCharacter);
		d.run("tap 158 1220");
		d.run("wait 300");
		assertEquals(1, Applet.gallery.curSelectStripStep[0]);
		int cloth = Graph.screenBuffer.getPixel(340, 1000);
		d.run("tap 218 1220");
		d.run("wait 300");
		assertEquals(1, Applet.gallery.curSelectStripStep[0]);
		// step 0 has another look than step 1, and a cover over what step 1 unlocks
		d.run("tap 98 1220");
		d.run("wait 300");
		assertNotEquals(cloth, Graph.screenBuffer.getPixel(340, 1000));
		assertNotEquals(Graph.screenBuffer.getPixel(340, 1000), Graph.screenBuffer.getPixel(340, 960));
		// no next character while only thema 0 is open
		d.run("tap 700 660");
		d.run("wait 300");
		assertEquals(0, Applet.galleryCat);
		d.close();
	}

	// with three heroines open the arrows and the swipes go to the next and the previous one
	@Test
	public void galleryArrowsAndSwipesGoBothWays() throws Exception
	{
		Device d = toGallery(1, 11);
		assertEquals(2, Applet.gallery.maxCharacter);
		String[] moves = { "tap 700 660", "tap 700 660", "tap 20 660", "drag 100 400 400 400", "drag 400 400 100 400" };
		int[] cats = { 1, 2, 1, 0, 1 };
		for (int i = 0; i < moves.length; i++)
		{
			d.run(moves[i]);
			d.run("wait 500");
			assertEquals(moves[i], cats[i], Applet.galleryCat);
		}
		d.close();
	}

	// the result's UpdateResult counts the quests, kept in the save, listed on screen 10
	@Test
	public void worksCountsResultsAndOpensFromHub() throws Exception
	{
		Device d = toHubTaken();
		// a won stage with new stars, then one with three stars (as View_GameResult calls it)
		main(() -> Applet.works.UpdateResult(2));
		main(() -> { Applet.works.UpdateResult(2); Applet.works.UpdateResult(1); });
		assertEquals(1, Applet.works.GetCount(0));
		assertEquals(2, Applet.works.GetCount(1));
		d.run("tap 190 1225");
		d.run("wait 800");
		assertEquals(10, Applet.curScreenId);
		d.run("tap 360 640");
		d.run("wait 800");
		assertEquals(4, Applet.curScreenId);
		d.run("restart");
		d.run("wait 300");
		assertEquals(1, Applet.works.GetCount(0));
		assertEquals(2, Applet.works.GetCount(1));
		d.close();
	}

	// A server and a friend gift waiting in the inbox show on the hub's badge,
	// enter the box when it opens (friend gifts listed after the gifts), two taps apply each (dia
	// or coins added and saved) and they are gone for good
	@Test
	public void inboxGiftsAppliedByTwoTaps() throws Exception
	{
		File inbox = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gift_requests.txt");
		Files.writeString(inbox.toPath(), "0 0 0 30 0\n1 1 0 20 1\n");
		Device d = toHubTaken();
		GiftBox gift = Applet.messageBox.gift, friendGift = Applet.messageBox.friendGift;
		// the hub's badge (View_ThemaSelect.Paint)
		assertEquals(2, gift.GetListCnt() + gift.GetListServerCnt() + friendGift.GetListCnt());
		int dia = Applet.sdata.GetDiaCnt(), coin = Applet.sdata.GetCoinCnt();
		d.run("tap 420 1225");
		d.run("wait 800");
		assertEquals(15, Applet.curScreenId);
		assertFalse(inbox.exists());
		assertEquals(2, gift.GetListCnt() + gift.GetListServerCnt() + friendGift.GetListCnt());
		assertArrayEquals(new String[] { "Gift from the game : 30 Dia", "Gift from a friend : 20 Coin" }, gift.giftStr);
		d.run("tap 360 484");
		assertEquals(coin, Applet.sdata.GetCoinCnt());
		d.run("tap 360 484");
		assertEquals(coin + 20, Applet.sdata.GetCoinCnt());
		d.run("tap 360 404");
		assertEquals(dia, Applet.sdata.GetDiaCnt());
		d.run("tap 360 404");
		assertEquals(dia + 30, Applet.sdata.GetDiaCnt());
		assertEquals(0, gift.GetListCnt() + friendGift.GetListCnt());
		assertEquals(0, gift.giftStr.length);
		// the empty box closes with its button
		d.run("wait 300");
		d.run("tap 360 960");
		d.run("wait 800");
		assertEquals(4, Applet.curScreenId);
		d.run("restart");
		d.run("wait 300");
		assertEquals(dia + 30, Applet.sdata.GetDiaCnt());
		assertEquals(coin + 20, Applet.sdata.GetCoinCnt());
		assertEquals(0, Applet.messageBox.gift.GetListCnt() + Applet.messageBox.friendGift.GetListCnt());
		d.close();
	}

	// The box and the hub share drag area 0 but not its offset. 7 gifts drag -80..0 and
	// the hub behind stays; the box opened over a scrolled hub starts at its top; the hub gets its
	// own scroll back and a drag goes on from it
	@Test
	public void giftListScrollsApartFromHub() throws Exception
	{
		Files.writeString(new File(RuntimeEnvironment.getApplication().getFilesDir(), "gift_requests.txt").toPath(),
				"0 0 0 1 0\n".repeat(7));
		Device d = toHubTaken();
		d.run("tap 420 1225");
		d.run("wait 800");
		Bitmap hub = Bitmap.createBitmap(Graph.screenBuffer, 0, 1000, 720, 160);
		d.run("drag 360 800 360 600");
		assertEquals(-80, TouchScreen.mTouchArea[0].touchDragMove.y);
		assertTrue(hub.sameAs(Bitmap.createBitmap(Graph.screenBuffer, 0, 1000, 720, 160)));
		d.run("tap 360 960");
		d.run("wait 800");
		d.run("drag 360 900 360 300");
		assertEquals(-600, TouchScreen.mTouchArea[0].touchDragMove.y);
		d.run("tap 420 1225");
		d.run("wait 800");
		d.run("tap 360 404");
		assertEquals(0, Applet.messageBox.gift.curSelect);
		d.run("tap 360 960");
		d.run("wait 800");
		d.run("drag 360 900 360 800");
		assertEquals(-700, TouchScreen.mTouchArea[0].touchDragMove.y);
		d.close();
	}

	// only dia, coin and ticket with a count of 0..10000 enter the box from the inbox (the invalid
	// ones leave the inbox too); the delivered lists come back after a restart
	@Test
	public void invalidInboxGiftsNeverEnterTheBox() throws Exception
	{
		Device d = fresh();
		Files.writeString(new File(Applet.mainApp.getFilesDir(), "gift_requests.txt").toPath(),
				"0 3 0 5 0\n0 0 0 10001 0\n0 2 0 10000 0\n1 1 0 -1 1\n1 1 0 0 1\n");
		// the hub's badge counts only the two that the box will take
		main(() -> Applet.messageBox.CountInbox());
		assertEquals(2, Applet.messageBox.gift.GetListServerCnt());
		main(() -> Applet.messageBox.init(1));
		main(() -> Applet.messageBox.CountInbox());
		assertEquals(0, Applet.messageBox.gift.GetListServerCnt());
		d.run("restart");
		d.run("wait 300");
		GiftBox gift = Applet.messageBox.gift, friendGift = Applet.messageBox.friendGift;
		assertEquals(1, gift.GetListCnt());
		assertEquals(2, gift.giftData[0].kind);
		assertEquals(10000, gift.giftData[0].cnt);
		assertEquals(1, friendGift.GetListCnt());
		assertEquals(1, friendGift.giftData[0].kind);
		assertEquals(0, friendGift.giftData[0].cnt);
		// a gift changed after it entered is refused when applied, and nothing is paid
		gift.giftData[0].cnt = 20000;
		int tickets = Applet.sdata.GetTicketCnt();
		assertFalse(gift.giftConnect.ApplyGift(gift, 0));
		assertEquals(tickets, Applet.sdata.GetTicketCnt());
		d.close();
	}

	// options switch effects, music and vibration off, and they stay off after a restart
	@Test
	public void optionsKeepSoundSettings() throws Exception
	{
		Device d = toHubTaken();
		d.run("tap 535 1225");
		d.run("wait 800");
		assertEquals(7, Applet.curScreenId);
		d.run("tap 550 460");
		d.run("tap 550 560");
		d.run("tap 550 660");
		assertEquals(0, Applet.soundVolume);
		assertEquals(0, Applet.bgmVolume);
		assertEquals(0, ClbSound.getVibration());
		// the inquiry mail and the privacy page go through mainActivity
		d.run("tap 220 980");
		assertEquals(Intent.ACTION_SENDTO, shadowOf(Applet.mainApp).getNextStartedActivity().getAction());
		d.run("wait 300");
		d.run("tap 500 980");
		assertEquals(Intent.ACTION_VIEW, shadowOf(Applet.mainApp).getNextStartedActivity().getAction());
		d.run("wait 300");
		d.run("tap 620 1200");
		d.run("wait 800");
		assertEquals(4, Applet.curScreenId);
		d.run("restart");
		d.run("wait 300");
		assertEquals(0, Applet.soundVolume);
		assertEquals(0, Applet.bgmVolume);
		assertEquals(0, ClbSound.getVibration());
		d.close();
	}

	// save, then load from the cloud and restore the phone's backup, through options
	@Test
	public void saveThenLoadAndRestore() throws Exception
	{
		Device d = toHubTaken();
		main(() -> {
			Applet.themaManager.SetData(0, 0, 3);
			Applet.SaveFile(13, 0, 0);
		});
		int dia = Applet.sdata.GetDiaCnt();
		d.run("tap 535 1225");
		d.run("wait 800");
		d.run("tap 155 840");			// save
		d.run("wait 600");
		assertEquals(40, Applet.curScreenId);
		tapKey(d, 16);
		d.run("wait 600");
		assertEquals(7, Applet.curScreenId);
		assertTrue(Applet.infoString.length() > 1);

		main(() -> {
			Applet.sdata.AddDiaCnt(100);
			Applet.SaveFile(3, 0, 0);
			Applet.themaManager.SetData(0, 0, 7);
			Applet.SaveFile(13, 0, 0);
		});
		d.run("tap 360 840");			// load from the cloud
		d.run("wait 600");
		tapKey(d, 16);
		d.run("wait 600");
		assertEquals(dia, Applet.sdata.GetDiaCnt());
		assertEquals(3, Applet.themaManager.GetData(0, 0));

		main(() -> {
			Applet.sdata.AddDiaCnt(50);
			Applet.SaveFile(3, 0, 0);
		});
		d.run("tap 565 840");			// restore the phone's backup
		d.run("wait 600");
		tapKey(d, 16);
		d.run("wait 600");
		assertEquals(dia, Applet.sdata.GetDiaCnt());
		// and what was loaded is what the next start reads
		d.run("restart");
		d.run("wait 300");
		assertEquals(dia, Applet.sdata.GetDiaCnt());
		assertEquals(3, Applet.themaManager.GetData(0, 0));
		d.close();
	}

	// loading with nothing saved leaves the game as it is
	@Test
	public void loadWithoutSaveChangesNothing() throws Exception
	{
		Device d = fresh();
		Applet.sdata.AddDiaCnt(40);
		int dia = Applet.sdata.GetDiaCnt();
		Applet.savedGame.LoadSavedGameByCloud();
		Applet.savedGame.LoadSavedGameByPreference();
		assertEquals(dia, Applet.sdata.GetDiaCnt());
		assertEquals("", Applet.savedGame.GetSavedTimeByShared());
		d.close();
	}

	// the compensation box (opened by an offerwall reward) pays once and closes
	@Test
	public void compBoxPaysAndCloses() throws Exception
	{
		Device d = toHubTaken();
		int dia = Applet.sdata.GetDiaCnt();
		main(() -> {
			Applet.compBox.SetComp(M_Compensation.COMPENSATION_DIA, 0, 50);
			Applet.changeNextScreenDirect(16, 1, 0, 0);
		});
		d.run("wait 600");
		assertEquals(16, Applet.curScreenId);
		assertEquals(dia + 50, Applet.sdata.GetDiaCnt());
		d.run("tap 360 640");
		d.run("wait 600");
		assertEquals(4, Applet.curScreenId);
		assertEquals(dia + 50, Applet.sdata.GetDiaCnt());
		d.close();
	}

	// compensation limits: dia/ticket 1..1000, coin 1..10000, items 1..100 in slots 0..4, boosters 0..2
	@Test
	public void compensationLimits() throws Exception
	{
		Device d = fresh();
		int dia = Applet.sdata.GetDiaCnt(), coin = Applet.sdata.GetCoinCnt();
		Applet.compBox.SetComp(M_Compensation.COMPENSATION_DIA, 0, 1001);
		Applet.compBox.SetComp(M_Compensation.COMPENSATION_DIA, 0, 0);
		assertEquals(dia, Applet.sdata.GetDiaCnt());
		Applet.compBox.SetComp(M_Compensation.COMPENSATION_DIA, 0, 1000);
		assertEquals(dia + 1000, Applet.sdata.GetDiaCnt());
		Applet.compBox.SetComp(M_Compensation.COMPENSATION_COIN, 0, 10001);
		assertEquals(coin, Applet.sdata.GetCoinCnt());
		Applet.compBox.SetComp(M_Compensation.COMPENSATION_COIN, 0, 10000);
		assertEquals(coin + 10000, Applet.sdata.GetCoinCnt());
		int item4 = Applet.sdata.GetPlayItemCnt(4);
		Applet.compBox.SetComp(M_Compensation.COMPENSATION_ITEM, 5, 1);
		Applet.compBox.SetComp(M_Compensation.COMPENSATION_ITEM, 4, 101);
		assertEquals(item4, Applet.sdata.GetPlayItemCnt(4));
		Applet.compBox.SetComp(M_Compensation.COMPENSATION_ITEM, 4, 100);
		assertEquals(item4 + 100, Applet.sdata.GetPlayItemCnt(4));
		int b = Applet.sdata.GetPreItemCnt(0) + Applet.sdata.GetPreItemCnt(1) + Applet.sdata.GetPreItemCnt(2);
		Applet.compBox.SetComp(M_Compensation.COMPENSATION_BOOSTER, 3, 1);
		Applet.compBox.SetComp(M_Compensation.COMPENSATION_RAND_BOOST, 0, 1001);
		assertEquals(b, Applet.sdata.GetPreItemCnt(0) + Applet.sdata.GetPreItemCnt(1) + Applet.sdata.GetPreItemCnt(2));
		Applet.compBox.SetComp(M_Compensation.COMPENSATION_RAND_BOOST, 0, 7);
		assertEquals(b + 7, Applet.sdata.GetPreItemCnt(0) + Applet.sdata.GetPreItemCnt(1) + Applet.sdata.GetPreItemCnt(2));
		d.close();
	}

	// the reward box opens over a screen as its callers open it and closes back
	@Test
	public void rewardBoxOpensAndCloses() throws Exception
	{
		Device d = toHubTaken();
		main(() -> Applet.changeNextScreenDirect(17, 1, 0, 0));
		d.run("wait 800");
		assertEquals(17, Applet.curScreenId);
		d.run("tap 240 930");
		d.run("wait 1000");
		assertEquals(4, Applet.curScreenId);
		d.close();
	}

	// popups: rate the app, go to the stage map, start blocked (warning 7)
	@Test
	public void popupsActOnYes() throws Exception
	{
		Device d = toHubTaken();
		main(() -> Applet.changeNextScreenDirect(40, 1, 0, 6));
		d.run("wait 600");
		assertEquals(40, Applet.curScreenId);
		tapKey(d, 16);
		d.run("wait 600");
		assertEquals(4, Applet.curScreenId);
		assertEquals(120, Applet.gameData[20]);
		Intent i = shadowOf(Applet.mainApp).getNextStartedActivity();
		assertNotNull(i);
		assertTrue(i.getDataString().contains(Applet.mainApp.getPackageName()));

		// "no" is the default of the go-to-map question; yes goes to the stage map
		main(() -> Applet.changeNextScreenDirect(40, 1, 0, 1));
		d.run("wait 600");
		assertEquals(1, ((Canvas_Popup) Applet.activeCanvas).menuSelect);
		tapKey(d, 17);
		d.run("wait 600");
		assertEquals(4, Applet.curScreenId);
		main(() -> Applet.changeNextScreenDirect(40, 1, 0, 1));
		d.run("wait 600");
		tapKey(d, 16);
		d.run("wait 1500");
		assertEquals(5, Applet.curScreenId);

		main(() -> Applet.changeNextScreenDirect(41, 1, 0, 7));
		d.run("wait 600");
		assertEquals(41, Applet.curScreenId);
		assertEquals(com.ellator.game.puzzbikmodel.game.Game_Popup.warnString[7], ((Canvas_Popup) Applet.activeCanvas).popupString);
		d.run("tap 100 100");
		d.run("wait 600");
		assertEquals(5, Applet.curScreenId);
		d.close();
	}
}
