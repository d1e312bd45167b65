package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.plus.GooglePlusUtil;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusOneButton;
import com.google.android.gms.plus.PlusShare;
import com.google.android.gms.plus.a.b.u;
import com.google.android.gms.plus.e;
import com.google.android.gms.plus.f;
import com.google.android.gms.plus.i;
import com.google.android.gms.plus.j;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All public entry points are static so native code can call them without an object. The single
 * instance exists only to receive listener callbacks.
 */
public class GameAPIAndroidGLSocialLib implements LeaderboardListener, e, f {
	// Calls to native C++ code

	public static native void nativeInit();
	
	/**
	 * Every result goes back to native code through one of these three calls.
	 */
	public static native void nativeGameAPIComplete();
	public static native void nativeGameAPICompleteWithData(String sData, boolean bReset, byte[] baData);
	public static native void nativeGameAPIDidNotComplete(String sMessage);

	public static native void nativeGameAPIDidPlusOneButton();
	
	// Constants
	public final static int CLIENT_GAMES	= 1;
	/**
	 * These are bit flags, combined with |. CLIENT_ALL is 1|2|4 = 7, and the default
	 * requestedClients is 1|2 = 3, so Plus is not requested unless asked for.
	 */
	public final static int CLIENT_APPSTATE = 2;
	public final static int CLIENT_PLUS		= 4;
	public final static int CLIENT_ALL		= CLIENT_GAMES | CLIENT_APPSTATE | CLIENT_PLUS;

	/**
	 * onActivityResult routes on these codes, so each must stay distinct.
	 */
	public final static int ACHIEVEMENT_REQUEST_CODE	= 1001;
	public final static int LEADERBOARD_REQUEST_CODE	= 1002;
	public final static int RESOLVE_ERROR_REQUEST_CODE	= 1003;
	public final static int SHARE_REQUEST_CODE			= 1004;
	public final static int PLUS_ONE_REQUEST_CODE		= 1005;
	public final static int GENERIC_REQUEST_CODE		= 9999;
	
	public static final String PEOPLE_ME_URL = "https://www.googleapis.com/plus/v1/people/me?fields=image";

	private static final String LOG_TAG	= "GAPI_DEBUG";
	private static final boolean DEBUG_ENABLED = true;

	static Activity 			gameActivity;
	public static GameAPIAndroidGLSocialLib 			instance;
	static AchievementManager 	achievementManager;
	static LeadearboardManager 	leaderboardManager;
	public static RelativeLayout 		plusOneLayout;
	
	// Data needed by both c++ and some methods in this class
	private static byte[] data;
	/**
	 * This one flag lets the shared person-loaded callback tell a GetPlayerAvatar request from a
	 * GetUserData request. The first person callback to arrive clears it, so only one person
	 * request should be outstanding at a time.
	 */
	private static boolean awaitingAvatar = false;

	// The main object that handles connections to google play services (GPGS)
	protected static GameHelper gameHelper;

	// Set default clients requested on connect
	protected static int requestedClients = CLIENT_GAMES | CLIENT_APPSTATE;
	
	public static boolean sdkReady = false;
	public static boolean plusOneVisible = false;
	public static String plusOneUrl = "";

	// Logging is disabled.
	public static void DebugLog( final int lType, final String sMessage ) {
	}

	/**
	 * Building an instance replaces the static gameActivity, instance, gameHelper and
	 * plusOneLayout.
	 */
	public GameAPIAndroidGLSocialLib( Activity activity, RelativeLayout layout) {
		DebugLog(Log.DEBUG, "GameAPIAndroidGLSocialLib constructor");
		gameActivity = activity;
		instance = this;

		gameHelper = new GameHelper( gameActivity );
		gameHelper.enableDebugLog( true, LOG_TAG );
		
		plusOneLayout = layout;
	}

	public static Activity getGameActivity() {
		return gameActivity;
	}

	private static String getScopes(){
		return gameHelper.getScopes();
	}
	
	/**
	 * It is used to disconnect google play services. 
	 */
	public static void DisconnectFromService() {
		// The call is posted to the UI thread, so this method returns before the disconnect
		// happens.
		gameActivity.runOnUiThread( new Runnable() {
			@Override
			public void run() {
				GameAPIAndroidGLSocialLib.gameHelper.disconnect();
			}
		});
	}
	
