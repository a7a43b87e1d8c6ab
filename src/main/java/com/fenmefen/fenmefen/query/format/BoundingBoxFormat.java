/*
 * Turns a bounding box into one comma-joined string in the order south-west lat, south-west lng,
 * north-east lat, north-east lng, as used for SearchQuery's single bounds parameter.
 */
package com.fenmefen.fenmefen.query.format;

import com.fenmefen.fenmefen.api.dt.BoundingBox;

public final class BoundingBoxFormat {
    public static String format(final BoundingBox boundingBox) {
        // Coordinates always use '.' as the decimal separator
        return String.format("%s,%s,%s,%s",
                boundingBox.getSw().getLat().toString().replace(",", "."),
                boundingBox.getSw().getLng().toString().replace(",", "."),
                boundingBox.getNe().getLat().toString().replace(",", "."),
                boundingBox.getNe().getLng().toString().replace(",", "."));
    }
}
