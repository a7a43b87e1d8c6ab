/*
 * Runs a camera barcode scanner and hands its outcomes to a presenter. The presenter arrives
 * through handle and receives torch clicks and decoded text. It then calls back setTorchOn,
 * openUrl, showScanError or resumeScanning. A nested CaptureManager subclass drives the
 * DecoratedBarcodeView, sends results to the presenter and asks for camera permission before
 * starting the camera. The fragment's lifecycle callbacks are passed on to that manager, and
 * handle must run before onResume, since onResume calls presenter.start on the field.
 */
package com.fenmefen.fenmefen.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.fenmefen.R;
import com.fenmefen.fenmefen.UbiApp;
import com.fenmefen.fenmefen.contract.SimpleView;
import com.fenmefen.fenmefen.contract.SimpleViewPresenter;
import com.fenmefen.fenmefen.fragment.dialog.BaseDialog;
import com.fenmefen.fenmefen.util.ExternalAppsManager;

public class QrCodeScannerFragment extends BaseFragment implements SimpleViewPresenter {

  private SimpleView presenter;
  private DecoratedBarcodeView barcodeView;
  private ScannerCaptureManager captureManager;
  private FloatingActionButton torchButton;

  public QrCodeScannerFragment() {
    screenTag = "QrCodeScannerFragment";
  }

  public static QrCodeScannerFragment newInstance() {
    return new QrCodeScannerFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_qr_code_scanner, container, false);
    setupViews();
    return rootView;
  }

  @SuppressLint("RestrictedApi")
  private void setupViews() {
    barcodeView = rootView.findViewById(R.id.scanner_view);
    torchButton = rootView.findViewById(R.id.fab_torch);
    barcodeView.setStatusText("");
    captureManager = new ScannerCaptureManager(getActivity(), barcodeView);
    // An empty Intent and null saved state give the manager no scan options, so it runs with its
    // own defaults.
    captureManager.initializeFromIntent(new Intent(), null);
    torchButton.setOnClickListener(this::onTorchClicked);
    // The button is hidden when the device reports no camera flash, so toggleTorch is only
    // reachable with a flash.
    torchButton.setVisibility(hasTorch() ? View.VISIBLE : View.GONE);
  }

  private void onTorchClicked(View ignored) {
    presenter.toggleTorch();
  }

  private void onErrorRetry(View ignored) {
    resumeScanning();
  }

  @Override
  public void handle(SimpleView presenter) {
    this.presenter = presenter;
  }

  @Override
  public String getScreenName() {
    return UbiApp.getInstance().getResources().getString(R.string.NAV_QR_CODE);
  }

  @Override
  public void setTorchOn(boolean torchOn) {
    if (torchOn) {
      torchButton.setImageResource(R.drawable.ic_flash_on_white);
      barcodeView.setTorchOn();
    } else {
      torchButton.setImageResource(R.drawable.ic_flash_off_white);
      barcodeView.setTorchOff();
    }
  }

  @Override
  public void resumeScanning() {
    captureManager.onResume();
    // The camera restarts before decode asks the view for the next result, which arrives in
    // returnResult.
    captureManager.decode();
  }

  @Override
  public void openUrl(String url) {
    boolean isSuccess = ExternalAppsManager.openWebsite(getActivity(), url);
    // If no app opens the URL, scanning starts again at once; on success the scanner stays as it
    // is.
    if (!isSuccess) resumeScanning();
  }

  @Override
  public void showScanError() {
    DialogFragment dialog = BaseDialog.create(
      this::onErrorRetry,
      R.string.QR_CODE_SCANNER_ERROR_TITLE,
      R.string.QR_CODE_SCANNER_ERROR_MESSAGE,
      R.string.QR_CODE_SCANNER_ERROR_BUTTON);
    // The dialog can't be dismissed, so its button, which calls onErrorRetry, is the only way back
    // to scanning.
    dialog.setCancelable(false);
    dialog.show(getChildFragmentManager(), "BaseDialog");
  }

  public boolean hasTorch() {
    return UbiApp.getInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
  }

  @Override
  public void onResume() {
    super.onResume();
    presenter.start();
    captureManager.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    captureManager.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    captureManager.onDestroy();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    captureManager.handlePermissionResult(requestCode, permissions, grantResults);
  }

  private class ScannerCaptureManager extends CaptureManager {

    /**
     * Allows the camera permission request only once per manager instance; after a denial, later
     * resumes neither ask again nor start the camera.
     */
    private boolean permissionRequested;

    public ScannerCaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
      super(activity, barcodeView);
    }

    @Override
    protected void returnResult(BarcodeResult result) {
      // Only the decoded text is passed on, and the presenter decides whether to open it as a URL
      // or report an error.
      presenter.onCodeScanned(result.getText());
    }

    @Override
    protected void returnResultTimeout() {
    }

    private void requestCameraPermission() {
      if (getActivity() != null) {
        if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
          barcodeView.resume();
        } else if (!permissionRequested) {
          permissionRequested = true;
          // 250 is the camera permission request code
          requestPermissions(new String[]{Manifest.permission.CAMERA}, 250);
        }
      }
    }

    /**
     * Replaces the base onResume without calling super, so the permission handling here alone
     * decides when the camera starts.
     */
    @Override
    public void onResume() {
      // Runtime permissions start at API 23; older versions grant the camera at install, so the
      // view resumes directly.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        requestCameraPermission();
      } else {
        barcodeView.resume();
      }
    }

    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
      if (requestCode == 250) {
        // An empty grantResults, as when the request is cancelled, counts as a denial and shows
        // the toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          barcodeView.resume();
        } else {
          showToastResource(R.string.DIALOG_CAMERA_PERMISSION_DISABLED);
        }
      }
    }
  }
}
