/*
 * Bridges native code to a social SDK through static state. The constructor captures the Activity
 * and the SDK's connect center, the Set* calls store credentials that Init() hands to that center,
 * and each query or share method issues a request and reports back through the native callbacks.
 * Results arrive as hand-built JSON or bare values via nativeOnRRDataLoad, failures as text via
 * nativeOnRRFailWithError, and dialog outcomes via the two dialog callbacks. The constructor must
 * run before any other method, and Init() before Login(). onActivityResult sends each activity
 * result either to native code or back to the SDK, depending on whether the share dialog was
 * opened.
 */
package com.solsatra.GLSocialLib.renren;

import android.app.Activity;
import android.content.Intent;

import com.meltavex.mobile.rmsdk.a.i;
import com.meltavex.mobile.rmsdk.component.share.ShareActivity;
import com.meltavex.mobile.rmsdk.core.RMConnectCenter;
import com.meltavex.mobile.rmsdk.core.LoginListener;
import com.meltavex.mobile.rmsdk.core.base.e;
import com.meltavex.mobile.rmsdk.core.base.BaseModel;
import com.meltavex.mobile.rmsdk.core.exception.RequestException;
import com.meltavex.mobile.rmsdk.core.listener.ResponseListener;
import com.meltavex.mobile.rmsdk.friends.FriendInfo;
import com.meltavex.mobile.rmsdk.friends.FriendListRequest;
import com.meltavex.mobile.rmsdk.friends.FriendListResponse;
import com.meltavex.mobile.rmsdk.l.d;
import com.meltavex.mobile.rmsdk.share.LinkShareRequest;

public class RenrenAndroidGLSocialLib {
    public static final int REQUEST_CODE = 1;
    
    /**
     * Set only by the constructor; every static method below dereferences it, so calling any of
     * them first throws NullPointerException.
     */
    static RMConnectCenter connectCenter;
    
    /**
     * Holds the thread started by Init(); Login() reaches that thread only through the
     * LooperThread.handler static, never through this field.
     */
    private static LooperThread looperThread;
    /**
     * These three are read only by Init(), so the matching setters must run before it; appId is
     * also parsed as an int by GetFriendsInAppRequest.
     */
    private static String       apiKey;
    private static String       appId;
    private static String       appSecret;
    
    /**
     * Used as the launching context for login and the share dialog; each new instance of the class
     * overwrites it.
     */
    public static Activity activity = null;
    
    /**
     * Set by shareLink and read by onActivityResult; nothing in this class sets it back to false.
     */
    private static Boolean shareDialogShown = false;
    
    /**
     * Construction only fills the static fields; the object itself carries no state, so the static
     * methods need no instance.
     */
    public RenrenAndroidGLSocialLib(final Activity activity) {
        RenrenAndroidGLSocialLib.activity = activity;
        RenrenAndroidGLSocialLib.connectCenter = RMConnectCenter.getInstance(activity);
    }
    
    /**
     * Fetches only the first page of friends, at the request's default page size, and reports just
     * their ids.
     */
    public static void GetFriends() {
        final FriendListRequest request = new FriendListRequest();
        request.setPage(1);
        RenrenAndroidGLSocialLib.connectCenter.asyncRequest(request, new ResponseListener() {
            @Override
            public final void onError(final RequestException ex) {
                nativeOnRRFailWithError("Renren error: " + ex.getMessage());
            }
            
            @Override
            public final void onResponse(final BaseModel data) {
                // The cast assumes the SDK hands back the response type matching
                // FriendListRequest; any other type would throw ClassCastException inside the
                // callback.
                final FriendListResponse response = (FriendListResponse)data;
                String json = "{\"users\":[";
                final FriendInfo[] array = response.getFriends();
                // A null or empty array still yields a valid empty list, {"users":[]}.
                if (array != null && array.length > 0) {
                    final int length = array.length;
                    // The loop stops one short of the end so the last item is appended without a
                    // trailing comma; ids 5 and 7 give {"users":[{"idstr":"5"},{"idstr":"7"}]}.
                    for (int i = 0; i < length - 1; ++i) {
                        json = json + "{\"idstr\":\"" + array[i].getId() + "\"},";
                    }
                    json = json + "{\"idstr\":\"" + array[length - 1].getId() + "\"}";
                }
                nativeOnRRDataLoad(json + "]}");
            }
        });
    }
    