	/**
	 * It is used to connect google play services. 
	 */
	public static void ConnectToService() {
		// The call is posted to the UI thread, so this method returns before the connection
		// starts.
		gameActivity.runOnUiThread( new Runnable() {
			@Override
			public void run() {
				GameAPIAndroidGLSocialLib.gameHelper.connect();
			}
		});
	}
	
	/**
	 * Shows Achievements UI.
	 * 
	 * Shows the default achievements UI activity. <b>This activity is handled by Google Play Services.</b>
	 */
	public static void ShowAchievements() {
		achievementManager.showAchievements();
	}

	/**
	 * Shows a leaderboard UI with a specified leaderboardID.
	 * 
	 * Shows the UI for the leaderboard provided. <b>This activity is handled by Google Play Services.</b>
	 * 
	 * @param leaderboardId The ID of the leaderboard you want to show.
	 */
	public static void ShowLeadearboardWithId( final String leaderboardId ) {
		leaderboardManager.showLeaderboard( leaderboardId );
	}

	/**
	 * Shows all leaderboards UI.
	 * 
	 * Shows the UI with all available leaderboards. <b>This activity is handled by Google Play Services.</b>
	 */
	public static void ShowAllLeadearboards() {
		leaderboardManager.showAllLeaderboards();
	}

	/**
	 * Unlocks the specified achievement.
	 * 
	 * Unlocks an achievement for the signed in user.
	 * 
	 * @param achievementID The ID of the Achievement.
	 */
	public static void UnlockAchievement( final String achievementID ) {
		achievementManager.unlockAchievement( achievementID );
	}
	
	/**
	 * Increments an achievement by a specified amout.
	 * 
	 * Increments an achievement for the signed in user.
	 * 
	 * @param 	achievementID	The ID of the Achievement.
	 * @param	amount			The amount you which to increment the achievement by.
	 */
	public static void IncrementAchievement( final String achievementID, final int amount ) {
		achievementManager.incrementAchievement( achievementID, amount );
	}

	/**
	 * Submit Score for a leaderboard.
	 * 
	 * Submit Score for a specified leaderboard.
	 * 
	 * @param leaderboardID 	The ID of the leaderboard.
	 * @param score				The score you wish to submit for the player to the leaderboard.
	 */
	public static void SubmitScore( String leaderboardID, int score ) {
		leaderboardManager.submitScore( score, leaderboardID );
	}

	/**
	 * Resets all the achievements for the current signed in Google Play user. 
	 * 
	 * <b>Use this carefully!</b> If a user that is signed into google play runs this command, the achievements 
	 * for the current signed in user gets reset.
	 */
	public static void ResetAchievements() {
		achievementManager.resetAchievements( gameActivity );
	}

	/**
	 * Connect (as a client) to Google Play Games services for future usage, using the requested clients.
	 */
	public static void InitGameAPI( ) {
		// requestedClients is read when this runnable runs, so SetRequestedClients must come
		// first. The managers are assigned only here, so the Show, Unlock, Increment, Submit and
		// Reset methods need this runnable to have run.
		gameActivity.runOnUiThread( new Runnable() {
			@Override
			public void run() {
				gameHelper.setup( instance, requestedClients );
				achievementManager = AchievementManager.getInstance();
				leaderboardManager = LeadearboardManager.getInstance();
	
				gameHelper.onStart( gameActivity );
			}
		});
	}

	/**
	 * Sets what services the SDK will use (Games, Plus, AppState). 
	 *
	 * @param clientRequested indicates the clients to connect on initialization.
	 */
	public static void SetRequestedClients( int clientRequested ) {
		requestedClients = clientRequested;
	}
	
	/**
	 * Queries and return if the user is logged in.
	 * 
	 * Returns a boolean for logged in state.
	 */
	public static boolean IsLoggedIn() {
		return gameHelper.isSignedIn();
	}

