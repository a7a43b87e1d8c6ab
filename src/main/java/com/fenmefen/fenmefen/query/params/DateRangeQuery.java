/*
 * Date range exposed as a read-only map of query parameters. The chained setFrom and setTo store
 * the bounds, and each entrySet call builds starts_at and ends_at entries as yyyy-MM-dd dates,
 * leaving out any bound that is null. Equality, hash and text form use only the two DateTime
 * fields.
 */
package com.fenmefen.fenmefen.query.params;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.joda.time.DateTime;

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
        // A new set is built on each call, so reading the map always reflects the current bounds;
        // with both bounds null it is empty.
        final Set<Entry<String, String>> parameters = new HashSet<>();

        // Formatting goes through Calendar and SimpleDateFormat, which use the JVM's default time
        // zone, not the DateTime's own zone, so the printed day follows the default zone.
        final SimpleDateFormat outputFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        final Calendar calendar = Calendar.getInstance();

        if (from != null) {
            // One Calendar serves both bounds; setTimeInMillis replaces its whole time, so nothing
            // carries over from the from value.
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
        // An exact class check, so an instance of a subclass never equals a DateRangeQuery.
        if (obj.getClass() != DateRangeQuery.class) {
            return false;
        }
        final DateRangeQuery rhs = (DateRangeQuery) obj;

        // Compares the DateTime fields, not the map entries, so two ranges that print the same
        // days but differ in time of day are not equal.
        return new EqualsBuilder()
                .append(from, rhs.from)
                .append(to, rhs.to)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(from)
                .append(to)
                .toHashCode();
    }

    @Override
    public String toString() {
        return (new ToStringBuilder(this))
                .append("from", from)
                .append("to", to)
                .toString();
    }
}
