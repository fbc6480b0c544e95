package com.ellator.game.puzzbikmodel.data;

import com.ellator.game.puzzbikmodel.lib.CameraView;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;

/**
 * Scene background of the story scenes (Applet.screenManage): sky, background place and objects,
 * and the scene colour fade. Placeholder: a plain sky and the fade; the rest is not drawn yet.
 */
public class ScreenManage
{
	private static final int SKY_COLOR = 0xFF7EC8F0;

	public int fade_tick;			// > 0 while a scene fade runs

	private int fade_time;
	private int fade_color;
	private PixelOp fade_pixel = new PixelOp();

	//-----------------------------------------------------------------------------
	// scene commands
	//-----------------------------------------------------------------------------
	/** (ticks, ARGB, alpha step) colour fade over the scene. */
	public void SetSceneFade(int time, int color, int step)
	{
		fade_time = fade_tick = time;
		fade_color = color;
	}

	public void SetSky(int kind, int value, int p1, int p2, int p3)
	{
	}

	public void SetCloud_2(int kind, int p1, int p2, int p3)
	{
	}

	public void SetSkyEffect(int kind, int param)
	{
	}

	public void SetBackPlace(int p1, int p2, int place, int p3)
	{
	}

	public void SetBackObjAdd(int id, int kind, int x, int y)
	{
	}

	public void SetBackObjDelete(int id)
	{
	}

	public void SetBackObjDeleteAll()
	{
	}

	//-----------------------------------------------------------------------------
	// update / draw (cameraView null: no camera)
	//-----------------------------------------------------------------------------
	public void UpdateSceneFadeInOut()
	{
		if(fade_tick > 0)	fade_tick--;
	}

	public void DrawSky(CameraView cameraView)
	{
		Graph.SetColor(SKY_COLOR);
		Graph.FillRect(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0);
	}

	public void DrawBg(CameraView cameraView)
	{
	}

	public void DrawSkyEffect(CameraView cameraView)
	{
	}

	public void DrawSpeechDone(int tick)
	{
	}

	public void DrawScreenFadeInOut()
	{
		if(fade_tick <= 0 || fade_time <= 0)	return;
		PixelOp.set(fade_pixel, 1, Graph.ALPHA_MAX * fade_tick / fade_time, fade_color);
		Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, fade_pixel);
	}
}
