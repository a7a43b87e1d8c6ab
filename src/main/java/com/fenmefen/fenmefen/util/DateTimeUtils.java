/*
 * Formats and parses Joda DateTime values for display. Durations come out as
 * hours:minutes:seconds, dates as year-month-day, and times in 12- or 24-hour form following the
 * device setting. getPeriod builds DateRangeQuery spans for the day, week, month or year around an
 * instant. The time pattern reads the device's 24-hour preference through the application
 * instance, so that instance must exist before the formatter or formatTime is used.
 */
package com.fenmefen.fenmefen.util;

import com.fenmefen.fenmefen.UbiApp;
import com.fenmefen.fenmefen.query.params.DateRangeQuery;
import com.fenmefen.fenmefen.util.PeriodBrowser.PeriodType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class DateTimeUtils {

    /**
     * Built lazily on the first getFormatter call, so the 24-hour choice made at that moment is
     * kept for the rest of the process.
     */
    private static DateTimeFormatter formatter;

    public static DateTimeFormatter getFormatter() {
        if (formatter == null) {
            formatter = DateTimeFormat.forPattern("yyyy-MM-dd, " + getTimePattern())
                    .withZone(DateTimeZone.getDefault());
        }
        return formatter;
    }

    public static long millisBetween(DateTime from, DateTime to) {
        return to.getMillis() - from.getMillis();
    }

    public static String formatDuration(DateTime from, DateTime to) {
        if (from == null || to == null) {
            return "";
        }
        long diff = millisBetween(from, to);
        // Example: a diff of 3,725,000 ms is 3725 s, giving secs 5, mins 62 % 60 = 2 and hrs 1, so
        // the result is "01:02:05". Hours are not wrapped at 24, so 26 hours prints as "26".
        long secs = (diff / TimeUnit.SECONDS.toMillis(1)) % 60;
        long mins = (diff / TimeUnit.MINUTES.toMillis(1)) % 60;
        long hrs = (diff / TimeUnit.HOURS.toMillis(1));
        return String.format(Locale.US, "%02d", hrs)
                + ":"
                + String.format(Locale.US, "%02d", mins)
                + ":"
                + String.format(Locale.US, "%02d", secs);
    }

    public static String formatDate(DateTime dateTime) {
        if (dateTime == null) {
            return "-";
        }
        // Month and day are zero-padded to two digits, while the year is printed as is.
        return String.format(Locale.US, "%d-%02d-%02d",
                dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth());
    }

    public static String formatTime(DateTime dateTime) {
        if (dateTime == null) {
            return "-";
        }
        // A new SimpleDateFormat is created on every call, so the current 24-hour setting is
        // always used here, unlike the cached getFormatter.
        return new SimpleDateFormat(getTimePattern(), Locale.US).format(new Date(dateTime.getMillis()));
    }

    private static String getTimePattern() {
        return android.text.format.DateFormat.is24HourFormat(UbiApp.getInstance())
                ? "HH:mm"
                : "hh:mm aa";
    }

    /**
     * Returns the date range covering the given time span.
     *
     * @param timeSpan a PeriodType: day, week, month or year
     */
    public static DateRangeQuery getPeriod(DateTime dateTime, int timeSpan) {
        DateRangeQuery period = new DateRangeQuery();
        // An unknown timeSpan leaves both bounds unset. In the other cases the time of day of
        // dateTime is kept on both ends, and a week runs from the ISO Monday to the Sunday of
        // dateTime's week.
        switch (timeSpan) {
            case PeriodType.DAY:
                period.setFrom(dateTime);
                period.setTo(dateTime);
                break;
            case PeriodType.WEEK:
                period.setFrom(dateTime.withDayOfWeek(DateTimeConstants.MONDAY));
                period.setTo(dateTime.withDayOfWeek(DateTimeConstants.SUNDAY));
                break;
            case PeriodType.MONTH:
                period.setFrom(dateTime.withDayOfMonth(1));
                period.setTo(dateTime.dayOfMonth().withMaximumValue());
                break;
            case PeriodType.YEAR:
                period.setFrom(dateTime.withDayOfYear(1));
                period.setTo(dateTime.dayOfYear().withMaximumValue());
                break;
            default:
                break;
        }
        return period;
    }


    public static DateTime parseDateTime(String string) {
        if (string == null || string.isEmpty()) {
            // Null, empty and unparsable input all fall back to the current time, so a caller
            // cannot tell a failed parse from "now".
            return new DateTime();
        } else {
            try {
                // Expects two-digit day and month separated by dots, a four-digit year, a comma
                // and a space, then 24-hour hours and minutes.
                return DateTime.parse(string, DateTimeFormat.forPattern("dd.MM.yyyy, HH:mm"));
            } catch (IllegalArgumentException ex) {
                return new DateTime();
            }
        }

    }
}