	/**
	 * Queries and return the Player ID for the currently GooglePlay signed in user.
	 * 
	 * If a user is not signed in, your C++ code is informed that it did not complete
	 * by the reason "not logged in".
	 */
	public static void GetPlayerID() {
		// The reply is sent synchronously, on the caller's thread, before this method returns.
		if ( gameHelper.isSignedIn() ) {
			String id = gameHelper.getGamesClient().f();
			nativeGameAPICompleteWithData( id, false, data );
		}
		else
			nativeGameAPIDidNotComplete( "Not logged in!" );
	}

	/**
	 * Queries and return the Player Username for the currently GooglePlay signed in user.
	 * 
	 * If a user is not signed in, your C++ code is informed that it did not complete
	 * by the reason "not logged in".
	 */
	public static void GetPlayerName() {
		if ( gameHelper.isSignedIn() ) {
			String playerName = gameHelper.getGamesClient().g().b();

			nativeGameAPICompleteWithData( playerName, false, data );
		}
		else
			nativeGameAPIDidNotComplete( "Not logged in!" );
	}
	
	/**
	 * Queries and return the Player avatar's URL for the currently GooglePlay signed in user. 
	 * 
	 * Result is returned asynchronously, when the URL for the player is available.
	 */
	public static void GetPlayerAvatar() {
		// The URL is not returned here. It arrives later through the person-loaded callback, which
		// checks awaitingAvatar.
		String id = gameHelper.getGamesClient().f();

		DebugLog( Log.DEBUG, "GetPlayerAvatar(). Getting URL. playerID = " + id);
		awaitingAvatar = true;
		gameHelper.getPlusClient().a( instance, id );
	}

	/**
	 * Initialize and set the ShowPlusOneButton
	 * 
	 * @param lLeftMargin
	 * @param lTopMargin
	 */
	public static void ShowPlusOneButton( final String sPlusOneURL, final int lSize, final int lAnnotaion, final int lLeftMargin, final int lTopMargin ) {	
    	gameActivity.runOnUiThread(new Runnable() {
    		public void run() {
    			if (gameHelper != null){
    				// Size and annotation are set before the shared setup so that they apply when
    				// the button is added.
    				gameHelper.plusOneButton.b( lSize );
    				gameHelper.plusOneButton.a( lAnnotaion );
    				insideShowPlusOneButton( sPlusOneURL, lLeftMargin, lTopMargin );
    			}
    		}
    	});
	}
	/**
	 * Initialize and set the ShowPlusOneButton with default size and annotation
	 * 
	 * @param sPlusOneURL
	 */
	public static void ShowPlusOneButton( final String sPlusOneURL ) {	
    	gameActivity.runOnUiThread(new Runnable() {
    		public void run() {
    			if (gameHelper != null){
    				gameHelper.plusOneButton.b( PlusOneButton.SIZE_STANDARD );
    				gameHelper.plusOneButton.a( PlusOneButton.ANNOTATION_INLINE );
    				insideShowPlusOneButton( sPlusOneURL, 0, 0 );
    			}
    		}
    	});
	}
	
	/**
	 * This method touches views, so it must run on the UI thread, as both ShowPlusOneButton
	 * overloads ensure. When not signed in it does nothing and sends no native callback. Any
	 * exception is only passed to DebugLog, which discards it.
	 */
	public static void insideShowPlusOneButton( String sPlusOneURL, int lLeftMargin, int lTopMargin ){
		try {
    		if (gameHelper != null && gameHelper.isSignedIn()) {
	    		gameHelper.plusOneButton.a( plusOneListener );
	    		plusOneUrl = sPlusOneURL;
	    		// plusOneVisible and plusOneUrl are set here because HidePlusOneButton and
	    		// onResume depend on them.
	    		gameHelper.plusOneButton.a( gameHelper.plusClient, plusOneUrl, PLUS_ONE_REQUEST_CODE );
	    		plusOneVisible = true;
	    		
	    		// Removing before adding lets repeated show calls reuse the same button. A view
	    		// that still has a parent cannot be added again.
	    		plusOneLayout.removeViewInLayout( gameHelper.plusOneButton );
	    		plusOneLayout.addView( gameHelper.plusOneButton );
	            // This cast holds because addView on a RelativeLayout gives the child
	            // RelativeLayout.LayoutParams when it has none. Re-adding the view keeps the
	            // params from the earlier add.
	            RelativeLayout.LayoutParams params = ( RelativeLayout.LayoutParams) gameHelper.plusOneButton.getLayoutParams();
	            gameHelper.plusOneButton.setTextAlignment(  View.TEXT_ALIGNMENT_CENTER );
	            params.leftMargin = lLeftMargin;
	            params.topMargin = lTopMargin;

	            gameHelper.plusOneButton.setLayoutParams( params );
    		}
   		} catch ( Exception ex) {
    		GameAPIAndroidGLSocialLib.DebugLog( Log.DEBUG, "Error on initialize mPlusOneButton: "+ ex.toString() );
    	}
	}
	

