package com.caldazo.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Shows a held full-screen object each time the whole process returns to the foreground, and keeps
 * one loaded in between.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * 60,000 ms is the minimum spacing between two granted show attempts.
     */
    private static final int REQUEST_INTERVAL_MS = (int) TimeUnit.MINUTES.toMillis(1);
    /**
     * Static, so every instance shares the showing state.
     */
    private static boolean isShowingAd = false;
    private final String adUnitId;
    private final Application application;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private AppOpenAd appOpenAd = null;
    private long loadTime = 0;
    private Activity currentActivity;

    public AppOpenManager(Application application, String adUnitId) {
        this.adUnitId = adUnitId;
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Rate limit kept in preferences, so it survives restarts. The day is a rolling 24-hour window
     * that starts at its first grant, not a calendar day. Inside the window there are at most 30
     * grants, each at least one minute after the previous one. Example: if the window opened at
     * 09:00, a call at 09:00:40 is refused because 40,000 < 60,000 ms. Every grant writes the
     * counters.
     */
    private boolean canRequestAd() {
        SharedPreferences sp = application.getSharedPreferences("com_caldazo_ads", Context.MODE_PRIVATE);
        long lastRequestTime = sp.getLong("key_open_ad_last_request_time", 0);
        long dayRequestTime = sp.getLong("key_open_ad_day_request_time", 0);
        int dayRequestCount = sp.getInt("key_open_ad_day_request_count", 0);
        long nowTime = System.currentTimeMillis();
        // If the clock is set back before the stored times, the difference is negative. It then
        // counts as inside the window and under the interval, so calls are refused until the clock
        // passes those times again.
        if ((nowTime - dayRequestTime) < TimeUnit.DAYS.toMillis(1)) {
            if (dayRequestCount >= 30) {
                return false;
            }
            if ((nowTime - lastRequestTime) < REQUEST_INTERVAL_MS) {
                return false;
            }
            sp.edit().putLong("key_open_ad_last_request_time", nowTime).apply();
            sp.edit().putInt("key_open_ad_day_request_count", dayRequestCount + 1).apply();
        } else {
            sp.edit().putLong("key_open_ad_last_request_time", nowTime).apply();
            sp.edit().putLong("key_open_ad_day_request_time", nowTime).apply();
            sp.edit().putInt("key_open_ad_day_request_count", 1).apply();
        }
        return true;
    }

    /**
     * Starts a load only when nothing usable is held. appOpenAd stays null until onAdLoaded stores
     * a result.
     */
    private void loadAd() {
        // Do not load ad if there is an unused ad.
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {

                    /**
                     * Called when an app open ad has loaded.
                     *
                     * @param ad the loaded app open ad.
                     */
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        AppOpenManager.this.appOpenAd = ad;
                        // This timestamp drives the 4-hour expiry in isAdAvailable.
                        AppOpenManager.this.loadTime = (new Date()).getTime();
                    }

                    /**
                     * Called when an app open ad has failed to load.
                     *
                     * @param loadAdError the error.
                     */
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                };
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(
                application,
                adUnitId,
                request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                loadCallback);
    }

    /**
     * Check if ad exists and can be shown.
     */
    private boolean isAdAvailable() {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        // This is 4 hours, or 14,400,000 ms. A held object older than that counts as unavailable.
        return appOpenAd != null && dateDifference < TimeUnit.HOURS.toMillis(4);
    }

    private void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {
            // Checked last because canRequestAd records a grant. A refusal keeps the held object
            // for a later foreground entry and loads nothing.
            if (!canRequestAd()) {
                return;
            }

            // Dismissal and a failed show clear the held object, reset the flag and load the next
            // one. Showing sets the flag, so foreground entries during display do nothing.
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Set the reference to null so isAdAvailable() returns false.
                    AppOpenManager.this.appOpenAd = null;
                    isShowingAd = false;
                    loadAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // A failed show drops the held object, so the next foreground entry shows a
                    // fresh one.
                    AppOpenManager.this.appOpenAd = null;
                    isShowingAd = false;
                    loadAd();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    isShowingAd = true;
                }
            };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);
        } else {
            loadAd();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // currentActivity follows the most recently started or resumed activity. Destroying any
        // activity clears it.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    /**
     * The process-wide ON_START fires when the app as a whole enters the foreground, not once per
     * activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
    }
}
