/*
 * Shows a grid of buttons that play bundled raw sounds on tap, and on long press offers to share a
 * sound or set it as ringtone, notification or alarm tone. A tap goes through SoundAdapter to
 * MainActivity's player. A long press stores the position in selectedIndex. The menu handlers then
 * check the storage grant (and, on API 23 and up, system-settings write access) and copy the raw
 * resource to external storage with saveSoundToFile. After that they either send a share intent or
 * open showSetToneDialog, which calls setSystemTone. The parallel arrays and selectedIndex are the
 * shared state, and selectedIndex must be set before saveSoundToFile or setSystemTone runs.
 */
package app.sound.ui;

import android.Manifest;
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
import java.io.OutputStream;

/**
 * Holds the sound tables and the long-press state, and acts as the host that WriteSettingsListener
 * starts the settings screen from.
 */
public class SoundGridFragment extends Fragment {
    /**
     * Raw audio in grid order; entry i plays, and is saved under soundNames[i], so both arrays
     * must gain or lose entries at the same index.
     */
    public static int[] soundResIds  = {
            R.raw.answerme,
            R.raw.beranakdalamkubur,
            R.raw.breathing,
            R.raw.burunghantu1,
            R.raw.burunghantu2,
            R.raw.burunghantu3,
            R.raw.burunghantu4,
            R.raw.burunghantu5,
            R.raw.burunghantu6,
            R.raw.burunghantu7,
            R.raw.burunghantu8,
            R.raw.crazybat,
            R.raw.creepydoor,
            R.raw.creepyknock,
            R.raw.crow,
            R.raw.darkness,
            R.raw.eeriewomen,
            R.raw.evillaugh,
            R.raw.fear,
            R.raw.footstep,
            R.raw.frightened,
            R.raw.getyou,
            R.raw.greeting,
            R.raw.hallowensound,
            R.raw.hantunangis,
            R.raw.hantutertawa1,
            R.raw.hantutertawa2,
            R.raw.hantutertawa3,
            R.raw.hantutertawa4,
            R.raw.hantutertawa5,
            R.raw.hantutertawa6,
            R.raw.haunted,
            R.raw.hauntedmale,
            R.raw.helpme,
            R.raw.honey,
            R.raw.jerithantu1,
            R.raw.jerithantu2,
            R.raw.jerithantu3,
            R.raw.jerithantu4,
            R.raw.jerithantu5,
            R.raw.jerithantu6,
            R.raw.kelelawar,
            R.raw.killyou,
            R.raw.kuntilanak,
            R.raw.lingsirwengi,
            R.raw.maklampir,
            R.raw.midnight,
            R.raw.moan,
            R.raw.mockingbird,
            R.raw.moommy,
            R.raw.mummy,
            R.raw.olddoor,
            R.raw.presence,
            R.raw.sadmoan,
            R.raw.serigala1,
            R.raw.serigala2,
            R.raw.serigala3,
            R.raw.serigala4,
            R.raw.serigala5,
            R.raw.spookytext,
            R.raw.strangeowl,
            R.raw.undead
    };
    /**
     * Button labels, also used as file names and as the MediaStore TITLE, index-aligned with
     * soundResIds; names are used as is, so "answer me" is saved as a file called answer me or
     * answer me.mp3.
     */
    public String[] soundNames = {
            "answer me",
            "beranak dalam kubur",
            "breathing",
            "burunghantu1",
            "burunghantu2",
            "burunghantu3",
            "burunghantu4",
            "burunghantu5",
            "burunghantu6",
            "burunghantu7",
            "burunghantu8",
            "crazy bat",
            "creepy door",
            "creepy knock",
            "crow",
            "darkness",
            "eerie women",
            "evil laugh",
            "fear",
            "foot step",
            "frightened",
            "get you",
            "greeting",
            "hallowen sound",
            "hantu nangis",
            "hantutertawa1",
            "hantutertawa2",
            "hantutertawa3",
            "hantutertawa4",
            "hantutertawa5",
            "hantutertawa6",
            "haunted",
            "haunted male",
            "help me",
            "honey",
            "jerithantu1",
            "jerithantu2",
            "jerithantu3",
            "jerithantu4",
            "jerithantu5",
            "jerithantu6",
            "kelelawar",
            "kill you",
            "kuntilanak",
            "lingsir wengi",
            "mak lampir",
            "midnight",
            "moan",
            "mocking bird",
            "moommy",
            "mummy",
            "olddoor",
            "presence",
            "sadmoan",
            "serigala1",
            "serigala2",
            "serigala3",
            "serigala4",
            "serigala5",
            "spookytext",
            "strangeowl",
            "undead"
    };