    /**
     * page and pageSize go straight into the request; each user carries idstr, profile_image_url,
     * gender and name.
     */
    public static void GetFriendsData(final int page, final int pageSize) {
        final FriendListRequest request = new FriendListRequest();
        request.setPage(page);
        request.setPageSize(pageSize);
        RenrenAndroidGLSocialLib.connectCenter.asyncRequest(request, new ResponseListener() {
            @Override
            public final void onError(final RequestException ex) {
                nativeOnRRFailWithError("Renren error: " + ex.getMessage());
            }
            
            @Override
            public final void onResponse(final BaseModel data) {
                final FriendListResponse response = (FriendListResponse)data;
                String json = "{\"users\":[";
                final FriendInfo[] array = response.getFriends();
                if (array != null && array.length > 0) {
                    final int length = array.length;
                    // Items are separated by ", " and the last is written after the loop without
                    // it; with a single friend the loop body never runs and only the four lines
                    // below add the object.
                    for (int i = 0; i < length - 1; ++i) {
                        json = json + "{\"idstr\":\"" + array[i].getId() + "\", ";
                        json = json + "\"profile_image_url\":\"" + array[i].getHeadUrl() + "\", ";
                        json = json + "\"gender\":\"" + array[i].g() + "\", ";
                        json = json + "\"name\":\"" + array[i].getName() + "\"}, ";
                    }
                    json = json + "{\"idstr\":\"" + array[length - 1].getId() + "\", ";
                    json = json + "\"profile_image_url\":\"" + array[length - 1].getHeadUrl() + "\", ";
                    json = json + "\"gender\":\"" + array[length - 1].g() + "\", ";
                    json = json + "\"name\":\"" + array[length - 1].getName() + "\"}";
                }
                nativeOnRRDataLoad(json + "]}");
            }
        });
    }
    
    /**
     * idOnly chooses between an id-only list shaped like GetFriends and one that also carries
     * profile_image_url and name, but no gender.
     */
    public static void GetFriendsInAppRequest(final boolean idOnly) {
        final i request = new i();
        // appId must hold a decimal int here; Integer.valueOf throws NumberFormatException
        // otherwise, and nothing in this method catches it.
        request.b(Integer.valueOf(appId));
        // The long from connectCenter.f() is narrowed to int before boxing, so a value outside the
        // int range wraps around.
        request.a(Integer.valueOf((int)RenrenAndroidGLSocialLib.connectCenter.f()));
        RenrenAndroidGLSocialLib.connectCenter.asyncRequest(request, new ResponseListener() {
            @Override
            public final void onError(final RequestException ex) {
                nativeOnRRFailWithError("Renren error: " + ex.getMessage());
            }
            
            @Override
            public final void onResponse(final BaseModel data) {
                final com.meltavex.mobile.rmsdk.a.j response = (com.meltavex.mobile.rmsdk.a.j)data;
                String json = "{\"users\":[";
                final com.meltavex.mobile.rmsdk.a.d[] array = response.a();
                if (array != null && array.length > 0) {
                    final int length = array.length;
                    // idOnly is captured from the enclosing call, so each request keeps the choice
                    // it was made with even if another call overlaps it.
                    if (idOnly) {
                        for (int i = 0; i < length - 1; ++i) {
                            json = json + "{\"idstr\":\"" + array[i].a() + "\"},";
                        }
                        json = json + "{\"idstr\":\"" + array[length - 1].a() + "\"}";
                    }
                    else {
                        for (int i = 0; i < length - 1; ++i) {
                            json = json + "{\"idstr\":\"" + array[i].a() + "\", ";
                            json = json + "\"profile_image_url\":\"" + array[i].c() + "\", ";
                            json = json + "\"name\":\"" + array[i].b() + "\"}, ";
                        }
                        json = json + "{\"idstr\":\"" + array[length - 1].a() + "\", ";
                        json = json + "\"profile_image_url\":\"" + array[length - 1].c() + "\", ";
                        json = json + "\"name\":\"" + array[length - 1].b() + "\"}";
                    }
                }
                nativeOnRRDataLoad(json + "]}");
            }
        });
    }
    
