/*
 * Carries a REST call from requestWithToken through the inner restWorker and back to native code.
 * requestWithToken stores the token in accessToken, which the worker reads. It then runs the
 * worker on the caller's own thread, which stays blocked through the whole network exchange. The
 * worker reports through RestCallback, implemented here by RestManager itself: onSuccess forwards
 * the body, and onError logs and forwards a failure message.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.accounts.AccountManager;
import android.app.Activity;
import android.net.http.AndroidHttpClient;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;

/**
 * Performs authorized Rest calls using an OAuth token
 * supplied after a successful sign in.
 */
public class RestManager implements RestCallback
{
    Activity activity;

    private static final String TAG = RestManager.class.getSimpleName();
    private static final String CLIENT_ID;
    
    static
    {
        // Built once during class initialization from a string resource of the game activity, so
        // that activity must be available before RestManager is first used.
        CLIENT_ID=GameAPIAndroidGLSocialLib.getGameActivity().getString(2131034362)+".apps.googleusercontent.com";
    };
    
    public  static final String SCOPES = "https://www.googleapis.com/auth/games https://www.googleapis.com/auth/plus.login";
    private static final int BUFFER_SIZE = 4096;
    
    // Our own private constant for how many times we'll wait for a token.
    private static final int MAX_TOKEN_RETRIES = 10;
    
    private AccountManager accountManager;
    /**
     * Shared with restWorker, which waits on it and sends it in the Authorization header; each
     * requestWithToken call overwrites it.
     */
    String accessToken=null;

    public RestManager(Activity act)
    {
        activity = act;
    }

	@Override
	public final void onSuccess(String data) {
		// Passes the raw response body on to native code with the fixed arguments false and null.
		GameAPIAndroidGLSocialLib.nativeGameAPICompleteWithData(data, false, null);
	}
	
    /**
     * A null token makes the worker wait up to 10 × 200 ms = 2 s before failing with "No auth
     * token available".
     */
    public final void requestWithToken(String api, String token)
    {
    	accessToken=token;
    	new restWorker(this).performRequest(api);
    }

	@Override
	public final void onError(String error) {
		GameAPIAndroidGLSocialLib.DebugLog(Log.ERROR, "Rest Error:"+error);
		GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("Rest Error:"+error);
	}

	/**
	 * Non-static so that it can read the outer accessToken and activity; requestWithToken creates
	 * one for each request.
	 */
	private class restWorker
	{
		RestCallback callback;
		
		public restWorker(RestCallback callback)
		{
			this.callback = callback;
		}
		private void performRequest(String urlString)
		{
		    
		    try
		    {
		        
		        // Here we use the access token we got from the Google Play Services to
		        // talk to the API
		        int tries = MAX_TOKEN_RETRIES;
		        // Runs only while accessToken is null, and nothing on this thread changes it, so
		        // only another thread assigning it can end the wait before the 10 tries run out.
		        while (accessToken == null && tries > 0)
		        {
		            // Wait for a bit for the token to be supplied before assuming a failure.
		            GameAPIAndroidGLSocialLib.DebugLog(Log.VERBOSE, "A valid OAuth token is required, waiting and retrying " + tries + " more times...");
		            tries--;
		            try
		            {
		                Thread.sleep(200);
		            }
		            catch (InterruptedException e)
		            {
		                // An interrupt is printed and ignored, and the try still counts, so the
		                // wait keeps its 10-try limit.
		                e.printStackTrace();
		            }
		            
		        }
		        
		        if (accessToken != null)
		        
		        {
		            GameAPIAndroidGLSocialLib.DebugLog(Log.VERBOSE, "Access token available");
		            AndroidHttpClient httpClient = AndroidHttpClient.newInstance("Android");
		            HttpPost post = new HttpPost(urlString);
		            post.setHeader("Authorization", "OAuth " + accessToken);
		            
		            HttpResponse httpResponse = httpClient.execute(post);
		            StatusLine status = httpResponse.getStatusLine();
		            // Only status 200 falls through to reading the body; any other status goes to
		            // onError with the status line and URL.
		            if (status.getStatusCode() == 200)
		            {
		                
		            }
		            else
		            {
		                if (status.getStatusCode() == 401)
		                {
		                    // On 401 the token is removed from the Google auth cache, so a later
		                    // token fetch does not return the same rejected token.
		                    GoogleAuthUtil.invalidateToken(activity, accessToken);
		                }
		                callback.onError("Error " + status + " when requesting person data from " + post.getURI().toString());
		                httpClient.close();
		                return;
		            }
		            InputStream stream = httpResponse.getEntity().getContent();
		            
		            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		            byte[] buffer = new byte[BUFFER_SIZE];
		            int bytes = 0;
		            // Copies the body at most 4096 bytes per read until the stream returns -1; a
		            // 10000-byte body needs at least three reads.
		            while ((bytes = stream.read(buffer)) != -1)
		                outputStream.write(buffer, 0, bytes);
		            httpClient.close();
		            // Decoding only after all bytes are collected keeps multi-byte UTF-8
		            // characters intact when a read boundary splits them.
		            String response = new String(outputStream.toByteArray(), "UTF-8");
		            
		            GameAPIAndroidGLSocialLib.DebugLog(Log.DEBUG, "Response: " + response);
		            callback.onSuccess(response);
		            
		        }
		        else
		        {
		            callback.onError("No auth token available");
		        }
		        
		    }
		    catch (IOException e)
		    {
		        // Any IOException from the request or the body read ends in the generic "Something
		        // went wrong" error.
		        e.printStackTrace();
		        callback.onError("Something went wrong");
		    }
		    
		    
		}    
	}

	

}
