package app.ads;

import android.util.Log;

import c.d.b.a.a.m;

import com.bangqq.ringtonesfreeoffline.MainActivity;

/**
 * Stores the outcome of an interstitial load on the activity.
 */
public class AdLoadCallback extends c.d.b.a.a.z.b_2 {
    public final MainActivity activity;

    public AdLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(m adError) {
        Log.i("...Admob", adError.b);
        // A failed load leaves the activity with no ad rather than an older one.
        this.activity.interstitialAd = null;
    }

    @Override
    public void b(Object obj) {
        c.d.b.a.a.z.a_2 interstitialAd = (c.d.b.a.a.z.a_2) obj;
        activity.interstitialAd = interstitialAd;
        Log.i("...Admob", "onAdLoaded");
        // Attach after storing the ad, because AdEventCallback clears this same field.
        activity.interstitialAd.b(new AdEventCallback(this));
    }
}
