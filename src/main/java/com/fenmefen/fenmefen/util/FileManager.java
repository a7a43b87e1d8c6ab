/*
 * Saves Base64-encoded PDF data to a location the user picks through the Storage Access Framework,
 * in two steps. requestPdfSaveLocation decodes the data into a fixed-name file in the app cache
 * and starts ACTION_CREATE_DOCUMENT with request code 251. The fragment's result handler must then
 * pass the result to exportCachedFile, which copies the cached file to the chosen URI with Okio.
 * The cached file is the only state shared between the two steps, so a second request before the
 * export replaces it.
 */
package com.fenmefen.fenmefen.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import androidx.fragment.app.Fragment;

import okio.BufferedSink;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FileManager {

    /**
     * Close failures are logged and swallowed so that cleanup in finally blocks does not replace
     * the method's result.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.w("FileManager", "unable to close stream");
            }
        }
    }

    private static File getCacheFile(Context context, String fileName) {
        return new File(context.getCacheDir(), fileName);
    }

    /**
     * Returns the target URI on success. It returns null for another request code, a cancelled
     * picker, a missing URI or cached file, an output stream that cannot be opened, or a failed
     * copy.
     */
    public static Uri exportCachedFile(Fragment fragment, int requestCode, int resultCode, Intent data) {
        Context context = fragment.getContext();

        if (context != null && requestCode == 251
                && resultCode == Activity.RESULT_OK && data != null) {
            Uri exportFileUri = data.getData();
            if (exportFileUri == null) {
                return null;
            }

            File cachedFile = getCacheFile(context, "__cache_save__");
            if (cachedFile.exists() && cachedFile.isFile()) {
                OutputStream outputStream = null;
                BufferedSink exportFileStream = null;
                okio.Source fileStream = null;
                try {
                    // The resolver may return null; that skips the copy and ends in the final null
                    // return.
                    outputStream = context.getContentResolver().openOutputStream(exportFileUri);

                    if (outputStream != null) {
                        exportFileStream = okio.Okio.buffer(okio.Okio.sink(outputStream));
                        fileStream = okio.Okio.source(cachedFile);
                        // writeAll drains the whole cached file into the buffered sink, and flush
                        // pushes the remaining buffered bytes into outputStream before the streams
                        // are closed.
                        exportFileStream.writeAll(fileStream);
                        exportFileStream.flush();
                        return exportFileUri;
                    }
                } catch (IOException e) {
                    Log.e("FileManager", "unable to write to external file " + exportFileUri.toString());
                } finally {
                    // Each stream is closed even if an earlier step failed; any of them may still
                    // be null.
                    closeQuietly(exportFileStream);
                    closeQuietly(outputStream);
                    closeQuietly(fileStream);
                }
            }
        }

        return null;
    }

    /**
     * Begin export to external storage. Function writes file data to cache dir
     * and starts ACTION_CREATE_DOCUMENT activity
     */
    public static boolean requestPdfSaveLocation(Fragment fragment, String fileName, String data) {
        Context context = fragment.getContext();
        if (context == null) {
            return false;
        }

        // write data to cache dir first
        if (writeBase64ToCache(context, "__cache_save__", data) != null) {

            // Init request Intent to save into external storage
            Intent saveFileIntent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            saveFileIntent.addCategory(Intent.CATEGORY_OPENABLE);
            saveFileIntent.setType("application/pdf");
            // ".pdf" is appended here, so fileName is passed without an extension.
            saveFileIntent.putExtra(Intent.EXTRA_TITLE, fileName + ".pdf");

            try {
                // The request code must match the 251 that exportCachedFile checks, or the result
                // is ignored there.
                fragment.startActivityForResult(saveFileIntent, 251);
                return true;
            } catch (ActivityNotFoundException ex) {
                Log.w("FileManager", "unable to save file, no target for ACTION_CREATE_DOCUMENT found");
            }
        }

        return false;
    }

    /**
     * Returns the written file, or null for empty data or a failed write. The previous cached file
     * is deleted first, so a failed write leaves no earlier export behind to be copied.
     */
    private static File writeBase64ToCache(Context context, String fileName, String data) {
        File pdfFile = getCacheFile(context, fileName);
        // remove previous cached file
        if (pdfFile.exists()) {
            pdfFile.delete();
        }

        if (!data.isEmpty()) {
            // Base64.decode throws IllegalArgumentException on malformed input, which is not
            // caught here and reaches the caller.
            byte[] decodedBytes = Base64.decode(data, Base64.DEFAULT);
            FileOutputStream fos = null;

            try {
                pdfFile.createNewFile();
                fos = new FileOutputStream(pdfFile);
                fos.write(decodedBytes);
            } catch (FileNotFoundException e) {
                Log.e("FileManager", "File not found " + e.getMessage());
                return null;
            } catch (IOException e) {
                Log.e("FileManager", "IO exception " + e.getMessage());
                return null;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        Log.e("FileManager", "unable to close file");
                    }
                }
            }
        } else {
            Log.e("FileManager", "Nothing to save");
            return null;
        }

        return pdfFile;
    }
}
