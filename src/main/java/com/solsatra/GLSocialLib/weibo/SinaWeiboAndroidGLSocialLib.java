/*
 * Connects native code to the Weibo Android SDK through static state: the app id, a token read
 * from storage or obtained by SSO login, and API clients built from that token. SetAppId must come
 * before Init. Init loads a saved valid token, builds the clients and starts a worker thread;
 * Logout and the request methods post their work to that thread's static m_handler. Login runs the
 * SSO flow on the UI thread, and the host activity must forward onActivityResult to finish it. A
 * successful login then fetches the uid and saves it with the token. Request results and errors go
 * back through the native callbacks: JSON text to nativeOnSWDataLoad, completion to
 * nativeOnSWDialogDidComplete, error text to nativeOnSWFailWithError.
 */
package com.solsatra.GLSocialLib.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.AccountAPI;
import com.weibo.sdk.android.api.FriendshipsAPI;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.keep.SinaWeiboAndroidAccessTokenKeeper;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.sso.SsoHandler;
import com.weibo.sdk.android.util.Utility;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances only record the activity and context in static fields and forward onActivityResult;
 * every other member is static.
 */
public class SinaWeiboAndroidGLSocialLib
{
	public static final int LOGIN_REQUEST_CODE = 32973;
	/**
	 * Each Init call creates and starts a new worker thread.
	 */
	private static SinaWeiboAndroidGLSocialLibThread m_Thread;
	
	private static String s_appId;
	private static String s_appSecret;
	
	static Context s_context = null;
	static Activity s_activity;
	static Weibo s_weibo = null;
	static SsoHandler s_SsoHandler = null;
	static AccountAPI s_accountAPI = null;
	static UsersAPI s_usersAPI = null;
	static FriendshipsAPI s_friendsAPI = null;
	static StatusesAPI s_statusesAPI = null;
	/**
	 * Null before Init and after Logout. It can also be present but expired, so readers check
	 * isSessionValid as well.
	 */
	static Oauth2AccessToken s_oauthAccessToken;  
	/**
	 * -1 means no known uid. It is set from storage in Init or by the uid lookup after login,
	 * reset by Logout, and checked before friend requests.
	 */
	static long s_uid = -1;
	
	/**
	 * Passed with s_appId to Weibo.getInstance in Init.
	 */
	private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	
	
	/**
	 * Returns an empty string, not null, when there is no token or it has expired.
	 */
	public static String GetAccessToken()
	{
		if(s_oauthAccessToken != null && s_oauthAccessToken.isSessionValid())
			return s_oauthAccessToken.getToken();
		else
			return "";
	}
	
	/**
	 * These are static fields, so the latest instance's activity and context serve every static
	 * method. Construct before Init, which passes s_context to the token keeper.
	 */
	public SinaWeiboAndroidGLSocialLib(Activity activity, Context context) 
	{
		s_activity = activity;
		s_context = context;
	}
	
	public static void GetUserData(final String uid)
	{
		// Rejected before posting, so this failure is reported on the caller's thread, not the
		// worker thread.
		if(uid == null || uid.isEmpty())
		{
			nativeOnSWFailWithError("uid is empty or null. You can't get the user data from an empty or null uid.");
			return;
		}
		
		// The request is built and issued on the worker thread. Its listener callbacks lead to
		// ParseServerResponse or to the failure callback.
		SinaWeiboAndroidGLSocialLibThread.m_handler.post(new Runnable()
		{ 
		    public void run() 
		    {
				RequestListener response = new RequestListener() 
				{
					@Override
					public void onIOException(IOException e) 
					{
	                	nativeOnSWFailWithError(e.toString());
					}
					
					@Override
					public void onError(WeiboException e) 
					{
	                	nativeOnSWFailWithError(e.toString());
					}
					
					@Override
					public void onComplete(String response) 
					{
				        ParseServerResponse(response, "GetUserData");
					}
				};
				
		        if(s_usersAPI != null)
		        {
			        // A non-numeric uid such as "abc" makes Long.parseLong throw
			        // NumberFormatException, which this method does not catch.
			        s_usersAPI.show(Long.parseLong(uid), response);
		        }
		        else
                {
                	nativeOnSWFailWithError("SinaWeibo Android SNS ERROR: s_usersAPI is null!");
                }
		    }
		});
	}	
	
    /**
     * Reports the cached uid at once, without a request. It fails until Init has found a stored
     * uid or Login's uid lookup has finished.
     */
    public static void GetUserId()
    {
    	if(s_uid != -1)
    		nativeOnSWDataLoad(Long.toString(s_uid));
    	else
    		nativeOnSWFailWithError("uid is null");	
    }
	
