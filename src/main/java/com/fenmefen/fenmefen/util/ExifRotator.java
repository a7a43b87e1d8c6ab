/*
 * Reads the EXIF orientation tag of an open image file and returns the bitmap turned upright by
 * the matching clockwise rotation, building a new bitmap through a Matrix only when a rotation
 * applies.
 */
package com.fenmefen.fenmefen.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.FileDescriptor;
import java.io.IOException;

public final class ExifRotator {

    /**
     * Normal orientation and read failures return the input unchanged. Other unlisted values go through
     * createBitmap with an identity matrix.
     */
    public static Bitmap rotateBitmapByExif(FileDescriptor fileDescriptor, Bitmap bitmap) {
        try {
            ExifInterface exif = new ExifInterface(fileDescriptor);
            Matrix matrix = new Matrix();
            // A file with no orientation tag reads as ORIENTATION_NORMAL and takes the early
            // return. Flip and transpose values fall to default.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                    return bitmap;
                default:
                    break;
            }

            // A 90 or 270 rotation swaps the output size, so a 4000x3000 source tagged ROTATE_90
            // comes back as 3000x4000.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        }
    }
}