	public static void HidePlusOneButton() {	
    	gameActivity.runOnUiThread(new Runnable() {
    		public void run() {
    	    	// The flag guards against removing a button that was never added.
    	    	if ( gameHelper != null && plusOneVisible ){
    	    		DebugLog(Log.DEBUG, "GameAPIAndroidGLSocialLib HidePlusOneButton");
    	    		plusOneVisible = false;
    	    		plusOneLayout.removeView( gameHelper.plusOneButton );
    	    	}
    		}
    	});
	}
	
	/**
	 * Returns the games client
	 * 
	 * @return GamesClient
	 */
	public static GamesClient getGameClient() {
		return gameHelper.getGamesClient();
	}

	private static PlusOneButton getPlusOneButton() {
		return gameHelper.plusOneButton;
	}
	
	/**
	 * Returns the GooglePlus client
	 * 
	 * @return PlusClient
	 */
	private static PlusClient getPlusClient() {
		return gameHelper.getPlusClient();
	}

	
	public static String GetAccessToken( ) {
		return gameHelper.accessToken;
	}
	
	/**
	 * Gets the list of friends, returned as a JSONArray of users.
	 */
	public static void GetFriends(){
		// The result arrives in the people-loaded callback as a JSON array of id, name, gender and
		// an optional picture.
		gameHelper.getPlusClient().a( instance, 0 );
	}
	
	/**
	 * Gets the list of friends. The parameters are ignored; this simply calls {@link #GetFriends()}.
	 * 
	 * @param bGetAvatar	ignored.
	 * @param bGetNames		ignored.
	 * @param across		ignored.
	 * @param down			ignored.
	 */
	public static void GetFriendsData(boolean bGetAvatar, boolean bGetNames, int across, int down) {
		GetFriends();
	}
	
	/**
	 * Get user-related data.
	 * <p>
	 * data returning the ID,name,gender,avatar URL. Returned String is a JSONArray.
	 * </p>
	 * @param sID the user id
	 */
	public static void GetUserData( String sID ) {
		gameHelper.getPlusClient().a( instance, sID );
	}

	public void onResume() {
		gameActivity.runOnUiThread(new Runnable() {
			public void run() {
		    	DebugLog(Log.DEBUG, "onResume");
		    	if (plusOneVisible && gameHelper != null && gameHelper.isSignedIn()){
		    		// These arguments must match the ones used when the button was shown.
		    		gameHelper.plusOneButton.a( gameHelper.plusClient, plusOneUrl, PLUS_ONE_REQUEST_CODE );
		    	}
			}
		});
	}
	
	/**
	 * Only the listed codes are handled; any other request code is ignored. The leaderboard and
	 * achievement UIs report completion whatever the result code. For +1, any result except
	 * RESULT_CANCELED counts. For sharing, only RESULT_OK counts.
	 */
	public static void onActivityResult(int requestCode, int resultCode,Intent data) {
		switch ( requestCode ) {
			case PLUS_ONE_REQUEST_CODE:
				DebugLog(Log.DEBUG, "PLUS_ONE_REQUEST_CODE: resultCode="+resultCode);
		        if (resultCode != Activity.RESULT_CANCELED) {
		          DebugLog(Log.DEBUG, "onPlusOneButton: You set +1 for this app!");
		          nativeGameAPIDidPlusOneButton();
		        }
			break;
			case SHARE_REQUEST_CODE:
				if (resultCode == Activity.RESULT_OK) {
					nativeGameAPIComplete();
				} else {
					nativeGameAPIDidNotComplete( "User Canceled!" );
				}
			break;
			case RESOLVE_ERROR_REQUEST_CODE:
				gameHelper.onActivityResult( requestCode, resultCode );
			break;
			case LEADERBOARD_REQUEST_CODE:
				nativeGameAPIComplete();
			break;
			case ACHIEVEMENT_REQUEST_CODE:
				nativeGameAPIComplete();
			break;
		}
	}
	
