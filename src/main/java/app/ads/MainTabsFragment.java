/*
 * Hosts a two-tab pager holding RingtoneListFragment and SoundGridFragment, and shows an
 * interstitial every few page selections. onCreateView requests the first ad through
 * loadInterstitial. The load callback stores the result in interstitialAd and attaches an
 * InterstitialCallback, which clears the field once the ad is shown. The page listener counts
 * selections in pageCount; when the count equals the frequency string resource, it shows the held
 * ad, or only requests one if none is loaded, then resets the count. The tab strip and pager sit
 * in static fields that the posted runnable reads to link them.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bangqq.suarahanturingtones.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.tabs.TabLayout;

import app.sound.ui.RingtoneListFragment;
import app.sound.ui.SoundGridFragment;

import java.util.Objects;

public class MainTabsFragment extends Fragment {
    /**
     * These are static, so the latest created view overwrites them for every instance.
     */
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    public InterstitialAd interstitialAd;
    /**
     * Counts page selections since the last ad attempt, and goes back to 0 after each attempt.
     */
    public int pageCount = 0;

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The ad request starts before the layout is built, so an ad may be ready by the first
        // page change.
        loadInterstitial(new AdRequest.Builder().build());
        View view = layoutInflater.inflate(R.layout.tab_layout, null);
        tabLayout = view.findViewById(R.id.tabs);
        ViewPager pager = view.findViewById(R.id.viewpager);
        viewPager = pager;
        pager.setAdapter(new TabsPagerAdapter(getChildFragmentManager()));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every N page changes (N from resources) an interstitial is shown and the next one requested
                pageCount++;
                // The resource must parse as an integer, or parseInt throws. With a value of 3,
                // the third selection triggers the attempt; because the count then resets, the
                // sixth selection triggers the next one.
                if (Integer.parseInt(getString(R.string.interstitial_ad_frequency)) == pageCount) {
                    if (interstitialAd != null) {
                        InterstitialAd ad = interstitialAd;
                        Activity activity = (Activity) getContext();
                        Objects.requireNonNull(activity);
                        ad.show(activity);
                        // The new ad is requested right after show, so a fresh one can load while
                        // this one is on screen.
                        loadInterstitial(new AdRequest.Builder().build());
                    } else {
                        loadInterstitial(new AdRequest.Builder().build());
                        Log.d("...Admob", "The interstitial ad wasn't ready yet.");
                    }
                    // The reset runs in both branches, so a missing ad waits a full cycle rather
                    // than retrying on the next page.
                    pageCount = 0;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });
        // Linking the tabs to the pager is deferred to the tab strip's message queue, after the
        // pager has its adapter.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                MainTabsFragment.tabLayout.setupWithViewPager(MainTabsFragment.viewPager);
            }
        });
        return view;
    }

    public final void loadInterstitial(AdRequest adRequest) {
        Context context = getContext();
        // This throws if the fragment is not attached; the page listener can call it long after
        // onCreateView.
        Objects.requireNonNull(context);
        InterstitialAd.load(context, getString(R.string.interstitial_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("...Admob", loadAdError.getMessage());
                MainTabsFragment.this.interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                MainTabsFragment.this.interstitialAd = ad;
                Log.i("...Admob", "onAdLoaded");
                MainTabsFragment.this.interstitialAd.setFullScreenContentCallback(new InterstitialCallback(MainTabsFragment.this));
            }
        });
    }

    /**
     * Position 0 is the ringtone list and position 1 the sound grid. The titles use the same
     * split: any position other than 0 gets the sounds title.
     */
    public class TabsPagerAdapter extends FragmentPagerAdapter {
        public TabsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? new RingtoneListFragment() : new SoundGridFragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.tab_ringtones_title : R.string.tab_sounds_title);
        }
    }
}
