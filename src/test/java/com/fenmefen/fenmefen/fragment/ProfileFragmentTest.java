/*
 * Exercises the standard user's profile screen against RemoteApi: personal data, the push
 * notification switch, renaming devices and opening a contract. profile() logs in, opens the
 * screen and waits until the device list holds all four devices, so each test starts on a loaded
 * screen. What the server kept is read back through serverProfile(), which asks RemoteApi directly
 * rather than the screen. The offline cases switch the network off with setOnline() and back on
 * again before checking the server.
 */
package com.fenmefen.fenmefen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmefen.R;
import com.fenmefen.fenmefen.AppDriver;
import com.fenmefen.fenmefen.activity.GateOpen;
import com.fenmefen.fenmefen.activity.MainActivity;
import com.fenmefen.fenmefen.api.dto.ProfileDto;
import com.fenmefen.fenmefen.network.DataApi;
import com.fenmefen.fenmefen.network.RemoteApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** The profile screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GateOpen.ShadowRootDetector.class, GateOpen.ShadowAppIntegrityChecker.class},
        instrumentedPackages = "com.fenmefen.fenmefen.util")
public class ProfileFragmentTest {

    @Test
    public void profileShowsPersonalDataContractsAndDevices() throws Exception {
        MainActivity activity = profile();
        RecyclerView devices = activity.findViewById(R.id.profile_device_list);
        assertEquals("Anna", text(activity, R.id.profile_first_name));
        assertEquals("10115 Berlin", text(activity, R.id.profile_zip_code_city));
        assertEquals("Europe/Berlin", text(activity, R.id.profile_timezone));
        // The push switch starts checked for this user.
        assertTrue(((SwitchCompat) activity.findViewById(R.id.profile_push_notifications)).isChecked());
        RecyclerView contracts = activity.findViewById(R.id.profile_contract_list);
        // Three contracts and four devices are expected, the devices being two cables and two
        // sockets.
        assertEquals(3, contracts.getAdapter().getItemCount());
        assertEquals(4, devices.getAdapter().getItemCount());
    }

    @Test
    public void pushSwitchIsKeptByTheServer() throws Exception {
        MainActivity activity = profile();
        SwitchCompat push = activity.findViewById(R.id.profile_push_notifications);
        push.performClick();
        // Reading from the server after each tap shows what was stored, not just what the switch
        // displays.
        assertFalse(serverProfile().isCanReceivePushNotifications());
        push.performClick();
        assertTrue(serverProfile().isCanReceivePushNotifications());
        // After two taps the switch is back on, matching the server.
        assertTrue(push.isChecked());
    }

