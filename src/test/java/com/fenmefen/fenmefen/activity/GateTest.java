/*
 * Checks the start gate in two ways. With the real RootDetector and AppIntegrityChecker, creating
 * MainActivity fails inside AppIntegrityChecker's class initialisation. With GateOpen's shadows
 * for a rooted but untampered device, only the warning dialog is shown, and its positive button
 * finishes the activity.
 */
package com.fenmefen.fenmefen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.DialogInterface;
import android.widget.TextView;

import com.fenmefen.R;
import com.fenmefen.fenmefen.util.AppIntegrityChecker;
import com.fenmefen.fenmefen.util.RootDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** The start gate holds on this host, and a rooted device gets only the warning. */
@RunWith(RobolectricTestRunner.class)
public class GateTest {

    @Test
    public void gateStopsTheStartOnThisHost() {
        // No su binary and no system properties: this host is not rooted, and the integrity check
        // (its trusted subject a hidden name) stops the start.
        assertFalse(new RootDetector().isDeviceRooted());
        try {
            // setup() runs create, start and resume, so reaching fail means the whole start got
            // past the gate.
            Robolectric.buildActivity(MainActivity.class).setup();
            fail("the start went past the gate");
        } catch (ExceptionInInitializerError stopped) {
            // The cause must have a frame in AppIntegrityChecker itself, so an initializer error
            // from any other class does not count as the gate.
            assertTrue(Arrays.stream(stopped.getCause().getStackTrace()).anyMatch(
                    frame -> frame.getClassName().equals(AppIntegrityChecker.class.getName())));
        }
    }

    /**
     * The util package is instrumented so the shadows of its classes apply;
     * ShadowAppIntegrityChecker also empties the static initializer that threw in the test above.
     */
    @Test
    @Config(shadows = {GateOpen.ShadowRootedDevice.class, GateOpen.ShadowAppIntegrityChecker.class},
            instrumentedPackages = "com.fenmefen.fenmefen.util")
    public void rootedDeviceGetsOnlyTheWarningAndItsConfirmationEndsTheApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A null drawer layout shows the normal content was never set.
        assertNull(activity.findViewById(R.id.drawer_layout));
        androidx.appcompat.app.AlertDialog warning = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.WARNING_INSECURE),
                ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog hands the button click to the main looper, so the activity is finishing only
        // after the looper idles.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

}
