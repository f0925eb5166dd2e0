/*
 * Three tests, each on a fresh device. One signs in, starts customer service with a source title
 * and reads the chat screen's texts. One launches the map screen directly with latitude and
 * longitude extras and checks its texts and map centre. One plants a GPS fix, starts the map
 * through the picking starter with a callback that records its arguments, and taps send. centre
 * reads the target of the MapView's current map status, so it reflects where the screen moved the
 * map.
 */
package com.bribeno.coach.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import androidx.fragment.app.FragmentActivity;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.bribeno.coach.MainActivity;
import com.bribeno.coach.R;
import com.bribeno.coach.host.Host;
import com.bribeno.coach.nim.location.activity.LocationExtras;
import com.bribeno.coach.nim.location.activity.MapViewActivity;
import com.bribeno.coach.qiyukf.QiYuLoginHelper;
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Customer service (QiYu stand-in) and the map screen (Baidu stand-in). Nothing in the code
 * starts either: the tests call the code's own starters, QiYuLoginHelper.login and
 * MapViewActivity.start, or open the map with the location extras it reads.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceMapTest {
    private final Host host = new Host();

    @Before
    public void fresh() throws Exception {
        Host.freshDevice();
    }

    private static LatLng centre(Activity map) {
        return ((MapView) map.findViewById(R.id.mMapView)).getMap().getMapStatus().target;
    }

    @Test
    public void customerServiceOpensWithTheSourceTitle() throws Exception {
        Activity main = host.launchSignedIn("13800000001", "Pass1001");
        QiYuLoginHelper.Companion.login((FragmentActivity) main, "教练端首页");
        Activity chat = host.follow();
        assertTrue(chat.getClass().getName(), chat instanceof ServiceMessageActivity);
        // assertEquals on lists compares element by element, so the title must come first, then
        // the visitor line, then the source line.
        assertEquals(List.of("教练端首页", "访客：u101", "来源：教练端首页"), Host.shown(chat));
    }

    @Test
    public void theMapShowsTheGivenLocationReadOnly() throws Exception {
        Activity map = host.launch(new Intent(RuntimeEnvironment.getApplication(), MapViewActivity.class)
                .putExtra(LocationExtras.LATITUDE, 22.61).putExtra(LocationExtras.LONGITUDE, 114.02));
        List<String> texts = Host.shown(map);
        // Opened without the picking starter, the map shows 位置 but no 发送 button, so nothing can be
        // sent from it.
        assertTrue(texts.toString(), texts.contains("位置") && !texts.contains("发送"));
        // A delta of 0 requires the exact extras, 22.61 and 114.02, at the map centre.
        assertEquals(22.61, centre(map).latitude, 0);
        assertEquals(114.02, centre(map).longitude, 0);
    }

    @Test
    public void pickingSendsTheDevicesFix() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.05);
        // The fix is planted before the sign-in, so the location manager already has it when the
        // map screen asks for a position.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Activity main = host.launchSignedIn("13800000001", "Pass1001");
        List<Object> sent = new ArrayList<>();
        // The callback's arguments come as longitude, latitude, address, and they are recorded in
        // that order.
        MapViewActivity.start(main, (longitude, latitude, address) -> sent.addAll(List.of(longitude, latitude, address)));
        Activity map = host.follow();
        assertTrue(Host.shown(map).toString(), Host.shown(map).contains("发送"));
        assertEquals(22.54, centre(map).latitude, 0);
        // Tapping send closes the map and brings MainActivity back, after which the recorded
        // values are checked.
        assertTrue(host.tap("发送") instanceof MainActivity);
        // The coordinates must be the planted fix unchanged, longitude first, and the address
        // arrives as 未知地址.
        assertEquals(List.of(114.05, 22.54, "未知地址"), sent);
    }
}
