/*
 * Robolectric tests of the static calls that the native engine makes into Game, and of the answers
 * Game sends back to it. Each test resets the process state through Harness, launches Game, then
 * drives a dialog, a file or device query, or a call that opens another screen. The results are
 * read from the "epic" log that Harness keeps of engine calls, or from the intent the call
 * started. Game keeps its state in static fields, so the order of calls inside a test matters, and
 * later asserts read what earlier calls left behind.
 */
package com.solsatra.android.ANMP.GloftEPHM;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import com.solsatra.android.ANMP.GloftEPHM.GLUtils.SUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class EngineCallsTest {
    /**
     * The Game activity launched for each test; answer() and the screen tests need its instance,
     * and lifecycle steps such as pause().stop() drive it further.
     */
    private ActivityController<Game> game;

    @Before
    public void setUp() throws Exception {
        // Resets the state Harness simulates for a process before launching, so each test starts
        // from the same point.
        Harness.newProcess();
        game = Harness.launch();
    }

    /** The engine's calls so far whose line starts with prefix, one a line. */
    private static String calls(String prefix) {
        // The lines are concatenated rather than collected so the result compares directly with an
        // expected string; an empty prefix returns the whole log, which answer() uses to diff
        // before and after a press.
        String found = "";
        for (String line : Harness.log("epic"))
            found += line.startsWith(prefix) ? line + "\n" : "";
        return found;
    }

    /**
     * Clicks the button, then idles the main looper so the work the click posts, including calls
     * into the engine, has run before the caller checks anything; the dialog is returned so a call
     * can chain into isShowing().
     */
    private static AlertDialog press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        Harness.idle();
        return dialog;
    }

    @Test
    public void ageCheckerSendsAPastDateAndRefusesAFutureOne() {
        // Tomorrow is computed at run time so the second pass always picks a future day, whatever
        // day the test runs on.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar.MONTH is zero-based, so the first entry is 29 February 2000, a leap day; each
        // pass opens a fresh picker for its date.
        for (int[] date : new int[][] {{2000, 1, 29}, {next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH)}}) {
            Game.AgeChecker("OK", "Cancel");
            Harness.idle();
            Game.datePicker.updateDate(date[0], date[1], date[2]);
            press(Game.datePicker, BUTTON_POSITIVE);
        }
        // Only the past date reached the engine, as day, one-based month and year: month 1 from
        // the picker arrives as 2. The future date produced no call at all.
        assertEquals("Game.nativeDate(29, 2, 2000)\n", calls("Game.nativeDate"));
    }

    private static AlertDialog inputPopup() {
        Game.InputPopup("Name", "Your name", "OK", "Cancel", 3);
        Harness.idle();
        // The popup is read back as the latest alert the shadow saw, so each call returns the
        // dialog it has just opened.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void inputPopupSendsAtMost25CharactersNothingWhenEmptyAndClosesOnCancelAndBack() {
        AlertDialog popup = inputPopup();
        // Thirty characters, five more than the engine receives below.
        Game.inputField.setText("abcdefghijklmnopqrstuvwxyz0123");
        press(popup, BUTTON_POSITIVE);
        // A new popup whose field is empty: pressing OK on it adds no engine call, as the single
        // nativeInputText line asserted at the end shows.
        press(inputPopup(), BUTTON_POSITIVE);
        // Cancel closes the popup.
        assertFalse(press(inputPopup(), BUTTON_NEGATIVE).isShowing());
        (popup = inputPopup()).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The Back key dispatched to the dialog itself closes it, just as Cancel does.
        assertFalse(popup.isShowing());
        // Only the first OK reached the engine: the text is cut to its first 25 characters, and
        // the 3 given to InputPopup comes back beside it.
        assertEquals("Game.nativeInputText(\"abcdefghijklmnopqrstuvwxy\", 3)\n", calls("Game.nativeInputText"));
    }

    /** Shows a NetworkError and presses which: the buttons shown, the engine's answer and the exit status. */
    private String answer(String title, String negative, final int which) {
        Game.gameInstance = game.get(); // Exit() forgets it
        Game.NetworkError(title, "No connection", "OK", negative);
        Harness.idle();
        // The dialog is taken as the latest alert the shadow saw, which is the one NetworkError
        // has just shown.
        final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // A hidden negative button counts as a one-button dialog, so the first digit of the result
        // is 1 or 2.
        int buttons = dialog.getButton(BUTTON_NEGATIVE).getVisibility() == View.VISIBLE ? 2 : 1;
        // A snapshot of the whole log, so the substring below keeps only the lines this press
        // adds; this depends on the log only ever growing.
        String before = calls("");
        // The status is null when the press returns normally, and a number when it ends the
        // process.
        Integer exit = Harness.exitStatusOf(new Runnable() {
            public void run() {
                press(dialog, which);
            }
        });
        // For example "2 Game.nativeOnResponseDialog(1)\nexit 0": two buttons, the engine answered
        // 1, and the process ended with status 0.
        return buttons + " " + calls("").substring(before.length()) + "exit " + exit;
    }

    @Test
    public void networkErrorFormsAnswerTheEngineAndExitWhereMeant() {
        String answer0 = " Game.nativeOnResponseDialog(0)\nexit ", answer1 = " Game.nativeOnResponseDialog(1)\nexit ";
        // A PN_REDIRECT dialog never exits: either button only tells the engine 0 for OK or 1 for
        // the other button.
        assertEquals("2" + answer0 + null, answer("PN_REDIRECT", "Later", BUTTON_POSITIVE));
        assertEquals("2" + answer1 + null, answer("PN_REDIRECT", "Later", BUTTON_NEGATIVE));
        // This storage title shows only OK even though a negative label was given, and OK then
        // ends the process with status 0.
        assertEquals("1" + answer0 + 0, answer("ERROR_-_SPACE_-_IN_-_STORAGE", "Quit", BUTTON_POSITIVE));
        // For a plain error, OK answers 0 and the game stays, while the Quit button answers 1 and
        // exits with status 0.
        assertEquals("2" + answer0 + null, answer("Error", "Quit", BUTTON_POSITIVE));
        assertEquals("2" + answer1 + 0, answer("Error", "Quit", BUTTON_NEGATIVE));
        // An empty negative label hides that button; OK still only answers 0.
        assertEquals("1" + answer0 + null, answer("Error", "", BUTTON_POSITIVE));
    }

    @Test
    public void dataFolderListsEachArkFileOnceSortedMakesFoldersTellsFreeSpaceAndGetsTheAssets() throws Exception {
        String dir = Game.getSDFolder();
        // The data folder is the app's external files directory.
        assertEquals(game.get().getExternalFilesDir(null).getPath(), dir);
        // Two ark files created out of name order, and one file without the ark extension.
        for (String name : new String[] {"b.ark", "a.ark", "notes.txt"})
            new File(dir, name).createNewFile();
        // Only names ending in .ark are counted.
        assertEquals(2, Game.GetNumArkFiles());
        // The names come back as full paths sorted by name, so a.ark is index 0 although b.ark was
        // created first; index 2, past the count, gives an empty string, leaving the field after
        // the last bar empty.
        assertEquals(dir + "/a.ark|" + dir + "/b.ark|", Game.GetArkFilename(0) + "|" + Game.GetArkFilename(1) + "|" + Game.GetArkFilename(2));
        String path = dir + "/saves/1";
        // Both calls answer 0 or 1 rather than a boolean: the nested path is missing,
        // CreateDirectory makes it together with its missing parent, and then it exists.
        assertEquals("0 1 1", Game.DirectoryExists(path) + " " + Game.CreateDirectory(path) + " " + Game.DirectoryExists(path));
        // The arguments are total, free and available blocks for each path.
        ShadowStatFs.registerStats(SUtils.getSaveFolder(), 1000, 512, 512);
        ShadowStatFs.registerStats(dir, 1000, 768, 768);
        // Index 0 reports the save folder and index 1 the data folder: with the shadow's 4096-byte
        // blocks, 512 and 768 available blocks are 2 MiB and 3 MiB.
        assertEquals("2 3", Game.GetFreeSpace(0) + " " + Game.GetFreeSpace(1));
        // Where ExtractAssets copies the bundled placeholder.txt asset.
        File copy = new File(dir, "placeholder.txt");
        Game.ExtractAssets();
        // The copy matches the asset, trailing newline included.
        assertEquals("placeholder\n", new String(Files.readAllBytes(copy.toPath())));
        Files.write(copy.toPath(), "kept".getBytes());
        // A second extraction leaves a file that already exists, so the local edit survives.
        Game.ExtractAssets();
        assertEquals("kept", new String(Files.readAllBytes(copy.toPath())));
    }

    @Test
    public void deviceAndSystemQueriesAnswerFromThePhoneAndImeiIsZeroWhenThereIsNone() {
        // With no device id set, the IMEI reads as the string "0".
        assertEquals("0", Game.getIMEI());
        shadowOf(Game.telephonyManager).setDeviceId("356938035643809");
        shadowOf(Game.telephonyManager).setNetworkCountryIso("fr");
        Game.GetPhoneInfo();
        // Turns Wi-Fi off; it is read back as 0 below.
        Game.enableWifi(0);
        Game.setMasterVolume(1f);
        // In order: manufacturer, model from getDeviceInfo(0), "Android" from getDeviceInfo(1),
        // the IMEI, the country, getManufacture 0, connected 1, Wi-Fi 0, volume 1.0, keepScreenOn
        // true and language 0.
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL + " Android 356938035643809 fr 0 1 0 1.0 true 0", Game.GetPhoneManufacturer()
                + " " + Game.getDeviceInfo(0) + " " + Game.getDeviceInfo(1) + " " + Game.getIMEI() + " " + Game.getNetworkCountryISO()
                + " " + Game.getManufacture() + " " + Game.isConnected() + " " + Game.isWifiEnabled() + " " + Game.getMasterVolume()
                + " " + Game.keepScreenOn(true) + " " + Game.GetPhoneLanguage());
        game.pause().stop();
        // Wi-Fi stays off once the activity has stopped.
        assertEquals(0, Game.isWifiEnabled());
        // The client id joins the product id, the GGI and the version name with colons, followed
        // by android and googleplay.
        assertEquals("1693:53330:1.1.1:android:googleplay 1693 53330 1.1.1", Game.getClientID() + " "
                + Game.getProductID() + " " + Game.getGGI() + " " + Game.getVersionName(game.get(), Game.class));
    }

    /** The last screen started: its activity or action, data and extras. */
    private String shown() {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call inspects
        // the next screen in order; peekNextStartedActivity, used before it, leaves the intent in
        // place.
        Intent intent = shadowOf(game.get()).getNextStartedActivity();
        // The url and video_name extras are joined without a space, so a missing one shows as a
        // bare null in the result.
        return (intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction())
                + " " + intent.getDataString() + " " + intent.getStringExtra("url") + intent.getStringExtra("video_name")
                + " " + intent.getIntExtra("language", -1) + " " + intent.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void linksOpenInTheBrowserScreenOrTheirViewer() {
        Game.OpenURL("http://www.example.com/news", 11);
        // Peeked so the same intent can still be read by shown() and then used to build the
        // WebBrowser screen.
        Intent browser = shadowOf(game.get()).peekNextStartedActivity();
        // The link travels as the url extra of the WebBrowser screen, not as its data, and the
        // language extra reads 0.
        assertEquals(".WebBrowser null http://www.example.com/newsnull 0 null", shown());
        // Builds the real browser screen from that intent so its creation loads the page into its
        // WebView.
        ActivityController<WebBrowser> page = Robolectric.buildActivity(WebBrowser.class, browser).setup();
        WebView view = Harness.find(page.get().getWindow().getDecorView(), WebView.class);
        assertEquals("http://www.example.com/news", shadowOf(view).getLastLoadedUrl());
        // browserOpened is set while the browser screen lives and cleared once it is destroyed.
        assertTrue(Game.browserOpened);
        page.get().finish();
        page.pause().stop().destroy();
        assertFalse(Game.browserOpened);
        Game.launchGameReview(0, 1); // openBrowser views each of these links
        // The first argument picks the kind of link and the second sets the lg value; each
        // assertion checks only a prefix or a fragment of the URL.
        assertTrue(shown().startsWith(Intent.ACTION_VIEW + " http://ads.studio.example/redir/?from=EPHM&game=EPHM&op=ANMP&ctg=UPDATE&ver=1.1.1&lg=fr&"));
        Game.launchGameReview(1, 7);
        assertTrue(shown().contains("&t=review&game=EPHM&ctg=GAME_REVIEW&ver=1.1.1&lg=ja&"));
        Game.launchGameReview(2, 10);
        assertTrue(shown().contains("?from=EPHM&game=IAHM&op=ANMP&ver=1.1.1&lg=tr&"));
        // This lower-case device id is upper-cased before it is encoded into the support link's
        // opref field.
        shadowOf(Game.telephonyManager).setDeviceId("a1b2");
        Game.launchCustomerSupport(0, "faq"); // Base64 of A1B2
        assertTrue(shown().contains("/redir/?from=EPHM&op=ANMP&ctg=SUPPORT&opref=QTFCMg==&extra_4=faq "));
        Game.launchShare();
        // Sharing goes through a chooser that wraps a plain-text SEND intent.
        assertTrue(shown().matches(Intent.ACTION_CHOOSER + " .* Intent \\{ act=android.intent.action.SEND typ=text/plain .*"));
    }

    @Test
    public void videosNothingOpensPlayAsYouTubeVideosAndYoukuOnesInTheGamesPlayer() {
        // Type 1 hands the video to the system viewer as a YouTube watch URL.
        Game.OpenVideoPlayer("dQw4w9WgXcQ", 0, 1);
        // No extras are set, so the language reads its -1 default.
        assertEquals(Intent.ACTION_VIEW + " http://www.youtube.com/watch?v=dQw4w9WgXcQ nullnull -1 null", shown());
        // No in-game player was started, and isVideoCompleted already answers true.
        assertTrue(Game.isVideoCompleted());
        // The Youku type opens the game's own player, with the id wrapped in a mobile Youku URL
        // passed as video_name.
        Game.OpenVideoPlayer("XMTIz", 12, Game.YOUKU_VIDEO_TYPE);
        Intent intent = shadowOf(game.get()).peekNextStartedActivity();
        assertEquals(".VideoViewGameSpecific null nullhttp://m.youku.com/smartphone/pvs?vid=XMTIz&format=3gphd 0 null", shown());
        // Builds the player screen from the intent it was started with.
        VideoViewGameSpecific screen = Robolectric.buildActivity(VideoViewGameSpecific.class, intent).setup().get();
        // The video counts as not completed while the player runs.
        assertFalse(Game.isVideoCompleted());
        // Fires the VideoView's completion listener directly, as the end of playback would.
        shadowOf(Harness.find(screen.getWindow().getDecorView(), VideoView.class)).getOnCompletionListener().onCompletion(null);
        assertTrue(Game.isVideoCompleted());
    }
}
