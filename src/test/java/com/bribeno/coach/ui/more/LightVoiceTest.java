/*
 * Checks the light and voice simulation screens opened from the find tab. Each lists subject-three
 * items, and choosing one plays its mp3 files through Android's MediaPlayer. Before each test,
 * fresh registers 1000 ms of media info for the three files the tests expect. It also installs a
 * create listener that collects every MediaPlayer made, so assertPlaying can check the newest
 * player's data source and playing state. The light test advances the main looper by each file's
 * length to see the next item start and the playing label clear.
 */
package com.bribeno.coach.ui.more;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;

import com.bribeno.coach.R;
import com.bribeno.coach.host.Host;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The find tab's 灯光模拟 and 语音模拟 show the stand-in's subject-3 items and play the chosen ones
 * through MediaPlayerUtil on Android's media player.
 */
@RunWith(RobolectricTestRunner.class)
public class LightVoiceTest {
    /**
     * Each played file's address is this prefix plus a short name and .mp3. The shadow player
     * knows only the three names registered in fresh.
     */
    private static final String MEDIA = "https://coach.drivingapp.example/media/";
    private final Host host = new Host();
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void fresh() throws Exception {
        Host.freshDevice();
        for (String f : List.of("l3", "l4", "v2")) {
            // MediaInfo(1000, 0) gives each file a 1000 ms duration and no preparation delay. That
            // is why the light test idles exactly 1000 ms per item.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA + f + ".mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // players is filled in creation order, so its last element is the player made most
        // recently.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        host.launchSignedIn("13800000001", "Pass1001");
        host.tap("layout_find");
    }

    private void assertPlaying(String file) {
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(MEDIA + file + ".mp3"), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
    }

    @Test
    public void aLightSwitchPlaysItsItemsInTurn() throws Exception {
        Activity light = host.tap("灯光模拟");
        String shown = Host.shown(light).toString();
        assertTrue(shown, light instanceof LightActivity && shown.contains("请开启前照灯") && shown.contains("远光灯"));
        // No switch labelled 3 is shown, so the test taps 2, whose items play l3 and then l4.
        assertNull(Host.find(light, "3"));
        host.tap("2");
        shown = Host.shown(light).toString();
        assertTrue(shown, shown.contains("夜间超越前方车辆") && shown.contains("路边临时停车") && shown.contains("播放中"));
        assertPlaying("l3");
        // Advancing 1000 ms, the length registered for l3, ends it. The newest player must then
        // hold l4 and be playing.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertPlaying("l4");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After the second 1000 ms the last item has ended, and the 播放中 label is gone.
        assertFalse(Host.shown(light).contains("播放中"));
    }

    @Test
    public void aVoiceItemPlaysWhenTapped() throws Exception {
        Activity voice = host.tap("语音模拟");
        List<String> shown = Host.shown(voice);
        assertTrue(shown.toString(), voice instanceof VoiceActivity && shown.containsAll(List.of("起步", "靠边停车")));
        assertFalse(shown.contains("倒车入库"));
        host.tap("靠边停车");
        assertPlaying("v2");
        View row = Host.find(voice, "靠边停车");
        // Climbs from the tapped text's view until an ancestor contains R.id.mask, which is that
        // item's row. The loop expects such an ancestor to exist.
        while (row.findViewById(R.id.mask) == null) {
            row = (View) row.getParent();
        }
        assertTrue(row.findViewById(R.id.mask).isSelected());
    }
}