	public static void sendGameRequestToFriends(String sUid, String sMessage, String sDisplayName) {
		DebugLog(Log.INFO, "sendGameRequestToFriends() message: " + sMessage);
		DebugLog(Log.INFO, "sendGameRequestToFriends() uids: " + sUid);
		
		// The failure callback fires at once on the calling thread, while the error dialog is only
		// queued to the UI thread.
		final int statusCode = GooglePlusUtil.checkGooglePlusApp( gameActivity );

		if (statusCode == GooglePlusUtil.SUCCESS) {
			ArrayList<com.google.android.gms.plus.a.b.a> people = new ArrayList<com.google.android.gms.plus.a.b.a>();
			// Uids are comma-separated. Names, if given, must be comma-separated in the same
			// order, with at least as many entries as uids. With null or empty names, each uid
			// doubles as its display name, so "a,b" gives persons (a,a) and (b,b).
			String[] arrUids = sUid.split(",");
			String[] arrNames;
			
			if (sDisplayName == null || sDisplayName.equals("")){
				arrNames = arrUids;
			} else {
				arrNames = sDisplayName.split(",");
			}
			
			for (int i = 0; i < arrUids.length; i++) {
				people.add(PlusShare.createPerson(arrUids[i], arrNames[i]));
			}
			
			// The intent is built on the calling thread, and only the launch moves to the UI
			// thread. The outcome is reported through the SHARE_REQUEST_CODE case in
			// onActivityResult.
			final Intent shareIntent = new j(gameActivity, gameHelper.getPlusClient())
	        .a( (CharSequence) sMessage )
	        .a( "text/plain" )
	        .a( people )
            .a();
			gameActivity.runOnUiThread( new Runnable() {
				public void run() {
					gameActivity.startActivityForResult(shareIntent, SHARE_REQUEST_CODE);
				}
			});
		}  else  {
			gameActivity.runOnUiThread( new Runnable() {
				public void run() {
					GooglePlusUtil.getErrorDialog( statusCode, gameActivity, 0).show();
				}
			});
			nativeGameAPIDidNotComplete( "Google+ application not found!" );
		}
	}
	
	/**
	 * Allows the user to share with friends a post 
	 * 
	 * @param sMessage
	 * 			The message to share/post
	 * @param sLinkURL
	 * 			The URL of the link to share.
	 * @param sActionText
	 * 			The label of the call-to-action button.
	 * @param sDeeplink
	 * 			The deep link ID.
	 */
	public static void PostToWall( String sMessage, String sLinkURL, String sActionText, String sDeeplink ) {
		DebugLog(Log.INFO, "postToWall() msg: " + sMessage);
		DebugLog(Log.INFO, "postToWall() link: " + sLinkURL);
		DebugLog(Log.INFO, "postToWall() actionLabel: " + sActionText);
		DebugLog(Log.INFO, "postToWall() deepLinkID: " + sDeeplink);
		
		final int statusCode = GooglePlusUtil.checkGooglePlusApp( gameActivity );

		if (statusCode == GooglePlusUtil.SUCCESS) {
			// Uri.parse throws on null, so sLinkURL must not be null.
			final Uri linkToShare = Uri.parse(sLinkURL);
			final Intent shareIntent = new j(gameActivity, gameHelper.getPlusClient())
			  .a( (CharSequence) sMessage )
			  .a( "text/plain" )
			  .a( linkToShare )
			  .a( sActionText, linkToShare, sDeeplink )
	          .a( sDeeplink, null, null, null)
	          .a();
	        gameActivity.runOnUiThread( new Runnable() {
	        	public void run() {
	        		gameActivity.startActivityForResult(shareIntent, SHARE_REQUEST_CODE);
	        	}
	        });
		} else {
			// Google+ application wasn't found
			gameActivity.runOnUiThread( new Runnable() {
	        	public void run() {
	        		GooglePlusUtil.getErrorDialog( statusCode, gameActivity, 0).show();
	        	}
			});
 
			// Call the native calls for failure
			nativeGameAPIDidNotComplete( "Google+ application not found!" );
		}
	}
	
