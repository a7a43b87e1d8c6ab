/*
 * Displays a PDF supplied as bytes and lets the user save it through a toolbar download action.
 * After handle() attaches a DeviceNameView, onResume calls its start() and getScreenName asks it
 * for the file name. Tapping download calls presenter.downloadPdf(). savePdf reports only a failed
 * FileManager.requestPdfSaveLocation call. A later onActivityResult passes the result to
 * FileManager.exportCachedFile and shows either a success snackbar with an open action or an error
 * snackbar.
 */
package com.fenmefen.fenmefen.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.snackbar.Snackbar;
import com.fenmefen.R;
import com.fenmefen.fenmefen.contract.DeviceNamePresenter;
import com.fenmefen.fenmefen.contract.DeviceNameView;
import com.fenmefen.fenmefen.util.ExternalAppsManager;
import com.fenmefen.fenmefen.util.FileManager;

public class PdfViewerFragment extends BaseFragment implements DeviceNamePresenter {

    private PDFView pdfView;

    /**
     * Attached only by handle(); onResume, getScreenName and the download action all use it
     * without a null check.
     */
    private DeviceNameView presenter;

    public PdfViewerFragment() {
        this.screenTag = "PdfViewerFragment";
    }

    /**
     * Builds a long-duration snackbar on rootView, recolours the snackbar's own text view and
     * allows up to five lines of message text; the caller still has to call show().
     */
    private Snackbar createSnackbar(String text, int color) {
        Snackbar snackbar = Snackbar.make(rootView, text, Snackbar.LENGTH_LONG);

        TextView message = snackbar.getView().findViewById(R.id.snackbar_text);
        message.setTextColor(color);
        message.setMaxLines(5);

        return snackbar;
    }

    private void initViews() {
        // Without this flag onCreateOptionsMenu is not called and the download action never
        // appears.
        setHasOptionsMenu(true);

        pdfView = rootView.findViewById(R.id.pdf_view);
    }

    /**
     * The action button's view is ignored; only the Uri from exportCachedFile is passed to
     * ExternalAppsManager.openPdf.
     */
    private void openDownload(Uri uri, View view) {
        ExternalAppsManager.openPdf(requireContext(), uri);
    }

    public static PdfViewerFragment newInstance() {
        return new PdfViewerFragment();
    }


    @Override
    public void onResume() {
        super.onResume();

        presenter.start();
    }

    @Override
    public String getScreenName() {
        return presenter.getFileName();
    }

    @Override
    public void handle(DeviceNameView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showPdf(byte [] file) {
        // A null byte array leaves whatever the view already shows.
        if (file != null) {
            pdfView.fromBytes(file).load();
        }
    }

    public void showDownloadError() {
        int color = getResources().getColor(android.R.color.white);
        Snackbar snackbar = createSnackbar(getString(R.string.MY_BILLS_DOWNLOAD_ERROR), color);

        snackbar.show();
    }

    public void showDownloadSuccess(Uri downloadLink) {
        int color = getResources().getColor(android.R.color.white);
        Snackbar snackbar = createSnackbar(getString(R.string.MY_BILLS_DOWNLOAD_SUCCESS), color);
        // The action captures the exported Uri, so tapping it opens that exact file.
        snackbar.setAction(R.string.MY_BILLS_DOWNLOAD_OPEN, v -> openDownload(downloadLink, v));
        snackbar.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null Uri is reported as a download error; a non-null one is reported as success with
        // an open action.
        Uri filePath = FileManager.exportCachedFile(this, requestCode, resultCode, data);

        if (filePath != null) {
            showDownloadSuccess(filePath);
        } else {
            showDownloadError();
        }
    }

    @Override
    public void savePdf(String fileName, String encodedPdf) {
        // A true return shows nothing here; in that case the outcome is reported from
        // onActivityResult.
        if (!FileManager.requestPdfSaveLocation(this, fileName, encodedPdf)) {
            showDownloadError();
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.toolbar_menu_pdf, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pdf_viewer, container, false);

        initViews();

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // Returns true only for the download item; returning false lets other handlers process any
        // other item.
        if (itemId == R.id.download) {
            presenter.downloadPdf();
            return true;
        }



        return false;
    }

}
