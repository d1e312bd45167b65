/*
 * Robolectric tests of the static SinaWeiboAndroidGLSocialLib bridge in the weiyouxi package,
 * which signs in through the Weiyouxi SDK. The bridge calls a loopback server given by the
 * wyx.api.url property, which replies with each request's own URI. A data callback therefore shows
 * the exact path and query the lib built, and the body of the last POST is kept for checking
 * multipart uploads. Callbacks are checked through the "epic" log, either by presence in any order
 * or as the last lines. LoginHandler is also driven directly on its own HandlerThread to check its
 * two non-success reports.
 */
package com.solsatra.GLSocialLib.weiyouxi;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.HandlerThread;

import com.solsatra.android.ANMP.GloftEPHM.Harness;
import com.sun.net.httpserver.HttpServer;
import com.weiyouxi.android.sdk.Wyx;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WeiyouxiTest {
    private static final String LIB = "weiyouxi.SinaWeiboAndroidGLSocialLib.";
    private HttpServer server;
    private String base;
    /**
     * Written on the server's thread and read on the test thread, hence volatile; the last POST
     * overwrites it.
     */
    private volatile String posted;

    /** Answers the uid for get_uid, the picture for /pic, and anything else with its own URI. */
    @Before
    public void setUp() throws Exception {
        Harness.newProcess();
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", ex -> {
            String uri = ex.getRequestURI().toString();
            if (ex.getRequestMethod().equals("POST"))
                posted = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            // Other requests get their URI back, for example
            // "/users/show.json?source=app&access_token=…&uid=42".
            byte[] reply = (uri.startsWith("/pic") ? "PIC" : uri.startsWith("/account/get_uid") ? "{\"uid\":\"7\"}" : uri).getBytes(UTF_8);
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort() + "/";
        // The trailing slash is also used to build the picture URL, base + "pic".
        System.setProperty("wyx.api.url", base);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void awaitLog(String... lines) throws InterruptedException {
        // Here the result of waitFor is asserted, with the whole log as message; order and extra
        // lines are ignored.
        assertTrue(Harness.log("epic").toString(), Harness.waitFor(() -> Harness.log("epic").containsAll(Arrays.asList(lines))));
    }

    private static void signIn() throws Exception {
        Harness.launch();
        SinaWeiboAndroidGLSocialLib.SetAppId("app");
        SinaWeiboAndroidGLSocialLib.SetAppSecret("secret");
        SinaWeiboAndroidGLSocialLib.Init();
        SinaWeiboAndroidGLSocialLib.Login();
        // Both Init's and Login's callbacks must appear before a test goes on.
        awaitLog(LIB + "nativeInit()", LIB + "nativeOnSWDialogDidComplete()");
    }

    @Test
    public void signsInTellsTheUserIdAndSignsOut() throws Exception {
        signIn();
        assertTrue(SinaWeiboAndroidGLSocialLib.IsLoggedIn());
        assertNotNull(SinaWeiboAndroidGLSocialLib.GetAccessToken());
        // Its result is checked after Logout: the last two lines must be uid 7 and then the
        // failure from the call made signed out.
        SinaWeiboAndroidGLSocialLib.GetUserId();

        SinaWeiboAndroidGLSocialLib.Logout();

        assertFalse(SinaWeiboAndroidGLSocialLib.IsLoggedIn());
        assertNull(SinaWeiboAndroidGLSocialLib.GetAccessToken());
        SinaWeiboAndroidGLSocialLib.GetUserId();
        List<String> log = Harness.log("epic");
        assertEquals(Arrays.asList(LIB + "nativeOnSWDataLoad(\"7\")", LIB + "nativeOnSWFailWithError()"),
                log.subList(log.size() - 2, log.size()));
    }

    @Test
    public void eachDataRequestsReplyReachesTheEngine() throws Exception {
        signIn();
        // Every request carries source=app and the token current after sign-in.
        String q = "?source=app&access_token=" + SinaWeiboAndroidGLSocialLib.GetAccessToken();

        SinaWeiboAndroidGLSocialLib.GetUserData("42");
        // The picture is downloaded from the loopback /pic and uploaded as multipart, with acl 1.
        SinaWeiboAndroidGLSocialLib.sendFeed("hello", base + "pic", 1);
        SinaWeiboAndroidGLSocialLib.userAppFriends();
        SinaWeiboAndroidGLSocialLib.userAppFriendsIDs();
        SinaWeiboAndroidGLSocialLib.userFriendIds(42, 20);
        SinaWeiboAndroidGLSocialLib.userFriends(42, 2, 20);

        List<String> lines = new ArrayList<String>();
        // userFriends(42, 2, 20) becomes uid=42&page=2&count=20, userFriendIds(42, 20) becomes
        // uid=42&count=20, and app_friends gets page=1.
        for (String uri : new String[] {"/users/show.json" + q + "&uid=42", "/statuses/upload.json" + q,
                "/friends/app_friends.json" + q + "&page=1", "/friends/app_friend_ids.json" + q,
                "/friends/ids.json" + q + "&uid=42&count=20", "/friends.json" + q + "&uid=42&page=2&count=20"})
            lines.add(LIB + "nativeOnSWDataLoad(\"" + uri + "\")");
        awaitLog(lines.toArray(new String[0]));
        // Each multipart field is matched with its CRLF framing: status hello, acl 1, and pic with
        // filename "pic" and body PIC.
        assertTrue(posted, posted.contains("name=\"status\"\r\n\r\nhello\r\n") && posted.contains("name=\"acl\"\r\n\r\n1\r\n")
                && posted.contains("name=\"pic\"; filename=\"pic\"\r\n\r\nPIC\r\n"));
    }

    @Test
    public void aSignInNotCompletedOrFailedIsToldAsSuch() throws Exception {
        Harness.launch();
        // Drops lines from launch, so told holds only the two reports.
        ShadowLog.clear();
        // LOGIN_CANCELLED must give DidNotComplete, and 0 must give FailWithError.
        for (int what : new int[] {Wyx.LOGIN_CANCELLED, 0}) {
            HandlerThread thread = new HandlerThread("login");
            thread.start();
            new LoginHandler(thread.getLooper()).sendEmptyMessage(what);
            // The handler must end its own thread after one message: the thread must be dead
            // within 10 s.
            thread.join(10000);
            assertFalse(thread.isAlive());
        }
        List<String> told = new ArrayList<String>();
        for (String line : Harness.log("epic"))
            if (line.startsWith(LIB))
                told.add(line);
        assertEquals(Arrays.asList(LIB + "nativeOnSWDialogDidNotComplete()", LIB + "nativeOnSWFailWithError()"), told);
    }
}
