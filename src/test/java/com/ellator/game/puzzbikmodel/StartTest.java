package com.ellator.game.puzzbikmodel;

import static org.junit.Assert.assertEquals;

import com.ellator.game.puzzbikmodel.canvas.Canvas_Menu;
import com.ellator.game.puzzbikmodel.data.ThemaManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start: the terms screen, then logo, title and the thema hub, and a restart past the terms. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest
{
	static final String CONFIRM = "tap 530 1210";

	@Test
	public void termsConfirmTicksBothBoxesThenAccepts() throws Exception
	{
		Device d = new Device();
		d.run("wait 500");
		assertEquals(1, Applet.curScreenId);
		d.run(CONFIRM);
		Canvas_Menu menu = (Canvas_Menu) Applet.activeCanvas;
		assertEquals(1, Applet.curScreenId);
		assertEquals(1, menu.agreeTerms);
		assertEquals(1, menu.agreePrivacy);
		assertEquals(0, Applet.GetCDataIndex(48));
		d.run(CONFIRM);
		assertEquals(2, Applet.curScreenId);
		assertEquals(2, Applet.GetCDataIndex(48));
		d.close();
	}

	@Test
	public void startReachesHubAndRestartSkipsTerms() throws Exception
	{
		Device d = new Device();
		d.run("wait 500");
		d.run(CONFIRM);
		d.run(CONFIRM);
		d.run("wait 8000");
		assertEquals(3, Applet.curScreenId);
		d.run("tap 360 900");
		d.run("wait 2000");
		// the first arrival of the day shows the daily bonus over the hub
		assertEquals(14, Applet.curScreenId);
		d.run("tap 360 810");
		d.run("wait 1000");
		assertEquals(4, Applet.curScreenId);
		assertEquals(40, ThemaManager.ThemaTitleName.length);
		// only the first thema is open
		assertEquals(0, Applet.themaManager.CheckStagePos());
		d.run("restart");
		d.run("wait 500");
		assertEquals(2, Applet.curScreenId);
		d.close();
	}
}
