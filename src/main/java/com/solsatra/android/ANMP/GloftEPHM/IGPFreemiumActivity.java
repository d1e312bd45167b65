/*
 * Shows the studio's IGP web page in a chosen orientation and language, and on a real finish tells
 * the engine the page closed and resumes sound. getRedirURL builds the page address from game
 * code, version, language, locale country, device model, OS release and device id. retrieveItems
 * fetches pending rewards on a new thread and hands each item and any message to an IGPListener.
 */
package com.solsatra.android.ANMP.GloftEPHM;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.solsatra.GLSocialLib.PlatformAndroid;
import com.solsatra.android.ANMP.GloftEPHM.GLUtils.Device;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class IGPFreemiumActivity extends Activity {
    public static boolean isRunning = false;

    /**
     * Indexed by the language argument: 0 gives "en" and 10 gives "tr"; an index outside 0 to 10
     * throws ArrayIndexOutOfBoundsException.
     */
    static final String[] LANGUAGES = { "en", "fr", "de", "it", "es", "pt", "kr", "ja", "br", "ru", "tr" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRunning = true;
        // Landscape unless the isPortrait extra is true; a missing language extra gives 0, that is
        // "en".
        setRequestedOrientation(getIntent().getBooleanExtra("isPortrait", false)
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        WebBrowser.newPage(this).loadUrl(getRedirURL("IGP", getIntent().getIntExtra("language", 0)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is false when the activity is only being recreated, as on a configuration
        // change, so the engine is told only on a real close.
        if (isFinishing()) {
            isRunning = false;
            Game.igpState = 0;
            Game.nativeResumeSound();
            Game.nativeIGPClose();
        }
    }

    /** The studio's page of kind ctg for this game, device and language. */
    static String getRedirURL(String ctg, int language) {
        String devModel = Build.MANUFACTURER + "_" + Build.MODEL;
        // Removes the spaces: manufacturer "Maker" and model "Pad 2" give "Maker_Pad2".
        devModel = devModel.replaceAll(" ", "");
        String gameCode = Game.getIGPCode();

        String domain = "http://ads.studio.example/redir/?from=" + gameCode + "&op=ANMP&game=" + gameCode;
        domain += "&ctg=" + ctg + "&ver=" + Game.getVersion() + "&lg=" + LANGUAGES[language];
        domain += "&country=" + Locale.getDefault().getCountry() + "&d=" + devModel + "&f=" + Build.VERSION.RELEASE;
        domain += "&udid=" + Device.getDeviceId();
        return domain;
    }

    /**
     * Asks the studio's reward server for the rewards pending for this device. The reply is
     * {"items":[{"success":1,"username":"..","item":1,"amount":1,"receipt":"..","txnid":".."}],
     *  "title":"..","message":".."}, "items" and the message both optional.
     */
    public static void retrieveItems(final int language, final String gameCode, final IGPListener listener) {
        // The listener is called on this new thread, not on the UI thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    String url = "http://live.studio.example/ope/igp/?action=retrieveitems&game=" + gameCode
                            + "&lg=" + LANGUAGES[language] + "&user=udid:" + Device.getDeviceId();
                    // A failed fetch gives null, the String constructor then throws, and the catch
                    // below ends the task without calling the listener.
                    JSONObject reply = new JSONObject(new String(PlatformAndroid.GetDataFromURL(url), "UTF-8"));
                    JSONArray items = reply.optJSONArray("items");
                    // A missing items array goes straight to the message; a malformed item throws
                    // and ends the task, skipping the items after it and the message.
                    for (int i = 0; items != null && i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        listener.onRewardItems(item.getInt("success"), item.getString("username"), item.getInt("item"),
                                item.getInt("amount"), item.getString("receipt"), item.getString("txnid"));
                    }

                    // optString gives an empty string when there is no message, so only a
                    // non-empty message reaches onMessage, titled by an empty string when it has
                    // no title.
                    String message = reply.optString("message");
                    if (message.length() > 0)
                        listener.onMessage(reply.optString("title"), message);
                } catch (Exception e) {
                }
            }
        }).start();
    }
}
