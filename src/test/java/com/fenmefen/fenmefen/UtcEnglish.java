package com.fenmefen.fenmefen;

import org.joda.time.DateTimeZone;
import org.junit.rules.ExternalResource;

import java.util.Locale;
import java.util.TimeZone;

/** Pins the default time zone to UTC and the locale to US English for a test, then restores them. */
public final class UtcEnglish extends ExternalResource {

    private TimeZone zone;
    private DateTimeZone jodaZone;
    private Locale locale;

    @Override
    protected void before() {
        zone = TimeZone.getDefault();
        // Joda keeps its own default zone, set apart from java.util's, so both are saved and
        // pinned.
        jodaZone = DateTimeZone.getDefault();
        locale = Locale.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        DateTimeZone.setDefault(DateTimeZone.UTC);
        Locale.setDefault(Locale.US);
    }

    @Override
    protected void after() {
        // Restores what before() saved, even when the test failed.
        TimeZone.setDefault(zone);
        DateTimeZone.setDefault(jodaZone);
        Locale.setDefault(locale);
    }
}
