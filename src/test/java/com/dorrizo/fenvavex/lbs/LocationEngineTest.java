/*
 * Checks the default location engine in two cases. With latitude, longitude and address set as
 * system properties, startLocation delivers one LocationInfo built from them to the registered
 * listener. Without them, the listener gets one FailInfo once the main looper has run for thirty
 * seconds. The listener only records whatever it is handed in results, so each test reads the
 * number, type and order of callbacks from that list. System properties are process-wide, so
 * clearFix removes them after every test.
 */
package com.dorrizo.fenvavex.lbs;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationEngineTest {

    /**
     * Holds LocationInfo and FailInfo objects in the order they arrive; Object is their common
     * type, so both callbacks can share one list.
     */
    private final List<Object> results = new ArrayList<>();
    private final LocationEngine.LocationListener listener = new LocationEngine.LocationListener() {
        @Override
        public void onReceiveLocation(LocationInfo locationInfo) {
            results.add(locationInfo);
        }

        @Override
        public void onLocationFail(FailInfo failInfo) {
            results.add(failInfo);
        }
    };

    /**
     * System properties outlive the test instance, so without this the failure test could start
     * with the coordinates the first test set.
     */
    @After
    public void clearFix() {
        System.clearProperty("baidu.location.latitude");
        System.clearProperty("baidu.location.longitude");
        System.clearProperty("baidu.location.address");
    }

    @Test
    public void deliversTheDeviceFixAsLocationInfo() {
        System.setProperty("baidu.location.latitude", "30.25");
        System.setProperty("baidu.location.longitude", "120.17");
        System.setProperty("baidu.location.address", "1 West Lake Rd");
        LocationEngine engine = LocationEngine.createDefaultEngine(RuntimeEnvironment.getApplication())
                .registerListener(listener);

        assertTrue(engine.startLocation());
        // Runs the main-looper tasks that are due, so a delivery posted there reaches the listener
        // before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        LocationInfo info = (LocationInfo) results.get(0);
        assertEquals(30.25, info.getLatitude(), 0);
        assertEquals(120.17, info.getLongitude(), 0);
        assertEquals("1 West Lake Rd", info.getAddress());
        // The fix is expected to be labelled BD09LL and GPS, and to be kept as the engine's last
        // location.
        assertEquals(CoordType.BD09LL, info.getCoordType());
        assertEquals(LocationType.GPS, info.getLocationType());
        assertEquals(info, engine.getLastLocation());
    }

    @Test
    public void withoutAFixReportsFailureAfterThirtySeconds() {
        LocationEngine engine = LocationEngine.createDefaultEngine(RuntimeEnvironment.getApplication())
                .registerListener(listener);

        assertTrue(engine.startLocation());
        // Advancing the paused looper by 29 s and then 1 s pins the timeout to exactly 30 s.
        // Nothing may arrive by 29 s, and exactly one LOCATION_ERROR FailInfo must arrive at 30 s.
        shadowOf(Looper.getMainLooper()).idleFor(29, TimeUnit.SECONDS);
        assertTrue(results.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        assertEquals(1, results.size());
        assertEquals(FailInfo.LOCATION_ERROR, ((FailInfo) results.get(0)).getType());
    }
}
