/*
 * Robolectric tests that call the static GameAPIAndroidGLSocialLib entry points the way the native
 * engine would. Each test runs against a freshly launched Game activity and a loopback HTTP server
 * whose URL replaces the Google APIs base through the googleapis.url property. Each test checks
 * two outputs. One is the native callbacks the bridge logs under the "epic" tag, read back through
 * engine() and expect(). The other is every HTTP request the server recorded, with its method, URI
 * and Authorization header. setUp consumes the nativeInit callback, so each test starts with an
 * empty engine log.
 */
package com.solsatra.GLSocialLib.GameAPI;

import static com.solsatra.GLSocialLib.GameAPI.GameAPIAndroidGLSocialLib.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.RelativeLayout;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.plus.PlusOneButton;
import com.solsatra.android.ANMP.GloftEPHM.Game;
import com.solsatra.android.ANMP.GloftEPHM.Harness;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class GameAPITest {
    /**
     * expect() compares whole log lines, so this and the other expected strings must match the
     * bridge's logged form character for character.
     */
    private static final String DONE = "GameAPIAndroidGLSocialLib.nativeGameAPIComplete()";
    private static final String RESET = "/games/v1management/achievements/reset";

    /**
     * Created per test on port 0, so the system picks a free port; getAddress() reads it back for
     * the property.
     */
    private HttpServer server;
    /** Reply bodies by path ("{}" for others); a body of three digits is sent as that status. */
    private final Map<String, String> replies = new ConcurrentHashMap<String, String>();
    /** "METHOD uri Authorization" of each request. */
    private final List<String> requests = new CopyOnWriteArrayList<String>();
    private ActivityController<Game> controller;
    /**
     * The activity whose shadow receives the screens started for a result and delivers their
     * answers.
     */
    private Game game;

    @Before
    public void setUp() throws Exception {
        Harness.newProcess();
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // Each request is recorded before it is answered, so requests also lists calls that
        // receive an error status.
        server.createContext("/", ex -> {
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("Authorization"));
            // The lookup uses the path only, so a query such as ?score=42 does not change the
            // reply chosen, while the recorded URI keeps the query.
            String body = replies.getOrDefault(ex.getRequestURI().getPath(), "{}");
            byte[] bytes = body.getBytes("UTF-8");
            // A body of exactly three digits becomes the status and is also sent as the body:
            // "401" gives status 401 with a three-byte body. Anything else, "{}" included, goes
            // out with 200.
            ex.sendResponseHeaders(body.matches("\\d{3}") ? Integer.parseInt(body) : 200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        // The trailing slash lets the bridge append its paths directly;
        // restFailuresAreReportedOnce rebuilds error URLs the same way.
        System.setProperty("googleapis.url", "http://localhost:" + server.getAddress().getPort() + "/");
        controller = Harness.launch();
        game = controller.get();
        // nativeInit is the only call expected after launch; expect then clears the log, so later
        // counts start at zero.
        expect("GameAPIAndroidGLSocialLib.nativeInit()");
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Matters most after restFailuresAreReportedOnce, which points the property at port 1.
        System.clearProperty("googleapis.url");
    }

    /**
     * The payload appears only as byte[n], its length, so tests compare sizes and not contents.
     * After SetData(new byte[2]) the data lines end in byte[2].
     */
    private static String data(String s, int bytes) {
        return "GameAPIAndroidGLSocialLib.nativeGameAPICompleteWithData(\"" + s + "\", false, byte[" + bytes + "])";
    }

    private static String failed(String s) {
        return "GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete(\"" + s + "\")";
    }

    /**
     * Keeps only native callbacks, in log order, and drops any other lines under the same tag.
     */
    private static List<String> engine() {
        List<String> calls = new ArrayList<String>();
        for (String line : Harness.log("epic"))
            if (line.startsWith("GameAPIAndroidGLSocialLib.native"))
                calls.add(line);
        return calls;
    }

    /**
     * Harness.waitFor returns a boolean, which this ignores; the assertion that follows is what
     * fails when the wait runs out.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        Harness.waitFor(done);
    }

    /** Waits (bounded) until the engine has had as many calls as lines, checks them, forgets them. */
    private static void expect(String... lines) throws InterruptedException {
        // Waits for at least as many calls, then demands exactly these lines in this order, so an
        // extra callback logged before the check fails the test. Clearing afterwards is what lets
        // the next expect count from zero.
        await(() -> engine().size() >= lines.length);
        assertEquals(Arrays.asList(lines), engine());
        ShadowLog.clear();
    }

    private void awaitRequests(String... wanted) throws InterruptedException {
        // containsAll ignores order and extra requests; the assert repeats the check with the
        // whole list as message because await does not fail on its own.
        await(() -> requests.containsAll(Arrays.asList(wanted)));
        assertTrue(requests.toString(), requests.containsAll(Arrays.asList(wanted)));
    }

    /**
     * Sign-in counts as finished when the single DONE arrives, and expect also clears it from the
     * log.
     */
    private void signIn(int clients) throws InterruptedException {
        SetRequestedClients(clients);
        InitGameAPI();
        Harness.idle();
        expect(DONE);
    }

    /** The screen Game started for requestCode, answered with resultCode. */
    private Intent answer(int requestCode, int resultCode) {
        // getNextStartedActivityForResult takes the oldest unanswered start, so successive
        // answer() calls pair with screens in the order they were started. The result goes to the
        // activity with null data.
        IntentForResult next = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(requestCode, next.requestCode);
        shadowOf(game).receiveResult(next.intent, resultCode, null);
        return next.intent;
    }

    @Test
    public void signInConnectsDisconnectsAndReportsFailure() throws Exception {
        assertFalse(IsLoggedIn());
        signIn(CLIENT_ALL);
        assertTrue(IsLoggedIn());

        // After a disconnect there is no token; ConnectToService reports DONE again without a new
        // InitGameAPI.
        DisconnectFromService();
        Harness.idle();
        assertFalse(IsLoggedIn());
        assertNull(GetAccessToken());
        ConnectToService();
        Harness.idle();
        expect(DONE);
        assertTrue(IsLoggedIn());

        // Delivering a cancelled result for the error-resolution request code directly must be
        // reported as this failure, text as written.
        game.onActivityResult(RESOLVE_ERROR_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        expect(failed("Sing In Failed!"));
    }

    @Test
    public void achievementsScreenUnlockAndIncrement() throws Exception {
        signIn(CLIENT_GAMES);
        ShowAchievements();
        answer(ACHIEVEMENT_REQUEST_CODE, Activity.RESULT_OK);
        expect(DONE);

        UnlockAchievement("a1");
        IncrementAchievement("a2", 3);
        // Both REST calls must carry "Bearer " plus the current token; the increment count travels
        // as the stepsToIncrement query parameter.
        awaitRequests("POST /games/v1/achievements/a1/unlock Bearer " + GetAccessToken(),
                "POST /games/v1/achievements/a2/increment?stepsToIncrement=3 Bearer " + GetAccessToken());
    }

    @Test
    public void leaderboardScreensAndOnlyPositiveScores() throws Exception {
        signIn(CLIENT_GAMES);
        ShowLeadearboardWithId("lb1");
        // The id reaches the screen as the "leaderboard_id" extra. Even the cancelled
        // all-leaderboards screen yields DONE, hence two DONE lines.
        assertEquals("lb1", answer(LEADERBOARD_REQUEST_CODE, Activity.RESULT_OK).getStringExtra("leaderboard_id"));
        ShowAllLeadearboards();
        answer(LEADERBOARD_REQUEST_CODE, Activity.RESULT_CANCELED);
        expect(DONE, DONE);

        // A score of 0 sends nothing. requests must equal the single POST for 42, which also shows
        // that sign-in and the screens made no HTTP calls. Only one DONE is logged for the two
        // calls.
        SubmitScore("lb1", 0);
        SubmitScore("lb1", 42);
        expect(DONE);
        assertEquals(Arrays.asList("POST /games/v1/leaderboards/lb1/scores?score=42 Bearer " + GetAccessToken()), requests);
    }

    @Test
    public void playerIdNameAvatarDataAndToken() throws Exception {
        // Before sign-in the call fails at once with "Not logged in!".
        GetPlayerName();
        expect(failed("Not logged in!"));
        signIn(CLIENT_ALL);
        replies.put("/games/v1/players/me", "{\"playerId\":\"p1\",\"displayName\":\"Ann\"}");
        replies.put("/plus/v1/people/p1", "{\"id\":\"p1\",\"image\":{\"url\":\"http://img/p1\"}}");
        // SetData is reached by reflection with a two-byte array; each of the three data callbacks
        // below carries byte[2].
        ReflectionHelpers.callStaticMethod(GameAPIAndroidGLSocialLib.class, "SetData", ClassParameter.from(byte[].class, new byte[2]));

        GetPlayerID();
        GetPlayerName();
        GetPlayerAvatar();
        expect(data("p1", 2), data("Ann", 2), data("http://img/p1", 2));
        assertTrue(requests.contains("GET /games/v1/players/me Bearer " + GetAccessToken()));
    }

    @Test
    public void friendsUserDataAndFailedLoad() throws Exception {
        signIn(CLIENT_ALL);
        // f1 has an image and f2 has none. In the output, displayName becomes name and image.url
        // becomes picture, and picture is left out when there is no image, as cy shows.
        replies.put("/plus/v1/people/me/people/visible", "{\"items\":[{\"id\":\"f1\",\"displayName\":\"Bo\","
                + "\"gender\":\"male\",\"image\":{\"url\":\"u1\"}},{\"id\":\"f2\",\"displayName\":\"Cy\",\"gender\":\"female\"}]}");
        replies.put("/plus/v1/people/f2", "{\"id\":\"f2\",\"displayName\":\"Cy\",\"gender\":\"female\"}");
        String cy = "{\"id\":\"f2\",\"name\":\"Cy\",\"gender\":\"female\"}";

        GetFriendsData(true, true, 0, 0);
        expect(data("[{\"id\":\"f1\",\"name\":\"Bo\",\"gender\":\"male\",\"picture\":\"u1\"}," + cy + "]", 0));
        // Reads /plus/v1/people/f2 and reports a one-element array in the same shape.
        GetUserData("f2");
        expect(data("[" + cy + "]", 0));
        // The server now answers status 500; GetFriends reports an empty payload of zero bytes
        // instead of a failure callback.
        replies.put("/plus/v1/people/me/people/visible", "500");
        GetFriends();
        expect(data("", 0));
    }

    @Test
    public void plusOneButtonOnlyWhenSignedInClickAndResult() throws Exception {
        // The same button object is checked throughout. Before sign-in, showing it leaves it
        // without a parent.
        PlusOneButton button = gameHelper.plusOneButton;
        ShowPlusOneButton("http://game");
        assertNull(button.getParent());
        signIn(CLIENT_ALL);
        // This overload puts the button in Game.adContainer, using x 10 and y 20 as its left and
        // top margins.
        ShowPlusOneButton("http://game", PlusOneButton.SIZE_STANDARD, PlusOneButton.ANNOTATION_INLINE, 10, 20);
        assertSame(Game.adContainer, button.getParent());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button.getLayoutParams();
        assertEquals(Arrays.asList(10, 20), Arrays.asList(params.leftMargin, params.topMargin));

        // Clears whatever the show calls logged, so only the click's callbacks remain for expect.
        ShadowLog.clear();
        button.performClick();
        // The click starts a screen for PLUS_ONE_REQUEST_CODE with the page as the "url" extra;
        // RESULT_OK then yields the plus-one callback.
        assertEquals("http://game", answer(PLUS_ONE_REQUEST_CODE, Activity.RESULT_OK).getStringExtra("url"));
        expect("GameAPIAndroidGLSocialLib.nativeGameAPIDidPlusOneButton()");
        HidePlusOneButton();
        assertNull(button.getParent());
    }

    @Test
    public void sharingNeedsGooglePlusAndReportsTheScreensResult() throws Exception {
        signIn(CLIENT_ALL);
        // Without the Google+ package installed, PostToWall reports this failure and shows a
        // dialog.
        PostToWall("Hi", "http://link", "Play", "deep1");
        expect(failed("Google+ application not found!"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A PackageInfo with that package name is enough for the share screen to start.
        PackageInfo plus = new PackageInfo();
        plus.packageName = "com.google.android.apps.plus";
        shadowOf(game.getPackageManager()).installPackage(plus);
        PostToWall("Hi", "http://link", "Play", "deep1");
        Intent post = answer(SHARE_REQUEST_CODE, Activity.RESULT_OK);
        // Only the package, EXTRA_TEXT and "content_deep_link_id" are checked; the link and "Play"
        // arguments are not.
        assertEquals(Arrays.asList("com.google.android.apps.plus", "Hi", "deep1"), Arrays.asList(post.getPackage(),
                post.getStringExtra(Intent.EXTRA_TEXT), post.getStringExtra("content_deep_link_id")));
        expect(DONE);
        // The comma-separated ids and names are split into two string-list extras; cancelling
        // gives "User Canceled!".
        sendGameRequestToFriends("a,b", "Join", "Al,Bea");
        Intent request = answer(SHARE_REQUEST_CODE, Activity.RESULT_CANCELED);
        assertEquals(Arrays.asList("a", "b"), request.getStringArrayListExtra("recipient_ids"));
        assertEquals(Arrays.asList("Al", "Bea"), request.getStringArrayListExtra("recipient_names"));
        expect(failed("User Canceled!"));
    }

    @Test
    public void resetPostsWithTheTokenAndHandsTheReplyOn() throws Exception {
        signIn(CLIENT_GAMES);
        // The reply body is passed on unchanged as the data payload, with byte[0].
        replies.put(RESET, "{\"kind\":\"reset\"}");
        ResetAchievements();
        expect(data("{\"kind\":\"reset\"}", 0));
        // Unlike the unlock and score calls, reset sends the "OAuth " scheme.
        assertTrue(requests.contains("POST " + RESET + " OAuth " + GetAccessToken()));
    }

    @Test
    public void restFailuresAreReportedOnce() throws Exception {
        signIn(CLIENT_GAMES);
        String token = GetAccessToken();
        // A 401 is reported with its status line and full URL. The token obtained afterwards must
        // differ from the one used before.
        replies.put(RESET, "401");
        ResetAchievements();
        expect(failed("Rest Error:Error HTTP/1.1 401 Unauthorized when requesting person data from "
                + System.getProperty("googleapis.url") + RESET.substring(1)));
        assertNotEquals(token, GoogleAuthUtil.getToken(game));
        replies.put(RESET, "500");
        ResetAchievements();
        expect(failed("Rest Error:Error HTTP/1.1 500 Internal Server Error when requesting person data from "
                + System.getProperty("googleapis.url") + RESET.substring(1)));

        // With the base at port 1, no HTTP reply comes back, and the report is the generic message
        // instead of a status.
        System.setProperty("googleapis.url", "http://localhost:1/");
        ResetAchievements();
        expect(failed("Rest Error:Something went wrong"));
        // Once disconnected, the call fails for lack of a token.
        DisconnectFromService();
        ResetAchievements();
        expect(failed("Rest Error:No auth token available"));
    }
}
