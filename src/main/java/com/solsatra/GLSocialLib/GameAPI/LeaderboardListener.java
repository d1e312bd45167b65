/*
 * Declares three argument-less callbacks, one each for submitting, loading and showing.
 */
package com.solsatra.GLSocialLib.GameAPI;

public interface LeaderboardListener
{
	public void onSubmitted();
	public void onLoaded();
	public void onShown();
}
