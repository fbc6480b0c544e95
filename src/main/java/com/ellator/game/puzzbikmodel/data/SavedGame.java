package com.ellator.game.puzzbikmodel.data;

/**
 * Backup of the saves to the cloud and to the shared preferences (Applet.savedGame).
 * Placeholder: nothing is saved yet and every description is empty.
 */
public class SavedGame
{
	public void SaveSavedGameAll()
	{
	}

	public void LoadSavedGameByCloud()
	{
	}

	public void LoadSavedGameByPreference()
	{
	}

	/** Text describing the game that a cloud save would store. */
	public String CurSavedGameDescription()
	{
		return "";
	}

	/** Description of the backup in the shared preferences. */
	public String GetSavedScriptionByShared()
	{
		return "";
	}

	/** Time of the last backup in the shared preferences, "" when none. */
	public String GetSavedTimeByShared()
	{
		return "";
	}
}
