/*
 * Opens the system screen where the user lets this app modify system settings, as the OK action of
 * the Snackbar SoundGridFragment shows while that access is missing.
 */
package app.sound.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

public class WriteSettingsListener implements View.OnClickListener {
    public final SoundGridFragment fragment;

    public WriteSettingsListener(SoundGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // The package URI makes the screen show this app's own toggle.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.fragment.startActivity(intent);
    }
}
