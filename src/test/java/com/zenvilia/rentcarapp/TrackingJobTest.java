/*
 * Feeds simulated GPS fixes to a signed-in dashboard and watches two sides: the local
 * DateBaseHelper store and the location logs the API replacement has received. While online, a fix
 * is stored and then uploaded. Fixes made offline, and ones the server answers as not saved, stay
 * stored and go out with a later fix, oldest first. The second test denies location permission
 * before the dashboard opens and checks that a fix stores nothing.
 */
package com.zenvilia.rentcarapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.zenvilia.rentcarapp.Activity.DashBoardActivity;
import com.zenvilia.rentcarapp.DataBase.DateBaseHelper;

import companyapi.CompanyApiServer;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TrackingJobTest {

    /** A GPS fix, the app's update interval after the one before. */
    private static void fix(Activity screen, double latitude, double longitude) {
        // Advancing the main looper six seconds before each fix keeps successive fixes at least
        // that far apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    private static void assertLog(CompanyApiServer.LocationLog log, String latitude, String longitude) {
        assertEquals("101", log.userId);
        assertEquals("501", log.vehicleNo);
        assertEquals(latitude, log.latitude);
        assertEquals(longitude, log.longitude);
        // The time stamp must have two digits each for day, month, hour, minute and second, and
        // four for the year.
        assertTrue(log.timestamp, log.timestamp.matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void fixesAreStoredThenUploadedOldestFirst() throws Exception {
        CompanyApiServer api = RunningApp.api();
        DashBoardActivity dashboard = RunningApp.signInToDashboard("ravi@driver.test", "ravi123", DashBoardActivity.class);
        DateBaseHelper store = new DateBaseHelper(dashboard);
        // Log counts are taken relative to what the server held before this test began.
        int before = api.locationLogs().size();

        fix(dashboard, 15.4909, 73.8278);
        // Both must hold, an empty store and one more log, to show the fix was uploaded and then
        // removed from the store.
        RunningApp.waitFor(() -> store.getItemsCount() == 0 && api.locationLogs().size() == before + 1);
        fix(dashboard, 15.4989, 73.83);
        RunningApp.waitFor(() -> store.getItemsCount() == 0 && api.locationLogs().size() == before + 2);
        List<CompanyApiServer.LocationLog> logs = api.locationLogs();
        assertLog(logs.get(before), "15.4909", "73.8278");
        assertLog(logs.get(before + 1), "15.4989", "73.83");
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        RunningApp.waitFor(() -> map[0] != null);
        // The map follows the latest fix at zoom 16.
        assertEquals(15.4989, map[0].getCameraPosition().target.latitude, 0);
        assertEquals(16, map[0].getCameraPosition().zoom, 0);

        ConnectivityManager network = (ConnectivityManager) dashboard.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With the network cleared, the next fixes cannot be uploaded.
        shadowOf(network).setActiveNetworkInfo(null);
        fix(dashboard, 15.5, 73.84);
        RunningApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(dashboard.getString(R.string.no_internet_dialog),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Thread.sleep(1100); // the next fix gets a later time stamp
        fix(dashboard, 15.505, 73.845);
        // Two offline fixes are now stored, and none was uploaded.
        RunningApp.waitFor(() -> store.getItemsCount() == 2);
        // Two offline fixes leave only one no-internet popup showing.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        assertEquals(before + 2, api.locationLogs().size());

        // A log that the server answers as not saved stays stored, and goes with the next fix.
        Thread.sleep(1100);
        shadowOf(network).setActiveNetworkInfo(online);
        // answerAll points the app at a server that answers every request with success 0, and
        // refused counts those requests.
        AtomicInteger refused = RunningApp.answerAll("{\"success\":0,\"message\":\"Not saved\"}");
        fix(dashboard, 15.51, 73.85);
        // After its one request arrives, a further 200 ms gives the app time to handle the answer
        // before the store is counted.
        RunningApp.waitFor(() -> refused.get() == 1);
        long answered = System.currentTimeMillis() + 200;
        RunningApp.waitFor(() -> System.currentTimeMillis() > answered);
        // Three fixes stay stored: the two made offline and the one refused.
        assertEquals(3, store.getItemsCount());

        // Another second passes so this fix also has its own time stamp, which the oldest-first
        // order relies on.
        Thread.sleep(1100);
        // api() points the app back at the API replacement.
        RunningApp.api();
        fix(dashboard, 15.52, 73.86);
        // Four stored fixes, the three held back and the new one, go up, taking the count of logs
        // from before+2 to before+6.
        RunningApp.waitFor(() -> store.getItemsCount() == 0 && api.locationLogs().size() == before + 6);
        logs = api.locationLogs();
        // The logs arrive oldest first, in the order the fixes were made.
        assertLog(logs.get(before + 2), "15.5", "73.84");
        assertLog(logs.get(before + 3), "15.505", "73.845");
        assertLog(logs.get(before + 4), "15.51", "73.85");
        assertLog(logs.get(before + 5), "15.52", "73.86");
    }

    @Test
    public void withoutPermissionItAsksAndTracksNothing() throws Exception {
        Activity login = RunningApp.signIn("ravi@driver.test", "ravi123");
        // Permissions are denied after sign-in but before the dashboard is built, so the dashboard
        // starts without them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        DashBoardActivity dashboard = RunningApp.next(login, DashBoardActivity.class);
        // The dashboard asks for fine location first.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(dashboard).getLastRequestedPermission().requestedPermissions[0]);

        fix(dashboard, 15.4909, 73.8278);
        // waitFor with a condition that is already true just idles the main looper once, so
        // anything the fix posted runs.
        RunningApp.waitFor(() -> true);
        assertEquals(0, new DateBaseHelper(dashboard).getItemsCount());
    }
}
