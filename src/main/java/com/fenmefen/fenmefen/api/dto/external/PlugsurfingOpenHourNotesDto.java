package com.fenmefen.fenmefen.api.dto.external;

import com.fasterxml.jackson.annotation.JsonProperty;

import h.a.a.a.f.b_2;
import h.a.a.a.f.d_2;
import h.a.a.a.f.f_2;
import h.a.a.a.f.g_2;

import java.util.List;

/**
 * Both lists are stored by reference and compared element by element in order, so the same days in
 * another order make the objects unequal.
 */
public class PlugsurfingOpenHourNotesDto {

    @JsonProperty("times")
    private List<String> times;

    @JsonProperty("days")
    private List<String> days;

    public PlugsurfingOpenHourNotesDto days(List<String> days) {
        // The caller's list is kept as is; later changes to it show through this object and shift
        // its hash code.
        this.days = days;
        return this;
    }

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
        // Null lists compare equal only to null, not to an empty list.
        return new b_2().g(this.times, rhs.times).g(this.days, rhs.days).v();
    }

    public List<String> getDays() {
        return days;
    }

    public List<String> getTimes() {
        return times;
    }

    @Override
    public int hashCode() {
        return new d_2().g(this.times).g(this.days).t();
    }

    public PlugsurfingOpenHourNotesDto times(List<String> times) {
        this.times = times;
        return this;
    }

    @Override
    public String toString() {
        return new f_2(this, g_2.e).a("times", times).a("days", days).toString();
    }
}
