/*
 * Launches other apps through implicit intents: an email composer, the dialer, a browser, a PDF
 * viewer and a send-by-email chooser. Each method is an independent static helper. openWebsite,
 * openPdf and shareEmail catch a failed launch and log it, and openWebsite and openPdf also return
 * false. openEmailComposer, openDialer and dialNumber let the exception reach the caller.
 */
package com.fenmefen.fenmefen.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.util.Patterns;

public final class ExternalAppsManager {

    private static final String TAG = "ExternalAppsManager";

    public static void openEmailComposer(Context context, String mailtoUri) {
        if (context != null && mailtoUri != null) {
            // The URI is parsed as given, so callers must pass a full mailto: URI. A missing
            // activity throws, because there is no catch here.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(mailtoUri));
            context.startActivity(intent);
        }
    }

    public static void openDialer(Context context, String telUri) {
        if (context != null && telUri != null) {
            // The URI is used as given, so callers pass a full tel: URI, unlike dialNumber, which
            // builds one from a raw number.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(telUri));
            context.startActivity(intent);
        }
    }


    public static boolean openWebsite(Context context, String url) {
        // Only strings accepted by Android's WEB_URL pattern are opened.
        if (Patterns.WEB_URL.matcher(url).matches() && context != null) {

            if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                url = "http://" + url;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                context.startActivity(intent);
            } catch (Exception ex) {
                Log.e(TAG, "Open browser error: " + ex.getMessage());
                return false;
            }

            return true;
        } else {
            Log.e(TAG, "Url is not valid");
            return false;
        }
    }

    public static boolean openPdf(Context context, Uri uri) {
        final Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(uri, "application/pdf");
        // Grants the receiving viewer read and write access to the URI, which lets it open a
        // content URI this app owns.
        pdfIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION| Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            context.startActivity(pdfIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "There are no pdf reader application installed.");
        }

        return false;
    }

    public static void dialNumber(final Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // Every non-digit is removed except a "+" at the very start, which is kept.
        intent.setData(Uri.parse("tel:" + FormatUtils.stripNonDigits(phoneNumber)));
        context.startActivity(intent);
    }

    public static void shareEmail(Context context, String recipient, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
        // Null subject or body become empty strings, so the receiving app always gets text extras.
        intent.putExtra(Intent.EXTRA_SUBJECT, subject == null ? "" : subject);
        intent.putExtra(Intent.EXTRA_TEXT, body == null ? "" : body);

        // NEW_TASK lets this start from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Log.e(TAG, "There are no email clients installed.");
        }
    }
}