    public static void Init() 
	{
		// Reads s_appId, so SetAppId must have been called first.
		s_weibo = Weibo.getInstance(s_appId, REDIRECT_URL);  
    	s_oauthAccessToken = SinaWeiboAndroidAccessTokenKeeper.readAccessToken(s_context);
    	
		// Clients are built only from a stored token that is still valid. After a first Init
		// without one they stay null, and IsLoggedIn stays false until Login succeeds.
		if(s_oauthAccessToken != null && s_oauthAccessToken.isSessionValid()) 
		{
        	s_uid = SinaWeiboAndroidAccessTokenKeeper.getUid(s_context);
              	
    		// Sets the SDK's static network flag only on this path; Login does not set it.
    		Weibo.isWifi = Utility.isWifi(s_context);
    		
			s_accountAPI = new AccountAPI(s_oauthAccessToken);
	        s_usersAPI = new UsersAPI(s_oauthAccessToken);
	        s_friendsAPI = new FriendshipsAPI(s_oauthAccessToken);
	        s_statusesAPI = new StatusesAPI(s_oauthAccessToken);
		}

		// Started whether or not a token was found, because Logout and the request methods post to
		// this thread's handler.
		m_Thread = new SinaWeiboAndroidGLSocialLibThread();
		m_Thread.start();
	}

	/**
	 * True only when clients exist and the token is still within its expiry. A token that has
	 * since expired reads as logged out even though its clients remain.
	 */
	public static boolean IsLoggedIn()
	{
		if(s_accountAPI != null && s_oauthAccessToken != null &&
				s_oauthAccessToken.isSessionValid()) 
		{
			return true;
		} 
		else 
		{
			return false;
		}
	}
	
