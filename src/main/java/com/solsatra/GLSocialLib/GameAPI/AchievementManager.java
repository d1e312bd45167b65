package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;

/**
 * Lazily created singleton; achievements go through the games client of the current sign-in.
 */
public class AchievementManager
{
	private static AchievementManager instance = null;

	public static AchievementManager getInstance()
	{
		if (instance == null)
		{
			instance = new AchievementManager();
		}
		return instance;
	}

	/**
	 * Shows the achievements screen; its result reports completion.
	 */
	public final void showAchievements()
	{
		GameAPIAndroidGLSocialLib.getGameActivity().startActivityForResult(
				GameAPIAndroidGLSocialLib.getGameClient().getAchievementsIntent(),
				GameAPIAndroidGLSocialLib.ACHIEVEMENT_REQUEST_CODE);
	}

	public final void unlockAchievement(String achievementId)
	{
		GameAPIAndroidGLSocialLib.getGameClient().unlockAchievement(achievementId);
	}

	public final void incrementAchievement(String achievementId, int amount)
	{
		GameAPIAndroidGLSocialLib.getGameClient().incrementAchievement(achievementId, amount);
	}

	/**
	 * Resets the signed-in player's achievements through the games management API, off the
	 * calling thread (the request blocks); RestManager reports the outcome.
	 */
	public final void resetAchievements(final Activity activity)
	{
		final String url = System.getProperty("googleapis.url", "https://www.googleapis.com/")
				+ "games/v1management/achievements/reset";
		new Thread()
		{
			public void run()
			{
				new RestManager(activity).requestWithToken(url, GameAPIAndroidGLSocialLib.GetAccessToken());
			}
		}.start();
	}
}
