/*
 * Connects a native game layer to the Wyx SDK through static methods. Callers set the app id, the
 * secret and a Context through the constructor before calling Init, because Init passes those
 * stored values to the SDK. Each request hands the SDK a callback that forwards its result string
 * to nativeOnSWDataLoad, so native code gets every result through that one entry point. GetUserId
 * is the one path here that reports failure, through nativeOnSWFailWithError.
 */
package com.solsatra.GLSocialLib.weiyouxi;

import android.app.Activity;
import android.content.Context;
import android.os.HandlerThread;

import com.solsatra.GLSocialLib.PlatformAndroid;
import com.weiyouxi.android.sdk.Wyx;

public class SinaWeiboAndroidGLSocialLib 
{	
	/**
	 * Shared by Init and Login. Login casts it to Activity, so the constructor must receive an
	 * Activity before Login runs.
	 */
	public static Context context = null;
	private static String appId;
	private static String appSecret;
	
	/**
	 * Only sets the static context; the instance keeps no state of its own.
	 */
	public SinaWeiboAndroidGLSocialLib(Context context)
	{
		SinaWeiboAndroidGLSocialLib.context = context;
	}
	
	public static String GetAccessToken(){
		return Wyx.getInstance().c();
	}
	
	public static void GetUserData( String userId )
	{
		Wyx.getInstance().a(userId, new com.weiyouxi.android.sdk.util.a(){

			@Override
			public void a(String result) {
				nativeOnSWDataLoad(result);
			}
		});
	}
	
	public static void GetUserId()
	{
		String userId=Wyx.getInstance().e();
		// A null id goes to the failure callback instead of being passed on as data.
		if(userId!=null)
			nativeOnSWDataLoad(userId);
		else
			nativeOnSWFailWithError();
			
	}
	
	public static void Init()	
	{
		Wyx.getInstance().a(context, appId, appSecret,null);
	}
	
	public static boolean IsLoggedIn()
	{
		// The second getInstance call runs only when the first returned non-null.
		return Wyx.getInstance() != null && Wyx.getInstance().c() != null;
	}
	
	public static void Login()
	{
		// login results are delivered on a dedicated handler thread
		HandlerThread handlerThread = new HandlerThread("SinaWeiboAndroidGLSocialLib_Handler");
		// The thread must be started before getLooper is called, or getLooper returns null.
		handlerThread.start();
		final LoginHandler handler = new LoginHandler(handlerThread.getLooper());
		((Activity)context).runOnUiThread(new Runnable()
		{
			@Override
			public void run() 
			{
				// The SDK call runs on the UI thread, while the handler's looper runs on the
				// separate thread started above.
				Wyx.getInstance().a(handler);
			}
		});
	}
	
	public static void Logout(){
		Wyx.getInstance().d();		
	}
	
	public static void SetAppId( String _id )			
	{
		appId = _id;
	}
	
	public static void SetAppSecret( String _secret )	
	{
		appSecret = _secret;
	}
	
	public static void sendFeed(String message,String picUrl,int acl){
		// The picture bytes are fetched before the SDK call, so the caller waits until
		// GetDataFromURL returns.
		byte[] picture=PlatformAndroid.GetDataFromURL(picUrl);
		Wyx.getInstance().a(message, picture ,acl, new com.weiyouxi.android.sdk.util.a(){
			@Override
			public void a(String result) {
				nativeOnSWDataLoad(result);
			}
		});
		
	}
	
	public static void userAppFriends( ){
		
		Wyx.getInstance().a( 1, new com.weiyouxi.android.sdk.util.a(){

			@Override
			public void a(String result) {
				nativeOnSWDataLoad(result);
			}
		});	
	}
	public static void userAppFriendsIDs( ){

		Wyx.getInstance().a(  new com.weiyouxi.android.sdk.util.a(){
			@Override
			public void a(String result) {
				nativeOnSWDataLoad(result);
				
			}
		});	
	}
	public static void userFriendIds(final int uid, int page_size ){
		
		 Wyx.getInstance().a(  uid, page_size, new com.weiyouxi.android.sdk.util.a(){
			@Override
			public void a(String result) {
				nativeOnSWDataLoad(result);
				
			}
		});	
	}
	public static void userFriends(final int uid, int page, int page_size ){
			
			 Wyx.getInstance().a(  uid, page, page_size, new com.weiyouxi.android.sdk.util.a(){
				@Override
				public void a(String result) {
					nativeOnSWDataLoad(result);

				}
			});	
		}
	//native callbacks//
	public static native void nativeInit();
	/**
	 * Receives every result string from the request methods above, and the user id from GetUserId.
	 */
	public static native void nativeOnSWDataLoad( String data );			
	public static native void nativeOnSWFailWithError();	
	public static native void nativeOnSWDialogDidNotComplete();
	public static native void nativeOnSWDialogDidComplete();
	//native callbacks//
 }