    /**
     * Reports the bare name rather than JSON, so native code must know which call it made in order
     * to read the payload.
     */
    public static void GetMyName() {
        final String name = RenrenAndroidGLSocialLib.connectCenter.getUserName();
        if (name != null) {
            nativeOnRRDataLoad(name);
        }
        else {
            nativeOnRRFailWithError("Renren error: username is null");
        }
    }
    
    public static void GetPicture() {
        // Two separate null checks give distinct error texts: one for no user and one for a user
        // whose h() is null.
        final e user = RenrenAndroidGLSocialLib.connectCenter.k();
        if (user == null) {
            nativeOnRRFailWithError("Renren error: user is null");
        }
        else {
            final String headUrl = user.h();
            if (headUrl != null) {
                nativeOnRRDataLoad(headUrl);
            }
            else {
                nativeOnRRFailWithError("Renren error: HeadUrl is null");
            }
        }
    }
    
    /**
     * userId must be a decimal long; a bad value is reported through the native error callback
     * instead of being thrown.
     */
    public static void GetUserData(final String userId) {
        try {
            final d request = new d();
            // Long.parseLong throws NumberFormatException for null, empty or non-numeric text,
            // which the catch below turns into a native error; only this parse is covered, since
            // request failures arrive through onError.
            request.a(Long.valueOf(Long.parseLong(userId)));
            RenrenAndroidGLSocialLib.connectCenter.asyncRequest(request, new ResponseListener() {
                @Override
                public final void onError(final RequestException ex) {
                    nativeOnRRFailWithError("Renren error: " + ex.getMessage());
                }
                
                @Override
                public final void onResponse(final BaseModel data) {
                    final com.meltavex.mobile.rmsdk.l.e user = (com.meltavex.mobile.rmsdk.l.e)data;
                    // Unlike the friend calls, the result is a single object, not a users list;
                    // values 42, u, g and n give {"idstr":"42", "profile_image_url":"u",
                    // "gender":"g", "name":"n"}.
                    String json = "{\"idstr\":\"" + user.c() + "\", ";
                    json = json + "\"profile_image_url\":\"" + user.b() + "\", ";
                    nativeOnRRDataLoad((json + "\"gender\":\"" + user.a() + "\", ") + "\"name\":\"" + user.d() + "\"}");
                }
            });
        }
        catch (NumberFormatException ex) {
            nativeOnRRFailWithError("Renren NumberFormatException: " + ex.getMessage());
        }
    }
    
    public static void GetUserId() {
        // The value is sent as decimal text when zero or more, so 0 counts as valid; only a
        // negative value is reported as an error.
        final long userId = RenrenAndroidGLSocialLib.connectCenter.f();
        if (userId >= 0L) {
            nativeOnRRDataLoad("" + userId);
        }
        else {
            nativeOnRRFailWithError("Renren error: user id is null");
        }
    }
    
    public static void Init() {
        // Passes the stored credentials in apiKey, appSecret, appId order, then starts the looper
        // thread; a second call starts another thread whose handler replaces the first in
        // LooperThread.handler.
        RenrenAndroidGLSocialLib.connectCenter.a(RenrenAndroidGLSocialLib.apiKey, RenrenAndroidGLSocialLib.appSecret, RenrenAndroidGLSocialLib.appId);
        (RenrenAndroidGLSocialLib.looperThread = new LooperThread()).start();
    }
    
    public static boolean IsLoggedIn() {
        return RenrenAndroidGLSocialLib.connectCenter.isLoggedIn();
    }
    
    public static void Login() {
        // Login runs on the looper thread started in Init()
        LooperThread.handler.post(new Runnable() {
            @Override
            public final void run() {
                // The listener is registered before login() so both outcomes reach native code;
                // this listener offers no separate failure branch, only success and cancel.
                RenrenAndroidGLSocialLib.connectCenter.setLoginListener(new LoginListener() {
                    @Override
                    public final void onLoginSuccess() {
                        RenrenAndroidGLSocialLib.nativeOnRRDialogDidComplete();
                    }
                    
                    @Override
                    public final void onLoginCancel() {
                        RenrenAndroidGLSocialLib.nativeOnRRDialogDidNotComplete();
                    }
                });
                RenrenAndroidGLSocialLib.connectCenter.login(RenrenAndroidGLSocialLib.activity, true);
            }
        });
    }
    
