package com.ellator.game.puzzbikmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.ellator.game.puzzbikmodel.ads.AdControl;
import com.ellator.game.puzzbikmodel.ads.AdGame;
import com.ellator.game.puzzbikmodel.ads.AdTapjoy;
import com.ellator.game.puzzbikmodel.ads.CouponServer;
import com.ellator.game.puzzbikmodel.data.M_Compensation;
import com.ellator.game.puzzbikmodel.game.Game_Popup;
import com.ellator.game.puzzbikmodel.game.LanguageGlobal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The back key's dialogs, the reward video, interstitials, banners, offerwall and coupon. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdsTest
{
	static final String RV_WATCH = "tap 480 930";		// reward box (17) buttons
	static final String RV_CLOSE = "tap 240 930";

	/** Applet's flags are static and outlive a test's files: start each test at the terms. */
	@Before
	public void freshStart()
	{
		Applet.SetCDataIndex(48, 0);
	}

	static AdControl ad()
	{
		return Applet.netManager.adControl;
	}

	static String text(Dialog dlg, int id)
	{
		return ((TextView) dlg.findViewById(id)).getText().toString();
	}

	/** The ad clock is the wall clock (not Robolectric's): move the cooldown ends back instead. */
	static void passMinutes(int m)
	{
		ad().videoRewardEnableTick -= m * 60000L;
		for (int i = 0; i < ad().videoRewardEnableTime.length; i++)
			ad().videoRewardEnableTime[i] -= m * 60000L;
	}

	static void click(Dialog dlg, int id)
	{
		dlg.findViewById(id).performClick();
		Device.idle(100);
	}

	// exit dialog, also before the ad objects exist
	@Test
	public void backOpensExitDialogNoKeepsYesCloses() throws Exception
	{
		Device d = new Device();
		d.run("wait 500");
		assertNull(ad().ads);
		d.run("back");
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertTrue(dlg.isShowing());
		click(dlg, R.id.exit_btn_no);
		assertFalse(dlg.isShowing());
		d.close();

		d = Device.toHub();
		d.run("back");
		dlg = ShadowDialog.getLatestDialog();
		assertTrue(dlg.isShowing());
		assertEquals(LanguageGlobal.STR_SRC_NET[10], text(dlg, R.id.exit_text_title));
		assertEquals(LanguageGlobal.STR_SRC_NET[11], text(dlg, R.id.exit_text_content));
		assertEquals(LanguageGlobal.STR_SRC_WORD[27], text(dlg, R.id.exit_btn_yes));
		assertEquals(LanguageGlobal.STR_SRC_WORD[26], text(dlg, R.id.exit_btn_no));
		click(dlg, R.id.exit_btn_no);
		assertFalse(dlg.isShowing());
		d.run("wait 300");
		assertEquals(4, Applet.curScreenId);
		assertFalse(d.controller.get().isFinishing());

		d.run("back");
		dlg = ShadowDialog.getLatestDialog();
		click(dlg, R.id.exit_btn_yes);
		assertTrue(d.controller.get().isFinishing());
		d.close();
	}

	// the native go-to-menu confirm through the back key
	@Test
	public void backDuringPlayOpensGoMenuYesReachesStageMap() throws Exception
	{
		Device d = Device.toHub();
		d.run("tap 635 250");		// thema 0 -> stage map
		d.run("wait 1500");
		d.run("tap 100 1030");		// stage 1 -> prepare
		d.run("wait 1500");
		d.run("tap 460 1040");		// start -> story
		d.run("wait 2000");
		d.run("tap 55 1225");		// skip the story
		d.run("wait 2000");
		assertEquals(50, Applet.curScreenId);

		d.run("back");
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertTrue(dlg.isShowing());
		assertEquals(Game_Popup.warnString[1], text(dlg, R.id.exit_text_content));
		click(dlg, R.id.exit_btn_no);
		d.run("wait 300");
		assertEquals(50, Applet.curScreenId);

		d.run("back");
		dlg = ShadowDialog.getLatestDialog();
		click(dlg, R.id.exit_btn_yes);
		d.run("wait 1500");
		assertEquals(5, Applet.curScreenId);
		assertFalse(Applet.bPlaying);
		assertFalse(d.controller.get().isFinishing());
		d.close();
	}

	// watch -> that day's reward through screen 16 (saved), then the cooldown
	@Test
	public void rewardVideoGrantsDayRewardThenCoolsDown() throws Exception
	{
		Device d = Device.toHub();
		int dia = Applet.sdata.GetDiaCnt();
		Applet.changeNextScreenDirect(17, 1, 0, 0);
		d.run("wait 800");
		assertEquals(17, Applet.curScreenId);

		d.run(RV_WATCH);
		d.run("wait 300");
		assertEquals(16, Applet.curScreenId);
		assertEquals(1, ad().adGame.GetVideoDayRewardCnt());
		assertEquals(dia + 5, Applet.sdata.GetDiaCnt());		// ladder step 0: 5 dia
		Applet.LoadFile(3);
		assertEquals(dia + 5, Applet.sdata.GetDiaCnt());
		d.run("tap 360 640");		// close 16
		d.run("wait 300");
		assertEquals(17, Applet.curScreenId);

		// cooling down: the button is off and a press does nothing
		assertFalse(ad().CheckAvailRvBtn(1, 0, 0));
		d.run(RV_WATCH);
		d.run("wait 300");
		assertEquals(17, Applet.curScreenId);
		passMinutes(2);
		assertFalse(ad().CheckAvailRvBtn(1, 0, 0));

		passMinutes(1);
		assertTrue(ad().CheckAvailRvBtn(1, 0, 0));
		d.run(RV_WATCH);
		d.run("wait 300");
		assertEquals(16, Applet.curScreenId);
		assertEquals(2, ad().adGame.GetVideoDayRewardCnt());
		d.run("tap 360 640");
		d.run("wait 300");
		d.run(RV_CLOSE);
		d.run("wait 800");
		assertEquals(4, Applet.curScreenId);
		d.close();
	}

	// interstitial on entering the stage map after enough stages; banners on 12, hidden on 5
	@Test
	public void stageMapShowsFullAdThenPlayGoesOnAndBannersFollowScreens() throws Exception
	{
		Device d = Device.toHub();
		for (int i = 0; i < 3; i++)
			ad().StageClear();		// three stages ended
		int dia = Applet.sdata.GetDiaCnt();
		d.run("tap 635 250");
		d.run("wait 1500");
		assertEquals(16, Applet.curScreenId);		// the full ad closed and paid its reward
		assertEquals(dia + 2, Applet.sdata.GetDiaCnt());
		d.run("tap 360 640");
		d.run("wait 500");
		assertEquals(5, Applet.curScreenId);

		d.run("tap 100 1030");
		d.run("wait 1500");
		assertEquals(12, Applet.curScreenId);
		assertTrue(ad().CheckBannerVisible());
		assertTrue(mainActivity.gameView.getChildCount() > 1);		// banner views above the game view
		d.run("tap 200 1040");		// back to the stage map
		d.run("wait 1500");
		assertEquals(5, Applet.curScreenId);
		assertFalse(ad().CheckBannerVisible());
		d.close();
	}

	// hub offerwall button, points reported on resume
	@Test
	public void offerwallPointsOnResumeGrantDia() throws Exception
	{
		Device d = Device.toHub();
		int dia = Applet.sdata.GetDiaCnt();
		d.run("tap 650 1225");		// bottom bar p5: offerwall
		AdTapjoy.points = 30;
		d.run("background");
		d.run("foreground");
		d.run("wait 300");
		assertEquals(0, AdTapjoy.points);
		assertEquals(16, Applet.curScreenId);
		assertEquals(dia + 30, Applet.sdata.GetDiaCnt());
		d.run("tap 360 640");
		d.run("wait 300");
		assertEquals(4, Applet.curScreenId);

		// nothing earned: no reward box
		d.run("background");
		d.run("foreground");
		d.run("wait 300");
		assertEquals(4, Applet.curScreenId);
		d.close();
	}

	// coupon dialog -> coupon server -> ApplyCouponReward
	@Test
	public void couponCodeGrantsRewardWrongCodeShowsError() throws Exception
	{
		Device d = Device.toHub();
		int dia = Applet.sdata.GetDiaCnt();
		ad().ShowCouponDialog();
		d.run("wait 100");
		EditText edit = mainActivity.gameView.findViewById(R.id.coupon_edit);
		assertNotNull(edit);
		TextView msg = mainActivity.gameView.findViewById(R.id.coupon_text);
		assertEquals(LanguageGlobal.STR_SRC_COUPON[4], msg.getText().toString());

		CouponServer.validCode = "GOOD1";
		CouponServer.validReward = 50;
		edit.setText("  WRONG ");
		mainActivity.gameView.findViewById(R.id.coupon_button).performClick();
		d.run("wait 100");
		assertEquals(LanguageGlobal.STR_SRC_COUPON[LanguageGlobal.STR_COUPON_ERR_ISNOT_COUPON], msg.getText().toString());
		assertEquals(4, Applet.curScreenId);

		edit.setText(" GOOD1 ");		// trimmed before it is sent
		mainActivity.gameView.findViewById(R.id.coupon_button).performClick();
		d.run("wait 100");
		assertEquals(16, Applet.curScreenId);
		assertEquals(dia + 50, Applet.sdata.GetDiaCnt());
		assertEquals(LanguageGlobal.STR_SRC_COUPON[LanguageGlobal.STR_COUPON_ITEM_ISSUED], msg.getText().toString());

		mainActivity.gameView.findViewById(R.id.coupon_exit).performClick();
		assertNull(mainActivity.gameView.findViewById(R.id.coupon_edit));
		d.close();
	}

	// the daily counts, ladder, stage pacing and reward limits the jobs rest on
	@Test
	public void dailyCountsLadderStagePacingAndRewardLimits() throws Exception
	{
		Device d = new Device();
		d.run("wait 500");
		AdGame g = ad().adGame;

		// 20 videos a day, then none until the day resets; the count survives a reload
		for (int i = 0; i < 19; i++)
			g.IncreaseVideoRewardCnt(1);
		assertTrue(g.CheckAvailRvBtn(1, 0, 0));
		g.IncreaseVideoRewardCnt(1);
		assertFalse(g.CheckAvailRvBtn(1, 0, 0));
		AdGame other = new AdGame();
		other.LoadData();
		assertEquals(20, other.GetVideoDayRewardCnt());
		g.ResetDay();
		assertEquals(0, g.GetVideoDayRewardCnt());
		assertTrue(g.CheckAvailRvBtn(1, 0, 0));

		// the reward is the step the box showed before the count went up, only with a video pending
		g.IncreaseVideoRewardCnt(2);
		g.IncreaseVideoRewardCnt(1);
		assertFalse(g.SetVideoCompData());
		g.SetRvCompScreen();
		assertTrue(g.SetVideoCompData());
		assertEquals(M_Compensation.COMPENSATION_BOOSTER, g.compensation.kind);		// step 2: booster 0 x1
		assertEquals(0, g.compensation.param);
		assertEquals(1, g.compensation.value);

		// an interstitial every third stage end
		assertFalse(g.CheckPlay_StagePlay());
		g.StageClear();
		g.StageClear();
		assertFalse(g.CheckPlay_StagePlay());
		g.StageClear();
		assertTrue(g.CheckPlay_StagePlay());
		assertFalse(g.CheckPlay_StagePlay());

		// reward limits: coupon 1..5000, offerwall 1..200000; outside them nothing opens
		int screen = Applet.curScreenId;
		int dia = Applet.sdata.GetDiaCnt();
		ad().ApplyCouponReward(0);
		ad().ApplyCouponReward(AdControl.COUPON_REWARD_LIMIT + 1);
		ad().ApplyOfferwallReward(0);
		ad().ApplyOfferwallReward(AdControl.OFFERWALL_REWARD_LIMIT + 1);
		d.run("wait 300");
		assertEquals(screen, Applet.curScreenId);
		assertEquals(dia, Applet.sdata.GetDiaCnt());
		d.close();
	}
}