    @Test
    public void offlineSwitchIsPutBack() throws Exception {
        MainActivity activity = profile();
        SwitchCompat push = activity.findViewById(R.id.profile_push_notifications);
        setOnline(false);
        push.performClick();
        // Offline until the tap's request has failed: a request already in flight goes first.
        AppDriver.await(() -> ShadowToast.showedToast("No internet connection "));
        // Going back online before the checks lets serverProfile reach the server again.
        setOnline(true);
        // The failed tap must put the switch back on, hide the spinner, and leave the server value
        // unchanged.
        assertTrue(push.isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertTrue(serverProfile().isCanReceivePushNotifications());
    }

    @Test
    public void aliasIsRenamedAndCleared() throws Exception {
        MainActivity activity = profile();
        renameRow(activity, 0, "Garage cable");
        // The alias shows once the rename has come back; an empty name clears it.
        AppDriver.await(() -> "Garage cable".equals(alias(activity, 0)));
        renameRow(activity, 0, "");
        AppDriver.await(() -> "".equals(alias(activity, 0)));
        // Clearing the alias leaves the device id column untouched.
        assertEquals("MM-1001", rowText(activity, 0, R.id.item_device_alias_id));
    }

    @Test
    public void rejectedOrOfflineRenameKeepsTheAlias() throws Exception {
        MainActivity activity = profile();
        setOnline(false);
        // An offline rename fails with the same toast as the switch and changes nothing.
        renameRow(activity, 1, "Van");
        AppDriver.await(() -> ShadowToast.showedToast("No internet connection "));
        setOnline(true);
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        RecyclerView devices = activity.findViewById(R.id.profile_device_list);
        // The list gets a new adapter once the rename's answer arrives, so the old adapter is kept
        // to detect that change.
        RecyclerView.Adapter<?> before = devices.getAdapter();
        // Blanks are no empty name: they go to the server as a rename, which refuses them.
        renameRow(activity, 1, "  ");
        // alias() is null while the new rows are not yet laid out, so both conditions are awaited.
        AppDriver.await(() -> devices.getAdapter() != before && alias(activity, 1) != null);
        // The refused rename leaves the earlier alias in place.
        assertEquals("Blue Zoe", alias(activity, 1));
    }

    @Test
    public void contractOpensItsDetails() throws Exception {
        MainActivity activity = profile();
        RecyclerView contracts = activity.findViewById(R.id.profile_contract_list);
        // Tapping the first contract opens its details; for this user the first contract is
        // K-2024-0877.
        contracts.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(AppDriver.shown(activity) instanceof ContractDetailsFragment);
        assertEquals("K-2024-0877", text(activity, R.id.contract_details_number));
        // The monthly fee is shown with two decimals, the euro sign and a per-month suffix.
        assertEquals("4.90 € / Month", text(activity, R.id.contract_details_tariff_monthly_fee));
        RecyclerView history = activity.findViewById(R.id.contract_details_history_list);
        // History rows arrive after the details, so the test waits until a holder for position 1
        // exists.
        AppDriver.await(() -> history.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Courtyard socket", ((TextView) history.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.contract_history_row_device)).getText().toString());
    }

    private static MainActivity profile() throws Exception {
        MainActivity activity = AppDriver.start();
        AppDriver.login(activity, AppDriver.STANDARD_USER);
        AppDriver.open(activity, R.id.nav_profile);
        RecyclerView devices = activity.findViewById(R.id.profile_device_list);
        // Both device lists (two cables, two sockets) are the last answers the screen waits for.
        AppDriver.await(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() == 4);
        return activity;
    }

    private static void setOnline(boolean online) {
        // The manager is taken from the application, not from an activity, so this helper needs no
        // activity.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online means a connected Wi-Fi network info; offline means no active network at all.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static ProfileDto serverProfile() {
        // The callback may run later, so its result is held in a reference and awaited below.
        AtomicReference<ProfileDto> result = new AtomicReference<>();
        RemoteApi.getInstance().fetchProfile(new DataApi.ResultCallback<ProfileDto>() {
            @Override public void onResult(ProfileDto profile) {
                result.set(profile);
            }
            @Override public void onError(String message) {
                // Any error from the server fails the test with its message.
                throw new AssertionError(message);
            }
        });
        AppDriver.await(() -> result.get() != null);
        return result.get();
    }

    private static void renameRow(MainActivity activity, int row, String alias) {
        RecyclerView devices = activity.findViewById(R.id.profile_device_list);
        // Tapping a device row opens the alias dialog, and idling the looper lets it show.
        devices.findViewHolderForAdapterPosition(row).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // The newest dialog is taken to be the alias dialog the tap just opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.dialog_device_alias_input);
        input.setText(alias);
        // The positive button sends the rename, and the idle lets its first steps run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String alias(MainActivity activity, int row) {
        return rowText(activity, row, R.id.item_device_alias);
    }

    private static String rowText(MainActivity activity, int row, int id) {
        RecyclerView devices = activity.findViewById(R.id.profile_device_list);
        RecyclerView.ViewHolder holder = devices.findViewHolderForAdapterPosition(row);
        // Returns null when the row has no holder yet, which the awaits in the tests poll on.
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
