/*
 * Tests LocationTrackerManager through Robolectric's permission and LocationManager shadows. With
 * both location permissions granted, the device's last location arrives first and later fixes
 * follow until stopLocationUpdates. Without them, the manager asks for both. A denial yields one
 * error result with code 2, while a grant lets it go on to a location. Caller forwards permission
 * answers to the manager, and each test subscribes right after setup.
 */
package com.bradevex.base.services.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.bradevex.base.services.location.model.LocationModelResult;
import com.obreto.format.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Job 30: location tracking for a caller, through the location stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LocationTrackerManagerTest {

    /**
     * Both permissions are granted together and must both appear in each permission request.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /** A caller: it forwards the permission answer to the manager, as the manager asks. */
    public static class Caller extends Activity {
        /**
         * Set by caller() after the activity is built, before any permission answer can arrive.
         */
        LocationTrackerManager tracker;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Without this forwarding the manager never hears the user's answer.
            tracker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Test
    public void setupDeliversTheDevicesLocationThenItsUpdatesWhileStarted() {
        // Granting before setup means no permission request is made.
        shadowOf(app()).grantPermissions(LOCATION);
        LocationManager device = locationManager();
        // This fix is simulated before setup, so the first result is the device's existing
        // location.
        shadowOf(device).simulateLocation(location(21.02, 105.85, 1_000));
        Caller caller = caller();
        List<LocationModelResult> results = track(caller);

        assertTrue(AppHost.waitFor(() -> results.size() == 1, 5000));
        assertEquals(21.02, results.get(0).getLocation().getLatitude(), 1e-9);

        shadowOf(device).simulateLocation(location(10.77, 106.70, 20_000));
        assertTrue(AppHost.waitFor(() -> results.size() == 2, 3000));
        assertEquals(10.77, results.get(1).getLocation().getLatitude(), 1e-9);

        // After stopping, a third fix must not be delivered; 300 ms of looper time gives it the
        // chance.
        caller.tracker.stopLocationUpdates();
        shadowOf(device).simulateLocation(location(16.05, 108.20, 40_000));
        AppHost.run(300);
        assertEquals(2, results.size());
    }

    @Test
    public void missingPermissionIsAskedForARefusalIsReportedAsCode2AndAGrantGoesOn() {
        // No permission is granted in this test, so setup has to ask.
        Caller refusing = caller();
        List<LocationModelResult> refused = track(refusing);
        ShadowActivity.PermissionsRequest asked = waitForRequest(refusing);
        // Answering DENIED for both simulates the user refusing.
        refusing.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(AppHost.waitFor(() -> refused.size() == 1, 3000));
        assertTrue(refused.get(0).isError());
        assertEquals(2, refused.get(0).getErrorCode());

        // A second caller in the same test still lacks permission and is asked again.
        Caller granting = caller();
        List<LocationModelResult> granted = track(granting);
        asked = waitForRequest(granting);
        // Permissions and a fix are put in place before the grant is forwarded, so the manager
        // finds both when it goes on.
        shadowOf(app()).grantPermissions(LOCATION);
        shadowOf(locationManager()).simulateLocation(location(21.02, 105.85, 60_000));
        granting.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(AppHost.waitFor(() -> granted.size() == 1, 3000));
        assertEquals(105.85, granted.get(0).getLocation().getLongitude(), 1e-9);
    }

    private static Caller caller() {
        // setup() creates, starts and resumes the activity before the manager is attached.
        Caller caller = Robolectric.buildActivity(Caller.class).setup().get();
        caller.tracker = new LocationTrackerManager(caller);
        return caller;
    }

    private static List<LocationModelResult> track(Caller caller) {
        List<LocationModelResult> results = new ArrayList<>();
        // Setup runs before subscribing, and each emitted result is appended in order.
        caller.tracker.setup();
        caller.tracker.getLocation().subscribe(results::add);
        return results;
    }

    private static ShadowActivity.PermissionsRequest waitForRequest(Activity caller) {
        assertTrue(AppHost.waitFor(() -> shadowOf(caller).getLastRequestedPermission() != null, 3000));
        ShadowActivity.PermissionsRequest asked = shadowOf(caller).getLastRequestedPermission();
        // The request must name both location permissions.
        assertEquals(LOCATION.length, asked.requestedPermissions.length);
        return asked;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static LocationManager locationManager() {
        return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
    }

    private static Location location(double lat, double lon, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(time);
        return location;
    }
}
