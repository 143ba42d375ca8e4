/*
 * Walks the trip's meter-reading flow: the dashboard's trip button opens a start or end dialog, a
 * submitted reading goes to the API replacement, and on success a new dashboard starts with its
 * label flipped. Trip state sits in Paper under Reading_Status, Start_Value and Reading_Id, so it
 * survives a fresh sign-in. A dashboard brought back by pause and resume shows the new label. The
 * end test also checks refusals: a reading below the start, a dialog closed while its answer is
 * pending, and no network.
 */
package com.zenvilia.rentcarapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvilia.rentcarapp.Activity.DashBoardActivity;
import com.zenvilia.rentcarapp.Dialog.DialogEndMeterReading;
import com.zenvilia.rentcarapp.Dialog.DialogStartMeetingReading;

import androidx.test.platform.app.InstrumentationRegistry;

import io.paperdb.Paper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TripJobTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types the reading into the open meter dialog and taps Submit. */
    private static void submitReading(Activity dialog, String reading) {
        ((EditText) dialog.findViewById(R.id.et_meeter_reading)).setText(reading);
        // Submit shows the progress bar while the request runs, so a hidden bar means the answer
        // has been handled.
        dialog.findViewById(R.id.btn_submit).performClick();
        RunningApp.waitUntilDone(dialog, R.id.progressbar);
    }

    /** From a dashboard showing "Start trip", opens a trip at the given reading; returns the next dashboard. */
    private static DashBoardActivity startTrip(DashBoardActivity dashboard, String reading) {
        // This is the precondition: only a dashboard showing Start trip is expected to open the
        // start dialog.
        assertEquals("Start trip", text(dashboard, R.id.tv_trip));
        dashboard.findViewById(R.id.tv_trip).performClick();
        DialogStartMeetingReading dialog = RunningApp.next(dashboard, DialogStartMeetingReading.class);
        submitReading(dialog, reading);
        // On success the dialog starts a new dashboard rather than going back to the old one.
        return RunningApp.next(dialog, DashBoardActivity.class);
    }

    @Test
    public void driverStartsTrip() throws Exception {
        DashBoardActivity dashboard = RunningApp.signInToDashboard("anita@driver.test", "anita123", DashBoardActivity.class);
        dashboard.findViewById(R.id.tv_trip).performClick();
        DialogStartMeetingReading dialog = RunningApp.next(dashboard, DialogStartMeetingReading.class);
        // The dialog shows the vehicle type and details that sign-in saved.
        assertEquals("SUV", text(dialog, R.id.tv_vec_type));
        assertEquals("Grey, 7 seats, AC", text(dialog, R.id.tv_other_details));
        // The cross closes the dialog without starting any screen.
        dialog.findViewById(R.id.ivCross).performClick();
        assertTrue(dialog.isFinishing());
        assertNull(shadowOf(dialog).getNextStartedActivity());

        DashBoardActivity first = dashboard;
        dashboard = startTrip(first, "1200");
        assertTrue(ShadowToast.showedToast("Trip started at 1200"));
        assertTrue(ShadowToast.showedToast("Start reading saved"));
        // Paper now holds status 1 and the start value 1200.
        assertEquals("1", Paper.book().read("Reading_Status"));
        assertEquals("1200", Paper.book().read("Start_Value"));
        assertEquals("End trip", text(dashboard, R.id.tv_trip));

        // The driver goes back to the first dashboard, under the new one.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(first);
        // After a pause and resume the first dashboard shows End trip, so its label is refreshed
        // on resume and not only when it is created.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(first);
        assertEquals("End trip", text(first, R.id.tv_trip));
        first.findViewById(R.id.tv_trip).performClick();
        // Its button now opens the end dialog.
        RunningApp.next(first, DialogEndMeterReading.class);
    }

    @Test
    public void driverEndsTripAndBadReadingsAreRefused() throws Exception {
        // A trip is started in one session; the next sign-in by the same driver keeps the saved
        // Reading_Id.
        startTrip(RunningApp.signInToDashboard("joao@driver.test", "joao123", DashBoardActivity.class), "5000");
        String readingId = Paper.book().read("Reading_Id");

        DashBoardActivity dashboard = RunningApp.signInToDashboard("joao@driver.test", "joao123", DashBoardActivity.class);
        assertEquals(readingId, Paper.book().read("Reading_Id"));
        assertEquals("End trip", text(dashboard, R.id.tv_trip));
        dashboard.findViewById(R.id.tv_trip).performClick();
        DialogEndMeterReading dialog = RunningApp.next(dashboard, DialogEndMeterReading.class);
        // The end dialog shows the recorded start reading.
        assertEquals("Meter Reading: 5000", text(dialog, R.id.tv_start_metter));

        // 4999 is one below the start of 5000, so it is refused with a message naming both
        // readings, and the status stays 1.
        submitReading(dialog, "4999");
        assertEquals("The end reading 4999 is below the start reading 5000",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(1, (int) Paper.book().read("Reading_Status"));

        // Closed while its answer is on the way, the dialog shows no popup.
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_meeter_reading)).setText("4998");
        // Submit, then close at once: once the answer arrives the latest alert is still the
        // earlier refusal.
        dialog.findViewById(R.id.btn_submit).performClick();
        dialog.findViewById(R.id.ivCross).performClick();
        RunningApp.waitUntilDone(dialog, R.id.progressbar);
        assertSame(refusal, ShadowAlertDialog.getLatestAlertDialog());
        // The closed dialog is not used again; a new one is opened from the dashboard.
        dashboard.findViewById(R.id.tv_trip).performClick();
        dialog = RunningApp.next(dashboard, DialogEndMeterReading.class);

        ConnectivityManager network = (ConnectivityManager) dialog.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Offline, the submit shows the no-internet popup and starts no screen.
        shadowOf(network).setActiveNetworkInfo(null);
        submitReading(dialog, "5042");
        assertEquals(dialog.getString(R.string.no_internet_dialog),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(dialog).getNextStartedActivity());

        shadowOf(network).setActiveNetworkInfo(online);
        submitReading(dialog, "5042");
        // 5042 minus 5000 gives the 42 km reported in the closing toast.
        assertTrue(ShadowToast.showedToast("Trip closed: the distance is 42 km"));
        // Reading_Status goes back to 0, and the next dashboard offers Start trip again.
        assertEquals(0, (int) Paper.book().read("Reading_Status"));
        assertEquals("Start trip", text(RunningApp.next(dialog, DashBoardActivity.class), R.id.tv_trip));
    }
}
