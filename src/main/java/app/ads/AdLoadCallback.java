/*
 * Receives the result of an interstitial load for a MainActivity. On success it stores the ad in
 * the activity's interstitialAd and attaches an AdEventCallback, which clears that field again
 * once the ad is shown. On failure it logs the message and clears the field.
 */
package app.ads;

import android.util.Log;

import com.bangqq.ringtonesfreeoffline.MainActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdLoadCallback extends InterstitialAdLoadCallback {
    public final MainActivity activity;

    public AdLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Log.i("...Admob", adError.getMessage());
        this.activity.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        activity.interstitialAd = interstitialAd;
        Log.i("...Admob", "onAdLoaded");
        // This reads the field assigned just above, so the two lines must stay in this order.
        activity.interstitialAd.setFullScreenContentCallback(new AdEventCallback(this));
    }
}
