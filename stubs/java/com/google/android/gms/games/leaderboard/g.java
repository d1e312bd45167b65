// Stand-in for Google Play services: hears that a score was submitted.
package com.google.android.gms.games.leaderboard;

public interface g
{
	void b();
}
