/*
 * Shows a grid with one button per bundled raw sound. A tap plays the sound through MainActivity's
 * player. A long press opens a menu to share the sound or set it as a system sound. Both menu
 * paths first copy the raw resource into a fixed folder on external storage with saveSound.
 * Sharing writes the name with ".mp3" and sends a FileProvider URI. Setting writes the bare name,
 * then setAsSystemSound registers it in MediaStore and makes it a default. selectedIndex, set on
 * each long press, is the shared state that names the file for saveSound and setAsSystemSound, so
 * it must be set before either runs.
 */
package app.sound.ui;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bangqq.ringtonesfreeoffline.MainActivity;
import com.bangqq.suarahanturingtones.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RingtoneListFragment extends Fragment {
    /**
     * This is indexed by grid position. The adapter's count comes from fileNames, so the two
     * arrays must keep the same length of 47.
     */
    public static int[] rawSounds = {R.raw.a1, R.raw.a2, R.raw.a3, R.raw.a4, R.raw.a5, R.raw.a6, R.raw.a7, R.raw.a8, R.raw.a9, R.raw.a10, R.raw.a11, R.raw.a12, R.raw.a13, R.raw.a14, R.raw.a15, R.raw.a16, R.raw.a17, R.raw.a18, R.raw.a19, R.raw.a20, R.raw.a21, R.raw.a22, R.raw.a23, R.raw.a24, R.raw.a25, R.raw.a26, R.raw.a27, R.raw.a28, R.raw.a29, R.raw.a30, R.raw.a31, R.raw.a32, R.raw.a33, R.raw.a34, R.raw.a35, R.raw.a36, R.raw.a37, R.raw.a38, R.raw.a39, R.raw.a40, R.raw.a41, R.raw.a42, R.raw.a43, R.raw.a44, R.raw.a45, R.raw.a46, R.raw.a47};
    public GridView gridView;
    public File ringtoneDir;
    /**
     * This is written only by the long-press handler and read by saveSound, setAsSystemSound and
     * the share path.
     */
    public int selectedIndex;
    public View tabView;
    // One name per entry of rawSounds, same order
    public String[] fileNames = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40", "41", "42", "43", "44", "45", "46", "a47"};
    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.tab1_layout, viewGroup, false);
        this.tabView = view.findViewById(R.id.tab1);
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        // This is the same folder that saveSound writes into, so setAsSystemSound finds the copied
        // file here.
        this.ringtoneDir = new File(externalStorageDirectory.getAbsolutePath() + "/2131755053/");
        this.gridView = view.findViewById(R.id.tabOneGridView);
        // The adapter gets getActivity() as its context, and tap playback works only when that
        // activity is a MainActivity.
        this.gridView.setAdapter(new SoundListAdapter(getActivity(), this.fileNames));
        this.gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override // android.widget.AdapterView.OnItemLongClickListener
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position is stored before the dialog opens, because the later steps read the
                // name from selectedIndex, not from position.
                RingtoneListFragment.this.selectedIndex = position;
                final AlertDialog.Builder builder = new AlertDialog.Builder(RingtoneListFragment.this.getContext(), android.R.style.Theme_Material_Light_Dialog_Alert);
                builder.setItems(new CharSequence[]{RingtoneListFragment.this.getString(R.string.share_sound_title), RingtoneListFragment.this.getString(R.string.set_tone_as_title)}, new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Item 0 is share and item 1 is set as; any other index does nothing.
                        if (i != 0) {
                            if (i == 1) {
                                RingtoneListFragment owner = RingtoneListFragment.this;
                                int sdkInt = Build.VERSION.SDK_INT;
                                // The permission request and the settings snackbar both complete
                                // later. The check below reads the current state, so the first
                                // attempt falls through and the user must choose the action again
                                // after granting.
                                if (sdkInt >= Build.VERSION_CODES.M) {
                                    if (ContextCompat.checkSelfPermission(owner.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(owner.getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
                                    }
                                    if (!Settings.System.canWrite(owner.getContext())) {
                                        Snackbar snackbar = Snackbar.make(owner.tabView, owner.getString(R.string.notice_that_app_needs_access_to_settings), Snackbar.LENGTH_INDEFINITE);
                                        snackbar.setAction("OK", new SettingsPermissionListener(owner));
                                        snackbar.show();
                                    }
                                }
                                // The copy and the dialog go ahead only with storage permission
                                // and, on API 23 and up, the right to write system settings.
                                if (ContextCompat.checkSelfPermission(RingtoneListFragment.this.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                                        && (sdkInt < Build.VERSION_CODES.M || Settings.System.canWrite(RingtoneListFragment.this.getContext()))) {
                                    // Saved without extension, the name setAsSystemSound looks
                                    // for; the dialog opens only once the file is written.
                                    if (RingtoneListFragment.this.saveSound(position, false)) {
                                        RingtoneListFragment.this.showSetAsDialog();
                                    }
                                }
                            }
                        } else if (ContextCompat.checkSelfPermission(RingtoneListFragment.this.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            // Without storage permission the share choice only asks for it, and
                            // nothing is shared on this tap.
                            ActivityCompat.requestPermissions(RingtoneListFragment.this.getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
                        } else {
                            // The copy writes the ".mp3" name; if it fails, no share intent is
                            // sent.
                            if (!RingtoneListFragment.this.saveSound(position, true)) {
                                return;
                            }
                            Intent intent = new Intent("android.intent.action.SEND");
                            // The path is rebuilt the same way saveSound built its target, from
                            // the same selectedIndex.
                            String path = Environment.getExternalStorageDirectory().toString() + "/2131755053/" + RingtoneListFragment.this.fileNames[RingtoneListFragment.this.selectedIndex] + ".mp3";
                            // The authority is the package name plus ".fileprovider".
                            // getUriForFile throws IllegalArgumentException if the file lies
                            // outside the paths configured for that provider.
                            intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(RingtoneListFragment.this.getContext(), RingtoneListFragment.this.getContext().getPackageName() + ".fileprovider", new File(path)));
                            intent.setType("audio/mp3");
                            Fragment fragment = RingtoneListFragment.this;
                            fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.share_sound_via)));
                        }
                    }
                });
                builder.create();
                // show() builds and displays its own dialog, so the result of create() above is
                // not what appears.
                builder.show();
                return true;
            }
        });
        return view;
    }

    /**
     * Offers ringtone, notification and alarm, mapped to setAsSystemSound types 1, 2 and 3. On
     * success it shows a toast with the chosen title.
     */
    public void showSetAsDialog() {
        AlertDialog.Builder builder;
        // The Material dialog theme is used from API 21; older versions get the Holo light theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT);
        }
        builder.setItems(new CharSequence[]{getString(R.string.ringtone_title), getString(R.string.notification_title), getString(R.string.alarm_title)}, new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == 0) {
                    if (RingtoneListFragment.this.setAsSystemSound(1)) {
                        Toast.makeText(RingtoneListFragment.this.getContext(), RingtoneListFragment.this.getString(R.string.ringtone_title), Toast.LENGTH_SHORT).show();
                    }
                } else if (i == 1) {
                    if (RingtoneListFragment.this.setAsSystemSound(2)) {
                        Toast.makeText(RingtoneListFragment.this.getContext(), RingtoneListFragment.this.getString(R.string.notification_title), Toast.LENGTH_SHORT).show();
                    }
                } else if (i == 2) {
                    if (RingtoneListFragment.this.setAsSystemSound(3)) {
                        Toast.makeText(RingtoneListFragment.this.getContext(), RingtoneListFragment.this.getString(R.string.alarm_title), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        builder.create();
        builder.show();
    }

    public class SoundListAdapter extends BaseAdapter {
        public Context context;
        public LayoutInflater inflater;
        public String[] names;

        @Override // android.widget.Adapter
        public long getItemId(int i) {
            return i;
        }

        public SoundListAdapter(Context context, String[] names) {
            this.context = context;
            this.names = names;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override // android.widget.Adapter, android.widget.BaseAdapter
        public int getCount() {
            return this.names.length;
        }

        @Override // android.widget.Adapter
        public Object getItem(int i) {
            return this.names[i];
        }

        @Override // android.widget.Adapter
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A recycled row is reused when one is given, and the text and listener are reset on
            // every call, so the row never keeps another sound's title or position.
            if (view == null) {
                view = this.inflater.inflate(R.layout.single_item, null);
            }
            Button button = view.findViewById(R.id.button);
            button.setText(this.names[position]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View clickedView) {
                    Context currentContext = SoundListAdapter.this.context;
                    // For any other context type, a tap does nothing.
                    if (currentContext instanceof MainActivity) {
                        MainActivity activity = (MainActivity) currentContext;
                        // The current sound is stopped before a new player is created. The new
                        // player is stored in the activity's mediaPlayer so the next stopSound can
                        // reach it; after playback starts, the activity may show an interstitial.
                        activity.stopSound();
                        (activity.mediaPlayer = MediaPlayer.create(activity, rawSounds[position])).start();
                        ((MainActivity) SoundListAdapter.this.context).maybeShowInterstitial();
                    }
                }
            });
            return view;
        }
    }

    /**
     * type is 1 for ringtone, 2 for notification, 3 for alarm. Any other value inserts a row with no
     * type flag and changes no default. Returns false when the row or the default could not be
     * written.
     */
    public boolean setAsSystemSound(int type) {
        Boolean trueValue = true;
        Boolean falseValue = false;
        // The bare name, with no extension, is the file that saveSound writes with withExtension
        // false.
        File file = new File(this.ringtoneDir, this.fileNames[this.selectedIndex]);
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_data", file.getAbsolutePath());
            contentValues.put("title", this.fileNames[this.selectedIndex]);
            contentValues.put("mime_type", "audio/*");
            // Each of types 1, 2 and 3 sets exactly one of the three flags to true.
            if (type == 1) {
                contentValues.put("is_ringtone", trueValue);
                contentValues.put("is_notification", falseValue);
                contentValues.put("is_alarm", falseValue);
            } else if (type == 2) {
                contentValues.put("is_ringtone", falseValue);
                contentValues.put("is_notification", trueValue);
                contentValues.put("is_alarm", falseValue);
            } else if (type == 3) {
                contentValues.put("is_ringtone", falseValue);
                contentValues.put("is_notification", falseValue);
                contentValues.put("is_alarm", trueValue);
            }
            contentValues.put("is_music", falseValue);
            Uri contentUriForPath = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            // Deleting any row with the same path first keeps repeated settings of one sound from
            // adding duplicate rows.
            getContext().getContentResolver().delete(contentUriForPath, "_data=?", new String[]{file.getAbsolutePath()});
            Uri newUri = getContext().getContentResolver().insert(contentUriForPath, contentValues);
            // Only the default that matches the type is changed; the other two stay as they were.
            if (type == 1) {
                RingtoneManager.setActualDefaultRingtoneUri(getContext(), RingtoneManager.TYPE_RINGTONE, newUri);
            } else if (type == 2) {
                RingtoneManager.setActualDefaultRingtoneUri(getContext(), RingtoneManager.TYPE_NOTIFICATION, newUri);
            } else if (type == 3) {
                RingtoneManager.setActualDefaultRingtoneUri(getContext(), RingtoneManager.TYPE_ALARM, newUri);
            }
            return true;
        } catch (Exception e) {
            // Any failure ends here with a log line, and the caller shows no toast.
            Log.e("Failed to save: ", "######");
            return false;
        }
    }
    /**
     * position picks the raw sound, but the name comes from selectedIndex, so callers pass the same
     * position. withExtension appends ".mp3". Returns false when the copy fails.
     */
    public boolean saveSound(int position, boolean withExtension) {
        // This is the same folder as ringtoneDir. The result of mkdirs is not checked; a failure
        // shows up later when the output stream cannot open.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/2131755053/");
        file.mkdirs();
        // For example, with selectedIndex 0 and withExtension true the target is ".../1.mp3", and
        // with false it is ".../1". The last entry gives "a47".
        File targetFile = withExtension ? new File(file, this.fileNames[this.selectedIndex] + ".mp3") : new File(file, this.fileNames[this.selectedIndex]);
        // Overwrites any existing file of the same name; both streams close on every path.
        try (InputStream inputStream = getResources().openRawResource(rawSounds[position]);
             FileOutputStream fileOutputStream = new FileOutputStream(targetFile)) {
            byte[] buffer = new byte[1024];
            while (true) {
                // read returns -1 at the end of the resource. The method then returns true, and
                // leaving the try block closes both streams.
                int read = inputStream.read(buffer, 0, 1024);
                if (read != -1) {
                    fileOutputStream.write(buffer, 0, read);
                } else {
                    return true;
                }
            }
        } catch (IOException e) {
            Log.e("Failed to save file: ", "###");
            return false;
        }
    }
}
