/*
 * Drives the logged-in app through the smart cable and simple socket screens and checks what their
 * lists show. Each test starts the activity, logs in one of AppDriver's users and opens a screen
 * from the navigation. It then waits until the list container is visible and rows are laid out,
 * and looks rows up by their text rather than by position. Tapping a row's switch must end on
 * ConsumptionFragment with the progress bar hidden. The empty and offline cases instead check that
 * the empty view takes the list container's place.
 */
package com.fenmefen.fenmefen.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmefen.R;
import com.fenmefen.fenmefen.AppDriver;
import com.fenmefen.fenmefen.activity.GateOpen;
import com.fenmefen.fenmefen.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The smart cables and simple sockets lists, their rows, the report e-mail and the way on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GateOpen.ShadowRootDetector.class, GateOpen.ShadowAppIntegrityChecker.class},
        instrumentedPackages = "com.fenmefen.fenmefen.util")
public class DeviceListsTest {

    @Test
    public void userSeesSmartCablesAndOpensTheConsumption() throws Exception {
        MainActivity activity = loggedIn(AppDriver.STANDARD_USER);
        RecyclerView list = list(activity, R.id.nav_smartcables, R.id.smart_cables_list_container);
        // The standard user has two cables, and row() finds them by their id text, so the order in
        // which the adapter returns them does not matter.
        assertEquals(2, list.getAdapter().getItemCount());
        // The row is matched on the smart cable id column; the columns read below belong to that
        // same row.
        View row = row(list, R.id.item_mm_smart_cable_id, "MM-1002");
        assertEquals("Blue Zoe", text(row, R.id.item_mm_id));
        assertEquals("K-2023-0412", text(row, R.id.item_mm_contract));
        assertEquals("Home Charging", text(row, R.id.item_mm_tariff));
        assertEquals("2024-03-01", text(row, R.id.item_mm_assigned_since));
        assertEquals("1ESY1161001002", text(row, R.id.item_mm_meter_number));
        // Passing 0 as the id makes text() read the header view itself instead of a child of it.
        assertEquals("Smart cable", text(activity.findViewById(R.id.smart_cables_header_id), 0));
        row.findViewById(R.id.item_mm_switch).performClick();
        // The switch leads to the consumption screen, and the helper also waits for that screen's
        // load to finish, so no request is still open when the next test starts.
        opensTheConsumption(activity);
    }

