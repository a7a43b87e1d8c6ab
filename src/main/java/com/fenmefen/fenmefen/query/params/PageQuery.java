/*
 * Paging parameters as a read-only map. pageSize is set through the chained setPageSize, and
 * entrySet emits pageIndex and pageSize together or not at all. Missing values fall back to 0 and
 * 25. Equality, hash and the short text form are based on the two fields.
 */
package com.fenmefen.fenmefen.query.params;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Set;

public class PageQuery extends AbstractMap<String, String> {
    private Integer pageIndex;
    private Integer pageSize;

    public PageQuery setPageSize(final Integer pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public Set<Entry<String, String>> entrySet() {
        // Capacity 2 matches the largest number of entries this set can hold.
        final Set<Entry<String, String>> parameters = new HashSet<>(2);

        // When either value is set, both are sent, falling back to defaults
        if (pageIndex != null || pageSize != null) {
            // Example: with pageSize 50 and pageIndex null, the entries are pageIndex "0" and
            // pageSize "50". With both null, the map is empty.
            parameters.add(new SimpleImmutableEntry<>("pageIndex", pageIndex != null ? pageIndex.toString() : "0"));
            parameters.add(new SimpleImmutableEntry<>("pageSize", pageSize != null ? pageSize.toString() : "25"));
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
        // An exact class check, so a subclass instance never compares equal.
        if (obj.getClass() != PageQuery.class) {
            return false;
        }
        final PageQuery rhs = (PageQuery) obj;

        return new EqualsBuilder()
                .append(pageIndex, rhs.pageIndex)
                .append(pageSize, rhs.pageSize)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(pageIndex)
                .append(pageSize)
                .toHashCode();
    }

    @Override
    public String toString() {
        // The short prefix style prints text such as PageQuery[pageIndex=<null>,pageSize=50].
        return (new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE))
                .append("pageIndex", pageIndex)
                .append("pageSize", pageSize)
                .toString();
    }
}
