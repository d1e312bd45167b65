// Stand-in for Google Play services: hears that a leaderboard's scores were loaded.
package com.google.android.gms.games.leaderboard;

public interface h
{
	void c();
}
