/*
 * Holds a chart payload: a list of category labels and a list of HighchartValueDto points.
 * Chainable methods call the setters and return this, so a chart can be built in one chain.
 * equals, hashCode and toString cover both lists through commons-lang3 builders. Two charts are
 * therefore equal when both lists match element by element, which relies on
 * HighchartValueDto.equals.
 */
package com.fenmefen.fenmefen.api.dto;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

import java.util.List;

public class HighchartDto {

    private List<String>            categories;
    private List<HighchartValueDto> data;

    public HighchartDto categories(final List<String> categories)
    {
        setCategories(categories);
        return this;
    }

    public HighchartDto data(final List<HighchartValueDto> data)
    {
        setData(data);
        return this;
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // Requires the exact same class rather than instanceof, so a subclass instance never
        // equals a plain HighchartDto and equals stays symmetric.
        if (obj.getClass() != getClass()) {
            return false;
        }
        final HighchartDto rhs = (HighchartDto) obj;
        return new EqualsBuilder().append(categories, rhs.categories).append(data, rhs.data).isEquals();
    }

    public List<String> getCategories()
    {
        return categories;
    }

    public List<HighchartValueDto> getData()
    {
        return data;
    }

    @Override
    public int hashCode()
    {
        return new HashCodeBuilder().append(categories).append(data).toHashCode();
    }

    public void setCategories(final List<String> categories)
    {
        this.categories = categories;
    }

    public void setData(final List<HighchartValueDto> data)
    {
        this.data = data;
    }

    @Override
    public String toString()
    {
        return new ToStringBuilder(this).append("categories", categories).append("data", data).toString();
    }
}
