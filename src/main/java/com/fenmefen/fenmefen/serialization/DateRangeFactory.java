/*
 * Builds the date range for the calendar month that contains a given instant, working in UTC.
 */
package com.fenmefen.fenmefen.serialization;

import com.fenmefen.fenmefen.query.params.DateRangeQuery;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.DateTimeZone;

public final class DateRangeFactory {
    private static final Long MILLIS_PER_DAY = Long.valueOf(DateTimeConstants.MILLIS_PER_DAY);

    public static DateRangeQuery forMonth(final Long millis) {
        // Example: any instant inside a 30-day month gives from = day 1 at UTC midnight and to =
        // day 30 at UTC midnight. Adding one month and subtracting one day always lands on the
        // month's last day.
        final DateTime startOfMonth =
                new DateTime(millis, DateTimeZone.UTC).withDayOfMonth(1).withTimeAtStartOfDay();

        return new DateRangeQuery()
                .setFrom(startOfMonth)
                .setTo(startOfMonth.plusMonths(1).minusDays(1));
    }

}
