package com.fenmefen.fenmefen.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Rotates a bitmap to match its EXIF orientation tag.
 */
public final class ExifRotator {

    /**
     * Orientation 1 and read failures return the input unchanged. Other unlisted values go through
     * createBitmap with an identity matrix.
     */
    public static Bitmap rotateBitmapByExif(FileDescriptor fileDescriptor, Bitmap bitmap) {
        try {
            ExifInterface exif = new ExifInterface(fileDescriptor);
            Matrix matrix = new Matrix();
            // EXIF orientation values: 1 normal, 6 rotated 90, 3 rotated 180, 8 rotated 270
            switch (exif.getAttributeInt("Orientation", 1)) {
                case 6:
                    matrix.postRotate(90);
                    break;
                case 3:
                    matrix.postRotate(180);
                    break;
                case 8:
                    matrix.postRotate(270);
                    break;
                case 1:
                    return bitmap;
                default:
                    break;
            }

            // filter=true smooths pixels when rotating.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        }
    }
}
