package app.ads;

import android.util.Log;

import c.d.b.a.a.l;

/**
 * Event callback attached by AdLoadCallback to each interstitial it loads.
 */
public class AdEventCallback extends l {
    public final AdLoadCallback loader;

    public AdEventCallback(AdLoadCallback adLoadCallback) {
        this.loader = adLoadCallback;
    }

    @Override
    public void a() {
        Log.d("Admob", "The ad was dismissed.");
    }

    @Override
    public void b(c.d.b.a.a.a_2 adError) {
        Log.d("...Admob", "The ad failed to show.");
    }

    @Override
    public void c() {
        // Drops the shown ad from the activity so it is not offered again.
        loader.activity.interstitialAd = null;
        Log.d("Admob", "The ad was shown.");
    }
}