	/**
	 * This array is passed back unchanged with every nativeGameAPICompleteWithData call in this
	 * class, always with bReset false.
	 */
	private static void SetData( byte[] baData ) {
		data = baData;
	}
	
	/** The listener will receive all the events associated with the plus one button */
	public static i plusOneListener = new i() {
		public void a( final Intent intent ) {
			gameActivity.runOnUiThread(new Runnable() {
				public void run() {
					DebugLog(Log.DEBUG, " mGameActivity.startActivityForResult(intent, PLUS_ONE_REQUEST_CODE);");
					gameActivity.startActivityForResult(intent, PLUS_ONE_REQUEST_CODE);
				}
			});
		}
	};

	@Override
	public final void onSubmitted() {
		nativeGameAPIComplete();
	}

	@Override
	public final void onShown() {
		// The shown event is reported to native code as did-not-complete.
		nativeGameAPIDidNotComplete( "Sing In Failed!" );
	}

	/**
	 * When the person is loaded from the provided Google profile.
	 */
	@Override
	public final void a( ConnectionResult connectionResult, com.google.android.gms.plus.a.b.a person ) {
		// Any value of connectionResult.c() other than 0 is reported as completion with an empty
		// string, not as a failure.
		if ( connectionResult.c() == 0 ) {
			// If waiting for the avatar URL
			if (  awaitingAvatar ) {
				awaitingAvatar = false;
				String avatarUrl = person.I().f();
				
				DebugLog(Log.DEBUG,"onPersonLoaded: avatarUrl = " + avatarUrl);

				nativeGameAPICompleteWithData( avatarUrl, false, data );
			} else {
				JSONArray arrUsers = new JSONArray();
				JSONObject objUser = null;

		        try {
		        	objUser = new JSONObject();
		            objUser.put("id", person.G());
		            objUser.put("name", person.w());
		            objUser.put("gender", person.C());
		            if ( person.K()) {
		            	objUser.put("picture", person.I().f());
		            }
		            arrUsers.put(objUser);

		        } catch ( JSONException e ) {
		        	DebugLog(Log.DEBUG, "GetUserData() Exception: " + e.toString());
		        } finally {
		            // The finally block means native code always gets a reply. If a put throws,
		            // objUser is never added, so the reply is "[]" and not a partial user.
		            nativeGameAPICompleteWithData( arrUsers.toString(), false, data );
		        }
			}
		} else {
			nativeGameAPICompleteWithData( "", false, data );
		}
	}

	/**
	 * When the list of people is loaded.
	 */
	@Override
	public final void a( ConnectionResult connectionResult, u people ) {
		if ( connectionResult.c() == 0) {
			JSONArray arrUsers = new JSONArray();
			JSONObject objUser;

			try {
				int c = people.a();
				for (int i = 0; i < c; i++) {
					// Each person has their own try, so one bad entry is skipped and the rest are
					// still sent.
					try {
						objUser = new JSONObject();
	
						com.google.android.gms.plus.a.b.a currPerson = people.a(i);
						objUser.put("id", currPerson.G());
						objUser.put("name", currPerson.w());
						objUser.put("gender", currPerson.C());
						if ( currPerson.K()) {
							objUser.put("picture", currPerson.I().f());
						}
						arrUsers.put(objUser);
					} catch ( JSONException e ) {
						DebugLog(Log.DEBUG, "GetUserData() Exception: " + e.toString());
					}
				}
			} finally {
				people.b();
				nativeGameAPICompleteWithData(	arrUsers.toString(), false, data );
			}

		} else {
			nativeGameAPICompleteWithData( "", false, data );
		}
	}

	@Override
	public final void onLoaded() {
		nativeGameAPIComplete();
	}
}
