/*
 * Counts the app's started activities to tell when the app comes back to the foreground, and then
 * asks its ad manager to show an interstitial. The manager starts a load when it is constructed
 * and keeps the latest loaded ad. After a show, a failed show or a request that finds no ad, it
 * calls the caller's listener and loads again. Its showing flag drops any request made while an ad
 * is on screen.
 */
package com.bangqq.ringtonesfreeoffline;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import app.ads.AppReadyListener;

import com.bangqq.suarahanturingtones.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Holds the ad manager, and shows its ad when the app comes back to the foreground.
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {
    public AdManager adManager;
    /**
     * Starts minus stops, so zero means no activity of the app is in the foreground.
     */
    public int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        adManager = new AdManager();
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // With none of the app's activities started before, the app came back. The launch ad is
        // the splash countdown's.
        if (startedActivities++ == 0 && !(activity instanceof SplashActivity2)) {
            adManager.showAd(activity, new AppReadyListener(adManager));
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pairs with the increment in onActivityStarted.
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface OnReadyListener {
        /**
         * Called when the ad flow ends, or at once when no ad was loaded.
         */
        void onReady();
    }

    /**
     * Keeps one interstitial loaded and shows it when asked.
     */
    public class AdManager {
        public InterstitialAd interstitialAd;
        public boolean showing;

        public AdManager() {
            loadAd();
        }

        public void loadAd() {
            // The answer arrives later, so interstitialAd stays null between a done() and the next
            // successful load.
            InterstitialAd.load(MyApplication.this, getString(R.string.interstitial_ad_unit_id), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Nothing is kept on a failure; the next showAd finds no ad, calls its
                    // listener and loads again.
                    Log.i("...Admob", loadAdError.getMessage());
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;
                }
            });
        }

        public void showAd(Activity activity, final OnReadyListener listener) {
            if (showing) {
                // A request made while an ad is showing is dropped, and its listener is never
                // called.
                return;
            }
            if (interstitialAd == null) {
                // The caller goes on at once instead of waiting for a load.
                listener.onReady();
                loadAd();
                return;
            }
            showing = true;
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    done();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    done();
                }

                // The shown ad is dropped before reloading, so the same object is never shown
                // twice through this manager.
                private void done() {
                    interstitialAd = null;
                    showing = false;
                    listener.onReady();
                    loadAd();
                }
            });
            // The callback is set first so that the dismissal or failure reaches done().
            interstitialAd.show(activity);
        }
    }
}
