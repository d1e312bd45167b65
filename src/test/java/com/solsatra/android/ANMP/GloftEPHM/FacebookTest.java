/*
 * Robolectric tests of Game's Facebook layer: login and saved sessions, app requests, graph calls,
 * wall posts, detection of the Facebook app, and forwarding of activity results. A loopback server
 * on a free port answers graph requests, logs each one as its method, path and sorted parameters,
 * and replies with whatever status and body the test has set. Each Facebook action asserted here
 * ends in a nativeFacebookCallback line in the engine log. next() hands these out in order, so a
 * test must consume them in the order its calls produce them. The session is kept in the
 * facebook-session preferences, which survive Harness.newProcess.
 */
package com.solsatra.android.ANMP.GloftEPHM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.facebook.android.Facebook;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    /**
     * The JSON the engine receives after a successful login.
     */
    private static final String LOGIN = "{\"login\":true}";
    /**
     * Synchronized because the server thread adds to it while the test thread reads it.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Read on the server thread, hence volatile; tests change it between calls.
     */
    private volatile int status = 200;
    private volatile String reply = "";
    private HttpServer graph;
    /**
     * How many callbacks next() has already handed out, which is also the index of the next one.
     */
    private int seen;

    @Before
    public void setUp() throws Exception {
        Harness.newProcess();
        // Port 0 picks a free port, bound on loopback only.
        graph = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        graph.createContext("/", ex -> {
            // GET parameters come from the query; any other method sends them in the body.
            String query = "GET".equals(ex.getRequestMethod()) ? ex.getRequestURI().getRawQuery()
                    : new String(ex.getRequestBody().readAllBytes(), "UTF-8");
            // Sorted by key, so logged parameters appear in a fixed order whatever order the
            // client sent, for example {access_token=..., fields=id, limit=2}.
            Map<String, String> params = new TreeMap<String, String>();
            for (String pair : query.split("&"))
                params.put(URLDecoder.decode(pair.split("=")[0], "UTF-8"), URLDecoder.decode(pair.split("=")[1], "UTF-8"));
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + params);
            byte[] body = reply.getBytes("UTF-8");
            // An empty reply is sent with no body (length -1).
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        graph.start();
        // Points the Facebook client at this server's port.
        System.setProperty("facebook.graph.url", "http://localhost:" + graph.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        graph.stop(0);
        System.clearProperty("facebook.graph.url");
    }

    private static String told(boolean success, String json) {
        // The log line the engine gets; the JSON is quoted as it stands.
        return "Game.nativeFacebookCallback(1, " + success + ", \"" + json + "\")";
    }

    /** The engine's next Facebook callback, waited for up to 10 s. */
    private String next() throws InterruptedException {
        // Polls every 20 ms for up to 10 s, rereading the log each round.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            List<String> lines = new ArrayList<String>();
            for (String line : Harness.log("epic"))
                if (line.startsWith("Game.nativeFacebookCallback"))
                    lines.add(line);
            // A new callback beyond those already seen is returned and counted.
            if (lines.size() > seen)
                return lines.get(seen++);
        }
        throw new AssertionError("the engine was not told");
    }

    private static SharedPreferences saved() {
        // The preferences where the session is saved and restored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("facebook-session", Activity.MODE_PRIVATE);
    }

    private String login() throws Exception {
        // Logging in must tell the engine it succeeded with LOGIN before the token is read.
        Game.facebookGLSocialLib_login(0);
        Harness.idle();
        assertEquals(told(true, LOGIN), next());
        return Game.facebookGLSocialLib_getAccessToken();
    }

    private static void installFacebookApp(String version) {
        PackageInfo app = new PackageInfo();
        // The package name by which Game detects the Facebook app, and the version it compares.
        app.packageName = "com.facebook.katana";
        app.versionName = version;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    @Test
    public void loginSignsInSavesTheSessionAndTellsTheEngine() throws Exception {
        Harness.launch();

        String token = login();

        assertTrue(Game.facebookGLSocialLib_isLoggedIn());
        // A successful login saves the token.
        assertEquals(token, saved().getString("access_token", null));
    }

    @Test
    public void aValidSavedSessionIsUsedAtOnceAndAnExpiredOneSignsInAnew() throws Exception {
        Harness.launch();
        // A session valid for another minute, saved before Login, is used without signing in
        // again.
        saved().edit().putString("access_token", "kept").putLong("expires_in", System.currentTimeMillis() + 60000).commit();
        Game.Login();
        assertEquals(told(true, LOGIN), next());
        assertEquals("kept", Game.facebookGLSocialLib_getAccessToken());

        // Once the saved expiry is in the past, IsAlive answers false and Login fetches a new
        // token, which it saves.
        saved().edit().putLong("expires_in", System.currentTimeMillis() - 1).commit();
        assertFalse(Game.IsAlive());
        Game.Login();
        assertEquals(told(true, LOGIN), next());
        assertNotEquals("kept", Game.facebookGLSocialLib_getAccessToken());
        assertEquals(Game.facebookGLSocialLib_getAccessToken(), saved().getString("access_token", null));
    }

    @Test
    public void isAliveRestoresTheSavedSessionAndLogoutClearsBoth() throws Exception {
        Harness.launch();
        String token = login();
        // A new process drops the in-memory session, while the saved preferences remain.
        Harness.newProcess();
        assertFalse(Game.facebookGLSocialLib_isLoggedIn());

        // isAlive restores the session from the preferences and tells the engine that login
        // succeeded.
        assertTrue(Game.facebookGLSocialLib_isAlive());
        assertEquals(told(true, LOGIN), next());
        assertEquals(token, Game.facebookGLSocialLib_getAccessToken());

        // Logout clears both the in-memory session and the saved one.
        Game.facebookGLSocialLib_logout(0);
        Harness.idle();
        assertFalse(Game.facebookGLSocialLib_isLoggedIn());
        assertFalse(Game.IsAlive());
    }

    @Test
    public void anAppRequestGoesThroughTheDialog() throws Exception {
        Harness.launch();
        String token = login();
        reply = "{\"request\":\"7\",\"to\":\"42\"}";

        Game.facebookGLSocialLib_sendRequest("42", "Come play", "Epic");

        // A reply naming the request counts as success, and the engine gets empty JSON.
        assertEquals(told(true, ""), next());
        // The request is POSTed to /me/apprequests with the token, the message, the notification
        // text and the recipient.
        assertEquals("POST /me/apprequests {access_token=" + token + ", message=Come play, notification_text=Epic, to=42}",
                requests.get(0));
    }

    @Test
    public void anEmptyOrFailedAppRequestIsAFailure() throws Exception {
        Harness.launch();
        // A reply with no request in it is a failure, and so is an error status.
        reply = "{}";
        Game.facebookGLSocialLib_sendRequest("42", "Come play", "Epic");
        assertEquals(told(false, ""), next());

        status = 500;
        Game.facebookGLSocialLib_sendRequest("42", "Come play", "Epic");
        assertEquals(told(false, ""), next());
    }

    @Test
    public void aGraphRequestHandsTheBodyToTheEngine() throws Exception {
        Harness.launch();
        String token = login();
        reply = "{\"data\":[]}";

        // Method 0 sends a GET; the path's query becomes parameters, with the token added.
        Game.facebookGLSocialLib_sendGraph(0, "me/friends?fields=id&limit=2");
        // The reply body is handed to the engine unchanged.
        assertEquals(told(true, reply), next());
        // Method 1 sends a POST to the same kind of path.
        Game.facebookGLSocialLib_sendGraph(1, "me/scores?score=10");
        assertEquals(told(true, reply), next());

        assertEquals(Arrays.asList("GET /me/friends {access_token=" + token + ", fields=id, limit=2}",
                "POST /me/scores {access_token=" + token + ", score=10}"), requests);
    }

    @Test
    public void everyGraphFailureReachesTheEngineAsFailure() throws Exception {
        Harness.launch();
        login();
        // An error status fails GET and POST alike.
        status = 404; // not found
        Game.facebookGLSocialLib_sendGraph(0, "me");
        assertEquals(told(false, ""), next());
        status = 500; // any other error status
        Game.facebookGLSocialLib_sendGraph(0, "me");
        assertEquals(told(false, ""), next());
        Game.facebookGLSocialLib_sendGraph(1, "me/scores?score=10");
        assertEquals(told(false, ""), next());
        // A malformed base URL also ends as a failure rather than an exception.
        System.setProperty("facebook.graph.url", "nowhere:/"); // malformed URL
        Game.facebookGLSocialLib_sendGraph(0, "me");
        assertEquals(told(false, ""), next());
    }

    @Test
    public void aWallPostGoesToTheFeed() throws Exception {
        Harness.launch();
        String token = login();
        reply = "{\"id\":\"1_2\"}";

        // Arguments map to message, link, title, picture and description, and a fixed caption is
        // added.
        Game.facebookGLSocialLib_postToWall("a", "b", "c", "d", "e");

        assertEquals(told(true, ""), next());
        assertEquals("POST /me/feed {access_token=" + token + ", caption=by Example Studio, description=e, link=b, "
                + "message=a, picture=d, title=c}", requests.get(0));
    }

    @Test
    public void aWallPostAnsweredEmptyFalseOrWithAnErrorFails() throws Exception {
        Harness.launch();
        login();
        // An empty reply and a reply of false both count as failure.
        for (String answer : new String[] {"", "false"}) {
            reply = answer;
            Game.facebookGLSocialLib_postToWall("a", "b", "c", "d", "e");
            assertEquals(told(false, ""), next());
        }
        status = 500;
        Game.facebookGLSocialLib_postToWall("a", "b", "c", "d", "e");
        assertEquals(told(false, ""), next());
    }

    @Test
    public void theAppIdIsFixedAndSupportFollowsTheFacebookApp() throws Exception {
        // Version 12.0.1 of the Facebook app counts as supported.
        installFacebookApp("12.0.1");
        Harness.launch();

        assertTrue(Game.isFacebookSupported());
        Game.facebookGLSocialLib_setAppId("YOUR_FACEBOOK_APP_ID");
        // Only the built-in id is accepted; any other throws.
        assertThrows(IllegalArgumentException.class, () -> Game.facebookGLSocialLib_setAppId("123"));
    }

    @Test
    public void facebookIsUnsupportedWithoutTheAppOrBelowVersionTwo() throws Exception {
        // Launched and torn down without the Facebook app installed.
        Harness.launch().pause().stop().destroy();
        assertFalse(Game.isFacebookSupported());

        Harness.newProcess();
        // A fresh process, with a version below 2 installed.
        installFacebookApp("1.5");
        Harness.launch();
        assertFalse(Game.isFacebookSupported());
    }

    @Test
    public void gameHandsOnlyTheFacebookResultToTheSession() throws Exception {
        Game game = Harness.launch().get();
        List<Object> handed = new ArrayList<Object>();
        // The real session is kept so it can be restored in the finally block, since the field is
        // static.
        Facebook session = Game.facebook;
        Game.facebook = new Facebook("") {
            @Override
            public void a(int requestCode, int resultCode, Intent data) {
                handed.addAll(Arrays.asList(requestCode, resultCode, data));
            }
        };
        Intent data = new Intent();
        try {
            game.onActivityResult(5, Activity.RESULT_OK, data);
            // Only the result with request code 64206 is handed to the session; code 5 is not.
            game.onActivityResult(64206, Activity.RESULT_OK, data);
        } finally {
            Game.facebook = session;
        }
        assertEquals(Arrays.asList(64206, Activity.RESULT_OK, data), handed);
    }
}
