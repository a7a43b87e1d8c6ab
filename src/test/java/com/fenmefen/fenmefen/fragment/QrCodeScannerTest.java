/*
 * Tests the QR code screen with the barcode library's real views and Robolectric's camera. It
 * covers permission handling, the error dialog for codes that are not accepted, the torch button,
 * and the library's choice of preview size. Each test gets one back camera from the @Before
 * method, and permission prompts are answered through answer(). scan() posts a decoded result to
 * the BarcodeView's handler as its decoder thread would, then waits for a dialog. flashMode()
 * reads the camera parameters on the camera thread after the work already queued there.
 */
package com.fenmefen.fenmefen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Handler;
import android.view.View;

import com.fenmefen.R;
import com.fenmefen.fenmefen.AppDriver;
import com.fenmefen.fenmefen.activity.GateOpen;
import com.fenmefen.fenmefen.activity.MainActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.camera.CenterCropStrategy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The QR scanner with zxing-android-embedded's real views. The camera is the device: Robolectric's
 * camera shadow is given one back camera, and a test hands the scanner a decoded code the way the
 * library's decoder thread does. Codes that open the browser start with hidden prefixes (README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GateOpen.ShadowRootDetector.class, GateOpen.ShadowAppIntegrityChecker.class,
        QrCodeScannerTest.NoSpeaker.class}, instrumentedPackages = "com.fenmefen.fenmefen.util")
public class QrCodeScannerTest {

    /**
     * The beep after a scan is the device's speaker: Robolectric's media player plays no sound file
     * without media info set up for it, so the beep is left out.
     */
    @Implements(BeepManager.class)
    public static class NoSpeaker {
        /**
         * An empty body replaces the library's beep and vibration, so a scan does not reach the
         * media player.
         */
        @Implementation
        public void playBeepSoundAndVibrate() {
        }
    }

    @Before
    public void backCamera() {
        // Camera index 0 is registered as back-facing; the scanner has a camera to open only after
        // this.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
    }

    @Test
    public void aScannedCodeThatIsNoAllowedUrlShowsTheErrorAndScanningResumes() throws Exception {
        MainActivity activity = AppDriver.start();
        answer(activity, PackageManager.PERMISSION_DENIED); // the map's location request
        AppDriver.open(activity, R.id.nav_qr_code);
        BarcodeView scanner = ((DecoratedBarcodeView) activity.findViewById(R.id.scanner_view)).getBarcodeView();
        // No camera is opened until permission is granted.
        assertNull(scanner.getCameraInstance());
        // The next request after the location one is for the camera, and granting it opens the
        // camera.
        assertEquals(Manifest.permission.CAMERA, answer(activity, PackageManager.PERMISSION_GRANTED));
        assertTrue(scanner.getCameraInstance().isOpen());

        Dialog error = scan(scanner, "https://www.example.com/chargepoint/DE-BER-001");
        assertEquals(activity.getString(R.string.QR_CODE_SCANNER_ERROR_MESSAGE),
                shadowOf((AlertDialog) error).getMessage().toString());
        // A code that is not accepted shows the error message, and the camera stays closed while
        // the dialog is up.
        assertNull(scanner.getCameraInstance());
        error.onBackPressed();
        // Back does not dismiss the dialog, so only its button can resume scanning.
        assertTrue(error.isShowing());
        // Scanning again while the dialog is up shows no second dialog; the same one is still the
        // latest.
        assertSame(error, scan(scanner, "not a url"));

        ((AlertDialog) error).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.await(() -> !error.isShowing());
        // The positive button closes the dialog and reopens the camera.
        assertTrue(scanner.getCameraInstance().isOpen());
        Dialog again = scan(scanner, "not a url");
        // A later bad code brings up a new dialog instance, so a dismissed dialog is not reused.
        assertTrue(again != error && again.isShowing());
    }

    @Test
    public void aDeniedCameraShowsAToastAndNoCamera() throws Exception {
        MainActivity activity = AppDriver.start();
        answer(activity, PackageManager.PERMISSION_DENIED);
        AppDriver.open(activity, R.id.nav_qr_code);
        // Denying the camera shows a toast, whose text carries a trailing space.
        assertEquals(Manifest.permission.CAMERA, answer(activity, PackageManager.PERMISSION_DENIED));
        assertEquals(activity.getString(R.string.DIALOG_CAMERA_PERMISSION_DISABLED) + " ", ShadowToast.getTextOfLatestToast());
        assertNull(((DecoratedBarcodeView) activity.findViewById(R.id.scanner_view)).getBarcodeView().getCameraInstance());
    }

    @Test
    public void theTorchButtonTogglesTheFlashAndIsHiddenWithoutOne() throws Exception {
        // Granting before start means the screen opens without a camera prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = AppDriver.start();
        AppDriver.open(activity, R.id.nav_qr_code);
        // Without the flash feature, the torch button stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.fab_torch).getVisibility());

        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // The feature is set first, and then a fresh activity is started so the screen reads it.
        activity = AppDriver.start();
        AppDriver.open(activity, R.id.nav_qr_code);
        BarcodeView scanner = ((DecoratedBarcodeView) activity.findViewById(R.id.scanner_view)).getBarcodeView();
        // Offering off and torch as flash modes gives the camera a torch mode to switch into.
        scanner.changeCameraParameters(parameters -> {
            parameters.set("flash-mode-values", "off,torch");
            return parameters;
        });
        View torch = activity.findViewById(R.id.fab_torch);
        assertEquals(View.VISIBLE, torch.getVisibility());
        torch.performClick();
        // Each tap toggles the mode, and flashMode reads it after the tap's change has run on the
        // camera thread.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode(scanner));
        torch.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode(scanner));
    }

    @Test
    public void theCameraPreviewSizeThatIsCroppedLeastIsChosen() {
        List<Size> offered = new ArrayList<>(Arrays.asList(new Size(1000, 1000), new Size(1000, 500)));
        // For a 1000x500 view, a 1000x1000 preview would lose half its height to the crop, while
        // 1000x500 fits exactly, so the latter is chosen.
        assertEquals(new Size(1000, 500), new CenterCropStrategy().getBestPreviewSize(offered, new Size(1000, 500)));
    }

    /** Answers the system's permission request that is open, as the user does; returns what was asked. */
    private static String answer(MainActivity activity, int result) {
        // The permission prompt shows up as an activity started for a result, and its intent lists
        // the names asked for.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        // The same answer is given for every name in the request.
        Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Granting in the application as well makes later permission checks agree with the
            // answer.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // Only the first name is returned, which is what the callers compare against.
        return names[0];
    }

    /** Hands the scanner a decoded code as the decoder thread does, and returns the dialog shown. */
    private static Dialog scan(BarcodeView scanner, String text) {
        // The handler is a private field of the view and is read through reflection.
        Handler decoded = ReflectionHelpers.getField(scanner, "resultHandler");
        // The message carries the decode-succeeded id and a result made only of the text and the
        // QR format, with no raw bytes or result points.
        decoded.obtainMessage(com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null)).sendToTarget();
        // A dialog showing is the sign that the app has handled the code.
        AppDriver.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Reads the camera's flash mode on the camera thread, after what the app queued there. */
    private static String flashMode(BarcodeView scanner) {
        String[] mode = new String[1];
        // The callback runs on the camera thread after the work already queued there, so it sees
        // the flash mode the taps left behind.
        scanner.changeCameraParameters(parameters -> {
            mode[0] = parameters.getFlashMode();
            return parameters;
        });
        // Waits until the camera thread has written the mode.
        AppDriver.await(() -> mode[0] != null);
        return mode[0];
    }
}
