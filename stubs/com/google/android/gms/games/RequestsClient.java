// Stand-in for Google Play Games gift requests (com.google.android.gms.games.RequestsClient), the
// friend-gift and server-gift inbox of the message box. There is no server here: waiting gifts are
// lines "from kind index cnt param" (from: 0 server, 1 friend) in the small file gift_requests.txt
// in the app's files dir; with no file the inbox is empty.
package com.google.android.gms.games;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

public class RequestsClient
{
	public static final int SERVER = 0;
	public static final int FRIEND = 1;

	File file;

	public RequestsClient(Context ctx)
	{
		file = new File(ctx.getFilesDir(), "gift_requests.txt");
	}

	/** The waiting gifts from the given sender kind, each {kind, index, cnt, param}. */
	public int[][] loadGifts(int from)
	{
		ArrayList<int[]> list = new ArrayList<>();
		if (file.exists()) {
			try {
				for (String line : Files.readAllLines(file.toPath())) {
					String[] a = line.trim().split("\\s+");
					if (a.length == 5 && Integer.parseInt(a[0]) == from)
						list.add(new int[] { Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]) });
				}
			} catch (IOException | NumberFormatException e) {
			}
		}
		return list.toArray(new int[0][]);
	}

	/** Takes every waiting gift out of the inbox once the game has delivered them. */
	public void removeGifts()
	{
		file.delete();
	}
}
