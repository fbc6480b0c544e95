package com.ellator.game.puzzbikmodel.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.ellator.game.cloudsave.CloudSaveStore;
import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.game.LanguageGlobal;
import com.ellator.game.puzzbikmodel.lib.ClbRms;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Backup of the saves (Applet.savedGame): gameData, flags, wallet, user data and the thema
 * records. SaveSavedGameAll stores one snapshot both in the cloud (CloudSaveStore) and
 * in the shared preferences; the loads write the records back and reload them.
 */
public class SavedGame
{
	static final String SNAPSHOT_NAME = "savedgame";
	static final String PREF_NAME = "savedgame";
	static final String PREF_DATA = "data";
	static final String PREF_TIME = "time";
	static final String PREF_DESC = "desc";

	// the records a snapshot holds (SaveFile kinds 1..4 and the thema records)
	static String[] RecordNames()
	{
		String[] names = new String[4 + ThemaManager.THEMA_MAX];
		for(int i = 0; i < 4; i++)
			names[i] = cons.saveFileName[i + 1];
		for(int i = 0; i < ThemaManager.THEMA_MAX; i++)
			names[4 + i] = "TMA" + i;
		return names;
	}

	SharedPreferences Prefs()
	{
		return Applet.mainApp.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public void SaveSavedGameAll()
	{
		byte[] data = MakeSnapshot();
		if(data == null)	return;
		if(CloudSaveStore.Write(Applet.mainApp, SNAPSHOT_NAME, data))
			Applet.AddNoticeString(LanguageGlobal.STR_SRC_SAVE_GAME[LanguageGlobal.STR_SG_SAVE_FINISH_CLOUD], 3);
		Prefs().edit()
			.putString(PREF_DATA, Base64.encodeToString(data, Base64.NO_WRAP))
			.putString(PREF_TIME, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()))
			.putString(PREF_DESC, CurSavedGameDescription())
			.commit();
	}

	public void LoadSavedGameByCloud()
	{
		if(ApplySnapshot(CloudSaveStore.Read(Applet.mainApp, SNAPSHOT_NAME)))
			Applet.AddNoticeString(LanguageGlobal.STR_SRC_SAVE_GAME[LanguageGlobal.STR_SG_LOAD_FINISH], 3);
	}

	public void LoadSavedGameByPreference()
	{
		String s = Prefs().getString(PREF_DATA, null);
		if(s != null && ApplySnapshot(Base64.decode(s, Base64.NO_WRAP)))
			Applet.AddNoticeString(LanguageGlobal.STR_SRC_SAVE_GAME[LanguageGlobal.STR_SG_LOAD_FINISH], 3);
	}

	/** Text describing the game that a cloud save would store: dia, coins and stars. */
	public String CurSavedGameDescription()
	{
		int stars = 0;
		for(int i = 0; i < ThemaManager.THEMA_MAX; i++)
			stars += Applet.themaManager.GetStarCntThema(i);
		return Applet.ConvertNumberDotString(Applet.sdata.GetDiaCnt()) + " " + LanguageGlobal.STR_SRC_WORD[2] + ", "
			+ Applet.ConvertNumberDotString(Applet.sdata.GetCoinCnt()) + " " + LanguageGlobal.STR_SRC_WORD[3] + ", "
			+ stars + "/" + (ThemaManager.THEMA_MAX * 120);
	}

	/** Description of the backup in the shared preferences. */
	public String GetSavedDescriptionByShared()
	{
		return GetSavedTimeByShared() + " " + Prefs().getString(PREF_DESC, "");
	}

	/** Time of the last backup in the shared preferences, "" when none. */
	public String GetSavedTimeByShared()
	{
		return Prefs().getString(PREF_TIME, "");
	}

	// snapshot: int count, then per present record UTF name, int length, bytes
	byte[] MakeSnapshot()
	{
		String[] names = RecordNames();
		try
		{
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bo);
			byte[][] recs = new byte[names.length][];
			int cnt = 0;
			for(int i = 0; i < names.length; i++)
				if((recs[i] = ReadRecord(names[i])) != null)	cnt++;
			out.writeInt(cnt);
			for(int i = 0; i < names.length; i++)
			{
				if(recs[i] == null)	continue;
				out.writeUTF(names[i]);
				out.writeInt(recs[i].length);
				out.write(recs[i]);
			}
			out.flush();
			return bo.toByteArray();
		}
		catch(IOException e)
		{
			return null;
		}
	}

	boolean ApplySnapshot(byte[] data)
	{
		if(data == null)	return false;
		String[] names = new String[ThemaManager.THEMA_MAX + 8];
		byte[][] recs = new byte[names.length][];
		int cnt;
		try
		{
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			cnt = in.readInt();
			if(cnt < 0 || cnt > names.length)	return false;
			for(int i = 0; i < cnt; i++)
			{
				names[i] = in.readUTF();
				if(!java.util.Arrays.asList(RecordNames()).contains(names[i]))	return false;
				recs[i] = new byte[in.readInt()];
				in.readFully(recs[i]);
			}
		}
		catch(IOException | RuntimeException e)
		{
			return false;		// a broken snapshot changes nothing
		}
		for(String n : RecordNames())
			ClbRms.Delete(n);
		for(int i = 0; i < cnt; i++)
		{
			if(ClbRms.open(names[i], true, recs[i].length))
				ClbRms.writeByteArray(recs[i], 0, recs[i].length);
			ClbRms.close();
		}
		for(int k = 1; k <= 4; k++)
			Applet.LoadFile(k);
		Applet.themaManager.LoadDataAll();
		return true;
	}

	// the stored bytes of record name (the file rms_name), null when there is none
	static byte[] ReadRecord(String name)
	{
		File f = new File(Applet.mainApp.getFilesDir(), "rms_" + name);
		if(!f.isFile())	return null;
		try
		{
			return java.nio.file.Files.readAllBytes(f.toPath());
		}
		catch(IOException e)
		{
			return null;
		}
	}
}