	public static void Login()
	{
		// The SSO flow works through the activity, so it is started on the UI thread, not the
		// worker thread.
		s_activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				WeiboAuthListener listener = new WeiboAuthListener()
		        {
					@Override
			        public void onWeiboException(WeiboException e) 
			        {	
	                	nativeOnSWFailWithError(e.toString());
			        }
			        
			        @Override
			        public void onError(WeiboDialogError e) 
			        {
			        	nativeOnSWFailWithError(e.toString());
			        }
			        
			        @Override
			        public void onCancel()
			        {
			        	nativeOnSWFailWithError("log in dialog has been cancelled.");	
			        }
			        
			        @Override
			        public void onComplete(Bundle values) 
			        {
			        	// A null bundle is reported as a failure before any getString call is made
			        	// on it.
			        	if(values == null)
			        	{
			        		Log.i("SinaWeiboAndroidGLSocialLib", "Error while authorizing. Bundle is null.");
			        		nativeOnSWFailWithError("Error while authorizing. Bundle is null.");
			        		return;
			        	}
			            // 从 Bundle 中解析 Token  
			            String token = values.getString("access_token");  
			            String expires_in = values.getString("expires_in");  
			            s_oauthAccessToken = new Oauth2AccessToken(token, expires_in);  
			            
			            // The new token is already stored in s_oauthAccessToken at this point.
			            // When it is not valid, the failure is reported but the clients are not
			            // rebuilt.
			            if(s_oauthAccessToken != null && s_oauthAccessToken.isSessionValid())
			            {
							s_accountAPI = new AccountAPI(s_oauthAccessToken);
					        s_usersAPI = new UsersAPI(s_oauthAccessToken);
					        s_friendsAPI = new FriendshipsAPI(s_oauthAccessToken);
					        s_statusesAPI = new StatusesAPI(s_oauthAccessToken);
					        
					        // Login is not reported complete here. getCurrentUserId stores the
					        // uid, saves the token and then calls nativeOnSWDialogDidComplete.
					        getCurrentUserId();			            					            	
			            }
			            else
			            {
			            	nativeOnSWFailWithError("SinaWeiboError while authorizing. The generated accessToken isn't valid.");
			            }
			        }
				};
				
				// Kept in a static field so onActivityResult can pass the SSO result back to this
				// same handler.
				s_SsoHandler = new SsoHandler(s_activity, s_weibo);
				s_SsoHandler.authorize(listener);
			}
		});
	}
	
	/**
	 * Clearing the stored token and nulling s_oauthAccessToken and s_accountAPI is enough to make
	 * IsLoggedIn false; the other clients and the uid go too, so no request runs as this user.
	 */
	public static void Logout()
	{
		// Posted to the worker thread, so requests queued there before it still run with the old
		// clients.
		SinaWeiboAndroidGLSocialLibThread.m_handler.post(new Runnable() 
		{
			public void run() 
			{	
				SinaWeiboAndroidAccessTokenKeeper.clear(s_context);
				s_oauthAccessToken = null;
	       		s_accountAPI = null;
	       		s_usersAPI = null;
	       		s_friendsAPI = null;
	       		s_statusesAPI = null;
	       		s_uid = -1;
	       		
	       		// The same completion callback also reports a finished login.
	       		nativeOnSWDialogDidComplete();	       		
			}
		});
	}

	/**
	 * Each path ends in exactly one callback. A null reply or a top-level "error" key gives a
	 * failure. Any other JSON object goes to nativeOnSWDataLoad. Text that is not a JSON object,
	 * such as "[1]", fails through the JSONException branch.
	 */
	public static void ParseServerResponse(String strResponse, String functionName)
	{
		String stringError = null;
		
		if(strResponse == null)
		{
			Log.w("SinaWeiboAndroidGLSocialLib", "Error in " + functionName + " : response is null!");
        	nativeOnSWFailWithError("SinaWeibo Android SNS ERROR: response is null!");
		}
		else
		{
			try 
			{							
				JSONObject jsonRespone = new JSONObject(strResponse);
				
				if(jsonRespone != null)
				{
					if( jsonRespone.has("error") ) 
					{
						// getString turns a non-string value into text, so an error value of 42
						// arrives as "42".
						stringError = jsonRespone.getString("error");
						
						if(stringError != null)
						{
							nativeOnSWFailWithError("SinaWeibo Android SNS ERROR: " + stringError);
						}
						else
						{
							nativeOnSWFailWithError("SinaWeibo Android SNS ERROR: Unknown error.");
						}
					}
					else
					{
						// The object is serialized again, so its spacing may differ from the
						// server's text.
						nativeOnSWDataLoad(jsonRespone.toString());
					}
				}
							
							
				
			} 
			catch (JSONException e) 
			{ 
	        	nativeOnSWFailWithError("SinaWeibo Android SNS ERROR: " + e.toString());
			} 
			catch (Exception e) 
			{ 
	        	nativeOnSWFailWithError("SinaWeibo Android SNS ERROR: " + e.toString());
			} 
		}
	}		
	
	/**
	 * These run in native code on whichever thread calls them: the caller's thread, the worker
	 * thread, the UI thread or an SDK listener's thread.
	 */
	public static native void nativeInit();
	public static native void nativeOnSWDataLoad(String data);
	public static native void nativeOnSWDialogDidComplete();
	public static native void nativeOnSWDialogDidNotComplete();
	public static native void nativeOnSWFailWithError(String errorMsg);
	
	/**
	 * Must run before Init, which reads s_appId.
	 */
	public static void SetAppId(final String appId)
	{
		s_appId = appId;
	}
	
	public static void SetAppSecret(final String appSecret)
	{
		s_appSecret = appSecret;
	}
	
	public static void sendFeed(final String status, final String picURL)
	{
		SinaWeiboAndroidGLSocialLibThread.m_handler.post(new Runnable() 
		{
			public void run() 
			{
				RequestListener response = new RequestListener() 
				{
					@Override
					public void onIOException(IOException e) 
					{
	                	nativeOnSWFailWithError(e.toString());
					}
					
					@Override
					public void onError(WeiboException e) 
					{
	                	nativeOnSWFailWithError(e.toString());
					}
					
					@Override
					public void onComplete(String response) 
					{	
						ParseServerResponse(response, "sendFeed");
					}
				};
				
		        // Unlike the friend requests, this needs only the client, not a known uid.
		        if(s_statusesAPI != null)
		        {
				    String longtitude = "0.0";
				    String latitude = "0.0";
					// The coordinates are fixed at "0.0", so every post gets the same location
					// values.
					s_statusesAPI.uploadUrlText(status, picURL, longtitude, latitude, response);
		        }
		        else
                {
                	nativeOnSWFailWithError("SinaWeibo Android SNS ERROR: s_statusesAPI is null!");
                }
			}
		});
	}
	
	/**
	 * Fails at once on the caller's thread, without a request.
	 */
	public static void userAppFriends()
	{
		nativeOnSWFailWithError("SinaWeibo Android SNS ERROR: Don't know that it's supported on the latest API");
	}
	
	/**
	 * Fails at once on the caller's thread, as userAppFriends does.
	 */
	public static void userAppFriendsIDs()
	{
		nativeOnSWFailWithError("SinaWeibo Android SNS ERROR: Don't know that it's supported on the latest API");
	}
	
	public static void userFriendIds(final int page, final int count)
	{
		// Checked before posting, so a call made after Login but before its uid lookup ends fails
		// at once.
		if(s_uid == -1)
		{
			nativeOnSWFailWithError("You must get your uid before calling getFriends request");
			return;
		}
		
		SinaWeiboAndroidGLSocialLibThread.m_handler.post(new Runnable()
		{
		    public void run() 
		    {
		    	RequestListener response = new RequestListener() 
				{
					@Override
					public void onIOException(IOException e) 
					{
	                	nativeOnSWFailWithError(e.toString());
					}
					
					@Override
					public void onError(WeiboException e) 
					{
	                	nativeOnSWFailWithError(e.toString());
					}
					
					@Override
					public void onComplete(String response) 
					{	
						ParseServerResponse(response, "userFriendIds");
					}
				};
				
				if(s_friendsAPI != null)
				{
					// The SDK call takes count before page, the reverse of this method's
					// parameters.
					s_friendsAPI.friendsIds(s_uid, count, page, response);
				}
				else
				{
		        	nativeOnSWFailWithError("SinaWeibo Android SNS ERROR: s_friendsAPI is null!");
				}
			}
		});
	}
	
	
    // request to get all user's friends 
	public static void userFriends(final int cursor, final int count, final boolean pOrder)
	{
		// Same uid precondition as userFriendIds, also checked before posting.
		if(s_uid == -1)
		{
			nativeOnSWFailWithError("You must get your uid before calling getFriends request");
			return;
		}	
		
		SinaWeiboAndroidGLSocialLibThread.m_handler.post(new Runnable()
		{
		    public void run() 
		    {
				RequestListener response = new RequestListener() 
				{
					@Override
					public void onIOException(IOException e) 
					{
	                	nativeOnSWFailWithError(e.toString());
					}
					
					@Override
					public void onError(WeiboException e) 
					{
	                	nativeOnSWFailWithError(e.toString());
					}
					
					@Override
					public void onComplete(String response) 
					{	
						ParseServerResponse(response, "userFriends");
					}
				};
				
				if(s_friendsAPI != null)
				{
					// cursor takes the position that userFriendIds fills with a page number.
					// pOrder is passed through unchanged.
					s_friendsAPI.friends(s_uid, count, cursor, pOrder, response);
				}
				else
				{
		        	nativeOnSWFailWithError("SinaWeibo Android SNS ERROR: s_friendsAPI is null!");
				}
		    }
		});
	}

	/**
	 * The host activity must call this from its own onActivityResult. This is the only place the
	 * SSO result reaches SsoHandler.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
        // Null until Login has run, so results that arrive before that are ignored.
        if(s_SsoHandler != null) 
        {
            s_SsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
	
	/**
	 * Called from Login's listener after the clients are built. On success it stores the uid,
	 * saves the token with the uid, and only then reports completion.
	 */
	static void getCurrentUserId()
	{
		RequestListener uidListener = new RequestListener() 
		{
			@Override
			public void onIOException(IOException e) 
			{
            	nativeOnSWFailWithError(e.toString());
			}
			
			@Override
			public void onError(WeiboException e) 
			{
            	nativeOnSWFailWithError(e.toString());
			}
			
			@Override
			public void onComplete(String response) 
			{			
				String stringError = null;
			
				try 
				{							
					JSONObject jsonRespone = new JSONObject(response);
					
					if(jsonRespone != null)
					{
						// A reply without "uid" makes getString throw JSONException, handled
						// below. An empty uid with no "error" key throws at the next getString in
						// the same way.
						if( jsonRespone.has("error") || jsonRespone.getString("uid").isEmpty()) 
						{
							stringError = jsonRespone.getString("error");
							nativeOnSWFailWithError("SinaWeibo Android SNS ERROR: " + stringError);
						}
						else
						{
							// A non-numeric uid throws NumberFormatException before anything is
							// assigned. The generic handler reports it, and s_uid and the stored
							// token stay unchanged.
							s_uid = Long.parseLong(jsonRespone.getString("uid"));
							SinaWeiboAndroidAccessTokenKeeper.keepAccessToken(s_context, s_oauthAccessToken, s_uid);	
							nativeOnSWDialogDidComplete();
						}
					}
								
								
					
				} 
				catch (JSONException e) 
				{ 
		        	nativeOnSWFailWithError("SinaWeibo Android SNS ERROR: " + e.toString());
				} 
				catch (Exception e) 
				{ 
		        	nativeOnSWFailWithError("SinaWeibo Android SNS ERROR: " + e.toString());
				}
			}
		};
		
		// The client was just built in Login, so this check fails only if something such as Logout
		// has cleared it in between.
		if(s_accountAPI != null)
        {
			s_accountAPI.getUid(uidListener);
        }
        else
        {
        	nativeOnSWFailWithError("SinaWeibo Android SNS ERROR: s_accountAPI is null");
        }	
	}

}
