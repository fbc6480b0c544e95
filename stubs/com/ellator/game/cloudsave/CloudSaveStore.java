// Stand-in for the cloud saved-games service (data.SavedGame's cloud side): a small local store
// in the app's files (folder "cloudsave"), one file per snapshot name. No network.
package com.ellator.game.cloudsave;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CloudSaveStore
{
	static File SnapshotFile(Context ctx, String name)
	{
		File dir = new File(ctx.getFilesDir(), "cloudsave");
		dir.mkdirs();
		return new File(dir, name);
	}

	/** Stores the snapshot; false when it could not be written. */
	public static boolean Write(Context ctx, String name, byte[] data)
	{
		try (FileOutputStream os = new FileOutputStream(SnapshotFile(ctx, name)))
		{
			os.write(data);
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/** The stored snapshot, or null when there is none. */
	public static byte[] Read(Context ctx, String name)
	{
		File f = SnapshotFile(ctx, name);
		if (!f.isFile())
			return null;
		try
		{
			return java.nio.file.Files.readAllBytes(f.toPath());
		}
		catch (IOException e)
		{
			return null;
		}
	}
}
