/*
 * Wraps the game client held by GameAPIAndroidGLSocialLib in a lazily created singleton. The
 * client is read once, in the constructor, so it must exist before the first getInstance call.
 * Score and board requests pass straight to that client, and the intents it returns are launched
 * on the game activity. The two overridden callbacks log and then signal completion to native
 * code.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.util.Log;

import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.leaderboard.g;
import com.google.android.gms.games.leaderboard.h;

public class LeadearboardManager implements g, h
{
	/**
	 * Created on the first getInstance call and kept afterwards, so every later call returns the
	 * same object and the same client.
	 */
	private static LeadearboardManager instance = null;
	private GamesClient client = null;

	private LeadearboardManager()
	{
		client = GameAPIAndroidGLSocialLib.getGameClient();
		if (client == null)
		{
			GameAPIAndroidGLSocialLib.DebugLog(Log.ERROR, "Client is not initialized!Did you create your GameClient before making any calls to AuthenticationManager?");
		}

	}

	public static LeadearboardManager getInstance()
	{
		if (instance == null)
		{
			instance = new LeadearboardManager();
		}
		return instance;
	}

	/**
	 * Submits user score to the leaderboard
	 * 
	 * @param score
	 * @param leaderboardId
	 */
	public final void submitScore(final int score, final String leaderboardId)
	{
		// Only strictly positive scores reach the client; zero and negative scores are logged and
		// dropped, and no completion is signalled for them.
		if (score > 0)
		{
			GameAPIAndroidGLSocialLib.DebugLog(Log.DEBUG, "Submit score");
			client.a(this, leaderboardId, score);
		}
		else
		{
			GameAPIAndroidGLSocialLib.DebugLog(Log.ERROR, "Negative score submitted!");
		}
	}

	/**
	 * Shows native version of leaderborad
	 * 
	 * @param boardId
	 */
	public final void showLeaderboard(String boardId)
	{
		// Both show methods launch with the same LEADERBOARD_REQUEST_CODE, so an activity result
		// cannot tell a single board from the full list.
		GameAPIAndroidGLSocialLib.getGameActivity().startActivityForResult(
				client.a(boardId),
				GameAPIAndroidGLSocialLib.LEADERBOARD_REQUEST_CODE);
	}

	/**
	 * Shows native version of all available leaderboards
	 */
	public final void showAllLeaderboards()
	{
		GameAPIAndroidGLSocialLib.getGameActivity().startActivityForResult(
				client.h(),
				GameAPIAndroidGLSocialLib.LEADERBOARD_REQUEST_CODE);		
	}	
	
	/**
	 * Loads number of top scores
	 * 
	 * @param leaderboardId
	 *            Leaderboard id
	 */
	private void loadScores(final String leaderboardId)
	{
		client.a(this, leaderboardId, 2, 0, 0);
	}	

	/**
	 * b and c each log and then call nativeGameAPIComplete without data, so the native side learns
	 * only that something finished.
	 */
	@Override
	public final void b() {
		GameAPIAndroidGLSocialLib.DebugLog(Log.DEBUG, "onScoreSubmitted");
		GameAPIAndroidGLSocialLib.nativeGameAPIComplete();
	}

	@Override
	public final void c() {
		GameAPIAndroidGLSocialLib.DebugLog(Log.DEBUG, "Loading top scores!");
		GameAPIAndroidGLSocialLib.nativeGameAPIComplete();
	}
}
