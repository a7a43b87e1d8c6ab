package com.fenmefen.fenmefen.util;

import java.util.Locale;

/**
 * Class used to determine whether is
 *  an English Locale
 */
public final class EnglishLocale {
    // true if LocationManager.isInGreatBritain() holds and the system language is English
    public static boolean isEnglishLocale() {
        return LocationManager.isInGreatBritain()
                && Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage());
    }
}
