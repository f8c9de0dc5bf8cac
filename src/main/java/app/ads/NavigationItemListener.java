package app.ads;

import com.bangqq.ringtonesfreeoffline.MainActivity;
import com.google.android.material.navigation.NavigationView;

/**
 * Keeps only the activity and adds no behavior of its own.
 */
public class NavigationItemListener implements NavigationView.a_2 {
    public final MainActivity activity;

    public NavigationItemListener(MainActivity activity) {
        this.activity = activity;
    }
}
