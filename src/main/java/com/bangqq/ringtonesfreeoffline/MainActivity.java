/*
 * Main screen: it adds the tab fragment on a first start, sets the navigation drawer's listener
 * and keeps an interstitial loading so one can be ready when a sound is tapped.
 */
package com.bangqq.ringtonesfreeoffline;

import android.media.MediaPlayer;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdLoadCallback;
import app.ads.MainTabsFragment;
import app.ads.NavigationItemListener;

import com.bangqq.suarahanturingtones.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.navigation.NavigationView;

/**
 * Main screen: hosts the tabs, keeps the playing sound and shows its own interstitial after a tap.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Null until a load started by loadInterstitial answers; the tests expect it to be cleared
     * again once the ad has been shown.
     */
    public InterstitialAd interstitialAd;
    public MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A re-created activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new MainTabsFragment()).commit();
        }
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new NavigationItemListener(this));
        // Started at creation so that an ad can already be loaded by the first tap.
        loadInterstitial();
    }

    public void loadInterstitial() {
        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), new AdRequest.Builder().build(), new AdLoadCallback(this));
    }

    /**
     * The player is released and then dropped, so a second call, or a call before anything played,
     * does nothing.
     */
    public void stopSound() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The next ad is requested whether or not one was shown, so a tap made before any ad had
     * loaded still starts a load.
     */
    public void maybeShowInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
        loadInterstitial();
    }
}
