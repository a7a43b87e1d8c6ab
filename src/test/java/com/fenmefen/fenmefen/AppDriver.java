package com.fenmefen.fenmefen;

import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.fenmefen.R;
import com.fenmefen.fenmefen.activity.MainActivity;
import com.fenmefen.fenmefen.network.RemoteApi;
import com.fenmefen.fenmefen.network.RequestQueue;
import com.fenmefen.fenmefen.session.Session;
import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user does, for tests that run behind the start gate (their class carries
 * {@code @Config(shadows = {GateOpen.ShadowRootDetector.class, GateOpen.ShadowAppIntegrityChecker.class},
 * instrumentedPackages = "com.fenmefen.fenmefen.util")}): MainActivity against the stand-in server.
 */
public final class AppDriver {

    public static final String STANDARD_USER = "anna.berger@example.com";
    public static final String FLEET_USER = "felix.wagner@example.com";
    public static final String FLEET_MANAGER = "fuhrpark@wagner-logistik.example";
    /** A standard user with no devices, contracts or invoices yet. */
    public static final String NEW_USER = "lena.vogt@example.com";

    private AppDriver() {
    }

    /**
     * Starts MainActivity as a guest, with a fresh session and request queue (a request left in
     * flight by an earlier test would answer to that test's discarded looper and keep the queue
     * busy).
     */
    public static MainActivity start() throws Exception {
        return launch().get();
    }

    /** As start, handing back the controller, for a test that ends the activity itself. */
    public static ActivityController<MainActivity> launch() throws Exception {
        // The server comes first: it sets server.url, which RemoteApi reads when first built.
        StandInBackend.get();
        // RequestQueue's singleton is cleared by reflection so the next use builds a new, idle
        // queue.
        Field queue = RequestQueue.class.getDeclaredField("instance");
        queue.setAccessible(true);
        queue.set(null, null);
        RemoteApi.getInstance().clearSession();
        Session.getInstance().setUsername(null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the work that start-up posted to the main looper before the test looks at the
        // screen.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    public static String password(String email) {
        // Any address that is none of the first three gets the fleet manager's password.
        return email.equals(STANDARD_USER) ? "berlin-2024" : email.equals(FLEET_USER) ? "fleet-2024"
                : email.equals(NEW_USER) ? "new-2024" : "manager-2024";
    }

    /** Opens a drawer item as a tap on it does. */
    public static Fragment open(MainActivity activity, int navItemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Goes through the menu's own listener, as a tap does.
        nav.getMenu().performIdentifierAction(navItemId, 0);
        ShadowLooper.idleMainLooper();
        return shown(activity);
    }

    public static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    public static boolean visible(MainActivity activity, int navItemId) {
        MenuItem item = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(navItemId);
        return item.isVisible();
    }

    /** Logs in through the login screen's form and waits until the server has answered. */
    public static void login(MainActivity activity, String email) {
        open(activity, R.id.nav_login);
        ((EditText) activity.findViewById(R.id.login_email)).setText(email);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password(email));
        activity.findViewById(R.id.login_login).performClick();
        // Done on any outcome: the login item hidden after success, the form replaced, or an error
        // set on the e-mail field.
        await(() -> !visible(activity, R.id.nav_login) || activity.findViewById(R.id.login_login) == null
                || ((EditText) activity.findViewById(R.id.login_email)).getError() != null);
    }

    /** Idles the main looper until the condition holds (callbacks come from OkHttp's threads). */
    public static void await(BooleanSupplier condition) {
        // Ten-second deadline. The condition is checked once more after each idle, before the
        // deadline is.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.nanoTime() < end);
            try {
                // Gives OkHttp's threads time to post their callbacks before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag and returns without the condition having held.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
