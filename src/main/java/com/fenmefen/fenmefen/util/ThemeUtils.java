/*
 * Tints drawables and reads colors from the current theme. Each color getter resolves one theme
 * attribute through obtainStyledAttributes, and tintDrawableByIndex maps a small integer to one of
 * those getters before tinting. A separate helper reads the platform status bar height.
 */
package com.fenmefen.fenmefen.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.ColorInt;

import com.fenmefen.R;

public final class ThemeUtils {

    public static void tintDrawable(Drawable drawable, @ColorInt int color) {
        if (drawable != null) {
            // mutate gives this drawable its own state, so the filter does not carry over to other
            // drawables loaded from the same resource.
            drawable.mutate();
            // SRC_IN keeps the drawable's alpha and replaces every color with the given one,
            // turning an icon into a single-color silhouette.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public static void tintDrawableByIndex(Drawable drawable, int index, Context context) {
        // Any index outside 1 to 5 leaves 0, which is fully transparent. With SRC_IN that makes
        // the drawable invisible.
        @ColorInt int color = 0;
        switch (index) {
            case 1:
                color = getAccentColor(context);
                break;

            case 2:
                color = getPrimaryColor(context);
                break;

            case 3:
                color = getBrandColorCC1(context);
                break;

            case 4:
                color = getBrandColorCC2(context);
                break;

            case 5:
                color = getBrandMenuColor(context);
                break;

            default:
                break;
        }
        tintDrawable(drawable, color);
    }

    @ColorInt
    public static int getAccentColor(Context context) {
        TypedValue typedValue = new TypedValue();
        // A fresh TypedValue's data is 0, so no explicit style is passed and the attribute
        // resolves from the context's theme.
        TypedArray attributes = context.obtainStyledAttributes(typedValue.data, new int[] { R.attr.colorAccent }); //NON-NLS
        // An attribute the theme does not define yields the default of 0. The array is recycled
        // right after the read and must not be used afterwards.
        int color = attributes.getColor(0, 0);
        attributes.recycle();
        return color;
    }

    @ColorInt
    public static int getBrandColorCC1(Context context) {
        TypedValue typedValue = new TypedValue();
        TypedArray attributes = context.obtainStyledAttributes(typedValue.data, new int[] { R.attr.brandColorCC1 }); //NON-NLS
        int color = attributes.getColor(0, 0);
        attributes.recycle();
        return color;
    }

    @ColorInt
    public static int getBrandColorCC2(Context context) {
        TypedValue typedValue = new TypedValue();
        TypedArray attributes = context.obtainStyledAttributes(typedValue.data, new int[] { R.attr.brandColorCC2 }); //NON-NLS
        int color = attributes.getColor(0, 0);
        attributes.recycle();
        return color;
    }

    @ColorInt
    public static int getBrandMenuColor(Context context) {
        TypedValue typedValue = new TypedValue();
        TypedArray attributes = context.obtainStyledAttributes(typedValue.data, new int[] { R.attr.brandMenuColor }); //NON-NLS
        int color = attributes.getColor(0, 0);
        attributes.recycle();
        return color;
    }

    @ColorInt
    public static int getPrimaryColor(Context context) {
        TypedValue typedValue = new TypedValue();
        TypedArray attributes = context.obtainStyledAttributes(typedValue.data, new int[] { R.attr.colorPrimary }); //NON-NLS
        int color = attributes.getColor(0, 0);
        attributes.recycle();
        return color;
    }

    public static int getStatusBarHeight(Resources resources) {
        int result = 0;
        // getIdentifier returns 0 when the framework has no such dimension, and the method then
        // returns 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android"); //NON-NLS
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
