// Stand-in for Google Mobile Ads' app-open ad (no UI, no network): a load calls back at once with a
// plain ad; showing it reports shown, then dismissed, to the full-screen content callback, or a
// failure to show when a test has asked for one with failNextShow().
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;
    private static int loads = 0;
    private static int shows = 0;
    private static boolean failNextShow = false;
    private FullScreenContentCallback callback;

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError error) {
        }
    }

    /** Loads an app-open ad for the unit and hands it to the callback. */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
            AppOpenAdLoadCallback callback) {
        loads++;
        callback.onAdLoaded(new AppOpenAd());
    }

    /** How many loads were asked for in this process. */
    public static int loadCount() {
        return loads;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Makes the next show report a failure (a test's own call). */
    public static void failNextShow() {
        failNextShow = true;
    }

    /** Shows the ad over the activity: reports shown, then dismissed, or the asked-for failure. */
    public void show(Activity activity) {
        if (failNextShow) {
            failNextShow = false;
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError());
            }
            return;
        }
        shows++;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        }
    }

    /** How many ads were shown in this process. */
    public static int showCount() {
        return shows;
    }
}
