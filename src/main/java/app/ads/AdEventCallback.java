/*
 * Handles the full-screen events of an interstitial for the activity reached through an
 * AdLoadCallback. It logs each event, and once the ad is shown it clears the activity's
 * interstitialAd so the same ad is not shown twice.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AdEventCallback extends FullScreenContentCallback {
    public final AdLoadCallback loader;

    public AdEventCallback(AdLoadCallback adLoadCallback) {
        this.loader = adLoadCallback;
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
        // The loader's activity field is where AdLoadCallback stored this ad.
        loader.activity.interstitialAd = null;
        Log.d("Admob", "The ad was shown.");
    }
}
