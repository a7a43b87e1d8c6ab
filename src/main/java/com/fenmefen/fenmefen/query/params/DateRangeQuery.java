package com.fenmefen.fenmefen.query.params;

import h.a.a.a.f.b_2;
import h.a.a.a.f.d_2;
import h.a.a.a.f.f_2;

import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.joda.time.DateTime;

/**
 * Map view of a date range sent as day-only values; time of day is dropped.
 */
public class DateRangeQuery extends AbstractMap<String, String> {

    private DateTime from;
    private DateTime to;

    public DateRangeQuery() {
    }

    public DateRangeQuery setFrom(DateTime from) {
        this.from = from;
        return this;
    }

    public DateTime getFrom() {
        return from;
    }

    public DateRangeQuery setTo(DateTime to) {
        this.to = to;
        return this;
    }

    @Override
    public Set<Entry<String, String>> entrySet() {
        final Set<Entry<String, String>> parameters = new HashSet<>();

        // A new formatter each call, since SimpleDateFormat is not thread-safe; US locale keeps
        // digits ASCII.
        final SimpleDateFormat outputFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Calendar uses the device default zone, so a UTC midnight can format as the previous or
        // next day.
        final Calendar calendar = Calendar.getInstance();

        // Either bound may be left out on its own.
        if (from != null) {
            calendar.setTimeInMillis(from.getMillis());
            final String startsAt = outputFormatter.format(calendar.getTime());

            parameters.add(new SimpleImmutableEntry<>(
                    "starts_at", startsAt));
        }

        if (to != null) {
            calendar.setTimeInMillis(to.getMillis());
            final String endsAt = outputFormatter.format(calendar.getTime());

            parameters.add(new SimpleImmutableEntry<>(
                    "ends_at", endsAt));
        }

        return parameters;

    }
    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != DateRangeQuery.class) {
            return false;
        }
        final DateRangeQuery rhs = (DateRangeQuery) obj;

        return new b_2()
                .g(from, rhs.from)
                .g(to, rhs.to)
                .v();
    }

    @Override
    public int hashCode() {
        return new d_2()
                .g(from)
                .g(to)
                .t();
    }

    @Override
    public String toString() {
        return (new f_2(this))
                .a("from", from)
                .a("to", to)
                .toString();
    }
}
