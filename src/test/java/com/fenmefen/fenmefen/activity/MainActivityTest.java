/*
 * Drives MainActivity through AppDriver as a guest, a standard user and a fleet user, with the
 * gate shadowed open. For each role, assertMenuOpens checks which drawer items are visible, that
 * each visible item opens its exact fragment class, and that the listed items stay hidden. Items
 * are opened in map insertion order, so the last entry decides which screen is left shown. The
 * fleet test also builds a second activity to show the menu comes from the login state, not from
 * the activity that logged in.
 */
package com.fenmefen.fenmefen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.fenmefen.R;
import com.fenmefen.fenmefen.AppDriver;
import com.fenmefen.fenmefen.fragment.ChargePointsFragment;
import com.fenmefen.fenmefen.fragment.ChargingProcessesFragment;
import com.fenmefen.fenmefen.fragment.FaqScreenFragment;
import com.fenmefen.fenmefen.fragment.ImprintFragment;
import com.fenmefen.fenmefen.fragment.LoginFragment;
import com.fenmefen.fenmefen.fragment.MyBillsFragment;
import com.fenmefen.fenmefen.fragment.ProfileFragment;
import com.fenmefen.fenmefen.fragment.QrCodeScannerFragment;
import com.fenmefen.fenmefen.fragment.SimpleSocketFragment;
import com.fenmefen.fenmefen.fragment.SmartCablesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;

/** The start behind the gate: the drawer and its screens for a guest, a user and a fleet user. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GateOpen.ShadowRootDetector.class, GateOpen.ShadowAppIntegrityChecker.class},
        instrumentedPackages = "com.fenmefen.fenmefen.util")
public class MainActivityTest {

    @Test
    public void guestStartsOnTheMapAndOpensEachScreen() throws Exception {
        // AppDriver.start() brings up the activity with no one logged in, on the charge point map.
        MainActivity activity = AppDriver.start();
        assertTrue(AppDriver.shown(activity) instanceof ChargePointsFragment);
        // LinkedHashMap keeps the put order, so the screens are opened in this order and the map
        // screen is opened last.
        Map<Integer, Class<?>> screens = new LinkedHashMap<>();
        screens.put(R.id.nav_qr_code, QrCodeScannerFragment.class);
        screens.put(R.id.nav_customer_support, FaqScreenFragment.class);
        screens.put(R.id.nav_imprint, ImprintFragment.class);
        screens.put(R.id.nav_login, LoginFragment.class);
        screens.put(R.id.nav_charge_points, ChargePointsFragment.class);
        // A guest may open login, but none of the account screens and not logout.
        assertMenuOpens(activity, screens, R.id.nav_charging_processes, R.id.nav_smartcables,
                R.id.nav_simplesockets, R.id.nav_bills, R.id.nav_profile, R.id.nav_logout);
    }

    @Test
    public void userGetsTheFullMenuAndOpensEachScreen() throws Exception {
        MainActivity activity = AppDriver.start();
        // Logging in updates the drawer of the running activity; no restart happens before the
        // checks.
        AppDriver.login(activity, AppDriver.STANDARD_USER);
        Map<Integer, Class<?>> screens = new LinkedHashMap<>();
        screens.put(R.id.nav_charging_processes, ChargingProcessesFragment.class);
        screens.put(R.id.nav_smartcables, SmartCablesFragment.class);
        screens.put(R.id.nav_simplesockets, SimpleSocketFragment.class);
        screens.put(R.id.nav_bills, MyBillsFragment.class);
        screens.put(R.id.nav_profile, ProfileFragment.class);
        screens.put(R.id.nav_qr_code, QrCodeScannerFragment.class);
        screens.put(R.id.nav_customer_support, FaqScreenFragment.class);
        screens.put(R.id.nav_imprint, ImprintFragment.class);
        screens.put(R.id.nav_charge_points, ChargePointsFragment.class);
        // Logout is only checked for visibility, outside assertMenuOpens, which would tap it.
        assertMenuOpens(activity, screens, R.id.nav_login);
        assertTrue(AppDriver.visible(activity, R.id.nav_logout));
    }

    @Test
    public void fleetUserGetsTheFleetMenuAndOpensEachScreen() throws Exception {
        // The fleet user keeps smart cables but loses charging processes, simple sockets, bills
        // and profile.
        MainActivity activity = AppDriver.start();
        AppDriver.login(activity, AppDriver.FLEET_USER);
        Map<Integer, Class<?>> screens = new LinkedHashMap<>();
        screens.put(R.id.nav_smartcables, SmartCablesFragment.class);
        screens.put(R.id.nav_qr_code, QrCodeScannerFragment.class);
        screens.put(R.id.nav_customer_support, FaqScreenFragment.class);
        screens.put(R.id.nav_imprint, ImprintFragment.class);
        screens.put(R.id.nav_charge_points, ChargePointsFragment.class);
        assertMenuOpens(activity, screens, R.id.nav_login, R.id.nav_charging_processes,
                R.id.nav_simplesockets, R.id.nav_bills, R.id.nav_profile);
        assertTrue(AppDriver.visible(activity, R.id.nav_logout));

        // The same menu when MainActivity is created while the fleet user is logged in.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The second activity finds the fleet login left by the first; idling lets its start-up
        // work finish before the drawer is read.
        ShadowLooper.idleMainLooper();
        // One opened item is enough here; the hidden list must match the one checked for the first
        // activity.
        assertMenuOpens(restarted, Map.of(R.id.nav_smartcables, SmartCablesFragment.class), R.id.nav_login,
                R.id.nav_charging_processes, R.id.nav_simplesockets, R.id.nav_bills, R.id.nav_profile);
    }

    // Fails on the first screen that is hidden or opens a fragment of another class, then on the
    // first hidden item that shows; an empty map and no hidden items check nothing.
    private static void assertMenuOpens(MainActivity activity, Map<Integer, Class<?>> screens, int... hidden) {
        for (Map.Entry<Integer, Class<?>> screen : screens.entrySet()) {
            assertTrue(AppDriver.visible(activity, screen.getKey()));
            // The exact class is compared, so a subclass of the expected fragment would fail.
            assertEquals(screen.getValue(), AppDriver.open(activity, screen.getKey()).getClass());
        }
        for (int item : hidden) {
            assertFalse(AppDriver.visible(activity, item));
        }
    }
}
