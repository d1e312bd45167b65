/*
 * Robolectric tests of the static RenrenAndroidGLSocialLib bridge after a Game launch, with a
 * RenrenServer answering API methods by name. reply(method, body) sets a canned answer, and
 * count(text) tells how many requests contained a given parameter string. Each test calls the
 * bridge as the engine would and waits for the matching callback line in the "epic" log. The log
 * is never cleared, so waits check that a line is present, not the order of lines. setUp gives the
 * key, secret and app id before Init, and sign-in waits for the looper thread's handler first.
 */
package com.solsatra.GLSocialLib.renren;

import static com.meltavex.mobile.rmsdk.RenrenServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.meltavex.mobile.rmsdk.RenrenServer;
import com.meltavex.mobile.rmsdk.component.share.ShareActivity;
import com.solsatra.android.ANMP.GloftEPHM.Game;
import com.solsatra.android.ANMP.GloftEPHM.Harness;
import com.solsatra.android.ANMP.GloftEPHM.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The Renren bridge as Game creates it, the engine's calls answered through a loopback Renren. */
@RunWith(RobolectricTestRunner.class)
public class RenrenTest {
    /**
     * Every callback line starts with the class's simple name and a dot.
     */
    private static final String LIB = "RenrenAndroidGLSocialLib.";
    private RenrenServer renren;
    private Game game;

    @Before
    public void setUp() throws Exception {
        Harness.newProcess();
        renren = new RenrenServer();
        // Set before launch, so user 5 "Li" with a head URL is the profile for every test; a test
        // that needs another profile replaces it and signs in again.
        renren.reply("users.getInfo", "[{\"uid\":5,\"name\":\"Li\",\"sex\":1,\"headurl\":\"http://h/5.jpg\"}]");
        game = Harness.launch().get();
        RenrenAndroidGLSocialLib.SetApiKey("key");
        RenrenAndroidGLSocialLib.SetAppSecret("secret");
        RenrenAndroidGLSocialLib.SetAppId("123");
        RenrenAndroidGLSocialLib.Init();
    }

    @After
    public void tearDown() {
        renren.stop();
    }

    /**
     * Satisfied by any matching line in the whole log, including one logged earlier in the same
     * test; await here is RenrenServer's.
     */
    private static void expect(String call) throws InterruptedException {
        await(() -> Harness.log("epic").contains(LIB + call));
    }

    private static void login() throws InterruptedException {
        // Login is called only once LooperThread.handler exists, and this returns only after
        // IsLoggedIn turns true.
        await(() -> LooperThread.handler != null);
        RenrenAndroidGLSocialLib.Login();
        await(RenrenAndroidGLSocialLib::IsLoggedIn);
    }

    @Test
    public void sessionSignsInOnTheLooperThreadAndOut() throws Exception {
        // nativeInit was already logged during setUp, and there is no token before sign-in.
        assertTrue(Harness.log("epic").contains(LIB + "nativeInit()"));
        assertNull(RenrenAndroidGLSocialLib.getAccessToken());

        login();

        expect("nativeOnRRDialogDidComplete()");
        assertNotNull(RenrenAndroidGLSocialLib.getAccessToken());
        RenrenAndroidGLSocialLib.Logout();
        assertFalse(RenrenAndroidGLSocialLib.IsLoggedIn());
        assertNull(RenrenAndroidGLSocialLib.getAccessToken());
    }

    @Test
    public void meComesFromTheUsersProfileAndNoUserAndNoPictureAreTwoErrors() throws Exception {
        // Before sign-in the two calls fail with different texts, "user id is null" and "user is
        // null".
        RenrenAndroidGLSocialLib.GetUserId();
        RenrenAndroidGLSocialLib.GetPicture();
        expect("nativeOnRRFailWithError(\"Renren error: user id is null\")");
        expect("nativeOnRRFailWithError(\"Renren error: user is null\")");

        login();
        RenrenAndroidGLSocialLib.GetUserId();
        RenrenAndroidGLSocialLib.GetMyName();
        RenrenAndroidGLSocialLib.GetPicture();
        expect("nativeOnRRDataLoad(\"5\")");
        expect("nativeOnRRDataLoad(\"Li\")");
        expect("nativeOnRRDataLoad(\"http://h/5.jpg\")");

        // The new profile has no headurl; after signing out and in again, GetPicture reports
        // "HeadUrl is null".
        renren.reply("users.getInfo", "[{\"uid\":5,\"name\":\"Li\"}]");
        RenrenAndroidGLSocialLib.Logout();
        login();
        RenrenAndroidGLSocialLib.GetPicture();
        expect("nativeOnRRFailWithError(\"Renren error: HeadUrl is null\")");
    }

