/*
 * Search parameters as a map whose entrySet is a live view. Its iterator yields one entry per
 * loaded id, then one per SSO type, then a single bounds entry, and each step reads the fields as
 * they are at that moment. Keys like sso_types[] can repeat, which an ordinary map cannot hold.
 * AbstractMap's get scans this view and returns only the first match for a key. Equality and hash
 * cover the three fields.
 */
package com.fenmefen.fenmefen.query.params;

import com.fenmefen.fenmefen.api.dt.BoundingBox;
import com.fenmefen.fenmefen.api.dt.ExternalSsoId;
import com.fenmefen.fenmefen.api.dt.ExternalSsoType;
import com.fenmefen.fenmefen.query.format.BoundingBoxFormat;
import com.fenmefen.fenmefen.query.format.ExternalSsoIdFormat;
import com.fenmefen.fenmefen.query.format.ExternalSsoTypeFormat;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchQuery extends AbstractMap<String, String> {
    private BoundingBox boundingBox;
    private List<ExternalSsoType> ssoTypes;
    /**
     * Ids grouped by SSO type. Each id becomes its own loaded_ids[type][] entry, and a null list
     * for a type contributes nothing.
     */
    private Map<ExternalSsoType, List<ExternalSsoId>> loadedIds;

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    public List<ExternalSsoType> getSsoTypes() {
        return ssoTypes;
    }

    @Override
    public Set<Entry<String, String>> entrySet() {
        return new AbstractSet<Entry<String, String>>() {
            @Override
            public Iterator<Entry<String, String>> iterator() {
                // Entries come in order: loaded ids, then sso types, then bounds
                return new Iterator<Entry<String, String>>() {
                    // The count is taken once, when the iterator is created, so hasNext measures
                    // against the fields as they were at that time.
                    private final int count;

                    {
                        count = size();
                    }

                    // Starts at -1 so that the first next call moves to position 0.
                    private int index = -1;

                    @Override
                    public boolean hasNext() {
                        return index < count - 1;
                    }

                    @Override
                    public Entry<String, String> next() {
                        // The field keeps the overall position, while this local copy is reduced
                        // by each section's size as the lookup passes it.
                        int index = ++this.index;

                        // Every call walks loadedIds from the start, so the order depends on the
                        // map returning its entries in the same order each time. Example: with {A:
                        // [x, y]}, ssoTypes [B] and a bounding box, the size is 4. Positions 0 and
                        // 1 yield loaded_ids[A][] = x and y. Position 2 drops to 0 and yields
                        // sso_types[] = B. Position 3 drops to 1, passes the types and yields
                        // bounds.
                        if (loadedIds != null) {
                            for (final Entry<ExternalSsoType, List<ExternalSsoId>> entry : loadedIds.entrySet()) {
                                final List<ExternalSsoId> ids_for_sso = entry.getValue();
                                final ExternalSsoType externalSsoType = entry.getKey();

                                if (ids_for_sso != null) {
                                    final int ids_for_sso_size = ids_for_sso.size();

                                    if (index < ids_for_sso_size) {
                                        return new SimpleImmutableEntry<>(
                                                String.format(
                                                        "loaded_ids[%s][]",
                                                        ExternalSsoTypeFormat.format(externalSsoType)),
                                                ExternalSsoIdFormat.format(ids_for_sso.get(index)));
                                    }
                                    else {
                                        index -= ids_for_sso_size;
                                    }
                                }
                            }
                        }

                        // ssoTypes' size is not subtracted here, because bounds is the only entry
                        // that can follow.
                        if (ssoTypes != null && index < ssoTypes.size()) {
                            return new SimpleImmutableEntry<>("sso_types[]", ExternalSsoTypeFormat.format(ssoTypes.get(index)));
                        }

                        if (boundingBox != null) {
                            return new SimpleImmutableEntry<>("bounds", BoundingBoxFormat.format(boundingBox));
                        }

                        // Reached only when the position lies past every id and type and no
                        // bounding box is set.
                        throw new IllegalStateException();
                    }
                };
            }

            // Must count exactly the entries that next can yield, since hasNext depends on this
            // count; change both together.
            @Override
            public int size() {
                int size = 0;

                if (loadedIds != null) {
                    for (final Entry<ExternalSsoType, List<ExternalSsoId>> entry : loadedIds.entrySet()) {
                        final List<ExternalSsoId> ids_for_sso = entry.getValue();

                        if (ids_for_sso != null) {
                            size += ids_for_sso.size();
                        }
                    }
                }

                if (ssoTypes != null) {
                    size += ssoTypes.size();
                }

                if (boundingBox != null) {
                    size += 1;
                }

                return size;
            }
        };
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // An exact class check, so subclasses never compare equal.
        if (obj.getClass() != SearchQuery.class) {
            return false;
        }
        final SearchQuery rhs = (SearchQuery) obj;

        // Compares the fields, not the iterated entries, so equal entry sequences from different
        // field contents can still differ.
        return new EqualsBuilder()
                .append(boundingBox, rhs.boundingBox)
                .append(ssoTypes, rhs.ssoTypes)
                .append(loadedIds, rhs.loadedIds)
                .isEquals();
    }

    public void setBoundingBox(BoundingBox boundingBox) {
        this.boundingBox = boundingBox;
    }

    public void setSsoTypes(List<ExternalSsoType> ssoTypes) {
        this.ssoTypes = ssoTypes;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(boundingBox)
                .append(ssoTypes)
                .append(loadedIds)
                .toHashCode();
    }

    @Override
    public String toString() {
        return (new ToStringBuilder(this))
                .append("boundingBox", boundingBox)
                .append("ssoTypes", ssoTypes)
                .append("loadedIds", loadedIds)
                .toString();
    }
}
