/*
 * Handles the OK action on RingtoneListFragment's snackbar. It opens the system screen for
 * modifying system settings, scoped to this app by a "package:" URI, so the user can grant the
 * right that Settings.System.canWrite checks.
 */
package app.sound.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class SettingsPermissionListener implements View.OnClickListener {
    public final RingtoneListFragment fragment;

    public SettingsPermissionListener(RingtoneListFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Context context = view.getContext();
        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
        StringBuilder builder = new StringBuilder("package:");
        builder.append(context.getPackageName());
        intent.setData(Uri.parse(builder.toString()));
        // The intent carries the new-task flag because it is built from the view's context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.startActivity(intent);
    }
}
