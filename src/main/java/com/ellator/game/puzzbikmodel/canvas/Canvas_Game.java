package com.ellator.game.puzzbikmodel.canvas;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.data.CharacterManager;
import com.ellator.game.puzzbikmodel.data.ThemaManager;
import com.ellator.game.puzzbikmodel.game.puzzle.GameMain;
import com.ellator.game.puzzbikmodel.lib.CanvasData;
import com.ellator.game.puzzbikmodel.lib.ClbCanvas;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;

/**
 * Screen 50: drives the static GameMain (and GameTutorial while a tutorial runs) and hands on
 * what GameMain.Update returns: 1 result, 2 stage map, 3 episode-end story.
 */
public class Canvas_Game extends ClbCanvas{
	// set once a return code is handed on, so it is not handed on twice
	public boolean bExit;
	// gameState the touch buttons were last set for (GameMain's state changes set its own buttons)
	public int touchState = -1;
	static final int CHAR_FEET_Y = 780;

	@Override
	public boolean handleEvent(int code)
	{
		return true;
	}
	@Override
	public boolean TouchDrag(int x, int y)
	{
		if(runState != 0 || GameMain.curGame == null) return false;
		if(Applet.gameTutorial.tutorial > 0)
			return Applet.gameTutorial.TouchDrag(x, y);
		return GameMain.TouchDrag(x, y);
	}
	@Override
	public boolean TouchClick(int x, int y)
	{
		if(runState != 0 || GameMain.curGame == null) return false;
		if(Applet.gameTutorial.tutorial > 0)
			return Applet.gameTutorial.TouchClick(x, y);
		return GameMain.TouchClick(x, y);
	}
	@Override
	public boolean TouchRelease(int x, int y)
	{
		if(runState != 0 || GameMain.curGame == null) return false;
		return GameMain.TouchRelease(x, y);
	}

	// GameTutorial.CheckButton answers 0, which would drop its own skip and next keys.
	@Override
	public int CheckButton(int index, int key)
	{
		if(GameMain.curGame == null || Applet.gameTutorial.tutorial > 0) return key;
		return GameMain.CheckButton(index, key);
	}

	@Override
	public void TouchSetting(int checkMenu, int param)
	{
		if(GameMain.curGame == null) return;
		touchState = GameMain.gameState;
		if(Applet.gameTutorial.tutorial > 0)
			Applet.gameTutorial.TouchSetting(checkMenu, param);
		else
			GameMain.SetTouch(checkMenu, param);
	}

	@Override
	public boolean inputProcess()
	{
		if(Applet.keyInput == 0) return false;
		if(runState == 0 && !bExit && GameMain.curGame != null){
			if(Applet.gameTutorial.tutorial > 0)
				Applet.gameTutorial.inputProcess();
			else
				GameMain.InputKey(Applet.keyInput);
		}
		// as in Canvas_Menu: a key is handed on once; one left set would act again next frame
		Applet.KeyPressReset();
		return true;
	}

	@Override
	public void update()
	{
		tick++;
		runState_tick++;
		if(runState != 2 && !bExit && GameMain.curGame != null){
			// the tutorial first: it checks the player's swap before the puzzle moves on
			if(Applet.gameTutorial.tutorial > 0){
				Applet.gameTutorial.Update();
				if(touchState != GameMain.gameState)
					TouchSetting(0, 0);
			}
			switch(GameMain.Update()){
			case 1:
				bExit = true;
				Applet.postScreenChange(13, 0, 1, 0);
				break;
			case 2:
				bExit = true;
				Applet.popCanvasStackAll();
				Applet.postScreenChange(5, 0, 1, 1);
				break;
			case 3:
				// stage 9/19/29 cleared: the thema's episode-end scene (data[4] = 1), then result
				bExit = true;
				Applet.themaManager.SetData(ThemaManager.DATA_STEP, 1);
				Applet.SaveFile(13, Applet.themaManager.GetCurThema(), 0);
				Applet.popCanvasStackAll();
				Applet.changeNextScreenPush(61, 0, 1, 0);
				return;
			}
		}
		UpdateFade();
	}

	@Override
	public void paint(CanvasData data)
	{
		Graph.CopyImageFrameBuffer(Graph.lcd_cw, Graph.lcd_ch, 1, 1, 0);
		if(GameMain.curGame == null) return;
		GameMain.Paint();
		if(Applet.gameTutorial.tutorial > 0)
			Applet.gameTutorial.Paint();
		if(pageFadeTick > 0 && runState_tick <= pageFadeTick && runState != 0){
			int a = Graph.ALPHA_MAX / pageFadeTick * runState_tick;
			PixelOp.set(Applet.gPixelOp, 1, runState == 1 ? Graph.ALPHA_MAX - a : a, -16777216L);
			Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, Applet.gPixelOp);
		}
	}

	@Override
	public boolean screenChange(int screen, int param, int _caller)
	{
		if(screen == 10000){
			freeResource(screenId, 0);
			return true;
		}
		// A new play always comes with load > 0; without it (back from the pause menu 9) the
		// game goes on where it was.
		if(param <= 0 && screenId == screen && !bExit && GameMain.curGame != null) return false;
		screenId = screen;
		tick = 0;
		bExit = false;
		touchState = -1;
		changeRunState(1);
		Applet.bPlaying = true;
		GameMain.initialize(0);
		GameMain.GameInitialize();
		loadResource(screen, _caller);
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
		GameMain.GameTimerStop();
		// GameMain.FreeResource needs the images LoadResource made
		if(GameMain.curGame != null && GameMain.imgBlock != null)
			GameMain.FreeResource(0);
		GameMain.TempImageDeleteAll();
		Applet.gameItem.Free();
		Applet.gameTutorial.FreeResource();
		return true;
	}

	@Override
	public boolean loadResource(int screen, int caller)
	{
		GameMain.LoadResource(0);
		// the heroine stands behind the board, her face between it and the mission panel even
		// when a combo lifts her (GameMain.touchmeMoveUp, up to 100)
		CharacterManager.charControl.Init(Applet.themaManager.GetCurThema(), Graph.lcd_cw, CHAR_FEET_Y, 100);
		Applet.gameItem.Load();
		return true;
	}

	@Override
	public boolean delete_this()
	{
		return true;
	}
}
