/*
 * Robolectric tests of the HTTP requests Game makes for tracking, reward offers, video links and
 * country lookup, and of how it reads the replies. The local server records each request with its
 * Host header and answers from the replies map, returning 404 for any path not in it. The
 * facebook.graph.url property sends the graph client to the same server. Where the result may
 * arrive after the call returns, tests poll the requests or the engine log with await(); the
 * YouTube and country lookups return their answers directly.
 */
package com.solsatra.android.ANMP.GloftEPHM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The studio's servers, answered by a loopback server on port 80. */
@RunWith(RobolectricTestRunner.class)
public class EngineServersTest {
    private HttpServer server;
    /** Each request's method, host and path with query; the reply for each path (others get 404). */
    private final List<String> requests = new CopyOnWriteArrayList<String>();
    private final Map<String, String> replies = new ConcurrentHashMap<String, String>();

    @Before
    public void setUp() throws Exception {
        Harness.newProcess();
        server = HttpServer.create(new InetSocketAddress(80), 0);
        server.createContext("/", exchange -> {
            // The Host header keeps the server name the game addressed, even though the connection
            // lands on this server.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI());
            String reply = replies.getOrDefault(exchange.getRequestURI().getPath(), "");
            // An empty reply means 404 with no body (length -1), and writing the empty string then
            // adds nothing.
            exchange.sendResponseHeaders(reply.isEmpty() ? 404 : 200, reply.isEmpty() ? -1 : reply.length());
            exchange.getResponseBody().write(reply.getBytes());
            exchange.close();
        });
        server.start();
        // Set before the launch, so the graph client is pointed here from the start.
        System.setProperty("facebook.graph.url", "http://localhost/");
        Harness.launch();
        // This device id appears as udid, or as the user, in every URL asserted below.
        shadowOf(Game.telephonyManager).setDeviceId("356938035643809");
    }

    @After
    public void tearDown() {
        // Cleared so that later tests do not inherit the address.
        System.clearProperty("facebook.graph.url");
        server.stop(0);
    }

    /** Waits up to 10 s for a line starting with prefix among lines. */
    private static String await(Supplier<List<String>> lines, String prefix) throws InterruptedException {
        // Up to 200 rounds of 50 ms; the supplier is asked again each round, so lines added
        // meanwhile are seen.
        for (int i = 0; i < 200; i++, Thread.sleep(50))
            for (String line : lines.get())
                if (line.startsWith(prefix))
                    return line;
        // On failure the message lists the lines that did arrive.
        throw new AssertionError("no " + prefix + " in " + lines.get());
    }

    @Test
    public void facebookHitsAndGraphPostsSendTheirTrackingRequests() throws Exception {
        // Matches the d and f device fields without fixing their values.
        String device = "&d=\\w+_\\w+&f=[\\d.]+";
        Game.FacebookHits();
        // The hit carries the device id as udid, the language in lower case as lg, the country and
        // the FBOOK category.
        assertTrue(await(() -> requests, "GET ads.studio.example/redir/?from=EPHM&op=ANMP&game").matches(".*&t=facebook"
                + "&udid=356938035643809&ver=1\\.1\\.1&lg=en&country=US" + device + "&ctg=FBOOK"));
        Game.facebookGLSocialLib_sendGraph(1, "me/feed?message=hi");
        // A graph call with method 1 also sends a tracking request with pp=1, this time with the
        // language in upper case.
        assertTrue(await(() -> requests, "GET ads.studio.example/redir/?from=EPHM&op=ANMP&pp=1").matches(".*&pp=1&game=EPHM"
                + "&ver=1\\.1\\.1&lg=EN&country=US" + device + "&udid=356938035643809"));
    }

    @Test
    public void rewardItemsReachTheEngineOnlyFromTheProviderTheAdServiceNames() throws Exception {
        replies.put("/ope/tapjoy.php", "tap items");
        replies.put("/ope/flurry/", "flurry items");
        // While the ad service names TAPOFFERS, the Flurry call is ignored and only getRewardItems
        // fetches anything.
        AdServer.offerProvider = "TAPOFFERS";
        Game.getRewardItemsFlurry("retrieveitems");
        Game.getRewardItems("retrieveitems");
        // The tapjoy reply is passed to the engine as its body.
        await(() -> Harness.log("epic"), "Game.nativeRetrieveRewardItems(\"tap items\")");
        AdServer.offerProvider = "FLURRY";
        // With FLURRY named, it is the other way round.
        Game.getRewardItems("retrieveitems");
        Game.getRewardItemsFlurry("retrieveitems");
        await(() -> Harness.log("epic"), "Game.nativeRetrieveRewardItemsFlurry(\"flurry items\")");
        String asked = "";
        for (String request : requests)
            asked += request.contains("/ope/igp/") ? "" : request + "\n";
        // Exactly one fetch per provider: the calls made while the other provider was named sent
        // nothing. Both send the product id as game and the device id as user.
        assertEquals("GET live.studio.example/ope/tapjoy.php?action=retrieveitems&game=53330&user=udid:356938035643809\n"
                + "GET live.studio.example/ope/flurry/?action=retrieveitems&game=53330&user=udid:356938035643809\n", asked);
    }

    @Test
    public void youtubeLinkAndCountryCodeAreReadFromTheRepliesEmptyAndZeroOnFailure() {
        // With no replies registered the server answers 404, and the lookups give an empty link
        // and 0.
        assertEquals("", Game.getLinkFromYoutube("abc"));
        assertEquals(0, Game.getMyCountryCode());
        replies.put("/feeds/api/videos/abc", "<feed><media:content url='http://a/1.swf'/><media:content url='rtsp://v/a/video.3gp?x=1'/>"
                + "<media:content url='rtsp://v/b/video.3gp?x=6'/></feed>");
        replies.put("/online/whatismycountry.php", "<html>\n<body>\ncode: 250\n</body>");
        // Of the two rtsp entries the b one is returned, with its query cut off; the swf entry is
        // passed over.
        assertEquals("rtsp://v/b/video.3gp", Game.getLinkFromYoutube("abc"));
        // The number after "code:" in the page is the country code.
        assertEquals(250, Game.getMyCountryCode());
    }
}
