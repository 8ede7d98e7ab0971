/*
 * Rotates a bitmap into a new one through a rotation matrix; the class holds no state and cannot
 * be instantiated.
 */
package com.google.android.gms.internal.play_billing;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * The app's own bitmap helper (the shrinker placed it in this package): rotates a picked image
 * upright by its EXIF angle.
 */
public final class BitmapRotator {
    private BitmapRotator() {
    }

    /**
     * Returns a new bitmap turned clockwise by degrees.
     */
    public static Bitmap rotate(int degrees, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Filtering is on. For 90 degrees, a 400x300 source gives a 300x400 result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
