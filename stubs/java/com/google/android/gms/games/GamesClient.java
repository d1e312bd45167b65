// Stand-in for Google Play services' games client. The player, scores and achievements go over
// HTTP to the games v1 REST API (see ServicesClient); its screens are Google Play services
// activities, started by the caller with the intents made here.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.ServicesClient;
import com.google.android.gms.games.leaderboard.g;
import com.google.android.gms.games.leaderboard.h;

import org.json.JSONObject;

public class GamesClient extends ServicesClient
{
	private static final String[] TIME_SPANS = { "DAILY", "WEEKLY", "ALL_TIME" };
	private static final String[] COLLECTIONS = { "PUBLIC", "SOCIAL" };

	public GamesClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks)
	{
		super(context, callbacks);
	}

	/** The signed-in player, from the "me" endpoint; null when it can't be had. */
	public Player g()
	{
		try
		{
			return new Player(call("GET", "games/v1/players/me"));
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** The signed-in player's id; null when it can't be had. */
	public String f()
	{
		Player player = g();
		return player == null ? null : player.json.optString("playerId", null);
	}

	public Intent a(String leaderboardId)
	{
		return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboard_id", leaderboardId);
	}

	public Intent h()
	{
		return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
	}

	public Intent getAchievementsIntent()
	{
		return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
	}

	/** Submits a score; listener hears when it was taken (a failure is not reported). */
	public void a(final g listener, String leaderboardId, int score)
	{
		callAsync("POST", "games/v1/leaderboards/" + leaderboardId + "/scores?score=" + score, new Done()
		{
			public void done(JSONObject reply)
			{
				if (reply != null)
					listener.b();
			}
		});
	}

	/** Loads the top scores of a leaderboard; listener hears when they are loaded. */
	public void a(final h listener, String leaderboardId, int span, int collection, int maxResults)
	{
		callAsync("GET", "games/v1/leaderboards/" + leaderboardId + "/scores/" + COLLECTIONS[collection]
				+ "?timeSpan=" + TIME_SPANS[span] + "&maxResults=" + maxResults, new Done()
		{
			public void done(JSONObject reply)
			{
				if (reply != null)
					listener.c();
			}
		});
	}

	public void unlockAchievement(String achievementId)
	{
		callAsync("POST", "games/v1/achievements/" + achievementId + "/unlock", null);
	}

	public void incrementAchievement(String achievementId, int steps)
	{
		callAsync("POST", "games/v1/achievements/" + achievementId + "/increment?stepsToIncrement=" + steps, null);
	}

	public static class Player
	{
		private final JSONObject json;

		Player(JSONObject json)
		{
			this.json = json;
		}

		public String b()
		{
			return json.optString("displayName", null);
		}
	}
}
