/*
 * Runs a text script of Device commands against mainActivity and prints one status line per
 * command. Each status line shows the screen id, GameMain's state on screen 50, and whether a
 * dialog is open or the activity is finishing.
 */
package com.ellator.game.puzzbikmodel;

import com.ellator.game.puzzbikmodel.game.puzzle.GameMain;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Host driver, not a test: plays the device for mainActivity and runs the script named by
 * -Dplay=FILE (see README). Run: mvn -q test -Dtest=Play -Dplay=play/start.txt
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Play
{
	@Test
	public void play() throws Exception
	{
		String script = System.getProperty("play");
		if (script == null)
			throw new IllegalArgumentException("give the script: -Dplay=FILE");
		List<String> lines = Files.readAllLines(new File(script).toPath(), StandardCharsets.UTF_8);

		// The constructor seeds the game's random to 1, so a script replays the same boards.
		Device device = new Device();
		for (String line : lines)
		{
			line = line.trim();
			// Skipped here as well as in Device.run, so these lines print no status.
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			device.run(line);
			String out = line + "  screen=" + Applet.curScreenId;
			if (Applet.curScreenId == 50)
				out += " state=" + GameMain.gameState;
			if (Device.dialog() != null)
				out += " dialog";
			if (device.controller.get().isFinishing())
				out += " finishing";
			System.out.println(out);
		}
		// Pauses, stops and destroys the activity.
		device.close();
	}
}
