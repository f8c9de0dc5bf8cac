package com.bangqq.ringtonesfreeoffline;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.SplashCountdown;

import com.bangqq.suarahanturingtones.R;

/**
 * Launcher: counts down five seconds, a tick a second, before the launch ad.
 */
public class SplashActivity2 extends AppCompatActivity {
    public long secondsLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new SplashCountdown(this, 5000, 1000, findViewById(R.id.status)).start();
    }
}
