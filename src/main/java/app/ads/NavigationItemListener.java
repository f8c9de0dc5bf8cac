/*
 * Holds a MainActivity but handles no drawer selection: onNavigationItemSelected always returns
 * false, so the item is reported as not handled.
 */
package app.ads;

import android.view.MenuItem;

import com.bangqq.ringtonesfreeoffline.MainActivity;
import com.google.android.material.navigation.NavigationView;

public class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;

    public NavigationItemListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return false;
    }
}
