/*
 * Starts the app as a launcher would and prints what it shows instead of asserting. It finds the
 * launcher activity from the manifest and prints the splash status each second until an activity
 * is started, for at most ten seconds. It then follows every started intent and lists each tab's
 * grid labels from the last activity.
 */
package com.bangqq.ringtonesfreeoffline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import app.ads.MainTabsFragment;

import com.bangqq.suarahanturingtones.R;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric as a phone's launcher would, follows the activities that it opens
 * and prints what it shows. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Host.install();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // The first activity that matches MAIN and LAUNCHER in this package; the call throws if
        // there is none.
        String launcher = context.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name;
        Activity activity = start(intent.setClassName(context, launcher));
        TextView status = activity.findViewById(R.id.status);
        // Stops at the first started activity or after ten ticks, whichever comes first.
        for (int second = 0; second < 10 && shadowOf(activity).peekNextStartedActivity() == null; second++) {
            System.out.println(status.getText());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        System.out.println(status.getText());
        // Each screen may start another; the loop ends at the first one that starts none, and
        // activity is left as that last screen.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            activity = start(next);
        }
        // The static tab layout set by the last fragment that was created.
        TabLayout tabs = MainTabsFragment.tabLayout;
        int[] grids = {R.id.tabOneGridView, R.id.tabThreeGridView};
        // grids holds two ids, matching the two-tab layout.
        for (int tab = 0; tab < tabs.getTabCount(); tab++) {
            GridView grid = activity.findViewById(grids[tab]);
            StringBuilder labels = new StringBuilder();
            for (int position = 0; position < grid.getCount(); position++) {
                labels.append(position == 0 ? "" : ", ").append(grid.getAdapter().getItem(position));
            }
            System.out.println("Tab \"" + tabs.getTabAt(tab).getText() + "\": " + labels);
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        System.out.println("Started " + intent.getComponent().getShortClassName());
        // The class comes from the intent's component name, so any started activity can be built.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the tasks posted while the activity was set up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
