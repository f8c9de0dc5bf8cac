/*
 * Robolectric tests of the app's jobs: the launch countdown and launch ad, the ad on return, the
 * tabbed sound grids, playing, sharing and setting a tone. Before each test, Host installs the
 * media store and the player's media info. The tests build activities through Robolectric and move
 * the main looper on with idle() so that posted ad loads and countdown ticks run. The helpers tap
 * the button at position 4 of a tab, grant storage and write-settings access, and locate the file
 * the app saves. The app's ad manager and MainTabsFragment's static views are shared state that
 * the tests read.
 */
package com.bangqq.ringtonesfreeoffline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.ads.MainTabsFragment;
import app.ads.NavigationItemListener;

import com.bangqq.suarahanturingtones.R;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Granted by grant() and denied again at the end of the no-grants test, so that its next round
     * starts without it.
     */
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    /** The button at position 4 of each tab: its raw sound and its file name. */
    private static final int[] SOUNDS = {R.raw.a5, R.raw.burunghantu2};
    /**
     * The name each sound is saved under: share adds ".mp3", and set-as uses the bare name.
     */
    private static final String[] NAMES = {"5", "burunghantu2"};
    /**
     * Index 0 and 1 match SOUNDS and NAMES, one grid per tab.
     */
    private static final int[] GRIDS = {R.id.tabOneGridView, R.id.tabThreeGridView};

    @Before
    public void setUp() {
        // Runs before every test, so each test registers the media store and the player's media
        // info for itself.
        Host.install();
    }

    // Job 1, launch.
    @Test
    public void launchCountsDownShowsTheAdAndOpensTheMainScreen() {
        SplashActivity2 splash = Robolectric.buildActivity(SplashActivity2.class).setup().get();
        MyApplication.AdManager adManager = ((MyApplication) splash.getApplication()).adManager;
        Object launchAd = adManager.interstitialAd;
        assertNotNull(launchAd);
        TextView status = splash.findViewById(R.id.status);
        List<String> texts = new ArrayList<>();
        // Five readings one second apart, with no activity started during the count.
        for (int second = 0; second < 5; second++) {
            texts.add(status.getText().toString());
            assertNull(shadowOf(splash).peekNextStartedActivity());
            idle(1);
        }
        texts.add(status.getText().toString());
        assertEquals(Arrays.asList("App is done loading in: 5", "App is done loading in: 4", "App is done loading in: 3",
                "App is done loading in: 2", "App is done loading in: 1", "Done."), texts);
        // The launch ad was used, so the manager no longer holds that object.
        assertNotSame(launchAd, adManager.interstitialAd);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // The hand-over opens the main screen and finishes itself.
        SplashActivity handOver = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(handOver).getNextStartedActivity().getComponent().getClassName());
        assertTrue(handOver.isFinishing());
    }

    @Test
    @Config(application = Application.class)
    public void withoutMyApplicationTheSplashGoesStraightOn() {
        SplashActivity2 splash = Robolectric.buildActivity(SplashActivity2.class).setup().get();
        idle(6);
        assertEquals(SplashActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    // Job 2, back to the app.
    @Test
    public void comingBackShowsTheAdAndStaysOnTheScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MyApplication.AdManager adManager = ((MyApplication) controller.get().getApplication()).adManager;
        // Stopping brings the started count back to 0. The first start found no ad yet, so idle
        // lets the reload answer.
        controller.pause().stop();
        idle(1);
        Object ad = adManager.interstitialAd;
        assertNotNull(ad);
        // Restarting counts from 0 again, so the loaded ad is shown and replaced; the listener
        // opens no other screen.
        controller.restart();
        assertNotSame(ad, adManager.interstitialAd);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    // Job 3, main screen.
    @Test
    public void mainScreenShowsTwoTitledTabsOfSounds() {
        MainActivity activity = main();
        TabLayout tabs = MainTabsFragment.tabLayout;
        assertEquals(2, tabs.getTabCount());
        assertEquals("Ringtones", tabs.getTabAt(0).getText());
        assertEquals("Sounds", tabs.getTabAt(1).getText());
        GridView ringtones = activity.findViewById(R.id.tabOneGridView);
        GridView sounds = activity.findViewById(R.id.tabThreeGridView);
        // Ringtones has 47 buttons, labelled "1" through "a47", and Sounds has 62.
        assertEquals(47, ringtones.getCount());
        assertEquals("1", ((TextView) ringtones.getChildAt(0)).getText());
        assertEquals("a47", ringtones.getAdapter().getItem(46));
        assertEquals(62, sounds.getCount());
        assertEquals("answer me", ((TextView) sounds.getChildAt(0)).getText());
        assertEquals("undead", sounds.getAdapter().getItem(61));
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        // The listener is read from NavigationView's private field to check what onCreate set.
        assertTrue(ReflectionHelpers.getField(navigation, "listener") instanceof NavigationItemListener);
    }

    @Test
    public void everyThirdPageChangeShowsTheTabAdOrRequestsOne() {
        MainActivity activity = main();
        MainTabsFragment tabs = (MainTabsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        ViewPager pager = MainTabsFragment.viewPager;
        Object first = tabs.interstitialAd;
        assertNotNull(first);
        // Trace: the first two page changes keep the ad. The third shows it and clears the field,
        // and idle loads a new one.
        pager.setCurrentItem(1, false);
        pager.setCurrentItem(0, false);
        assertSame(first, tabs.interstitialAd);
        pager.setCurrentItem(1, false);
        assertNull(tabs.interstitialAd);
        idle(1);
        assertNotNull(tabs.interstitialAd);
        pager.setCurrentItem(0, false);
        pager.setCurrentItem(1, false);
        // With no ad at the third change, the fragment requests one, and pageCount goes back to 0
        // either way.
        tabs.interstitialAd = null;
        pager.setCurrentItem(0, false);
        assertEquals(0, tabs.pageCount);
        idle(1);
        assertNotNull(tabs.interstitialAd);
    }

    // Job 4, play.
    @Test
    public void tapPlaysTheSoundAtThatPositionAndShowsTheAd() {
        MainActivity activity = main();
        for (int tab = 0; tab < 2; tab++) {
            MediaPlayer before = activity.mediaPlayer;
            assertNotNull(activity.interstitialAd);
            button(activity, tab).performClick();
            // The previous player must be released (END) and the new one started on the tapped
            // sound.
            ShadowMediaPlayer player = shadowOf(activity.mediaPlayer);
            assertEquals(SOUNDS[tab], player.getSourceResId());
            assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
            if (before != null) {
                assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
            }
            // The tap used the activity's ad; idle loads the next one for the second tab.
            assertNull(activity.interstitialAd);
            idle(1);
        }
    }

    // Job 5, share.
    @Test
    public void shareSavesTheSoundAndOffersIt() throws Exception {
        grant(true);
        MainActivity activity = main();
        for (int tab = 0; tab < 2; tab++) {
            // Menu item 0 is share; the app saves the raw sound and sends it through a chooser.
            longPressAndChoose(activity, tab, 0);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("audio/mp3", send.getType());
            File saved = savedFile(NAMES[tab] + ".mp3");
            assertArrayEquals(rawBytes(SOUNDS[tab]), Files.readAllBytes(saved.toPath()));
            // A receiving app opens the stream through the content resolver.
            try (InputStream in = activity.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
                assertArrayEquals(rawBytes(SOUNDS[tab]), in.readAllBytes());
            }
        }
    }

    // Job 6, set as tone: each type sets its own flag and default, and a path keeps one row.
    @Test
    public void setAsToneWritesTheRowAndTheDefaultOfEachType() throws Exception {
        grant(true);
        MainActivity activity = main();
        String[] flags = {"is_ringtone", "is_notification", "is_alarm"};
        String[] titles = {"Ringtone", "Notification", "Alarm"};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        for (int tab = 0; tab < 2; tab++) {
            // Set-as saves under the bare name, without the ".mp3" that share adds.
            File saved = savedFile(NAMES[tab]);
            for (int choice = 0; choice < 3; choice++) {
                // Menu item 1 opens the type dialog, whose items 0 to 2 are ringtone, notification
                // and alarm.
                longPressAndChoose(activity, tab, 1);
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
                assertEquals(titles[choice], ShadowToast.getTextOfLatestToast());
                assertArrayEquals(rawBytes(SOUNDS[tab]), Files.readAllBytes(saved.toPath()));
                // MediaStore picks the external or internal audio table from the path.
                Uri table = MediaStore.Audio.Media.getContentUriForPath(saved.getAbsolutePath());
                try (Cursor row = activity.getContentResolver().query(table, null, "_data=?", new String[]{saved.getAbsolutePath()}, null)) {
                    // After three choices on the same path there is still exactly one row, with
                    // only the last chosen flag set.
                    assertEquals(1, row.getCount());
                    row.moveToFirst();
                    assertEquals(NAMES[tab], row.getString(row.getColumnIndex("title")));
                    for (int flag = 0; flag < 3; flag++) {
                        assertEquals(flag == choice ? 1 : 0, row.getInt(row.getColumnIndex(flags[flag])));
                    }
                    Uri uri = ContentUris.withAppendedId(table, row.getLong(row.getColumnIndex("_id")));
                    // The default for that type points at the row's own id.
                    assertEquals(uri, RingtoneManager.getActualDefaultRingtoneUri(activity, types[choice]));
                }
            }
        }
    }

    @Test
    public void withoutGrantsShareAsksForStorageAndSetAsLeadsToTheSettingsScreen() {
        for (int tab = 0; tab < 2; tab++) {
            MainActivity activity = main();
            // Without storage access, share asks for it through the permission request activity
            // and starts nothing else.
            longPressAndChoose(activity, tab, 0);
            assertEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
            assertNull(shadowOf(activity).getNextStartedActivity());
            // Storage is granted now but write-settings is not, so set-as shows a snackbar whose
            // action opens the settings page for this package.
            grant(false);
            longPressAndChoose(activity, tab, 1);
            idle(1);
            View ok = activity.findViewById(com.google.android.material.R.id.snackbar_action);
            ok.performClick();
            Intent settings = shadowOf(activity).getNextStartedActivity();
            assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
            assertEquals(Uri.parse("package:com.bangqq.suarahanturingtones"), settings.getData());
            shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        }
    }

    private static MainActivity main() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the posted ad loads answer, so both the activity and the tab fragment hold an ad.
        idle(1);
        return activity;
    }

    private static View button(MainActivity activity, int tab) {
        // The grid child at position 4 is the button for SOUNDS and NAMES.
        return ((GridView) activity.findViewById(GRIDS[tab])).getChildAt(4);
    }

    private static void longPressAndChoose(MainActivity activity, int tab, int item) {
        button(activity, tab).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /**
     * Grants the storage permission, and allows or denies the write-settings app op.
     */
    private static void grant(boolean writeSettings) {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(STORAGE);
        shadowOf(application.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), application.getPackageName(), writeSettings ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private static File savedFile(String name) {
        // The folder under external storage where the app writes its files.
        return new File(Environment.getExternalStorageDirectory(), "2131755053/" + name);
    }

    private static byte[] rawBytes(int sound) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(sound)) {
            return in.readAllBytes();
        }
    }

    /**
     * Moves the paused main looper's clock on, running posted tasks and timer ticks that fall due.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
