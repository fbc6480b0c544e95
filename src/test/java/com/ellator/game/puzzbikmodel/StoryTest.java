package com.ellator.game.puzzbikmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ellator.game.puzzbikmodel.data.CharacterManager;
import com.ellator.game.puzzbikmodel.data.SceneEventManage;
import com.ellator.game.puzzbikmodel.data.SceneSpeech;
import com.ellator.game.puzzbikmodel.data.ScreenManage;
import com.ellator.game.puzzbikmodel.data.ThemaManager;
import com.ellator.game.puzzbikmodel.game.puzzle.GameMain;
import com.ellator.game.puzzbikmodel.lib.ClbCanvas;
import com.ellator.game.puzzbikmodel.lib.ClbLoader;
import com.ellator.game.puzzbikmodel.lib.Graph;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Story scenes (screen 61): the episode start scene before the puzzle, the end scene before the result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StoryTest
{
	static final int DATA_STORY = 4;		// thema data: 0 start scene, 1 end scene
	static final int DATA_WATCHED = 8;		// thema data: start scenes watched

	/** Hub -> stage map of thema 0 -> stage in slot (x,y) -> prepare -> start. */
	static void startStage(Device d, int x, int y) throws Exception
	{
		d.run("tap 635 250");
		d.run("wait 1500");
		d.run("tap " + x + " " + y);
		d.run("wait 1500");
		assertEquals(12, Applet.curScreenId);
		d.run("tap 460 1040");
	}

	static boolean waitFor(Device d, int screen, int ms) throws Exception
	{
		for (int t = 0; t < ms && Applet.curScreenId != screen; t += 100)
			d.run("wait 100");
		return Applet.curScreenId == screen;
	}

	static SceneSpeech speech()
	{
		return SceneEventManage.event_obj[SceneEventManage.eventCnt];
	}

	/** Scene frames until line's text shows up to pos. */
	static void runTo(SceneSpeech s, int line, int pos)
	{
		for (int i = 0; i < 500 && (s.line_cur != line || s.speechWordPos < pos); i++)
			s.Run();
	}

	/** Sky and background alone, as the scene draws them; the pixel at (x, y). */
	static int background(int x, int y)
	{
		Graph.BeginDraw();
		Applet.screenManage.DrawSky(null);
		Applet.screenManage.DrawBg(null);
		return Graph.screenBuffer.getPixel(x, y);
	}

	/** The band just above the speech window, where the heroine stands. */
	static int[] heroineBand(SceneSpeech s)
	{
		int[] p = new int[Graph.lcd_w * 54];
		Graph.BeginDraw();
		s.Draw();
		Graph.screenBuffer.getPixels(p, 0, Graph.lcd_w, 0, Graph.lcd_h - 184, Graph.lcd_w, 54);
		return p;
	}

	@Test
	public void startSceneStepsLinesThenPuzzleAndCountIsKept() throws Exception
	{
		Device d = Device.toHub();
		startStage(d, 100, 1030);
		assertTrue(waitFor(d, 61, 3000));
		assertEquals(600, Applet.gameScript.scene_id);
		SceneSpeech s = speech();
		assertEquals(3, s.line_total);
		assertEquals(0, s.line_cur);
		assertEquals(0, s.curSpeechChara);
		assertEquals("Thema 1, episode 1. Shall we start?", s.speechWord);
		d.run("wait 600");

		// a tap shows the whole line, the next goes on (taps during a scene effect are not taken)
		d.run("tap 360 600");
		assertEquals(0, s.line_cur);
		assertEquals(s.speechWordLen, s.speechWordPos);
		d.run("tap 360 600");
		assertEquals(1, s.line_cur);
		assertEquals("Match the blocks before my rival does.", s.speechWord);
		d.run("tap 360 600");
		d.run("wait 600");
		d.run("tap 360 600");
		assertEquals(2, s.line_cur);
		d.run("wait 900");
		d.run("tap 360 600");
		assertEquals(61, Applet.curScreenId);
		// the press past the last line leaves it at line_total; the next one starts the puzzle
		d.run("tap 360 600");
		assertEquals(3, s.line_cur);
		assertEquals(61, Applet.curScreenId);
		d.run("tap 360 600");
		assertEquals(50, Applet.curScreenId);
		assertEquals(0, Applet.themaManager.GetData(0, DATA_STORY));
		assertEquals(1, Applet.themaManager.GetData(0, DATA_WATCHED));

		d.run("restart");
		d.run("wait 500");
		assertEquals(1, Applet.themaManager.GetData(0, DATA_WATCHED));
		d.close();
	}

	@Test
	public void skipEndsTheStartSceneAtOnce() throws Exception
	{
		Device d = Device.toHub();
		startStage(d, 100, 1030);
		assertTrue(waitFor(d, 61, 3000));
		d.run("wait 600");
		assertEquals(0, speech().line_cur);
		d.run("tap 55 1225");
		assertEquals(50, Applet.curScreenId);
		assertNull(speech());
		d.close();
	}

	@Test
	public void winningStage9ShowsEndSceneThenResult() throws Exception
	{
		Device d = Device.toHub();
		Applet.themaManager.SetData(0, ThemaManager.DATA_POS, 9);
		startStage(d, 620, 1170);
		assertTrue(waitFor(d, 50, 3000));
		d.run("wait 2000");
		GameMain.StageSuccess();
		assertTrue(waitFor(d, 61, 15000));
		assertEquals(601, Applet.gameScript.scene_id);
		assertEquals("Episode 1 of thema 1 is cleared!", speech().speechWord);
		assertEquals(1, Applet.themaManager.GetData(0, DATA_STORY));
		// line 0 stays until a tap; the line jump (line 1 to 2) fires after it, line 2 starts unread
		d.run("wait 3000");
		assertEquals(0, speech().line_cur);
		d.run("tap 360 600");
		d.run("wait 100");
		assertEquals(2, speech().line_cur);
		assertFalse(speech().bSpeechDone);
		for (int i = 0; i < 10 && Applet.curScreenId == 61; i++)
		{
			d.run("wait 600");
			d.run("tap 360 600");
		}
		assertTrue(waitFor(d, 13, 1000));
		// the scene freed her; the result loads her again, her face above its board
		d.run("wait 600");
		assertNotEquals(Graph.screenBuffer.getPixel(60, 242), Graph.screenBuffer.getPixel(360, 242));

		d.run("restart");
		d.run("wait 500");
		assertEquals(1, Applet.themaManager.GetData(0, DATA_STORY));
		d.close();
	}

	@Test
	public void losingStage19ShowsNoEndScene() throws Exception
	{
		Device d = Device.toHub();
		Applet.themaManager.SetData(0, ThemaManager.DATA_POS, 19);
		startStage(d, 620, 1170);
		assertTrue(waitFor(d, 50, 3000));
		assertEquals(19, Applet.themaManager.GetCurStage());
		d.run("wait 2000");
		GameMain.StageFail();
		boolean story = false;
		for (int t = 0; t < 15000 && Applet.curScreenId != 13; t += 100)
		{
			d.run("wait 100");
			story |= Applet.curScreenId == 61 || Applet.gameScript.scriptMode > 0;
		}
		assertEquals(13, Applet.curScreenId);
		assertFalse(story);
		d.close();
	}

	/** Each episode's start and end scene draws a place over the sky and the thema's heroine. */
	@Test
	public void everySceneDrawsItsPlaceAndHeroine() throws Exception
	{
		Device d = new Device();
		for (int id = 600; id < 840; id++)
		{
			int thema = (id - 600) / 6;
			Applet.themaManager.SetCurThema(thema);
			Applet.screenManage = new ScreenManage();
			Applet.gameScript.Set(0, (id - 600) % 2, thema, (id - 600) % 6 / 2);
			SceneSpeech s = speech();
			if (id % 2 == 0)
				assertEquals("step of scene " + id, (id - 600) % 6 / 2, CharacterManager.womans[thema].cloth);
			runTo(s, 0, 5);
			Graph.BeginDraw();
			Applet.screenManage.DrawSky(null);
			Bitmap sky = Graph.screenBuffer.copy(Bitmap.Config.ARGB_8888, false);
			Applet.screenManage.DrawBg(null);
			assertFalse("place of scene " + id, sky.sameAs(Graph.screenBuffer));

			int[] with = heroineBand(s);
			int n = s.characterCount;
			s.characterCount = 0;
			int[] without = heroineBand(s);
			s.characterCount = n;
			int diff = 0;
			for (int i = 0; i < with.length; i++)
				diff += with[i] != without[i] ? 1 : 0;
			assertTrue("heroine of scene " + id, diff > 2000);
		}
		d.close();
	}

	/** Thema 1, episode 1: the commands of lines 1 and 2 fire there, at their text position. */
	@Test
	public void commandsFireOnTheirLineAtTheirPosition() throws Exception
	{
		Device d = new Device();
		Applet.themaManager.SetCurThema(0);
		Applet.gameScript.Set(0, 0, 0, 0);
		SceneSpeech s = speech();
		runTo(s, 0, 30);
		assertNull(s.directDraw_data[4]);
		s.IncreaseLine();
		runTo(s, 1, 6);
		// the picture layer (position 0) is drawn; the object comes at position 6
		assertNotNull(s.directDraw_data[4]);
		int object = background(140, 920);
		int bg = background(360, 700);
		Graph.BeginDraw();
		s.Draw();
		assertNotEquals(bg, Graph.screenBuffer.getPixel(360, 700));
		s.Run();
		assertNotEquals(object, background(140, 920));

		s.IncreaseLine();
		assertEquals(0, s.cameraView.visible);
		runTo(s, 2, 1);
		assertNull(s.directDraw_data[4]);
		assertEquals(1, s.cameraView.visible);
		// the colour change's fade (40 ticks) outlasts the 20 it holds the line
		assertTrue(Applet.screenManage.fade_tick > 0);
		d.close();
	}

	/** A camera command moves the picture layer it names; a fade command sends its one event. */
	@Test
	public void cameraAndFadeCommandsActAsNamed() throws Exception
	{
		Device d = new Device();
		SceneSpeech s = new SceneSpeech();
		s.SetBinary(ClbLoader.LoadData_RegFile(600));
		// command 57, queued in slot 0: layer kind 1, layer 3, work kind 2 (set x), 0 frames, 50
		s.CommandApply(new byte[] { 57, 0, 1, 3, 2, 0, 50, 0 });
		s.UpdateCamCmd();
		assertEquals(50, s.vector3_layer[3].x);
		assertEquals(0, s.vector3_layer[0].x);

		List<Integer> events = new ArrayList<>();
		ClbCanvas canvas = Applet.activeCanvas;
		Applet.activeCanvas = new ClbCanvas() {
			@Override
			public boolean handleEvent(int code) { events.add(code); return true; }
		};
		// command 52 with fade 103, from a scene line and from a script
		s.CommandApply(new byte[] { 52, 0, 10, 0, 20, 0, 103, 0 });
		s.SetScriptCommand(52, 10, 20, 103, 0, 0);
		Applet.activeCanvas = canvas;
		assertEquals(Arrays.asList(103, 103), events);
		d.close();
	}

	/** Every scene file the code loads reads as speaker lines; a missing one ends the script at once. */
	@Test
	public void sceneFilesReadAsLines() throws Exception
	{
		Device d = new Device();
		int[] extra = { 1400, 1401 };
		for (int i = 0; i < 240 + extra.length; i++)
		{
			int id = i < 240 ? 600 + i : extra[i - 240];
			byte[] bin = ClbLoader.LoadData_RegFile(id);
			assertNotNull("scene " + id, bin);
			SceneSpeech s = new SceneSpeech();
			s.SetBinary(bin);
			assertTrue("scene " + id, s.line_total > 0);
			for (int l = 0; l < s.line_total; l++)
			{
				s.SetLine(l);
				assertTrue("scene " + id, s.CurCharaByLine() < 40);
				assertFalse("scene " + id + " line " + l, s.CurStringByLine().isEmpty());
			}
		}
		// the end scene of thema 3, episode 2 (stage 19)
		SceneSpeech s = new SceneSpeech();
		s.SetBinary(ClbLoader.LoadData_RegFile(600 + 2*6 + 1*2 + 1));
		s.SetLine(1);
		assertEquals("Thank you. See you in the next episode.", s.CurStringByLine());
		assertFalse(s.SetLine(2));

		// one line of 200 bytes: its length byte reads above 127
		byte[] bin = new byte[210];
		bin[0] = (byte) 207;
		bin[2] = 1;
		bin[4] = 2;
		bin[8] = (byte) 200;
		Arrays.fill(bin, 9, 209, (byte) 'a');
		s.SetBinary(bin);
		s.SetLine(0);
		assertEquals("a".repeat(200), s.CurStringByLine());

		// thema 40 has no scene file: nothing loads and the script ends on its first frame
		assertTrue(Applet.gameScript.Set(0, 0, 40, 0));
		assertNull(speech());
		assertEquals(1, Applet.gameScript.Run());
		assertEquals(0, Applet.gameScript.scriptMode);
		d.close();
	}
}
