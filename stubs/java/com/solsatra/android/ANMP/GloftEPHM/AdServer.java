// Stand-in for the studio's ad service (banners, free cash offers, interstitials): ads are not rebuilt.
// It keeps the banner's place in the game's layout, hidden or shown, and shows no ad.
package com.solsatra.android.ANMP.GloftEPHM;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftEPHM.GLUtils.SUtils;

public class AdServer {
    /** The free cash offer provider; empty: none is configured. */
    public static String offerProvider = "";
    public static int language;

    public boolean freeCashReady = false;

    private View banner;

    /** kind and place choose the studio's banner, which the stand-in does not show. */
    public AdServer(Activity activity, int kind, int place) {
        banner = new View(activity);
    }

    public void attachTo(RelativeLayout container) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        banner.setVisibility(View.GONE);
        container.addView(banner, params);
    }

    public void showBanner(RelativeLayout container) {
        setBannerVisibility(View.VISIBLE);
    }

    public void hideBanner(RelativeLayout container) {
        setBannerVisibility(View.GONE);
    }

    private void setBannerVisibility(final int visibility) {
        SUtils.runOnUiThread(new Runnable() {
            public void run() {
                banner.setVisibility(visibility);
            }
        });
    }

    /** No offer comes without the ad service, so free cash is never ready. */
    public void loadFreeCash() {
        Log.i("AdServer", "loadFreeCash " + language);
    }

    public void showFreeCash() {
        Log.i("AdServer", "showFreeCash");
    }

    public void showInterstitial() {
        Log.i("AdServer", "showInterstitial");
    }

    // The stand-in holds nothing that starts, stops or closes with the game.
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public static void onBackPressed() {
    }
}
