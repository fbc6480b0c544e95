/*
 * Runs one story-mode script scene. Set picks a scene id from the script kind and params and frees
 * all character data. It then loads the scene through SceneEventManage, may start background
 * music, and installs the touch buttons. Each frame, Run advances tick and updates the scene,
 * freeing the script when the update reports a negative value. Draw paints the scene, and
 * KeyProcess forwards keys once at least 5 frames have run since Set.
 */
package com.ellator.game.puzzbikmodel.data;

import com.ellator.game.puzzbikmodel.TouchScreen;
import com.ellator.game.puzzbikmodel.cdata.Sound;
import com.ellator.game.puzzbikmodel.lib.ClbSound;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;
import com.ellator.game.puzzbikmodel.lib.Graph;

public class GameScript
{
	public static final int STORYMODE_SCRIPT	= 0;
	public static final int STORYMODE_SCRIPT_HERO_ALLIN	= 10;
	public static final int STORYMODE_STEP_1	= 0;
	public static final int STORYMODE_STEP_END	= 1;
	
	public int scriptMode,tick;
	public int script_kind,script_param,script_param2,script_param3;
	
	public String str_data;
	public String speechStr;
	public int cloth_store,line_start,line_end,scene_id,scene_kind;
	public int script_store;
	public int char_draw_kind,char_kind,char_dir,char_face,char_motion;
	public int scene_clip_x,scene_clip_y,scene_clip_width,scene_clip_height;

	public void init()
	{
		scriptMode = 0;
	}
	
	public boolean Set( int script_kind, int script_param, int script_param2, int script_param3 )
	{
		int scene_id = 0;
		
		line_start = line_end =  -1;
		this.script_kind = script_kind;
		this.script_param = script_param;
		this.script_param2 = script_param2;
		this.script_param3 = script_param3;
		tick = 0;
		scriptMode = 1;
		
		char_draw_kind = 0;
		scene_clip_x = 0;
		scene_clip_y = 0;
		scene_clip_width = Graph.lcd_w;
		scene_clip_height = Graph.lcd_h;
		cloth_store = 0;
		
		switch ( script_kind )
		{
			case STORYMODE_SCRIPT:
				
				if ( script_param == GameScript.STORYMODE_STEP_1 )
				{
					// Each episode spans 6 ids and each step 2. For example, param2 2 and param3 1
					// give 600 + 12 + 2 = 614, and STEP_END gives 615.
					scene_id = 600 + script_param2 * 6 + script_param3 * 2;
					// she wears the episode's step, as its stage map page and its puzzle show her
					CharacterManager.ChangeCloth(script_param2, script_param3);
				}
				else if ( script_param == GameScript.STORYMODE_STEP_END )
				{
					scene_id = 600 + script_param2 * 6 + script_param3 * 2 + 1;
				}
				break;
				
			case STORYMODE_SCRIPT_HERO_ALLIN:
				scene_id = 1401;
				break;
		}
		
		this.scene_id = scene_id;
		scene_kind = 0;
		// All character data is freed before loading, so the scene starts with no characters
		// loaded.
		CharacterManager.FreeDataAllCharacter();
		
		if(scene_id != 0){
			// The line range and the start line go to the event object at index eventCnt, and only
			// when AddLoad returns a positive value.
			if(SceneEventManage.AddLoad( 0, scene_id ) > 0 ){
				
				
				SceneEventManage.event_obj[SceneEventManage.eventCnt].SetLineRange( line_start, line_end );
				SceneEventManage.event_obj[SceneEventManage.eventCnt].SetLine( (line_start >= 0 ? line_start : 0) );
				
				
				// Music starts only when the BGM volume reads 0.0, on sound 59 plus
				// ClbUtil.Rand(2).
				if( Sound.getVolumeBgm() == 0.0f ) {
					Sound.SetSound( 59+ClbUtil.Rand(2), 0, true, ClbSound.CHANNEL_BGM );
				}
			}
		}

		
		TouchScreen.initTouch();
		SetTouchSetScene();
		
		return true;
	}
	
	public void SetTouchSetScene()
	{
		
		// Resets the count and fills mButton slots 0 and 1; the second button spans 0,0 to
		// Graph.lcd_w, Graph.lcd_h.
		TouchScreen.button_count = 0;
		TouchScreen.mButton[TouchScreen.button_count++].SetButton( 17, 55, Graph.lcd_h - 55, 100, 80, 1, 1, 0, 0 );
		TouchScreen.mButton[TouchScreen.button_count++].SetButton( 16, 0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, 0 );

	}
	
	public boolean Free()
	{
		scriptMode = 0;
		str_data = "";
		
		
		return true;
	}

	public boolean KeyProcess( int key )
	{
		if ( key == 0 )return false;
		
		// Only Run increments tick, and Set resets it, so keys are dropped until Run has been
		// called at least 5 times.
		if ( tick < 5 )return false;
		
		
		SceneEventManage.KeyControl( key );

		return true;
	}
	
	public int Run()
	{
		tick++;
		
		// A negative update ends the script: Free sets scriptMode to 0, and Run returns 1 to the
		// caller.
		if( SceneEventManage.Update() < 0 ){
			Free();
			return 1;
		}
		
		return 0;
	}

	public void Draw()
	{
		SceneEventManage.Paint();
	}

}
