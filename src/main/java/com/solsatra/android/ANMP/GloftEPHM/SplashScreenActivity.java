/*
 * Shows a welcome page in a WebView and keeps saved copies of it per message. onCreate loads
 * either the url extra or the live welcome redirect for the language extra. The static helpers
 * download a message's page into the save folder on a background thread, report with 1 or 0
 * whether that file exists, open it, and delete it. Game.welcomeState is 1 from the moment
 * showLocalWS opens a page until the activity really finishes. isActive is true only between
 * onResume and onPause.
 */
package com.solsatra.android.ANMP.GloftEPHM;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.solsatra.GLSocialLib.PlatformAndroid;
import com.solsatra.android.ANMP.GloftEPHM.GLUtils.SUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class SplashScreenActivity extends Activity {
    public static boolean isActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showLocalWS names the saved copy, launchWelcomeScr only the language
        String url = getIntent().getStringExtra("url");
        // Without a url extra, the page comes live from the welcome screen's redirect URL for the
        // language extra, which defaults to 0.
        if (url == null)
            url = IGPFreemiumActivity.getRedirURL("WELCOME_SCREEN", getIntent().getIntExtra("language", 0));
        WebView page = WebBrowser.newPage(this);
        // Needed so that the file URI passed by showLocalWS can load.
        page.getSettings().setAllowFileAccess(true);
        page.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onPause() {
        isActive = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a real close resets the state and tells the native side that the welcome screen
        // closed; a rebuild for a configuration change does neither.
        if (isFinishing()) {
            Game.welcomeState = 0;
            Game.nativeWelcomeScreenClose();
        }
    }

    private static File getWSFile(String msg) {
        // The message is URI-encoded into the name, so text with spaces or slashes still names one
        // file: "a b" becomes ws_a%20b.html.
        return new File(SUtils.getSaveFolder(), "ws_" + Uri.encode(msg) + ".html");
    }

    public static void downloadWS(final String msg) {
        new Thread(new Runnable() {
            public void run() {
                // The same message sets the query's ws parameter and names the file, so isWSReady
                // and showLocalWS find what this download wrote.
                byte[] page = PlatformAndroid.GetDataFromURL(IGPFreemiumActivity.getRedirURL("WELCOME_SCREEN",
                        Game.welcomeLanguage) + "&ws=" + Uri.encode(msg));
                // When the download gives no data, no file is written and isWSReady stays 0.
                if (page == null)
                    return;
                try {
                    OutputStream out = new FileOutputStream(getWSFile(msg));
                    out.write(page);
                    out.close();
                } catch (Exception e) {
                }
            }
        }).start();
    }

    public static int isWSReady(String msg) {
        return getWSFile(msg).exists() ? 1 : 0;
    }

    public static void showLocalWS(String msg) {
        // Refuses while a welcome page is already up or before the file exists.
        if (Game.welcomeState == 1 || isWSReady(msg) == 0)
            return;

        Intent i = new Intent(GameRenderer.context, SplashScreenActivity.class);
        i.putExtra("url", Uri.fromFile(getWSFile(msg)).toString());
        // Set before startActivity, so a second call made before this screen closes returns at the
        // check above.
        Game.welcomeState = 1;
        GameRenderer.context.startActivity(i);
    }

    public static void deleteWS(String msg) {
        getWSFile(msg).delete();
    }
}
