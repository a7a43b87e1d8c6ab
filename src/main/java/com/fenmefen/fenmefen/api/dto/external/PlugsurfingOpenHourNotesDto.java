/*
 * Pairs two string lists from JSON, "times" and "days". The setters store the given list itself
 * without copying and return this for chaining. Equals, hashCode and toString each cover both
 * lists.
 */
package com.fenmefen.fenmefen.api.dto.external;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

import java.util.List;

public class PlugsurfingOpenHourNotesDto {

    @JsonProperty("times")
    private List<String> times;

    @JsonProperty("days")
    private List<String> days;

    public PlugsurfingOpenHourNotesDto days(List<String> days) {
        this.days = days;
        return this;
    }

    /**
     * Delegates to List.equals, which is order-sensitive, so days ["Mon","Tue"] and ["Tue","Mon"]
     * make two notes unequal; a null list equals only another null list.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }
        if (other.getClass() != getClass()) {
            return false;
        }
        PlugsurfingOpenHourNotesDto rhs = ((PlugsurfingOpenHourNotesDto) other);
        return new EqualsBuilder().append(this.times, rhs.times).append(this.days, rhs.days).isEquals();
    }

    public List<String> getDays() {
        return days;
    }

    public List<String> getTimes() {
        return times;
    }

    /**
     * Hashes both lists in the same order as equals. Because the lists are not copied, changing a
     * stored list after putting this object into a hash set changes its hash.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.times).append(this.days).toHashCode();
    }

    public PlugsurfingOpenHourNotesDto times(List<String> times) {
        this.times = times;
        return this;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("times", times).append("days", days).toString();
    }
}
