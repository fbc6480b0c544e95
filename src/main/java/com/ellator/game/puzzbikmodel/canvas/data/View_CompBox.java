/*
 * Shows a reward already received: SetComp stores the reward in comp and applies it, and Paint
 * draws it over a dimmed screen. After init clears bClose, any nonzero key sets bClose and Update
 * returns 1 to close.
 */
package com.ellator.game.puzzbikmodel.canvas.data;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.TouchScreen;
import com.ellator.game.puzzbikmodel.data.M_Compensation;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;

/**
 * Reward received, screen 16 (Applet.compBox): SetComp applies the reward, the screen shows it
 * until any key.
 */
public class View_CompBox
{
	public M_Compensation comp = new M_Compensation();

	public boolean bClose;

	public void SetComp(M_Compensation c)
	{
		SetComp(c.kind, c.param, c.value);
	}

	public void SetComp(int kind, int param, int value)
	{
		// Apply runs on every SetComp call, so calling it twice applies the reward twice.
		comp.Set(kind, param, value);
		comp.Apply();
	}

	public void init()
	{
		bClose = false;
	}

	public void Free()
	{
	}

	public void TouchSetting(int add1, int add2)
	{
		TouchScreen.initTouch();
		// One full-screen key-17 button, so a tap anywhere closes.
		TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, 0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, 0);
	}

	public void InputKey(int key)
	{
		if(key == 0)	return;
		bClose = true;
		// The key is cleared here so it does not act again next frame.
		Applet.KeyPressReset();
	}

	// >0 closes the screen
	public int Update()
	{
		return bClose ? 1 : 0;
	}

	public void Paint()
	{
		PixelOp.set(Applet.gPixelOp, 1, 160, 0xFF000000L);
		Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, Applet.gPixelOp);
		Applet.DrawWoodCommonPopup(Graph.lcd_cw, Graph.lcd_ch, 400, 1, 1, 0);
		Applet.DrawCompensationIcon(Graph.lcd_cw - 40, Graph.lcd_ch - 40, comp.kind, comp.param, comp.value);
		Applet.DrawOutlineString(Graph.lcd_cw, Graph.lcd_ch + 60, 1, 1, -1L, 0xFF000000L,
				M_Compensation.ToString(comp.kind, comp.param, comp.value, 0), 2, 2);
	}
}
