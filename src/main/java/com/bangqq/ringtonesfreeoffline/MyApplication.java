package com.bangqq.ringtonesfreeoffline;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import app.ads.AppReadyListener;

import c.d.b.a.a.f;
import c.d.b.a.a.l;
import c.d.b.a.a.m;

import com.bangqq.suarahanturingtones.R;

/**
 * Holds the ad manager, and shows its ad when the app comes back to the foreground.
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {
    public AdManager adManager;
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
        void onReady();
    }

    /**
     * Keeps one interstitial loaded and shows it when asked.
     */
    public class AdManager {
        public c.d.b.a.a.z.a_2 interstitialAd;
        public boolean showing;

        public AdManager() {
            loadAd();
        }

        public void loadAd() {
            c.d.b.a.a.z.a_2.a(MyApplication.this, getString(R.string.interstitial_ad_unit_id), new f(new f.a_2()), new c.d.b.a.a.z.b_2() {
                @Override
                public void a(m loadAdError) {
                    Log.i("...Admob", loadAdError.b);
                }

                @Override
                public void b(Object obj) {
                    interstitialAd = (c.d.b.a.a.z.a_2) obj;
                }
            });
        }

        public void showAd(Activity activity, final OnReadyListener listener) {
            if (showing) {
                return;
            }
            if (interstitialAd == null) {
                listener.onReady();
                loadAd();
                return;
            }
            showing = true;
            interstitialAd.b(new l() {
                @Override
                public void a() {
                    done();
                }

                @Override
                public void b(c.d.b.a.a.a_2 adError) {
                    done();
                }

                private void done() {
                    interstitialAd = null;
                    showing = false;
                    listener.onReady();
                    loadAd();
                }
            });
            interstitialAd.d(activity);
        }
    }
}
