/*
 * Sorting parameters as a read-only map whose entrySet includes sortColumn and sortOrder, each
 * only when it is non-null. Both start as null, so the map is empty until they hold values.
 */
package com.fenmefen.fenmefen.query.params;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Set;

public class SortQuery extends AbstractMap<String, String> {
    private String sortColumn = null;
    private String sortOrder = null;

    @Override
    public Set<Entry<String, String>> entrySet() {
        final Set<Entry<String, String>> parameters = new HashSet<>();

        if (sortColumn != null) {
            parameters.add(new SimpleImmutableEntry<>("sortColumn", sortColumn));
        }

        if (sortOrder != null) {
            parameters.add(new SimpleImmutableEntry<>("sortOrder", sortOrder));
        }

        return parameters;
    }
}
