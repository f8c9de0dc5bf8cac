/*
 * A countdown for the second splash screen. Each tick writes the seconds left into the activity's
 * secondsLeft and the status text. When it finishes, it asks MyApplication's AdManager to show an
 * ad and starts SplashActivity only from that ad's ready callback. If the application object is
 * not a MyApplication, it logs and starts SplashActivity directly.
 */
package app.ads;

import android.app.Application;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import com.bangqq.ringtonesfreeoffline.MyApplication;
import com.bangqq.ringtonesfreeoffline.SplashActivity;
import com.bangqq.ringtonesfreeoffline.SplashActivity2;

import java.util.Objects;

public class SplashCountdown extends CountDownTimer {
    public final SplashActivity2 splashActivity;
    public final TextView statusText;

    public SplashCountdown(SplashActivity2 activity, long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.splashActivity = activity;
        this.statusText = textView;
    }

    @Override
    public void onFinish() {
        // The field is forced to 0 because the last tick can fire before the full time has passed.
        this.splashActivity.secondsLeft = 0;
        this.statusText.setText("Done.");
        Application application = this.splashActivity.getApplication();
        if (!(application instanceof MyApplication)) {
            Log.e("SplashActivity2", "Failed to cast application to MyApplication.");
            SplashActivity2 activity = this.splashActivity;
            Objects.requireNonNull(activity);
            activity.startActivity(new Intent(activity, SplashActivity.class));
            return;
        }
        ((MyApplication) application).adManager.showAd(this.splashActivity, new MyApplication.OnReadyListener() {
            @Override
            public void onReady() {
                SplashActivity2 activity = SplashCountdown.this.splashActivity;
                Objects.requireNonNull(activity);
                activity.startActivity(new Intent(activity, SplashActivity.class));
            }
        });
    }

    @Override
    public void onTick(long millisUntilFinished) {
        SplashActivity2 activity = this.splashActivity;
        // The +1 rounds up the integer division: 2500 ms left shows 3, and 999 ms shows 1, so 0
        // appears only after finish.
        activity.secondsLeft = (millisUntilFinished / 1000) + 1;
        this.statusText.setText("App is done loading in: "+activity.secondsLeft);
    }
}
