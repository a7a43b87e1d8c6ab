package com.fenmefen.fenmefen.api.dto;

import h.a.a.a.f.b_2;
import h.a.a.a.f.d_2;
import h.a.a.a.f.f_2;

import java.util.List;

/**
 * Chart payload made of category labels and the values that go with them, compared by both lists.
 */
public class HighchartDto {

    private List<String>            categories;
    private List<HighchartValueDto> data;

    /**
     * Fluent setter that stores the list reference as given and returns this for chaining.
     */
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

    /**
     * Equality is by exact class, so subclasses never equal this type. Keep hashCode in step with
     * the fields compared here.
     */
    @Override
    public boolean equals(final Object obj)
    {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        final HighchartDto rhs = (HighchartDto) obj;
        return new b_2().g(categories, rhs.categories).g(data, rhs.data).v();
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
        return new d_2().g(categories).g(data).t();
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
        return new f_2(this).a("categories", categories).a("data", data).toString();
    }
}