    public static void Logout() {
        RenrenAndroidGLSocialLib.connectCenter.logout();
    }
    
    public static void SetApiKey(final String apiKey) {
        RenrenAndroidGLSocialLib.apiKey = apiKey;
    }
    
    public static void SetAppId(final String appId) {
        RenrenAndroidGLSocialLib.appId = appId;
    }
    
    public static void SetAppSecret(final String appSecret) {
        RenrenAndroidGLSocialLib.appSecret = appSecret;
    }
    
    /**
     * Returns null when there is no current user, otherwise whatever f() yields for that user,
     * which may itself be null.
     */
    public static String getAccessToken() {
        String token = null;
        final e user = RenrenAndroidGLSocialLib.connectCenter.k();
        if (user != null) {
            token = user.f();
        }
        return token;
    }
    
    /**
     * Native methods are bound by JNI to the loaded native library; nativeInit is declared but
     * never called from this class.
     */
    public static native void nativeInit();
    
    /**
     * Receives every success payload; its format depends on the caller, ranging from JSON objects
     * to a bare name, URL or number.
     */
    public static native void nativeOnRRDataLoad(final String data);
    
    public static native void nativeOnRRDialogDidComplete();
    
    public static native void nativeOnRRDialogDidNotComplete();
    
    public static native void nativeOnRRFailWithError(final String error);
    
    // Once the share dialog has been used, results are reported to native code; otherwise the SDK handles them
    public static void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // requestCode is not checked in this branch, and because the flag stays set, every later
        // result forwarded here takes this branch too.
        if (RenrenAndroidGLSocialLib.shareDialogShown) {
            switch (resultCode) {
                case Activity.RESULT_OK: {
                    nativeOnRRDialogDidComplete();
                    break;
                }
                case Activity.RESULT_CANCELED: {
                    nativeOnRRDialogDidNotComplete();
                    break;
                }
                default: {
                    // Any result code other than OK or CANCELED is reported as an error text
                    // carrying that number.
                    nativeOnRRFailWithError("Renren error, result_code: " + resultCode);
                    break;
                }
            }
        }
        else {
            // Passes all three values through unchanged, leaving the SDK to handle results the
            // share dialog did not start.
            RenrenAndroidGLSocialLib.connectCenter.a(requestCode, resultCode, data);
        }
    }
    
    /**
     * Opens the SDK's share screen from the stored activity; the outcome comes back through
     * onActivityResult rather than through a listener.
     */
    public static void shareLink(final String comment, final String url, final String title, final String image, final String description) {
        final LinkShareRequest request = new LinkShareRequest(url, title);
        request.setImage(image);
        request.setComment(comment);
        request.setDescription(description);
        // The flag is set before the share activity launches so that its result, delivered later
        // to onActivityResult, is reported to native code.
        RenrenAndroidGLSocialLib.shareDialogShown = true;
        ShareActivity.share(RenrenAndroidGLSocialLib.activity, request);
    }
    
    /**
     * Sends the same link request directly, with no dialog, and so leaves shareDialogShown
     * untouched; the outcome arrives through the listener below.
     */
    public static void shareLinkWithoutDialog(final String comment, final String url, final String title, final String image, final String description) {
        final LinkShareRequest request = new LinkShareRequest(url, title);
        request.setImage(image);
        request.setComment(comment);
        request.setDescription(description);
        RenrenAndroidGLSocialLib.connectCenter.asyncRequest(request, new ResponseListener() {
            @Override
            public final void onError(final RequestException ex) {
                nativeOnRRFailWithError("Renren error: " + ex.getMessage());
            }
            
            @Override
            public final void onResponse(final BaseModel data) {
                // The value of a() is inserted without quotes, so if it prints as 1 the payload is
                // {"result":1}.
                nativeOnRRDataLoad("{\"result\":" + ((com.meltavex.mobile.rmsdk.share.ShareLinkResponse)data).a() + "}");
            }
        });
    }
}
