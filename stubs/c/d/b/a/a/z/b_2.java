// Stand-in for the mobile ads SDK (shrunk names), no UI and no network: an interstitial's load callback.
package c.d.b.a.a.z;

import c.d.b.a.a.m;

public class b_2 {
    /** The load failed. */
    public void a(m loadAdError) {
    }

    /** The load gave this interstitial (an a_2). */
    public void b(Object interstitialAd) {
    }
}
