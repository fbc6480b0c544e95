package com.ellator.game.puzzbikmodel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellator.game.puzzbikmodel.lib.Graph;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the device's part for mainActivity under Robolectric: starts it and runs one script
 * command at a time (wait, tap, drag, back, press, background, foreground, restart, shot). Used
 * by Play and by the tests.
 */
public class Device
{
	ActivityController<mainActivity> controller;

	public Device()
	{
		// the same random boards and AI moves on every run, so a test sees one game
		try {
			java.lang.reflect.Field f = com.ellator.game.puzzbikmodel.lib.ClbUtil.class.getDeclaredField("rand");
			f.setAccessible(true);
			((java.util.Random) f.get(null)).setSeed(1);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		controller = Robolectric.buildActivity(mainActivity.class).setup();
	}

	/** Runs one command line, e.g. "tap 360 900"; blank lines and # comments do nothing. */
	public void run(String line) throws Exception
	{
		line = line.trim();
		if (!line.isEmpty() && !line.startsWith("#"))
			run(line.split("\\s+"));
	}

	/** From the start to the arrival at the hub: terms accepted, logo, title (the day's bonus may show). */
	public void arrive() throws Exception
	{
		for (String c : new String[] { "wait 500", "tap 530 1210", "tap 530 1210", "wait 8000", "tap 360 900", "wait 2000" })
			run(c);
	}

	/** A fresh start up to the thema hub (screen 4): terms, logo, title, the day's bonus taken. */
	public static Device toHub() throws Exception
	{
		Device d = new Device();
		d.arrive();
		if (Applet.curScreenId == 14)
		{
			d.run("tap 360 810");
			d.run("wait 2500");		// its notice, during which the hub takes no taps
		}
		org.junit.Assert.assertEquals(4, Applet.curScreenId);
		return d;
	}

	public void close()
	{
		controller.pause().stop().destroy();
	}

	void run(String[] a) throws Exception
	{
		switch (a[0])
		{
		case "wait":
			idle(Integer.parseInt(a[1]));
			break;
		case "tap":
			touch(MotionEvent.ACTION_DOWN, a[1], a[2]);
			idle(50);
			touch(MotionEvent.ACTION_UP, a[1], a[2]);
			idle(33);
			break;
		case "drag":
		{
			float x1 = Float.parseFloat(a[1]), y1 = Float.parseFloat(a[2]);
			float x2 = Float.parseFloat(a[3]), y2 = Float.parseFloat(a[4]);
			touch(MotionEvent.ACTION_DOWN, x1, y1);
			for (int i = 1; i <= 8; i++)
			{
				idle(33);
				touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8);
			}
			idle(33);
			touch(MotionEvent.ACTION_UP, x2, y2);
			idle(33);
			break;
		}
		case "back":
			// an open dialog takes the key first (it closes), as on a phone
			if (dialog() != null)
				dialog().onBackPressed();
			else
				controller.get().onBackPressed();
			idle(33);
			break;
		case "press":
		{
			String text = String.join(" ", Arrays.copyOfRange(a, 1, a.length));
			View b = dialog() == null ? null : button(dialog().getWindow().getDecorView(), text);
			if (b == null)
				throw new IllegalArgumentException("no dialog button: " + text);
			b.performClick();
			idle(100);
			break;
		}
		case "background":
			controller.pause().stop();
			idle(33);
			break;
		case "foreground":
			controller.restart().start().resume();
			idle(33);
			break;
		case "restart":
			controller.pause().stop().destroy();
			ShadowDialog.reset();		// its dialogs' windows go with the closed activity
			controller = Robolectric.buildActivity(mainActivity.class).setup();
			break;
		case "shot":
		{
			File f = new File("target/shots/" + a[1] + ".png");
			f.getParentFile().mkdirs();
			try (FileOutputStream os = new FileOutputStream(f)) {
				shot().compress(Bitmap.CompressFormat.PNG, 100, os);
			}
			break;
		}
		default:
			throw new IllegalArgumentException("unknown command: " + String.join(" ", a));
		}
	}

	/** The topmost dialog still on screen (its own window, above the game view), or null. */
	static Dialog dialog()
	{
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing())
				return shown.get(i);
		return null;
	}

	/** The clickable view under v that shows this text, or null. */
	static View button(View v, String text)
	{
		if (v instanceof TextView && v.isClickable() && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				View b = button(((ViewGroup) v).getChildAt(i), text);
				if (b != null)
					return b;
			}
		return null;
	}

	/** The game screen, with the dialog on screen drawn centred over it and the game dimmed. */
	static Bitmap shot()
	{
		Dialog d = dialog();
		if (d == null)
			return Graph.screenBuffer;
		Bitmap bmp = Graph.screenBuffer.copy(Bitmap.Config.ARGB_8888, true);
		Canvas c = new Canvas(bmp);
		c.drawColor(0x99000000);
		View v = d.getWindow().getDecorView();
		c.translate((bmp.getWidth() - v.getWidth()) / 2f, (bmp.getHeight() - v.getHeight()) / 2f);
		v.draw(c);
		return bmp;
	}

	static void idle(long ms)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	void touch(int action, String x, String y)
	{
		touch(action, Float.parseFloat(x), Float.parseFloat(y));
	}

	void touch(int action, float x, float y)
	{
		if (dialog() != null)
			return;		// the game under a dialog gets no touch
		View v = mainActivity.gameView.getChildAt(0);
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}
}
