/*
 * Robolectric tests of the screens Game opens for the engine: in-game promotions, welcome screens,
 * the ad banner, its own logo and loading views, and warning toasts. A local HTTP server answers
 * the requests these screens make. It either echoes a request's query back as a page or, once
 * rewardPending is set, answers the promotion path with one reward. Tests launch Game, call its
 * static entry points, run the activities it opens through their lifecycle with Robolectric
 * controllers, and check the engine log, the started intents, view visibility and toasts.
 */
package com.solsatra.android.ANMP.GloftEPHM;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Ads, promotions and welcome screens, and the game's own views and toasts. */
@RunWith(RobolectricTestRunner.class)
public class EngineScreenTest {
    private ActivityController<Game> controller;
    private Game game;
    private HttpServer server;
    /**
     * Read on the server's own thread, hence volatile; only the reward test sets it.
     */
    private volatile boolean rewardPending;

    @Before
    public void setUp() throws Exception {
        Harness.newProcess();
        // The reward server answers one reward and a message once asked to; the redirect server
        // echoes its query as a page
        server = HttpServer.create(new InetSocketAddress(80), 0);
        server.createContext("/", exchange -> {
            // The reward reply goes out only while rewardPending is set and only under /ope/igp/;
            // every other request gets its raw query wrapped in a paragraph, which lets the
            // offline welcome test find its query in the saved page.
            byte[] body = (rewardPending && exchange.getRequestURI().getPath().startsWith("/ope/igp/")
                    ? "{\"items\":[{\"success\":1,\"username\":\"ann\",\"item\":7,\"amount\":50,\"receipt\":\"r1\","
                            + "\"txnid\":\"t1\"}],\"title\":\"Gift\",\"message\":\"Enjoy\"}"
                    : "<p>" + exchange.getRequestURI().getRawQuery() + "</p>").getBytes(StandardCharsets.UTF_8);
            // The body is built in full first, so its exact length can be declared.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        controller = Harness.launch();
        game = controller.get();
        shadowOf(game).clearNextStartedActivities(); // the launch's installer and intro
    }

    @After
    public void tearDown() {
        // A delay of 0 frees port 80 at once, so the next test's setUp can bind it again.
        server.stop(0);
    }

    private Intent started(Class<?> screen) {
        // Takes the next started screen off the queue and fails unless it is the given activity.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void launchIGPIsRefusedWhileOneIsOpenAndClosingItTellsTheEngine() {
        // These two calls are only forwarded to the engine; the log is checked at the end.
        Game.trackerIGP_Event("IGP", "open");
        Game.splashScreenFunc("shown");
        Game.launchIGP(2);
        Intent igp = started(IGPFreemiumActivity.class);
        // The language argument travels as an int extra.
        assertEquals(2, igp.getIntExtra("language", -1));
        ActivityController<IGPFreemiumActivity> screen = Robolectric.buildActivity(IGPFreemiumActivity.class, igp).setup();
        // The promotion counts as running once its screen is created.
        assertEquals(1, Game.isIGPRunning());
        Game.launchIGP(2);
        // A second launch while one is open starts nothing.
        assertNull(shadowOf(game).getNextStartedActivity());

        // Finishing before the lifecycle runs out makes this a real close of the screen.
        screen.get().finish();
        screen.pause().stop().destroy();

        assertEquals(0, Game.isIGPRunning());
        // Closing told the engine, and the sound was suspended along the way; containsAll does not
        // check the order.
        assertTrue(Harness.log("epic").containsAll(asList("Game.nativetrackerIGPEvent(\"IGP\", \"open\")",
                "Game.nativeSplashScreenFunc(\"shown\")", "Game.nativeSuspendSound()", "Game.nativeIGPClose()")));
        Game.launchIGP(2);
        // Once the first promotion is closed, a new one can be launched.
        assertNotNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void rewardsPendingOnResumeReachTheEngineAndTheMessageIsToasted() throws Exception {
        Game.lastNoBackWarningTime = 0; // long ago
        rewardPending = true;
        // The pending rewards are checked on resume; the request and its reply complete later,
        // hence the wait below.
        controller.pause().resume();

        assertTrue(Harness.waitFor(() -> ShadowToast.shownToastCount() > 0));
        // The reply's success, username, item, amount, receipt and txnid reach the engine in that
        // order.
        assertTrue(Harness.log("epic").contains("Game.nativeIGPRetrieveRewardItems(1, \"ann\", 7, 50, \"r1\", \"t1\")"));
        // The toast joins the title and the message with a colon and a newline.
        assertEquals("Gift:\nEnjoy", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void welcomeScreenIsPausedUnlessShownAndClosingItTellsTheEngine() {
        Game.launchWelcomeScr(3);
        ActivityController<SplashScreenActivity> screen = Robolectric.buildActivity(SplashScreenActivity.class,
                started(SplashScreenActivity.class)).setup();
        // The welcome screen reads as not paused while it is shown.
        assertEquals(0, Game.isWelcomeScreenPaused());
        screen.pause();
        // Pausing its screen makes it read 1.
        assertEquals(1, Game.isWelcomeScreenPaused());

        screen.get().finish();
        screen.stop().destroy();

        // Closing the screen resets welcomeState to 0 and tells the engine.
        assertEquals(0, Game.welcomeState);
        assertTrue(Harness.log("epic").contains("Game.nativeWelcomeScreenClose()"));
    }

    @Test
    public void offlineWelcomeScreenIsDownloadedShownOnItsSavedCopyAndDeleted() throws Exception {
        Game.DownloadOfflineWS("spring sale");
        // The download finishes later, so the test polls until the name reads as downloaded.
        assertTrue(Harness.waitFor(() -> Game.IsOfflineWSDownloaded("spring sale") == 1));

        Game.ShowOfflineWS("spring sale");
        // The url extra holds a file URI; its path is the saved copy.
        String saved = Uri.parse(started(SplashScreenActivity.class).getStringExtra("url")).getPath();
        // The name reached the server URL-encoded, with the space as %20, and the echoed page was
        // saved.
        assertTrue(new String(Files.readAllBytes(Paths.get(saved)), StandardCharsets.UTF_8).contains("ws=spring%20sale"));

        Game.DeleteOfflineWS("spring sale");
        // After deletion the name reads as not downloaded.
        assertEquals(0, Game.IsOfflineWSDownloaded("spring sale"));
    }

    private static int shown(Runnable call, View view) {
        call.run();
        // Visibility changes are posted to the main looper, so it is idled before the view is
        // read.
        Harness.idle();
        return view.getVisibility();
    }

    @Test
    public void adsShowAndHideTheBannerAndOfferFreeCash() {
        View banner = Game.adContainer.getChildAt(1); // the ad server's place, beside the GL view
        // showAds makes the banner visible, and hideAds makes it gone.
        assertEquals(View.VISIBLE, shown(() -> Game.showAds(1), banner));
        assertEquals(View.GONE, shown(Game::hideAds, banner));

        Game.loadFreeCash(12);
        Game.showFreeCash();
        Game.showInterstitial();
        assertFalse(Game.checkFreeCashReady()); // no offer comes without the ad service
        // The ad service log shows loadFreeCash with 0 for the 12 passed, then one
        // showInterstitial; showFreeCash added no line.
        assertEquals(asList("loadFreeCash 0", "showInterstitial"), Harness.log("AdServer"));
    }

    @Test
    public void logoAndLoadingViewsShowAndHide() {
        assertEquals(View.VISIBLE, shown(Game::showAndroidLogo, Game.androidLogoView));
        assertEquals(View.GONE, shown(Game::hideAndroidLogo, Game.androidLogoView));
        // Index 1 shows and hides the alternative loading view.
        assertEquals(View.VISIBLE, shown(() -> Game.showloading(1), Game.loadingViewAlt));
        assertEquals(View.GONE, shown(() -> Game.hideloading(1), Game.loadingViewAlt));
        // Hiding the alternative view leaves the main one visible, as it has been since the
        // launch.
        assertEquals(View.VISIBLE, Game.loadingView.getVisibility());
        // Only index 0 hides the main loading view.
        assertEquals(View.GONE, shown(() -> Game.hideloading(0), Game.loadingView));
    }

    @Test
    public void noBackWarningToastsAtMostOnceEvery2500MsAndHideCancelsIt() {
        Game.lastNoBackWarningTime = 0; // long ago
        Game.noBackWarning("first");
        // This second warning falls within the window, so no toast is shown for it.
        Game.noBackWarning("too soon");
        Harness.idle();
        // Only the first warning produced a toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("first", ShadowToast.getTextOfLatestToast());

        // Moving the last time back 2600 ms puts it past the 2500 ms window, so the next warning
        // shows.
        Game.lastNoBackWarningTime -= 2600;
        Game.noBackWarning("later");
        Harness.idle();
        assertEquals("later", ShadowToast.getTextOfLatestToast());
        Toast later = ShadowToast.getLatestToast();
        // "Hide" is a command, not text: it cancels the toast that is showing.
        Game.noBackWarning("Hide");

        assertTrue(shadowOf(later).isCancelled());
    }
}
