package app.ads;

import android.util.Log;

import c.d.b.a.a.l;

/**
 * Event callback for interstitials loaded by MainTabsFragment.
 */
public class InterstitialCallback extends l {
    public final MainTabsFragment owner;

    public InterstitialCallback(MainTabsFragment mainTabsFragment) {
        this.owner = mainTabsFragment;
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
        // Clearing after display keeps the page listener from showing the same ad twice.
        this.owner.interstitialAd = null;
        Log.d("Admob", "The ad was shown.");
    }
}
