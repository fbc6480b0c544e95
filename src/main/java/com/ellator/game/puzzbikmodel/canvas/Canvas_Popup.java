package com.ellator.game.puzzbikmodel.canvas;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.TouchScreen;
import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.game.Game_Popup;
import com.ellator.game.puzzbikmodel.lib.CanvasData;
import com.ellator.game.puzzbikmodel.lib.ClbCanvas;
import com.ellator.game.puzzbikmodel.lib.ClbTextData;
import com.ellator.game.puzzbikmodel.lib.Graph;

/**
 * Screens 40 (yes/no) and 41 (notice). The logic and drawing live in Game_Popup; the screen
 * under the popup is drawn by Applet.
 */
public class Canvas_Popup extends ClbCanvas{
	public int menuSelect;
	public String popupString;
	public int title_kind;
	public int warnKind;

	@Override
	public boolean handleEvent(int code)
	{
		return true;
	}
	@Override
	public boolean TouchDrag(int x, int y)
	{
		return false;
	}
	@Override
	public boolean TouchClick(int x, int y)
	{
		return false;
	}
	@Override
	public boolean TouchRelease(int x, int y)
	{
		return false;
	}

	// The yes button sends key 16, which Game_Popup acts on only with menuSelect 0.
	@Override
	public int CheckButton(int index, int key)
	{
		if(screenId == 40 && key == 16)
			menuSelect = 0;
		return key;
	}

	// Screen 40: yes (16) left and no (17) right, where DrawPopupWarn draws them for the
	// fully opened popup. Screen 41: any tap closes.
	@Override
	public void TouchSetting(int checkMenu, int param)
	{
		TouchScreen.initTouch();
		if(screenId == 40){
			ClbTextData.SetTextIndex(1);
			int h = cons.TEXT_GAP_NORMAL * ClbTextData.GetParsingTextTotalLine() + 45;
			ClbTextData.SetTextIndex(0);
			int by = Graph.lcd_ch - h / 2 + h + 100;
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, Graph.lcd_cw - 150, by, 280, 100, 1, 1, 0, 0);
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, Graph.lcd_cw + 150, by, 280, 100, 1, 1, 0, 0);
		}else{
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, 0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, 0);
		}
	}

	@Override
	public boolean inputProcess()
	{
		if(Applet.keyInput == 0) return false;
		// keys during the open or close fade are dropped
		if(runState == 2 || runState == 1) return true;
		return Game_Popup.inputProcess(this);
	}

	@Override
	public void update()
	{
		tick++;
		runState_tick++;
		UpdateFade();
	}

	@Override
	public void paint(CanvasData data)
	{
		Game_Popup.paint(this);
	}

	// caller = the warning kind (Game_Popup.warnString index); the text goes to text slot 1,
	// which Game_Popup.paint draws.
	@Override
	public boolean screenChange(int screen, int param, int _caller)
	{
		if(screen == 10000){
			freeResource(screenId, 0);
			return true;
		}
		screenId = screen;
		warnKind = _caller;
		title_kind = _caller;
		tick = 0;
		changeRunState(1);
		Game_Popup.screenChange(this, screen, _caller);
		ClbTextData.SetTextIndex(1);
		ClbTextData.WordWrappingPage(popupString == null ? "" : popupString, 520, 600, cons.TEXT_GAP_NORMAL, 1);
		ClbTextData.SetTextIndex(0);
		return true;
	}

	@Override
	public void changeRunState(int state)
	{
		runState = state;
		runState_tick = 0;
	}

	@Override
	public boolean freeResource(int screen, int param)
	{
		return true;
	}

	@Override
	public boolean loadResource(int screen, int caller)
	{
		return true;
	}

	@Override
	public boolean delete_this()
	{
		return true;
	}
}
