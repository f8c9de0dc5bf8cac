/*
 * Handles full-screen events for an interstitial that MainTabsFragment loaded. It logs each event,
 * and when the ad is shown it sets the fragment's interstitialAd to null, so the next page-change
 * check requests a new ad instead of reusing this one.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialCallback extends FullScreenContentCallback {
    public final MainTabsFragment owner;

    public InterstitialCallback(MainTabsFragment mainTabsFragment) {
        this.owner = mainTabsFragment;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("Admob", "The ad was dismissed.");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("...Admob", "The ad failed to show.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        this.owner.interstitialAd = null;
        Log.d("Admob", "The ad was shown.");
    }
}
