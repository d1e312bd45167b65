/*
 * Drives InAppBilling through getData with bundles as the engine would send them, after a full
 * game launch has already run init. Assertions look at native calls logged under "epic" and at
 * InAppBilling's static fields. Purchases go through BillingStore, where the static paid flag
 * decides whether a buy completes. Replies arrive from other threads, so tests poll log counts
 * through Harness.waitFor rather than checking right away.
 */
package com.solsatra.android.ANMP.GloftEPHM.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import com.android.vending.billing.BillingStore;
import com.solsatra.android.ANMP.GloftEPHM.Game;
import com.solsatra.android.ANMP.GloftEPHM.Harness;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

// The engine stand-in names each key the engine gives "k<index>": result code k34, product k39,
// receipt k42, returned data k35
@RunWith(RobolectricTestRunner.class)
public class InAppBillingTest {
    /**
     * These are prefixes matched with startsWith. Tests append the rest of the line where its
     * exact fields matter.
     */
    private static final String NOT_PURCHASED = "InAppBilling.nativeSendData(O=3, I=0, L=";
    private static final String PURCHASED = "InAppBilling.nativeSendData(O=4, I=0, ";
    private static final String STARTED = "InAppBilling.nativeSendData(O=1, I=0, L=0, S=0)";

    @Before
    public void setUp() throws Exception {
        Harness.newProcess();
        // Launching runs InAppBilling's init, so every test starts with the engine told once and
        // the helper started.
        Harness.launch();
    }

    @After
    public void tearDown() {
        // BillingStore's owned map is static and outlives each test. Unless "gem" is consumed, the
        // next buy of it would get RESULT_ITEM_ALREADY_OWNED (7) instead of going through.
        BillingStore.paid = false;
        new BillingStore(Game.getActivityContext().getPackageName()).consume("gem");
    }

    /**
     * One getData call carrying the code and a single extra entry. It returns what getData hands
     * back, which only the payload test reads.
     */
    private static Bundle send(int code, String key, String value) {
        Bundle data = new Bundle();
        data.putInt("k34", code);
        data.putString(key, value);
        return InAppBilling.getData(data);
    }

    /**
     * Counts rather than checks for presence, because some tests need exact numbers, such as
     * STARTED reaching 2 and then 3.
     */
    private static long count(String start) {
        return Harness.log("epic").stream().filter(line -> line.startsWith(start)).count();
    }

    // Waits (bounded) until done holds
    private static void await(BooleanSupplier done) throws InterruptedException {
        // On timeout the whole "epic" log becomes the failure message.
        assertTrue(Harness.log("epic").toString(), Harness.waitFor(done));
    }

    /**
     * Needs the count to equal n exactly. If the count overshoots n, the wait fails after 10 s.
     */
    private static void await(String start, int n) throws InterruptedException {
        await(() -> count(start) == n);
    }

    private static boolean pending() {
        return ReflectionHelpers.callStaticMethod(InAppBilling.class, "isPending");
    }

    @Test
    public void startInitialisesTheEngineOnceAsksForServersAndStartsTheHelper() {
        // A second init after the launch's init must not call nativeInit again, so the count stays
        // 1.
        InAppBilling.init(Game.getActivityContext());

        assertEquals(1, count("InAppBilling.nativeInit(object)"));
        assertTrue(Harness.log("epic").containsAll(Arrays.asList(STARTED,
                "InAppBilling.nativeSendData(O=0, I=130)", "InAppBilling.nativeSendData(O=0, I=131)")));
        assertEquals(0, InAppBilling.serviceState);
        // the engine's server URL is an opaque key here, not a URL: no hash list comes back
        assertTrue(InAppBilling.getInstance().runningServiceHashes.isEmpty());
    }

    @Test
    public void buyIsRefusedByTheUnpaidStoreAndCompletesAndIsSavedWhenPaid() throws Exception {
        send(1, "k39", "gem");
        // The unpaid store answers RESULT_USER_CANCELED, and the value after L= here is that same
        // 1. No purchase is left pending.
        await(NOT_PURCHASED + "1, S=2, k50=\"gem\")", 1);
        assertFalse(pending());

        // Once paid, the store's buy returns RESULT_OK and keeps the purchase owned. It stays
        // pending locally with productId recorded.
        BillingStore.paid = true;
        send(1, "k39", "gem");
        await(PURCHASED, 1);
        assertTrue(pending());
        assertEquals("gem", InAppBilling.productId);
    }

    @Test
    public void pendingPurchaseIsReadBackAsSavedRequestedAgainAndClearedWhenTheStoreHasNone() throws Exception {
        InAppBilling.orderId = "o";
        InAppBilling.productId = "gem";
        InAppBilling.developerPayload = "d";
        InAppBilling.purchaseTime = "t";
        // Saves a purchase to storage. The in-memory fields are then wiped except productId, and
        // state is set to 0.
        InAppBilling.save(0);
        InAppBilling.orderId = InAppBilling.developerPayload = InAppBilling.purchaseTime = null;
        InAppBilling.state = 0;

        // Asks for "other", yet the expected line names "gem": the saved purchase is requested
        // again instead. The store owns nothing, so L=8 matches RESULT_ITEM_NOT_OWNED. The fields
        // come back from storage with state 5, and nothing is pending.
        send(1, "k39", "other");

        await(NOT_PURCHASED + "8, S=0, k50=\"gem\")", 1);
        assertEquals("o gem d t 5", InAppBilling.orderId + " " + InAppBilling.productId + " "
                + InAppBilling.developerPayload + " " + InAppBilling.purchaseTime + " " + InAppBilling.state);
        assertFalse(pending());
    }

