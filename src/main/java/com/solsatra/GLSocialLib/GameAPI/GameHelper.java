package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.ServicesClient;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusOneButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects the Google Play services clients asked for and tells the listener how sign-in went:
 * onLoaded when every client is connected, onShown when sign-in failed.
 */
public class GameHelper implements GooglePlayServicesClient.ConnectionCallbacks
{
	private Activity activity;
	private LeaderboardListener listener;
	private final List<ServicesClient> clients = new ArrayList<ServicesClient>();
	private GamesClient gamesClient;
	private int connected = 0;
	private int requestedClients = 0;
	private boolean debugLog = false;
	private String debugTag = "GameHelper";

	public PlusOneButton plusOneButton;
	public PlusClient plusClient;
	public String accessToken = null;

	public GameHelper(Activity activity)
	{
		this.activity = activity;
		plusOneButton = new PlusOneButton(activity);
	}

	public void enableDebugLog(boolean enabled, String tag)
	{
		debugLog = enabled;
		debugTag = tag;
	}

	private void debugLog(String message)
	{
		if (debugLog)
			Log.d(debugTag, "GameHelper: " + message);
	}

	/** The OAuth scopes of the clients asked for, separated by spaces. */
	public String getScopes()
	{
		String scopes = "";
		if ((requestedClients & GameAPIAndroidGLSocialLib.CLIENT_GAMES) != 0)
			scopes += " https://www.googleapis.com/auth/games";
		if ((requestedClients & GameAPIAndroidGLSocialLib.CLIENT_APPSTATE) != 0)
			scopes += " https://www.googleapis.com/auth/appstate";
		if ((requestedClients & GameAPIAndroidGLSocialLib.CLIENT_PLUS) != 0)
			scopes += " https://www.googleapis.com/auth/plus.login";
		return scopes.trim();
	}

	/**
	 * Makes the games and plus clients asked for in clients (bit flags of
	 * GameAPIAndroidGLSocialLib). App state has no client here: nothing reads saved state.
	 */
	public void setup(LeaderboardListener listener, int clients)
	{
		this.listener = listener;
		requestedClients = clients;
		if ((clients & GameAPIAndroidGLSocialLib.CLIENT_GAMES) != 0)
			this.clients.add(gamesClient = new GamesClient(activity, this));
		if ((clients & GameAPIAndroidGLSocialLib.CLIENT_PLUS) != 0)
			this.clients.add(plusClient = new PlusClient(activity, this));
	}

	public void onStart(Activity activity)
	{
		this.activity = activity;
		connect();
	}

	public void connect()
	{
		debugLog("connecting");
		connected = 0;
		for (ServicesClient client : clients)
			client.connect();
	}

	public void disconnect()
	{
		debugLog("disconnecting");
		for (ServicesClient client : clients)
			client.disconnect();
	}

	public boolean isSignedIn()
	{
		return !clients.isEmpty() && connected == clients.size();
	}

	public GamesClient getGamesClient()
	{
		return gamesClient;
	}

	public PlusClient getPlusClient()
	{
		return plusClient;
	}

	/** The answer of the screen that resolves a failed sign-in: OK signs in again. */
	public void onActivityResult(int requestCode, int resultCode)
	{
		if (resultCode == Activity.RESULT_OK)
			connect();
		else
			listener.onShown();
	}

	@Override
	public void a(Bundle connectionHint)
	{
		if (++connected == clients.size())
		{
			debugLog("signed in");
			accessToken = GoogleAuthUtil.getToken(activity);
			listener.onLoaded();
		}
	}

	@Override
	public void g()
	{
		debugLog("disconnected");
		connected = 0;
		accessToken = null;
	}
}
