/*
 * Tests the bills screen for a logged-in user, with the gate shadowed open. openBills logs in,
 * opens the drawer item and waits for the expandable list's adapter. showNewestInvoice builds on
 * openBills and taps through to PdfViewerFragment. download taps the viewer's toolbar action and
 * returns the create-document intent. The tests feed its result back through Robolectric, with
 * DOCUMENT bound to a local file stream. Expected headers and invoice numbers are computed from
 * the current UTC month, so they follow the clock rather than fixed values.
 */
package com.fenmefen.fenmefen.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.fenmefen.R;
import com.fenmefen.fenmefen.AppDriver;
import com.fenmefen.fenmefen.activity.GateOpen;
import com.fenmefen.fenmefen.activity.MainActivity;
import com.fenmefen.fenmefen.api.dto.InvoiceDocumentDto;
import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** The bills: invoices by month, an invoice's PDF shown, saved through the document picker and opened in a PDF app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GateOpen.ShadowRootDetector.class, GateOpen.ShadowAppIntegrityChecker.class},
        instrumentedPackages = "com.fenmefen.fenmefen.util")
public class BillsTest {

    /** The document the picker hands back, as a documents provider's URI. */
    private static final Uri DOCUMENT = Uri.parse("content://com.android.externalstorage.documents/document/primary%3AInvoice.pdf");

