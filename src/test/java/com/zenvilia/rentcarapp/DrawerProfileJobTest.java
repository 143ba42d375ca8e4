/*
 * Drives the dashboard's side drawer and the profile screen in a signed-in session against the API
 * replacement that RunningApp starts. toggleDrawer opens or closes the drawer and returns its one
 * list row, whose entries are then clicked. assertOpens reads the next started activity, so each
 * call uses up one start. The profile test waits for the loading bar to hide before reading any
 * field, then rebuilds the screen offline to see the no-internet popup.
 */
package com.zenvilia.rentcarapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zenvilia.rentcarapp.Activity.DashBoardActivity;
import com.zenvilia.rentcarapp.Activity.ProfileActivity;
import com.zenvilia.rentcarapp.Login.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawerProfileJobTest {

    /** Taps the menu icon and draws frames while the drawer slides; returns the drawer's row. */
    private static View toggleDrawer(DashBoardActivity dashboard) {
        // The click only starts the slide; the loop below lets it run to its end.
        dashboard.findViewById(R.id.iv_ActionMenu).performClick();
        View window = dashboard.getWindow().getDecorView();
        // The loop runs 60 steps of 20 ms, 1.2 s of main-looper time in all. The window is drawn
        // onto this bitmap after each step, so the drawer's animation can finish before
        // isDrawerOpen is checked.
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            window.draw(frame);
        }
        // Every menu entry sits inside one list row, so child 0 is the whole menu.
        return ((ListView) dashboard.findViewById(R.id.lv_cli_drw)).getChildAt(0);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void assertOpens(DashBoardActivity dashboard, Class<?> screen) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so a later call sees
        // only a later start.
        assertEquals(screen.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertHighlighted(View entry) {
        // Idling the main looper first lets any posted background change run before the colour is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ContextCompat.getColor(entry.getContext(), R.color.Blue100), ((ColorDrawable) entry.getBackground()).getColor());
    }

    @Test
    public void drawerLeadsToEachEntry() throws Exception {
        DashBoardActivity dashboard = RunningApp.signInToDashboard("ravi@driver.test", "ravi123", DashBoardActivity.class);
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        View left = dashboard.findViewById(R.id.ll_left_drawer);
        // The first toggle opens the drawer; the same helper is called again below to close it.
        View row = toggleDrawer(dashboard);
        assertTrue(drawer.isDrawerOpen(left));
        assertEquals("Home", text(row, R.id.tv_home));
        assertEquals("Profile", text(row, R.id.tv_profile));
        assertEquals("Schedule", text(row, R.id.tv_schedule));
        assertEquals("Logout", text(row, R.id.tv_logout));

        // Schedule starts no screen: it only shows a toast, and it is still highlighted.
        row.findViewById(R.id.ll_schedule).performClick();
        assertEquals("Under Development", ShadowToast.getTextOfLatestToast());
        assertHighlighted(row.findViewById(R.id.ll_schedule));
        row.findViewById(R.id.ll_profile).performClick();
        // Profile opens on top, and the dashboard is not finishing, so it stays beneath.
        assertOpens(dashboard, ProfileActivity.class);
        assertHighlighted(row.findViewById(R.id.ll_profile));
        assertFalse(dashboard.isFinishing());

        // This toggle closes the drawer, and the next one opens it again so Home can be clicked.
        toggleDrawer(dashboard);
        assertFalse(drawer.isDrawerOpen(left));
        row = toggleDrawer(dashboard);
        row.findViewById(R.id.ll_home).performClick();
        // Home starts a fresh dashboard and finishes the current one.
        assertOpens(dashboard, DashBoardActivity.class);
        assertTrue(dashboard.isFinishing());

        // The finished dashboard is not used again; a new sign-in gives a fresh one for the logout
        // check.
        dashboard = RunningApp.signInToDashboard("ravi@driver.test", "ravi123", DashBoardActivity.class);
        toggleDrawer(dashboard).findViewById(R.id.ll_logout).performClick();
        // Logout goes back to the login screen and finishes the dashboard.
        assertOpens(dashboard, LoginActivity.class);
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void profileShowsTheSignedInDriver() throws Exception {
        DashBoardActivity dashboard = RunningApp.signInToDashboard("ravi@driver.test", "ravi123", DashBoardActivity.class);
        toggleDrawer(dashboard).findViewById(R.id.ll_profile).performClick();
        ProfileActivity profile = RunningApp.next(dashboard, ProfileActivity.class);
        // The profile is filled from the server's answer, so the fields are read only after the
        // loading bar hides.
        RunningApp.waitUntilDone(profile, R.id.pb_loading);
        View screen = profile.getWindow().getDecorView();
        assertEquals("Driver", text(screen, R.id.txt_designation));
        assertEquals("Ravi Naik", text(screen, R.id.txt_name));
        assertEquals("9800000101", text(screen, R.id.txt_mobile));
        assertEquals("ravi@driver.test", text(screen, R.id.tv_email));
        assertEquals("Zenvilia Car Hire", text(screen, R.id.tv_add_office));
        // Only the presence of a drawable is checked, not which picture it is.
        assertNotNull(((ImageView) profile.findViewById(R.id.img_user)).getDrawable());

        ConnectivityManager network = (ConnectivityManager) profile.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the active network cleared, the profile screen built next finds the device offline
        // from the start.
        shadowOf(network).setActiveNetworkInfo(null);
        profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals(profile.getString(R.string.no_internet_dialog),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Offline, the loading bar is not shown and the name field stays empty.
        assertFalse(profile.findViewById(R.id.pb_loading).isShown());
        assertEquals("", text(profile.getWindow().getDecorView(), R.id.txt_name));
    }
}
