package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import b.m.a.j;
import b.m.a.q;

import c.d.b.a.a.f;
import c.d.b.a.a.m;

import com.bangqq.suarahanturingtones.R;
import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

/**
 * Hosts the tabs; page changes are counted and every Nth one tries to show an interstitial.
 */
public class MainTabsFragment extends Fragment {
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    public c.d.b.a.a.z.a_2 interstitialAd;
    public int pageCount = 0;

    @Override // androidx.fragment.app.Fragment
    public View C(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Request an ad before any page change so one may be ready by the first threshold.
        loadInterstitial(new f(new f.a_2()));
        View inflate = layoutInflater.inflate(R.layout.tab_layout, (ViewGroup) null);
        tabLayout = (TabLayout) inflate.findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) inflate.findViewById(R.id.viewpager);
        viewPager = pager;
        pager.setAdapter(new TabsPagerAdapter(h()));
        viewPager.setOnPageChangeListener(new ViewPager.i() {
            @Override
            public void c(int position) {
                // Every N page changes (N from resources) an interstitial is shown and the next one requested
                pageCount++;
                // The frequency string is parsed on every change, so a non-numeric value throws
                // here. The count must equal it exactly: with 3, ads come on the 3rd, 6th, 9th
                // change, and a value of 0 or below is never reached.
                if (Integer.parseInt(x(R.string.interstitial_ad_frequency).toString()) == pageCount) {
                    if (interstitialAd != null) {
                        c.d.b.a.a.z.a_2 ad = interstitialAd;
                        Activity activity = (Activity) j();
                        Objects.requireNonNull(activity);
                        // Show first, then request a replacement so the next threshold has a fresh
                        // ad.
                        ad.d(activity);
                        loadInterstitial(new f(new f.a_2()));
                    } else {
                        // With no ad ready, request one and still reset the count, so the next try
                        // is a full cycle away.
                        loadInterstitial(new f(new f.a_2()));
                        Log.d("...Admob", "The interstitial ad wasn't ready yet.");
                    }
                    pageCount = 0;
                }
            }

            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void b(int position) {
            }
        });
        // Deferred until the tab layout's message queue runs it, after this method has returned
        // the view.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                MainTabsFragment.tabLayout.setupWithViewPager(MainTabsFragment.viewPager);
            }
        });
        return inflate;
    }

    public final void loadInterstitial(f adRequest) {
        Context context = j();
        // Fails fast if the context is null instead of starting a load without one.
        Objects.requireNonNull(context);
        c.d.b.a.a.z.a_2.a(context, w(R.string.interstitial_ad_unit_id), adRequest, new c.d.b.a.a.z.b_2() {
            @Override
            public void a(m loadAdError) {
                Log.i("...Admob", loadAdError.b);
                // A failed load clears any previous ad, so the next threshold only requests again.
                MainTabsFragment.this.interstitialAd = null;
            }

            @Override
            public void b(Object obj) {
                c.d.b.a.a.z.a_2 ad = (c.d.b.a.a.z.a_2) obj;
                MainTabsFragment.this.interstitialAd = ad;
                Log.i("...Admob", "onAdLoaded");
                // InterstitialCallback clears this field once the ad is shown.
                MainTabsFragment.this.interstitialAd.b(new InterstitialCallback(MainTabsFragment.this));
            }
        });
    }

    public class TabsPagerAdapter extends q {
        public TabsPagerAdapter(j fragmentManager) {
            super(fragmentManager);
        }
    }
}
