/*
 * An OnReadyListener whose constructor ignores its AdManager and whose onReady does nothing.
 */
package app.ads;

import com.bangqq.ringtonesfreeoffline.MyApplication;

public class AppReadyListener implements MyApplication.OnReadyListener {
    public AppReadyListener(MyApplication.AdManager adManager) {
    }

    @Override
    public void onReady() {
    }
}
