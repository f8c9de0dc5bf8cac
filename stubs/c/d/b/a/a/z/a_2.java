// Stand-in for the mobile ads SDK (shrunk names), no UI and no network: an interstitial ad. A load
// answers later on the main thread; a show reports to the content callback, and an ad shows once.
package c.d.b.a.a.z;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.d.b.a.a.f;
import c.d.b.a.a.l;
import c.d.b.a.a.m;

public class a_2 {
    private l callback;
    private boolean shown;

    public static void a(Context context, final String adUnitId, f adRequest, final b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    loadCallback.a(new m("No ad unit id given: no ad loaded."));
                } else {
                    loadCallback.b(new a_2());
                }
            }
        });
    }

    public void b(l contentCallback) {
        this.callback = contentCallback;
    }

    public void d(Activity activity) {
        boolean shownBefore = shown;
        shown = true;
        if (callback == null) {
            return;
        }
        if (shownBefore) {
            callback.b(new c.d.b.a.a.a_2("The ad was shown already."));
        } else {
            callback.c();
            callback.a();
        }
    }
}