    /**
     * Folder where setSystemTone looks for tone files; it is only set in onCreateView, so
     * setSystemTone relies on that having run.
     */
    public File saveDir;
    /**
     * Grid position of the last long-pressed item; the share path, saveSoundToFile and
     * setSystemTone build file names from it, and it keeps its value after the dialog closes.
     */
    public int selectedIndex;
    public GridView gridView;
    /**
     * Anchor for the indefinite Snackbar asking for settings-write access.
     */
    public View tabView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab3_layout, container, false);
        tabView = view.findViewById(R.id.tab3);
        File dir = Environment.getExternalStorageDirectory();
        // Same root and fixed segment as in saveSoundToFile and the share path; change all three
        // together or setSystemTone reads a file that was never written.
        saveDir = new File(dir.getAbsolutePath() + "/2131755053/");

        gridView = view.findViewById(R.id.tabThreeGridView);
        // The activity is the adapter's Context; taps only play sound when it is a MainActivity.
        gridView.setAdapter(new SoundAdapter(getActivity(), soundNames));
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapter, View view, final int position, long l) {
                // Stored before the menu opens because file names come from selectedIndex while
                // soundResIds is indexed by position; here both hold the same value.
                selectedIndex = position;
                AlertDialog.Builder builder = new AlertDialog.Builder(SoundGridFragment.this.requireActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
                CharSequence[] items = { getString(R.string.share_sound_title), getString(R.string.set_tone_as_title)};
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: {
                                // share
                                if (ContextCompat.checkSelfPermission(SoundGridFragment.this.requireActivity(),
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    // This only starts the request and nothing is shared on this
                                    // tap; sharing happens on a later long press once the grant
                                    // exists.
                                    ActivityCompat.requestPermissions(SoundGridFragment.this.getActivity(),
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                                } else {
                                    // The copy runs synchronously, so the .mp3 exists before the
                                    // share intent is sent; a failed copy shares nothing.
                                    if (!saveSoundToFile(position, true)) {
                                        break;
                                    }

                                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                                    // Rebuilds the path saveSoundToFile just wrote with share
                                    // true, e.g. position 1 gives the file "beranak dalam
                                    // kubur.mp3" in that folder.
                                    String fileName = Environment.getExternalStorageDirectory().toString()
                                            + "/2131755053/" + soundNames[selectedIndex] + ".mp3";
                                    // FileProvider.getUriForFile needs a provider declared with
                                    // the package name plus ".fileprovider" as authority and a
                                    // path config covering this folder, or it throws.
                                    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(SoundGridFragment.this.requireActivity(),
                                            SoundGridFragment.this.requireActivity().getPackageName() + ".fileprovider", new File(fileName)));
                                    share.setType("audio/mp3");
                                    startActivity(Intent.createChooser(share, getString(R.string.share_sound_via)));
                                }

                                break;
                            }
                            case 1: {
                                // set as
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (ContextCompat.checkSelfPermission(SoundGridFragment.this.requireActivity(),
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(SoundGridFragment.this.getActivity(),
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                                    }

                                    // canWrite stays false until the user allows this app to
                                    // modify system settings on the screen the Snackbar's OK
                                    // opens.
                                    if (!Settings.System.canWrite(SoundGridFragment.this.requireActivity())) {
                                        Snackbar snackbar = Snackbar.make(tabView,
                                                getString(R.string.notice_that_app_needs_access_to_settings),
                                                Snackbar.LENGTH_INDEFINITE);
                                        snackbar.setAction("OK", new WriteSettingsListener(SoundGridFragment.this));
                                        snackbar.show();
                                    }
                                }

                                // Checked again because the request above returns at once; the
                                // file is saved only if the grant was already present when the
                                // item was chosen.
                                if (ContextCompat.checkSelfPermission(SoundGridFragment.this.requireActivity(),
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        == PackageManager.PERMISSION_GRANTED) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        // The tone dialog opens only once the copy is written.
                                        if (Settings.System.canWrite(SoundGridFragment.this.requireActivity())
                                                && saveSoundToFile(position, false)) {
                                            showSetToneDialog();
                                        }
                                    } else if (saveSoundToFile(position, false)) {
                                        showSetToneDialog();
                                    }
                                }

                                break;
                            }
                            default:
                                // do nothing
                        }
                    }
                });
                // The created dialog is discarded; show() builds and shows its own.
                builder.create();
                builder.show();

                // Marks the long press as consumed.
                return true;
            }
        });

        return view;
    }

    /**
     * Offers ringtone, notification or alarm and passes setSystemTone the matching type code; the
     * toast titled with the choice appears only when setSystemTone returns true.
     */
    public void showSetToneDialog() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(
                    SoundGridFragment.this.requireActivity(),
                    android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(SoundGridFragment.this.requireActivity(), AlertDialog.THEME_HOLO_LIGHT);
        }
        CharSequence[] items = { getString(R.string.ringtone_title),
                getString(R.string.notification_title), getString(R.string.alarm_title)};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch(which){
                    case 0:
                        // TYPE_RINGTONE is 1 and TYPE_NOTIFICATION is 2, the codes setSystemTone
                        // switches on.
                        if (setSystemTone(RingtoneManager.TYPE_RINGTONE))
                            Toast.makeText(SoundGridFragment.this.requireActivity(),
                                    getString(R.string.ringtone_title),Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        if (setSystemTone(RingtoneManager.TYPE_NOTIFICATION))
                            Toast.makeText(SoundGridFragment.this.requireActivity(),
                                    getString(R.string.notification_title),Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        // 3 selects the alarm tone in setSystemTone
                        if (setSystemTone(3))
                            Toast.makeText(SoundGridFragment.this.requireActivity(),
                                    getString(R.string.alarm_title),Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * One Button per name; position indexes both names and soundResIds, so the names passed in
     * must line up with soundResIds.
     */
    public class SoundAdapter extends BaseAdapter {
        public String[] names;
        public Context context;
        public LayoutInflater inflater = null;

        public SoundAdapter(Context context, String[] names) {
            this.context = context;
            this.names = names;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The grid size comes from names alone, so a longer names array than soundResIds would
            // index past the resources.
            return names.length;
        }

        @Override
        public Object getItem(int position) {
            return names[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            // A recycled cell is reused when given, but its text and click listener are reset on
            // each call, so it plays the sound of its new position.
            if (convertView == null)
                vi = inflater.inflate(R.layout.single_item, null);

            Button button = vi.findViewById(R.id.button);
            button.setText(names[position]);

            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Playback goes through MainActivity: stopSound runs first, then a new
                    // MediaPlayer for this resource is stored in its mediaPlayer field and
                    // started, then maybeShowInterstitial is called.
                    if (context instanceof MainActivity) {
                        MainActivity mainActivity = (MainActivity) context;
                        mainActivity.stopSound();
                        (mainActivity.mediaPlayer = MediaPlayer.create(mainActivity, soundResIds[position])).start();
                        ((MainActivity) context).maybeShowInterstitial();
                    }
                }
            });

            return vi;
        }
    }

    /**
     * Copies the raw resource for position into the shared folder. The file name comes from
     * selectedIndex, so callers pass the position stored there. With share true the name gets
     * ".mp3"; otherwise it has no extension, which is the name setSystemTone reads. Returns false
     * when the copy fails.
     */
    public boolean saveSoundToFile(int position, boolean share) {
        // Same path as saveDir; the result of mkdirs is ignored, so a folder that can't be made
        // surfaces as an IOException when the output stream opens.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/2131755053/");
        dir.mkdirs();

        File toneFile;

        // Share copies get ".mp3" so the share path finds them; tone copies keep the bare name
        // that setSystemTone reads.
        if (share) {
            toneFile = new File(dir, soundNames[selectedIndex] + ".mp3");
        } else {
            toneFile = new File(dir, soundNames[selectedIndex]);
        }

        // Both streams close on every path.
        try (InputStream inputStream = getResources().openRawResource(soundResIds[position]);
             OutputStream outputStream = new FileOutputStream(toneFile)) {
            // Copies in 1024-byte chunks until read returns -1; each write uses the count actually
            // read, so a last chunk of 300 bytes is written as 300 bytes.
            byte buffer[] = new byte[1024];
            int dataSize;

            while ((dataSize = inputStream.read(buffer, 0, 1024)) != -1) {
                outputStream.write(buffer, 0, dataSize);
            }
            return true;
        } catch (IOException e) {
            // Only a fixed tag and marker are logged, not the exception.
            Log.e("Failed to save file: ", "###");
            return false;
        }
    }

    // type: 1 ringtone, 2 notification, 3 alarm
    public boolean setSystemTone(int type) {
        // The extensionless copy written by saveSoundToFile with share false, in saveDir.
        File toneFile = new File(saveDir, soundNames[selectedIndex]);

        try {
            ContentValues contentValues = new ContentValues();
            // DATA tells MediaStore where the file is; the MIME type is stored as a wildcard audio
            // type.
            contentValues.put(MediaStore.MediaColumns.DATA, toneFile.getAbsolutePath());
            contentValues.put(MediaStore.MediaColumns.TITLE, soundNames[selectedIndex]);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            // Exactly one of the three flags is true for codes 1, 2 and 3; any other code sets
            // none of them, and the later switch sets no default.
            switch (type) {
                case RingtoneManager.TYPE_RINGTONE:
                    contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                    contentValues.put(MediaStore.Audio.Media.IS_ALARM, false);
                    break;
                case RingtoneManager.TYPE_NOTIFICATION:
                    contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                    contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                    contentValues.put(MediaStore.Audio.Media.IS_ALARM, false);
                    break;
                case 3:
                    contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                    contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                    contentValues.put(MediaStore.Audio.Media.IS_ALARM, true);
                    break;
            }
            contentValues.put(MediaStore.Audio.Media.IS_MUSIC, false);

            // getContentUriForPath picks the external or internal audio table from the path's
            // prefix.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(toneFile.getAbsolutePath());
            // Any earlier row for the same path is removed before inserting, so setting one sound
            // repeatedly leaves a single row.
            SoundGridFragment.this.requireActivity().getContentResolver().delete(uri,
                    MediaStore.MediaColumns.DATA + "=\"" + toneFile.getAbsolutePath() + "\"", null);
            Uri newUri = SoundGridFragment.this.requireActivity().getContentResolver().insert(uri, contentValues);

            // Code 3 is mapped to RingtoneManager.TYPE_ALARM here; the other two codes are passed
            // through unchanged.
            switch (type) {
                case RingtoneManager.TYPE_RINGTONE:
                    RingtoneManager.setActualDefaultRingtoneUri(SoundGridFragment.this.requireActivity(),
                            RingtoneManager.TYPE_RINGTONE, newUri);
                    break;
                case RingtoneManager.TYPE_NOTIFICATION:
                    RingtoneManager.setActualDefaultRingtoneUri(SoundGridFragment.this.requireActivity(),
                            RingtoneManager.TYPE_NOTIFICATION, newUri);
                    break;
                case 3:
                    RingtoneManager.setActualDefaultRingtoneUri(SoundGridFragment.this.requireActivity(),
                            RingtoneManager.TYPE_ALARM, newUri);
                    break;
            }
            // True only means no exception was thrown; showSetToneDialog uses it to decide on the
            // toast.
            return true;
        } catch (Exception e) {
            // Any failure, including a missing grant, is only logged, and the caller shows no
            // toast.
            Log.e("Failed to save: ", "######");
            return false;
        }
    }
}
