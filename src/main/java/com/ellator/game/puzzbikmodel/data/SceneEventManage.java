package com.ellator.game.puzzbikmodel.data;

/**
 * Runs the story scene of GameScript: one SceneSpeech at event_obj[eventCnt].
 */
public class SceneEventManage
{
	public static SceneSpeech[] event_obj = new SceneSpeech[1];
	public static int eventCnt = 0;

	/**
	 * Loads scene file sceneId (kind 0: speech scene) into event_obj[eventCnt];
	 * 1 when loaded, 0 when the file is missing.
	 */
	public static int AddLoad(int kind, int sceneId)
	{
		Free();

		SceneSpeech speech = new SceneSpeech();
		if(!speech.LoadBinary(sceneId))
			return 0;

		event_obj[eventCnt] = speech;
		return 1;
	}

	public static void KeyControl(int key)
	{
		if(event_obj[eventCnt] != null)
			event_obj[eventCnt].KeyControl(key);
	}

	/** < 0 when the scene has ended (or none is loaded). */
	public static int Update()
	{
		SceneSpeech speech = event_obj[eventCnt];
		if(speech == null)	return -1;

		int ret = speech.Run();
		if(ret < 0)
			Free();
		return ret;
	}

	public static void Paint()
	{
		if(event_obj[eventCnt] != null)
			event_obj[eventCnt].Draw();
	}

	private static void Free()
	{
		if(event_obj[eventCnt] != null)
		{
			event_obj[eventCnt].Free(true);
			event_obj[eventCnt] = null;
		}
	}
}