    @Test
    public void invoicesAreGroupedByMonthNewestFirst() throws Exception {
        MainActivity activity = AppDriver.start();
        ExpandableListAdapter adapter = openBills(activity);
        // The standard user is expected to have four months of invoices, one invoice in each.
        assertEquals(4, adapter.getGroupCount());
        for (int g = 0; g < 4; g++) {
            // Group g is the month g+1 months before the current one, so group 0 is the previous
            // month and group 3 is four months back.
            YearMonth month = YearMonth.now(ZoneOffset.UTC).minusMonths(g + 1);
            assertEquals(month.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH)),
                    text(adapter.getGroupView(g, false, null, null), R.id.item_bills_header_name));
            assertEquals(1, adapter.getChildrenCount(g));
            View row = adapter.getChildView(g, 0, true, null, null);
            // An invoice number is R, its month as yyyyMM and a fixed suffix, so each group's
            // single row carries that group's month.
            assertEquals("R" + month.format(DateTimeFormatter.ofPattern("yyyyMM")) + "-100234", text(row, R.id.item_bills_id));
            // Any amount passes if it has digits, a point, exactly two decimals and the euro sign.
            assertTrue(text(row, R.id.item_bills_value).matches("\\d+\\.\\d\\d €"));
        }
        // One month open at a time: opening the second closes the first.
        ExpandableListView list = activity.findViewById(R.id.bills_main_list);
        // A tap on a group header toggles it. The idle lets the expansion add its child row before
        // the next tap.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        // With group 0 open, its invoice takes flat position 1, so the second header sits at
        // position 2 while its group id is 1.
        list.performItemClick(list.getChildAt(2), 2, 1);
        assertTrue(list.isGroupExpanded(1) && !list.isGroupExpanded(0));
    }

    @Test
    public void tappingAnInvoiceShowsItsPdf() throws Exception {
        MainActivity activity = showNewestInvoice();
        assertEquals(PdfViewerFragment.class, AppDriver.shown(activity).getClass());
        // The viewer sets the activity title to the invoice number.
        assertEquals(newestInvoiceNumber(), activity.getTitle());
        // The newest invoice's PDF is expected to have exactly one page.
        assertEquals(1, ((PDFView) activity.findViewById(R.id.pdf_view)).getPageCount());
    }

    @Test
    public void downloadSavesThePdfAndOpensItInAPdfApp() throws Exception {
        MainActivity activity = showNewestInvoice();
        File saved = new File(activity.getFilesDir(), "picked.pdf");
        // Nothing is written yet; the app writes only when the picker's result comes back.
        ShadowActivity.IntentForResult save = download(activity);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.intent.getAction());
        assertEquals("application/pdf", save.intent.getType());
        assertEquals(newestInvoiceNumber() + ".pdf", save.intent.getStringExtra(Intent.EXTRA_TITLE));
        // The shadow resolver hands this stream to the app when it opens DOCUMENT for writing, so
        // the written bytes land in the saved file.
        shadowOf(activity.getContentResolver()).registerOutputStream(DOCUMENT, new FileOutputStream(saved));
        shadowOf(activity).receiveResult(save.intent, Activity.RESULT_OK, new Intent().setData(DOCUMENT));
        ShadowLooper.idleMainLooper();

        byte[] pdf = Files.readAllBytes(saved.toPath());
        // ISO-8859-1 maps each byte to one char, so the PDF header can be checked without any
        // decoding errors.
        assertTrue(new String(pdf, StandardCharsets.ISO_8859_1).startsWith("%PDF-"));
        // The picked document must match, byte for byte, the copy in the cache directory under
        // __cache_save__.
        assertArrayEquals(Files.readAllBytes(new File(activity.getCacheDir(), "__cache_save__").toPath()), pdf);
        assertEquals(activity.getString(R.string.MY_BILLS_DOWNLOAD_SUCCESS), text(activity.getWindow().getDecorView(), R.id.snackbar_text));
        // The snackbar's action opens the saved document in another app.
        activity.findViewById(R.id.snackbar_action).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(DOCUMENT, view.getData());
        assertEquals("application/pdf", view.getType());
        // Without the read grant, the receiving app could not read the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aUserWithoutInvoicesSeesTheEmptyView() throws Exception {
        MainActivity activity = AppDriver.start();
        AppDriver.login(activity, AppDriver.NEW_USER);
        AppDriver.open(activity, R.id.nav_bills);
        // The empty view appears only after the user's empty invoice list arrives, so it is
        // awaited; the list itself must then be gone.
        AppDriver.await(() -> activity.findViewById(R.id.bills_list_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.bills_main_list).getVisibility());
    }

    @Test
    public void aDocumentThatIsNoPdfShowsNoPages() throws Exception {
        MainActivity activity = AppDriver.start();
        openBills(activity);
        // A plain-text document is Base64-encoded in the same way as the server's content and
        // passed straight to openDocument, without a fetch.
        InvoiceDocumentDto text = new InvoiceDocumentDto().mimeType("text/plain").name("R1.txt")
                .content(Base64.encodeToString("Invoice R1: 12.00 EUR".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
        ((MyBillsFragment) AppDriver.shown(activity)).openDocument(text, "R1");
        ShadowLooper.idleMainLooper();
        // The viewer opens on it (the MIME type is not looked at) and shows no page.
        assertEquals(PdfViewerFragment.class, AppDriver.shown(activity).getClass());
        // No pages means the bytes reached the viewer but were not read as a PDF.
        assertEquals(0, ((PDFView) activity.findViewById(R.id.pdf_view)).getPageCount());
    }

    @Test
    public void aFailedWriteShowsTheError() throws Exception {
        MainActivity activity = showNewestInvoice();
        ShadowActivity.IntentForResult save = download(activity);
        // Writing to a stream closed before use throws an IOException, which must end in the error
        // snackbar.
        FileOutputStream closed = new FileOutputStream(new File(activity.getFilesDir(), "picked.pdf"));
        closed.close();
        shadowOf(activity.getContentResolver()).registerOutputStream(DOCUMENT, closed);
        shadowOf(activity).receiveResult(save.intent, Activity.RESULT_OK, new Intent().setData(DOCUMENT));
        ShadowLooper.idleMainLooper();
        // The download action is the same as in the success case; only the stream differs.
        assertEquals(activity.getString(R.string.MY_BILLS_DOWNLOAD_ERROR), text(activity.getWindow().getDecorView(), R.id.snackbar_text));
    }

    // Expects a started activity with no one logged in. The adapter is set only when the invoices
    // arrive, hence the wait before it is returned.
    private static ExpandableListAdapter openBills(MainActivity activity) {
        AppDriver.login(activity, AppDriver.STANDARD_USER);
        AppDriver.open(activity, R.id.nav_bills);
        ExpandableListView list = activity.findViewById(R.id.bills_main_list);
        AppDriver.await(() -> list.getExpandableListAdapter() != null);
        return list.getExpandableListAdapter();
    }

    /** Taps the newest month, then its invoice, and waits for the viewer. */
    private static MainActivity showNewestInvoice() throws Exception {
        MainActivity activity = AppDriver.start();
        openBills(activity);
        ExpandableListView list = activity.findViewById(R.id.bills_main_list);
        // As in invoicesAreGroupedByMonthNewestFirst, group 0 is expanded first, so its only
        // invoice sits at flat position 1 as child 0.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        list.performItemClick(list.getChildAt(1), 1, 0);
        AppDriver.await(() -> AppDriver.shown(activity) instanceof PdfViewerFragment);
        return activity;
    }

    // performIdentifierAction runs the menu item's handler without laying out the toolbar.
    private static ShadowActivity.IntentForResult download(MainActivity activity) {
        // The download action in the toolbar, as the viewer puts it there.
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.download, 0);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static String newestInvoiceNumber() {
        // Same format as the rows, for the previous UTC month, which is group 0, the newest.
        return "R" + YearMonth.now(ZoneOffset.UTC).minusMonths(1).format(DateTimeFormatter.ofPattern("yyyyMM")) + "-100234";
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
