/*
 * Robolectric tests of the static SinaWeiboAndroidGLSocialLib bridge in the weibo package after a
 * Game launch. A loopback server, reached through the weibo.api.url property, answers Weibo's API
 * paths. setUp clears the lib's static handler, uid and API clients before each launch. A path
 * with no canned reply echoes its parameters back as a JSON object, so a data callback shows
 * exactly what the lib sent. The engine log is never cleared; next() walks it with the seen index
 * and returns one call at a time in order. init() can save a session before Init so that Init
 * restores it.
 */
package com.solsatra.GLSocialLib.weibo;

import static com.solsatra.GLSocialLib.weibo.SinaWeiboAndroidGLSocialLib.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solsatra.android.ANMP.GloftEPHM.Harness;
import com.sun.net.httpserver.HttpServer;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.keep.SinaWeiboAndroidAccessTokenKeeper;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine's calls into the Sina Weibo lib that Game creates, with Weibo's API on a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class SinaWeiboTest {
    /**
     * The weiyouxi tests log under a class of the same simple name, and the package segment keeps
     * the two prefixes apart.
     */
    private static final String LIB = "weibo.SinaWeiboAndroidGLSocialLib.", COMPLETE = LIB + "nativeOnSWDialogDidComplete()";
    private static final String UID = "/2/account/get_uid.json";
    /** Replies by path; other paths answer {"<path>": "<the request's parameters>"}. */
    private final Map<String, String> replies = new ConcurrentHashMap<String, String>();
    private HttpServer server;
    private Context context;
    /**
     * Index of the next engine call next() returns; it only grows, because the log is never
     * cleared.
     */
    private int seen;

    @Before
    public void setUp() throws Exception {
        Harness.newProcess();
        // Static state is reset, with -1 meaning no uid, so that no handler, uid or API client
        // left from an earlier test is seen.
        SinaWeiboAndroidGLSocialLibThread.m_handler = null;
        s_uid = -1;
        s_accountAPI = null;
        s_usersAPI = null;
        s_friendsAPI = null;
        s_statusesAPI = null;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // GET parameters come from the raw query and other methods' from the body, so the echo
            // shows the parameters whichever method the lib used.
            String params = "GET".equals(exchange.getRequestMethod()) ? exchange.getRequestURI().getRawQuery()
                    : new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            // Default reply, traced: path "/2/users/show.json" with "access_token=tok&uid=42"
            // gives {"2.users.show.json":"access_token=tok&uid=42"}.
            byte[] body = replies.getOrDefault(path, q("{'" + path.substring(1).replace('/', '.') + "':'" + params + "'}")).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The trailing slash lets the lib's paths such as "2/account/get_uid.json" be appended
        // directly.
        System.setProperty("weibo.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        context = Harness.launch().get();
        // nativeInit must be the first call; consuming it moves seen to 1.
        assertEquals(LIB + "nativeInit()", next());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Allows JSON to be written with single quotes. Every apostrophe is replaced, so text that
     * needs one cannot be written this way.
     */
    private static String q(String s) {
        return s.replace('\'', '"');
    }

    private static String data(String json) {
        return LIB + "nativeOnSWDataLoad(\"" + q(json) + "\")";
    }

    private static String failure(String message) {
        return LIB + "nativeOnSWFailWithError(\"" + message + "\")";
    }

    /**
     * Failures from the API layer carry this prefix; checks such as "uid is null" use failure()
     * without it.
     */
    private static String error(String message) {
        return failure("SinaWeibo Android SNS ERROR: " + message);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        Harness.waitFor(done);
    }

    private static List<String> engineCalls() {
        return Harness.log("epic").stream().filter(l -> l.startsWith(LIB)).collect(Collectors.toList());
    }

    /** The engine's next call from the lib, waiting up to 10 s for it. */
    private String next() throws InterruptedException {
        await(() -> engineCalls().size() > seen);
        List<String> calls = engineCalls();
        // Returns null when the wait ran out, so the assertion shows null instead of throwing, and
        // seen moves only when a call is returned.
        return calls.size() > seen ? calls.get(seen++) : null;
    }

    /**
     * null means no saved session. Otherwise token "tok" with that expiry and uid 42 are saved
     * before Init, so Init can restore them.
     */
    private void init(String expiresIn) throws InterruptedException {
        if (expiresIn != null)
            SinaWeiboAndroidAccessTokenKeeper.keepAccessToken(context, new Oauth2AccessToken("tok", expiresIn), 42);
        SetAppId("app");
        SetAppSecret("secret");
        Init();
        await(() -> SinaWeiboAndroidGLSocialLibThread.m_handler != null);
        // The wait does not fail on its own; this assertion does.
        assertTrue(SinaWeiboAndroidGLSocialLibThread.m_handler != null);
    }

    @Test
    public void setUpRestoresTheSavedSessionAndStartsTheWorker() throws Exception {
        // An expiry of 3600 restores the session; GetUserId reports the saved uid 42 without
        // asking the server.
        init("3600");

        assertTrue(IsLoggedIn());
        assertEquals("tok", GetAccessToken());
        GetUserId();
        assertEquals(data("42"), next());
    }

    @Test
    public void loginSignsInAsksForTheUidAndKeepsTheSession() throws Exception {
        init(null);
        // Login asks get_uid, gets uid 7, then saves the uid and the current token.
        replies.put(UID, q("{'uid':7}"));

        Login();

        assertEquals(COMPLETE, next());
        assertTrue(IsLoggedIn());
        GetUserId();
        assertEquals(data("7"), next());
        assertEquals(7, SinaWeiboAndroidAccessTokenKeeper.getUid(context));
        assertEquals(GetAccessToken(), SinaWeiboAndroidAccessTokenKeeper.readAccessToken(context).getToken());
    }

    @Test
    public void anExpiredSessionIsNotRestoredAndLogoutClearsTheKeptOne() throws Exception {
        // An expiry of "-1" leaves the saved session invalid: not logged in, and the token is ""
        // rather than null.
        init("-1");

        assertFalse(IsLoggedIn());
        assertEquals("", GetAccessToken());
        GetUserId();
        assertEquals(failure("uid is null"), next());

        replies.put(UID, q("{'uid':7}"));
        Login();
        assertEquals(COMPLETE, next());
        // Logout also reports COMPLETE; it clears the saved token and the API clients, so the
        // later requests fail with "is null!".
        Logout();
        assertEquals(COMPLETE, next());
        assertFalse(IsLoggedIn());
        assertEquals("", GetAccessToken());
        assertFalse(SinaWeiboAndroidAccessTokenKeeper.readAccessToken(context).isSessionValid());
        GetUserId();
        assertEquals(failure("uid is null"), next());
        GetUserData("7");
        assertEquals(error("s_usersAPI is null!"), next());
        sendFeed("hi", "");
        assertEquals(error("s_statusesAPI is null!"), next());
    }

    @Test
    public void dataRequestsReachWeiboAndTheirRepliesTheEngine() throws Exception {
        init("3600");

        GetUserData("x"); // throws on the worker thread, which goes on to the next request
        GetUserData("42");
        assertEquals(data("{'2.users.show.json':'access_token=tok&uid=42'}"), next());
        sendFeed("hi", "http://p.example/a.png");
        // The URL is form-encoded, and long and lat go out as 0.0.
        assertEquals(data("{'2.statuses.upload_url_text.json':'access_token=tok&status=hi&url=http%3A%2F%2Fp.example%2Fa.png&long=0.0&lat=0.0'}"), next());
        userFriendIds(2, 5);
        // The first argument is sent as cursor and the second as count; uid 42 is the restored
        // one.
        assertEquals(data("{'2.friendships.friends.ids.json':'access_token=tok&uid=42&count=5&cursor=2'}"), next());
        userFriends(3, 5, true);
        // true adds trim_status=1.
        assertEquals(data("{'2.friendships.friends.json':'access_token=tok&uid=42&count=5&cursor=3&trim_status=1'}"), next());
    }

    @Test
    public void appFriendsAreUnsupported() throws Exception {
        // No init is needed: both calls report the same unsupported error.
        userAppFriends();
        userAppFriendsIDs();

        String unsupported = error("Don't know that it's supported on the latest API");
        assertEquals(unsupported, next());
        assertEquals(unsupported, next());
    }

    @Test
    public void dataRequestsAreRefusedWithoutAUidOrAClient() throws Exception {
        init(null);

        GetUserData("");
        // An empty uid is refused before the client is checked.
        assertEquals(failure("uid is empty or null. You can't get the user data from an empty or null uid."), next());
        GetUserData("42");
        assertEquals(error("s_usersAPI is null!"), next());
        sendFeed("hi", "");
        assertEquals(error("s_statusesAPI is null!"), next());
        userFriendIds(0, 5);
        assertEquals(failure("You must get your uid before calling getFriends request"), next());
        userFriends(0, 5, true);
        assertEquals(failure("You must get your uid before calling getFriends request"), next());
    }

    @Test
    public void parseServerResponseFailsOnNullAnErrorKeyOrNoObject() throws Exception {
        // Three outcomes: null gives "response is null!", an error key gives its value, and a JSON
        // array gives the JSONException text.
        ParseServerResponse(null, "test");
        assertEquals(error("response is null!"), next());
        ParseServerResponse(q("{'error':'bad'}"), "test");
        assertEquals(error("bad"), next());
        ParseServerResponse("[1]", "test");
        assertEquals(error("org.json.JSONException: Value [1] of type org.json.JSONArray cannot be converted to JSONObject"), next());
    }

    @Test
    public void getCurrentUserIdFailsOnAnErrorNoUidOrNoClient() throws Exception {
        init("3600");

        replies.put(UID, q("{'error':'expired_token'}"));
        getCurrentUserId();
        assertEquals(error("expired_token"), next());
        // An empty uid is not accepted, and the report is a JSONException about the missing error
        // key.
        replies.put(UID, q("{'uid':''}"));
        getCurrentUserId();
        assertEquals(error("org.json.JSONException: No value for error"), next());
        replies.put(UID, "{}");
        getCurrentUserId();
        assertEquals(error("org.json.JSONException: No value for uid"), next());
        // Clearing the client directly shows the null check in getCurrentUserId.
        s_accountAPI = null;
        getCurrentUserId();
        assertEquals(error("s_accountAPI is null"), next());
    }
}