    @Test
    public void receiptThatDoesNotVerifyIsReportedNotValid() throws Exception {
        send(1, "k39", "gem");
        await(NOT_PURCHASED, 1);

        // A receipt with an order id but no store signature is reported with an empty k39. The
        // last item is still "gem".
        send(2, "k42", "{\"orderId\":\"o\"}");

        await("InAppBilling.nativeSendData(O=5, I=0, k39=\"\", k51=\"gem\")", 1);
        assertEquals("gem", ReflectionHelpers.callStaticMethod(InAppBilling.class, "getLastItem"));
    }

    @Test
    public void startServiceAndCreateHelperReportTheStoreConnected() throws Exception {
        // With serviceState 2, code 6 starts the service again: a second STARTED line appears and
        // serviceState returns to 0. Code 0 then logs a third.
        InAppBilling.serviceState = 2;
        send(6, "k39", null);
        await(STARTED, 2);
        assertEquals(0, InAppBilling.serviceState);

        send(0, "k39", null);
        await(STARTED, 3);
    }

    @Test
    public void payloadAndCurrencyAreReturnedUnderTheEnginesKey() {
        InAppBilling.developerPayload = "payload";
        assertEquals("payload", new String(send(7, "k39", null).getByteArray("k35")));
        // The expected value is the default locale followed by "@currency=" with nothing after it
        // in this environment.
        assertEquals(Locale.getDefault() + "@currency=", new String(send(8, "k39", null).getByteArray("k35")));
    }

    @Test
    public void activeOnlyWithoutKnownHashesOrWhenAListedServiceRuns() {
        InAppBilling billing = InAppBilling.getInstance();
        // With no known hashes, the state is connected whatever serviceState holds.
        billing.updateActiveState();
        assertEquals(InAppBilling.STATE_CONNECTED, InAppBilling.activeState);

        // The hash is SHA256 of the class name joined with "k131". Once it is known and no
        // matching service runs, activeState simply copies serviceState.
        billing.runningServiceHashes.add(IABRequestHandler.SHA256("com.example.Listed" + "k131"));
        billing.updateActiveState();
        assertEquals(InAppBilling.serviceState, InAppBilling.activeState);

        RunningServiceInfo running = new RunningServiceInfo();
        running.service = new ComponentName("com.example", "com.example.Listed");
        // The ActivityManager shadow now lists that service as running, so the hash matches and
        // the state is connected again.
        shadowOf((ActivityManager) Game.getActivityContext().getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        billing.updateActiveState();
        assertEquals(InAppBilling.STATE_CONNECTED, InAppBilling.activeState);
    }

    @Test
    public void buyChecksTheProductFirstWhenNoListedServiceRunsAndDoesNothingBeforeTheStoreConnects()
            throws Exception {
        // A local server on a free port answers 200 with JSON only for paths ending in
        // /inappproducts/gem and 404 otherwise. BillingStore.getProduct finds it through
        // billing.store.url.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            boolean known = exchange.getRequestURI().getPath().endsWith("/inappproducts/gem");
            byte[] body = "{\"sku\":\"gem\"}".getBytes();
            exchange.sendResponseHeaders(known ? 200 : 404, known ? body.length : -1);
            exchange.getResponseBody().write(known ? body : new byte[0]);
            exchange.close();
        });
        server.start();
        System.setProperty("billing.store.url", "http://localhost:" + server.getAddress().getPort());
        // A hash that matches no running service makes buy check the product with the store first.
        InAppBilling.getInstance().runningServiceHashes.add("unlisted");
        try {
            send(1, "k39", "gem");
            await("InAppBilling.nativeSendData(O=2, I=1, k39=\"{\"sku\":\"gem\"}\", k51=\"gem\")", 1);
            InAppBilling.serviceState = 0;
            send(1, "k39", "none");
            // "none" gets a 404, so getProduct throws: I=0 and k39 is empty.
            await("InAppBilling.nativeSendData(O=2, I=0, k39=\"\", k51=\"none\")", 1);

            InAppBilling.serviceState = -1;
            InAppBilling.activeState = InAppBilling.STATE_CONNECTED;
            send(1, "k39", "gem");
            // With serviceState -1, updateActiveState drops activeState to -1 because no listed
            // service runs.
            await(() -> InAppBilling.activeState == -1);
            // Holding the instance's lock waits for that buy's action to finish. Afterwards there
            // is still no third product check and no purchase report.
            synchronized (InAppBilling.getInstance()) { // until that buy's action has ended
                assertEquals(2, count("InAppBilling.nativeSendData(O=2"));
                assertEquals(0, count("InAppBilling.nativeSendData(O=3"));
            }
        } finally {
            // The server and property are cleared even on failure, so later tests use
            // BillingStore's default URL.
            server.stop(0);
            System.clearProperty("billing.store.url");
        }
    }

    @Test
    public void anOwnedPurchaseIsFinishedByTheNextBuy() throws Exception {
        BillingStore.paid = true;
        send(1, "k39", "gem");
        await(PURCHASED, 1);
        // clear() forgets the purchase locally, but the store still owns "gem".
        InAppBilling.clear();

        send(1, "k39", "gem");
        // The next buy gets L=7, matching RESULT_ITEM_ALREADY_OWNED, which finishes the owned
        // purchase. The buy after that completes again, bringing PURCHASED to 2.
        await(NOT_PURCHASED + "7, S=1, k50=\"gem\")", 1);
        send(1, "k39", "gem");
        await(PURCHASED, 2);
    }
}