    @Test
    public void usersAndFriendsReachTheEngine() throws Exception {
        renren.reply("friends.getFriends", "[{\"id\":6,\"name\":\"Bo\",\"headurl\":\"h6\",\"sex\":0},{\"id\":8,\"name\":\"Al\",\"headurl\":\"h8\",\"sex\":1}]");
        renren.reply("friends.getAppFriends", "[{\"uid\":6,\"name\":\"Bo\",\"headurl\":\"h6\"}]");
        login();

        // The user object is built with keys in the order idstr, profile_image_url, gender and
        // name, from uid, headurl, sex and name.
        RenrenAndroidGLSocialLib.GetUserData("5");
        expect("nativeOnRRDataLoad(\"{\"idstr\":\"5\", \"profile_image_url\":\"http://h/5.jpg\", \"gender\":\"1\", \"name\":\"Li\"}\")");
        // A non-numeric id fails in number parsing, and the exception text reaches the engine.
        RenrenAndroidGLSocialLib.GetUserData("x");
        expect("nativeOnRRFailWithError(\"Renren NumberFormatException: For input string: \"x\"\")");
        RenrenAndroidGLSocialLib.GetFriends();
        expect("nativeOnRRDataLoad(\"{\"users\":[{\"idstr\":\"6\"},{\"idstr\":\"8\"}]}\")");
        // The two arguments are sent as page=2&count=10, and each friend carries all four keys.
        RenrenAndroidGLSocialLib.GetFriendsData(2, 10);
        expect("nativeOnRRDataLoad(\"{\"users\":[{\"idstr\":\"6\", \"profile_image_url\":\"h6\", \"gender\":\"0\", \"name\":\"Bo\"}, "
                + "{\"idstr\":\"8\", \"profile_image_url\":\"h8\", \"gender\":\"1\", \"name\":\"Al\"}]}\")");
        // true reports ids only; false adds picture and name but no gender, which getAppFriends
        // does not reply.
        RenrenAndroidGLSocialLib.GetFriendsInAppRequest(true);
        expect("nativeOnRRDataLoad(\"{\"users\":[{\"idstr\":\"6\"}]}\")");
        RenrenAndroidGLSocialLib.GetFriendsInAppRequest(false);
        expect("nativeOnRRDataLoad(\"{\"users\":[{\"idstr\":\"6\", \"profile_image_url\":\"h6\", \"name\":\"Bo\"}]}\")");

        // uids=5 appears once, page=2&count=10 once, and app_id=123&uid=5 once per
        // GetFriendsInAppRequest call.
        assertEquals(1, renren.count("uids=5"));
        assertEquals(1, renren.count("page=2&count=10"));
        assertEquals(2, renren.count("app_id=123&uid=5"));
    }

    @Test
    public void anEmptyListAndAnSdkErrorReachTheEngine() throws Exception {
        renren.reply("friends.getFriends", "[]");
        renren.reply("friends.getAppFriends", "[]");
        RenrenAndroidGLSocialLib.GetFriends();
        RenrenAndroidGLSocialLib.GetFriendsData(2, 10);
        RenrenAndroidGLSocialLib.GetFriendsInAppRequest(true);
        RenrenAndroidGLSocialLib.GetFriendsInAppRequest(false);
        // All four calls produce the same empty line, so they are counted rather than awaited one
        // by one; no login is needed for them here.
        await(() -> Harness.log("epic").stream().filter((LIB + "nativeOnRRDataLoad(\"{\"users\":[]}\")")::equals).count() == 4);

        // An error object is reported with its error_msg text.
        renren.reply("friends.getFriends", "{\"error_code\":200,\"error_msg\":\"denied\"}");
        RenrenAndroidGLSocialLib.GetFriendsData(1, 10);
        expect("nativeOnRRFailWithError(\"Renren error: denied\")");
    }

    @Test
    public void shareWithoutDialogSendsTheLink() throws Exception {
        renren.reply("share.share", "{\"result\":1}");
        RenrenAndroidGLSocialLib.shareLinkWithoutDialog("Look", "http://l", "Title", "http://t.png", "Desc");

        expect("nativeOnRRDataLoad(\"{\"result\":1}\")");
        // Parameters go out as type=6, url, title, image, comment (the first argument) and
        // description, in that order.
        assertEquals(1, renren.count("type=6&url=http://l&title=Title&image=http://t.png&comment=Look&description=Desc"));
        assertEquals(1, renren.count("api_key=key&method=share.share"));
    }

    @Test
    public void shareWithDialogReportsTheScreensResult() throws Exception {
        renren.reply("share.share", "{\"result\":1}");
        RenrenAndroidGLSocialLib.shareLink("Look", "http://l", "Title", "", "Desc");
        IntentForResult share = shadowOf(game).getNextStartedActivityForResult();
        // The share screen is built from the intent the bridge started, then its done button is
        // clicked and its result code passed back.
        Activity screen = Robolectric.buildActivity(ShareActivity.class, share.intent).setup().get();

        screen.findViewById(R.id.renren_share_btndone).performClick();
        await(screen::isFinishing);
        shadowOf(game).receiveResult(share.intent, shadowOf(screen).getResultCode(), null);
        expect("nativeOnRRDialogDidComplete()");
        // The same intent answered again: a cancel gives DidNotComplete, and any other code, for
        // example 7, gives an error naming it.
        shadowOf(game).receiveResult(share.intent, Activity.RESULT_CANCELED, null);
        expect("nativeOnRRDialogDidNotComplete()");
        shadowOf(game).receiveResult(share.intent, 7, new Intent());
        expect("nativeOnRRFailWithError(\"Renren error, result_code: 7\")");
    }
}
