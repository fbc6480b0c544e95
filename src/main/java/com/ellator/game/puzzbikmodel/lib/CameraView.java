package com.ellator.game.puzzbikmodel.lib;

/**
 * Camera of a speech scene. (x,y,z) is the camera position, move_* the per-frame shake offsets.
 * A point at depth FOCAL_Z in front of the default camera (lcd_cw, lcd_ch, 0) projects onto
 * itself; nearer points spread out, farther ones close in on the screen centre.
 */
public class CameraView
{
	/** Depth drawn at 1:1 (characters stand at z 500). */
	public static final int FOCAL_Z = 500;

	public int visible;
	public int x, y, z;
	public int move_x, move_y, move_z;
	public int rotate, move_rotate;
	public int move_style;
	public int pixelMethod;
	public int pixel_kind, pixel_value, pixel_color, move_pixelVal;
	public int last_frustum_x, last_frustum_y;

	public CameraView()
	{
		init();
	}

	public void init()
	{
		visible = 0;
		x = Graph.lcd_cw;
		y = Graph.lcd_ch;
		z = 0;
		move_x = move_y = move_z = 0;
		rotate = move_rotate = 0;
		move_style = 0;
		pixelMethod = 0;
		pixel_kind = pixel_value = pixel_color = move_pixelVal = 0;
		last_frustum_x = last_frustum_y = 0;
	}

	/** Projects (px,py) at depth pz (scale in percent) into last_frustum_x/y. */
	public void CameraFrustum_zoom(int px, int py, int scaleX, int scaleY, int pz)
	{
		long dz = (long)pz - (z + move_z);
		if (dz < 1) dz = 1;
		long dx = (long)px - (x + move_x);
		long dy = (long)py - (y + move_y);
		last_frustum_x = Graph.lcd_cw + (int)(dx * FOCAL_Z * scaleX / (dz * 100));
		last_frustum_y = Graph.lcd_ch + (int)(dy * FOCAL_Z * scaleY / (dz * 100));
	}
}
