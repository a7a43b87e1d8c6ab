/*
 * Maps the device's default language to the app locale: German when that language is German,
 * English for every other language.
 */
package com.fenmefen.fenmefen.util;

import java.util.Locale;

public final class LocaleHelper {

    public static Locale getAppLocale() {
        return Locale.getDefault().getLanguage().equals(Locale.GERMAN.getLanguage())
                ? Locale.GERMAN
                : Locale.ENGLISH;
    }
}
