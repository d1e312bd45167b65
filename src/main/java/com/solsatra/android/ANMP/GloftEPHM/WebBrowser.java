/*
 * Opens the url extra in the page that newPage builds. SplashScreenActivity builds its page
 * through the same method. When the activity finishes, it clears Game.browserOpened.
 */
package com.solsatra.android.ANMP.GloftEPHM;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebBrowser extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newPage(this).loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a real close clears the flag; a rebuild for a configuration change leaves it set.
        if (isFinishing())
            Game.browserOpened = false;
    }

    /** A WebView filling the screen that follows links itself. */
    static WebView newPage(Activity activity) {
        WebView page = new WebView(activity);
        page.getSettings().setJavaScriptEnabled(true);
        page.setWebViewClient(new WebViewClient());
        activity.setContentView(page);
        return page;
    }
}
