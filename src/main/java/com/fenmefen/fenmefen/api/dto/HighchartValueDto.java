/*
 * One chart data point, made of a consumption value, a count, and start and end times. Chainable
 * methods wrap the setters for fluent building, and the fluent startsAt goes through setFrom, the
 * only setter that writes the start time. equals, hashCode and toString all use the same four
 * fields through commons-lang3 builders, so equal points always hash alike.
 */
package com.fenmefen.fenmefen.api.dto;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

import org.joda.time.DateTime;

public class HighchartValueDto {

    private Double      consumption;
    private DateTime    endsAt;
    private DateTime    startsAt;
    private Integer     count;

    public HighchartValueDto consumption(final Double consumption) {
        setConsumption(consumption);
        return this;
    }

    public HighchartValueDto count(final Integer count) {
        this.setCount(count);
        return this;
    }

    public HighchartValueDto endsAt(final DateTime endsAt) {
        setEndsAt(endsAt);
        return this;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        final HighchartValueDto rhs = (HighchartValueDto) obj;
        // The start and end times are compared with Joda DateTime.equals, which also compares
        // chronology and time zone. The same instant held in two different zones therefore makes
        // two points unequal.
        return new EqualsBuilder().append(consumption, rhs.consumption).append(count, rhs.count).append(startsAt, rhs.startsAt)
                .append(endsAt, rhs.endsAt).isEquals();
    }

    public Double getConsumption() {
        return consumption;
    }

    public Integer getCount() {
        return count;
    }

    public DateTime getEndsAt() {
        return endsAt;
    }

    public DateTime getStartsAt() {
        return startsAt;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so a field added to one of the two methods must also be
        // added to the other.
        return new HashCodeBuilder().append(consumption).append(count).append(startsAt).append(endsAt).toHashCode();
    }

    public void setConsumption(final Double consumption) {
        this.consumption = consumption;
    }

    public void setCount(final Integer count) {
        this.count = count;
    }

    public void setEndsAt(final DateTime endsAt) {
        this.endsAt = endsAt;
    }

    /**
     * Writes the startsAt field; the fluent startsAt method calls this method, and no other setter
     * touches that field.
     */
    public void setFrom(final DateTime startsAt) {
        this.startsAt = startsAt;
    }

    public HighchartValueDto startsAt(final DateTime startsAt) {
        setFrom(startsAt);
        return this;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("consumption", consumption).append("count", count).append("startsAt", startsAt).append("endsAt", endsAt).toString();
    }
}
