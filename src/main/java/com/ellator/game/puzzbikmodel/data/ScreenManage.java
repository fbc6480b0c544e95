package com.ellator.game.puzzbikmodel.data;

import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.lib.CameraView;
import com.ellator.game.puzzbikmodel.lib.ClbLoader;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;
import com.ellator.game.puzzbikmodel.lib.myImage;

/**
 * Scene background of the story scenes (Applet.screenManage): sky with clouds, background place
 * and objects, sky effect, the speech-done marker and the scene colour fade. Images: sky kind
 * 4600+, cloud kind 4700+, sky effect kind 4800+, object kind 4900+, place 1800+ (the thema
 * backgrounds). The background stands at the camera's 1:1 depth.
 */
public class ScreenManage
{
	private static final int OBJ_MAX = 10;

	public int fade_tick;			// > 0 while a scene fade runs

	private int fade_time;
	private int fade_color;
	private boolean fade_out;
	private PixelOp fade_pixel = new PixelOp();

	private int tick;
	private int sky_color = 0xFF7EC8F0, sky_y;
	private int cloud_y, cloud_speed, cloud_count;
	private int effect_count;
	private int place_trans, place_x, place_y;
	private int[] obj_x = new int[OBJ_MAX], obj_y = new int[OBJ_MAX];
	private myImage imgSky, imgCloud, imgEffect, imgPlace, imgDone;
	private myImage[] imgObj = new myImage[OBJ_MAX];

	//-----------------------------------------------------------------------------
	// scene commands
	//-----------------------------------------------------------------------------
	/**
	 * (kind, ARGB, ticks) colour fade over the scene: kind 0 fades out to the colour, any other
	 * kind in from it (1, as the fades after a screen change).
	 */
	public void SetSceneFade(int kind, int color, int time)
	{
		fade_time = fade_tick = time;
		fade_color = color;
		fade_out = kind == 0;
	}

	private static myImage Load(myImage old, int id)
	{
		cons.SAFE_DELETE_IMAGE(old);
		return ClbLoader.CreateImage(id);
	}

	/** Colour (r, g, b) fills the screen, the sky of kind spans its width from y down. */
	public void SetSky(int kind, int y, int r, int g, int b)
	{
		imgSky = Load(imgSky, 4600 + kind);
		sky_y = y;
		sky_color = 0xFF000000 | (r & 0xff) << 16 | (g & 0xff) << 8 | (b & 0xff);
	}

	/** count clouds of kind at height y, drifting speed px a frame. */
	public void SetCloud(int kind, int y, int speed, int count)
	{
		imgCloud = Load(imgCloud, 4700 + kind);
		cloud_y = y;
		cloud_speed = speed;
		cloud_count = count;
	}

	/** count pieces of kind (rain, petals, ...) falling over the scene; 0 stops it. */
	public void SetSkyEffect(int kind, int count)
	{
		imgEffect = Load(imgEffect, 4800 + kind);
		effect_count = count;
	}

	/** The place spans the screen width from y down, centred x px off, trans 1 mirrors it. */
	public void SetBackPlace(int place, int trans, int y, int x)
	{
		imgPlace = Load(imgPlace, ThemaManager.BgResourceStartIndex + place);
		place_trans = trans;
		place_y = y;
		place_x = x;
	}

	/** Object id (0..9) of kind stands with its feet at (x, y). */
	public void SetBackObjAdd(int id, int kind, int x, int y)
	{
		imgObj[id] = Load(imgObj[id], 4900 + kind);
		obj_x[id] = x;
		obj_y[id] = y;
	}

	public void SetBackObjDelete(int id)
	{
		cons.SAFE_DELETE_IMAGE(imgObj[id]);
		imgObj[id] = null;
	}

	public void SetBackObjDeleteAll()
	{
		for(int i = 0; i < OBJ_MAX; i++)
			SetBackObjDelete(i);
	}

	//-----------------------------------------------------------------------------
	// update / draw (cameraView null: no camera)
	//-----------------------------------------------------------------------------
	public void UpdateSceneFadeInOut()
	{
		if(fade_tick > 0)	fade_tick--;
	}

	/** img at scale % anchored (centre, ancY) at (x, y), seen through the camera when there is one. */
	private static void Draw(CameraView cam, myImage img, int x, int y, int scale, int ancY, int trans)
	{
		if(cam != null)
		{
			cam.CameraFrustum_zoom(x + 100, y, 100, 100, CameraView.FOCAL_Z);
			int edge = cam.last_frustum_x;
			cam.CameraFrustum_zoom(x, y, 100, 100, CameraView.FOCAL_Z);
			x = cam.last_frustum_x;
			y = cam.last_frustum_y;
			scale = scale * (edge - x) / 100;
		}
		Graph.DrawImageScale(img, x, y, 0, 0, 0, scale, scale, 1, ancY, trans, 0, null);
	}

	private static int WideScale(myImage img)
	{
		int w = myImage.getWidth_Image(img, 0);
		return w > 0 ? Graph.lcd_w * 100 / w : 100;
	}

	public void DrawSky(CameraView cameraView)
	{
		tick++;
		Graph.SetColor(sky_color);
		Graph.FillRect(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0);
		Draw(cameraView, imgSky, Graph.lcd_cw, sky_y, WideScale(imgSky), 0, 0);
		for(int i = 0; i < cloud_count; i++)
			Draw(cameraView, imgCloud, Math.floorMod(i * Graph.lcd_w / cloud_count + tick * cloud_speed, Graph.lcd_w), cloud_y, 100, 0, 0);
	}

	public void DrawBg(CameraView cameraView)
	{
		Draw(cameraView, imgPlace, Graph.lcd_cw + place_x, place_y, WideScale(imgPlace), 0, place_trans);
		for(int i = 0; i < OBJ_MAX; i++)
			Draw(cameraView, imgObj[i], obj_x[i], obj_y[i], 100, 2, 0);
	}

	public void DrawSkyEffect(CameraView cameraView)
	{
		for(int i = 0; i < effect_count; i++)
			Draw(cameraView, imgEffect, i * 263 % Graph.lcd_w, (i * i * 131 + tick * (4 + i % 3)) % Graph.lcd_h, 100, 1, 0);
	}

	/** Marker at the window's right end above the text (from lcd_h - 70), bobbing, once the line is fully shown. */
	public void DrawSpeechDone(int tick)
	{
		if(imgDone == null)
			imgDone = ClbLoader.CreateImage(4406);
		Graph.DrawImage(imgDone, Graph.lcd_w - 50, Graph.lcd_h - 94 + tick / 6 % 2 * 6, 0, 0, 0, 1, 1, 0, null);
	}

	public void DrawScreenFadeInOut()
	{
		if(fade_tick <= 0 || fade_time <= 0)	return;
		PixelOp.set(fade_pixel, 1, Graph.ALPHA_MAX * (fade_out ? fade_time - fade_tick : fade_tick) / fade_time, fade_color);
		Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, fade_pixel);
	}
}
