package com.bangqq.ringtonesfreeoffline;

import device.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * What a device has and Robolectric lacks: a media store of the app's time, and a player that takes
 * the app's raw sounds.
 */
final class Host {
    private Host() {
    }

    static void install() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ShadowMediaPlayer.setMediaInfoProvider((DataSource dataSource) -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }
}
