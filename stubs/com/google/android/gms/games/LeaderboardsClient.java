// Stand-in for Google Play Games leaderboards (com.google.android.gms.games.LeaderboardsClient), the
// game's rank server. There is no server here and no other player: each board keeps the player's
// best submitted score in the small file rank_board.txt in the app's files dir ("board=score").
package com.google.android.gms.games;

import android.content.Context;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

public class LeaderboardsClient
{
	File file;

	public LeaderboardsClient(Context ctx)
	{
		file = new File(ctx.getFilesDir(), "rank_board.txt");
	}

	/** Keeps the score when it beats the player's stored one. */
	public void submitScore(String board, long score)
	{
		if (score <= loadPlayerScore(board))
			return;
		Properties p = load();
		p.setProperty(board, Long.toString(score));
		try (FileWriter w = new FileWriter(file)) {
			p.store(w, null);
		} catch (IOException e) {
		}
	}

	/** The board's scores, best first; empty when nothing was submitted. */
	public long[] loadTopScores(String board)
	{
		long s = loadPlayerScore(board);
		return s > 0 ? new long[] { s } : new long[0];
	}

	/** The player's place on the board, 0 when the player has no score. */
	public int loadPlayerRank(String board)
	{
		return loadPlayerScore(board) > 0 ? 1 : 0;
	}

	public long loadPlayerScore(String board)
	{
		try {
			return Long.parseLong(load().getProperty(board, "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	Properties load()
	{
		Properties p = new Properties();
		if (file.exists()) {
			try (FileReader r = new FileReader(file)) {
				p.load(r);
			} catch (IOException e) {
			}
		}
		return p;
	}
}
