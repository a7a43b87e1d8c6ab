/*
 * Checks two sides of push handling under Robolectric: MyFirebaseMessagingService receiving
 * message intents, and MainActivity opening from the intent a tapped notification carries. The
 * class config installs GateOpen's root-detector and integrity-checker shadows and instruments the
 * util package. AppDriver starts the app, logs in and reports which fragment is shown, while
 * notification() builds the tapped-notification intent with extra keys taken from StringTable.
 */
package com.fenmefen.fenmefen.service.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;

import com.fenmefen.fenmefen.AppDriver;
import com.fenmefen.fenmefen.activity.GateOpen;
import com.fenmefen.fenmefen.activity.MainActivity;
import com.fenmefen.fenmefen.fragment.ChargePointsFragment;
import com.fenmefen.fenmefen.fragment.ChargingProcessesFragment;
import com.fenmefen.fenmefen.fragment.ConsumptionFragment;
import com.fenmefen.fenmefen.fragment.SmartCablesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.strings.StringTable;

/** A push message arrives; the app opens from a notification's intent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GateOpen.ShadowRootDetector.class, GateOpen.ShadowAppIntegrityChecker.class},
        instrumentedPackages = "com.fenmefen.fenmefen.util")
public class PushNotificationTest {

    @Test
    public void aPushMessageReachesNotificationHelperWhichFindsNoTextUnderTheHiddenResourceType() {
        // Title and body arrive as localization keys in the gcm.notification extras. The service
        // receives them through startCommand as a MESSAGING_EVENT intent.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("gcm.notification.title_loc_key", "NOTIFICATION_CHANNEL_NAME")
                .putExtra("gcm.notification.body_loc_key", "NOTIFICATION_CHANNEL_DESCRIPTION");
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        // A message with plain text and no localization keys finds no text either.
        Intent plain = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("gcm.notification.title", "Charging finished").putExtra("gcm.notification.body", "MM-1002");
        // Each message gets its own start id. After both messages the NotificationManager holds
        // nothing, so neither message posted a notification.
        Robolectric.buildService(MyFirebaseMessagingService.class, plain).create().startCommand(0, 2);
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void aNotificationOpensTheConsumptionAtStartAndTheChargingProcessesLater() throws Exception {
        // After login, a completed-charging notification that carries an MM id opens the
        // consumption view when the activity starts.
        AppDriver.login(AppDriver.start(), AppDriver.STANDARD_USER);
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class,
                notification("PortalChargingEventCompleted", "MM-1002", "02.06.2025, 17:00")).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(AppDriver.shown(app.get()) instanceof ConsumptionFragment);
        // Going back from the consumption view lands on SmartCablesFragment, which shows the
        // consumption view was opened on top of it.
        app.get().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(AppDriver.shown(app.get()) instanceof SmartCablesFragment);

        // newIntent hands the second notification to the activity that is already running. This
        // type, without an MM id, opens ChargingProcessesFragment.
        app.newIntent(notification("MmLastChargingDataReminder", null, null));
        ShadowLooper.idleMainLooper();
        assertTrue(AppDriver.shown(app.get()) instanceof ChargingProcessesFragment);
    }

    @Test
    public void aNotificationIsIgnoredForAGuestAndWithoutASmartCable() throws Exception {
        AppDriver.start();
        // Without a login the notification is ignored and the activity shows ChargePointsFragment.
        MainActivity guest = Robolectric.buildActivity(MainActivity.class,
                notification("MmLastChargingDataReminder", null, null)).setup().get();
        assertTrue(AppDriver.shown(guest) instanceof ChargePointsFragment);

        AppDriver.login(guest, AppDriver.STANDARD_USER);
        MainActivity user = Robolectric.buildActivity(MainActivity.class,
                notification("PortalChargingEventCompleted", "", "02.06.2025, 17:00")).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(AppDriver.shown(user) instanceof ChargePointsFragment);
    }

    /** The intent that NotificationHelper puts together for a tapped notification. */
    private static Intent notification(String type, String mmId, String startReading) {
        // The three extra keys come from StringTable. CLEAR_TOP together with SINGLE_TOP lets an
        // existing MainActivity on top receive the intent instead of a new one being created.
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(StringTable.getString(-3784810394655L), type)
                .putExtra(StringTable.getString(-4029623530527L), mmId)
                .putExtra(StringTable.getString(-4106932941855L), startReading)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }
}
