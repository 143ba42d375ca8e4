/*
 * Covers the sign-in screen reached from the launcher: empty fields, a driver who gets through to
 * the dashboard, three kinds of refusal and a server that never answers. Each case checks both
 * what the screen shows and that no next activity was started. The successful case also reads back
 * what sign-in saved with Paper.
 */
package com.zenvilia.rentcarapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Button;

import com.zenvilia.rentcarapp.Activity.DashBoardActivity;
import com.zenvilia.rentcarapp.Login.LoginActivity;

import io.paperdb.Paper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Test
    public void emptyFieldsAreRefusedWithoutSending() throws Exception {
        // Nothing is typed, so both fields are empty when Submit is tapped.
        Activity login = RunningApp.openLauncher();
        assertTrue(login instanceof LoginActivity);
        login.findViewById(R.id.btn_submit).performClick();
        assertEquals("Must not be Empty...", ShadowToast.getTextOfLatestToast());
        // The progress bar never shows, as nothing was sent.
        assertTrue(!login.findViewById(R.id.progressbar).isShown());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void driverWithVehicleSignsInToDashboard() throws Exception {
        Activity login = RunningApp.signIn("ravi@driver.test", "ravi123");
        DashBoardActivity dashboard = RunningApp.next(login, DashBoardActivity.class);
        assertTrue(login.isFinishing());
        // Sign-in saves the user, vehicle and status values to Paper. Reading_Status 0 goes with
        // the Start trip label checked below.
        assertEquals("101", Paper.book().read("USER_ID"));
        assertEquals("501", Paper.book().read("VEHICLE_ID"));
        assertEquals("Sedan", Paper.book().read("VEHICLE_TYPE"));
        assertEquals("White, 4 seats, AC", Paper.book().read("Other_Details"));
        assertEquals(1, (int) Paper.book().read("LOGIN_STATUS"));
        assertEquals(0, (int) Paper.book().read("Reading_Status"));
        assertEquals("Start trip", ((Button) dashboard.findViewById(R.id.tv_trip)).getText().toString());
    }

    @Test
    public void refusedSignInsShowWhy() throws Exception {
        // A wrong password gets the server's message in a popup and no dashboard.
        Activity login = RunningApp.signIn("ravi@driver.test", "wrong");
        assertEquals("Wrong email or password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(login).getNextStartedActivity());

        // This account is turned away with the toast "....", and no screen is started.
        login = RunningApp.signIn("sunil@driver.test", "sunil123");
        assertEquals("....", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        ConnectivityManager network = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the next sign-in find the device offline, so it shows
        // the no-internet popup and starts nothing.
        shadowOf(network).setActiveNetworkInfo(null);
        login = RunningApp.signIn("ravi@driver.test", "ravi123");
        assertEquals(login.getString(R.string.no_internet_dialog),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signInGivesUpOnASilentServer() throws Exception {
        Activity login = RunningApp.openLauncher();
        // answerAll(null) points the app at a server that takes requests but never answers, so the
        // app has to give up on its own. signIn then waits up to RunningApp's ten-second limit for
        // the progress bar to hide.
        RunningApp.answerAll(null);
        RunningApp.signIn(login, "ravi@driver.test", "ravi123");
        assertEquals(login.getString(R.string.server_error_body),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