    @Test
    public void reportingACableProblemOpensTheEmail() throws Exception {
        MainActivity activity = loggedIn(AppDriver.STANDARD_USER);
        RecyclerView list = list(activity, R.id.nav_smartcables, R.id.smart_cables_list_container);
        // The report button hands off to a mail app, so the check is on the intent the activity
        // started, not on any screen of the app.
        row(list, R.id.item_mm_smart_cable_id, "MM-1001").findViewById(R.id.item_mm_report).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@evcharging.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Problem with a smart cable", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the start of the body is compared: cable number, contract and logged-in user, each
        // on its own line. The body names the cable by its SC number even though the row was
        // looked up by its MM id.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Smart cable: SC-1001\nContract: K-2023-0412\nUser: "
                + AppDriver.STANDARD_USER + "\n"));
    }

    @Test
    public void userSeesSimpleSocketsAndOpensTheConsumption() throws Exception {
        MainActivity activity = loggedIn(AppDriver.STANDARD_USER);
        RecyclerView list = list(activity, R.id.nav_simplesockets, R.id.simple_sockets_list_container);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = row(list, R.id.item_sso_simple_socket_id, "SSO-5002");
        assertEquals("Courtyard socket", text(row, R.id.item_sso_id));
        assertEquals("K-2024-0877", text(row, R.id.item_sso_contract));
        assertEquals("Home Charging", text(row, R.id.item_sso_tariff));
        assertEquals("Shared", text(row, R.id.item_sso_device_group));
        assertEquals("Bergstraße 22", text(row, R.id.item_sso_street));
        row.findViewById(R.id.item_sso_switch).performClick();
        opensTheConsumption(activity);
    }

    @Test
    public void fleetUserSeesTheAccessRulesWithAliasesAndReportsWithoutContract() throws Exception {
        MainActivity activity = loggedIn(AppDriver.FLEET_USER);
        RecyclerView list = list(activity, R.id.nav_smartcables, R.id.smart_cables_list_container);
        assertEquals(2, list.getAdapter().getItemCount());
        // For this user the name column holds the SC number, so the row is looked up there rather
        // than in the id column.
        View row = row(list, R.id.item_mm_id, "SC-3002");
        assertEquals("Pool car", text(row, R.id.item_mm_description));
        assertEquals("Vehicle smart cable", text(activity.findViewById(R.id.smart_cables_header_id), 0));
        // The fleet user's header gets a different label and drops the contract column entirely.
        assertEquals(View.GONE, activity.findViewById(R.id.smart_cables_header_contract).getVisibility());
        row.findViewById(R.id.item_mm_report).performClick();
        // With no contract, the mail body puts a dash on the contract line instead of a number.
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT)
                .startsWith("Smart cable: SC-3002\nContract: -\n"));
        // The same row still opens the consumption screen after the mail intent has been taken off
        // the record.
        row.findViewById(R.id.item_mm_switch).performClick();
        opensTheConsumption(activity);
    }

    @Test
    public void aUserWithoutDevicesSeesTheEmptyViews() throws Exception {
        MainActivity activity = loggedIn(AppDriver.NEW_USER);
        // Each entry pairs a navigation item with that screen's empty view and its list container,
        // so both screens are checked with the same steps.
        for (int[] screen : new int[][]{{R.id.nav_smartcables, R.id.smart_cables_list_empty, R.id.smart_cables_list_container},
                {R.id.nav_simplesockets, R.id.simple_sockets_list_empty, R.id.simple_sockets_list_container}}) {
            AppDriver.open(activity, screen[0]);
            AppDriver.await(() -> activity.findViewById(screen[1]).getVisibility() == View.VISIBLE);
            // Once the empty view shows, the container must be hidden, not merely empty.
            assertEquals(View.GONE, activity.findViewById(screen[2]).getVisibility());
        }
    }

    @Test
    public void offlineListsShowTheEmptyViewAndTheMessage() throws Exception {
        MainActivity activity = loggedIn(AppDriver.STANDARD_USER);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app is made to see itself offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppDriver.open(activity, R.id.nav_smartcables);
        AppDriver.await(() -> activity.findViewById(R.id.smart_cables_list_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.smart_cables_list_container).getVisibility());
        // The toast text ends in a space, and the comparison is exact, so the space is part of the
        // rule.
        assertEquals("No internet connection ", ShadowToast.getTextOfLatestToast());
        // The progress bar must be hidden again after the failed load, not left spinning.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
    }

    // Starts a fresh MainActivity and logs in with the given e-mail; each test in this class
    // begins here.
    private static MainActivity loggedIn(String email) throws Exception {
        MainActivity activity = AppDriver.start();
        AppDriver.login(activity, email);
        return activity;
    }

    /** Opens the screen and waits until its list shows rows. */
    private static RecyclerView list(MainActivity activity, int navItem, int container) {
        AppDriver.open(activity, navItem);
        // Both screens use the same list id, and the view is looked up once before the wait, so it
        // must be the same RecyclerView instance the rows end up in.
        RecyclerView list = activity.findViewById(R.id.list);
        // An adapter alone is not enough: without a laid-out child,
        // findViewHolderForAdapterPosition in row() would return null.
        AppDriver.await(() -> activity.findViewById(container).getVisibility() == View.VISIBLE
                && list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    /** Waits until the consumption screen is shown and has loaded (no request is left for the next test). */
    private static void opensTheConsumption(MainActivity activity) {
        AppDriver.await(() -> AppDriver.shown(activity) instanceof ConsumptionFragment
                && activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
    }

    /** The row at the position whose text in the given view matches, scrolled into view. */
    private static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling and then idling the main looper lets layout run, so the holder for an
            // off-screen position exists before it is read.
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (text.equals(text(row, id))) {
                return row;
            }
        }
        // Reached only when no row matches, which fails the test with the text that was looked
        // for.
        throw new AssertionError("no row " + text);
    }

    private static String text(View view, int id) {
        // An id of 0 selects the view itself; any view that is not a TextView fails with a
        // ClassCastException.
        return ((TextView) (id == 0 ? view : view.findViewById(id))).getText().toString();
    }
}
