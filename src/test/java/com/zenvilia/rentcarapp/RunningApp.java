package com.zenvilia.rentcarapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zenvilia.rentcarapp.Retrofit.RestManager;

import com.sun.net.httpserver.HttpServer;

import companyapi.CompanyApiServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs the app as its users meet it: against the API replacement, from the launcher screen. */
public final class RunningApp {

    private static CompanyApiServer api;
    private static String apiUrl;

    /** Starts the API replacement once and points the app's RestManager at it. */
    public static synchronized CompanyApiServer api() throws Exception {
        if (api == null) {
            api = new CompanyApiServer();
            apiUrl = api.start();
        }
        RestManager.getInstance().getService(apiUrl);
        return api;
    }

    /**
     * Points the app's RestManager at a server that answers each request with HTTP 200 and the
     * given body, or never answers when it is null; returns how many requests it has had.
     */
    public static AtomicInteger answerAll(String body) throws Exception {
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (body != null) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
            requests.incrementAndGet();
        });
        server.start();
        RestManager.getInstance().getService("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return requests;
    }

    /** Opens the activity that the manifest names as the launcher, for a driver who has granted location. */
    public static Activity openLauncher() throws Exception {
        api();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, launch).setup().get();
    }

    /** Types the sign-in on the launcher screen, taps Submit and waits for the answer. */
    public static Activity signIn(String email, String password) throws Exception {
        return signIn(openLauncher(), email, password);
    }

    public static Activity signIn(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.log_email)).setText(email);
        ((EditText) login.findViewById(R.id.log_password)).setText(password);
        login.findViewById(R.id.btn_submit).performClick();
        waitUntilDone(login, R.id.progressbar);
        return login;
    }

    /** Signs in and opens the dashboard that the login screen starts. */
    public static <T extends Activity> T signInToDashboard(String email, String password, Class<T> dashboard) throws Exception {
        return next(signIn(email, password), dashboard);
    }

    /** Waits while the screen's progress bar shows that a request is on its way. */
    public static void waitUntilDone(Activity screen, int progressBarId) {
        waitFor(() -> !screen.findViewById(progressBarId).isShown());
    }

    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the screen that the given one started last, checking that it is of the given type. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
