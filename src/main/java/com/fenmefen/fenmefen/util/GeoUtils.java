/*
 * Converts between the map library's LatLng and LatLngBounds and the API's GeoPoint, BoundingBox
 * and GeoLocationDto types. It also grows a search query's box outward, tests whether two points
 * nearly coincide and hands a destination to the Maps navigation app. The fixed bounds and city
 * points give callers ready-made regions and map centres.
 */
package com.fenmefen.fenmefen.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.fenmefen.fenmefen.api.dt.BoundingBox;
import com.fenmefen.fenmefen.api.dt.GeoPoint;
import com.fenmefen.fenmefen.api.dto.GeoLocationDto;
import com.fenmefen.fenmefen.query.params.SearchQuery;

import java.math.BigDecimal;

public final class GeoUtils {

    /**
     * LatLngBounds takes the south-west corner first and the north-east corner second.
     */
    public static final LatLngBounds UK_BOUNDS = new LatLngBounds(new LatLng(49.850000, -8.638000), new LatLng(60.850000, 1.766667));

    public static final LatLngBounds GERMANY_BOUNDS = new LatLngBounds(new LatLng(47.270108, 5.866667), new LatLng(55.050000, 15.033333));

    public static final LatLng LONDON = new LatLng(51.500000, -0.116667);
    public static final LatLng BERLIN = new LatLng(52.516667, 13.388889);

    /**
     * True only when the value SphericalUtil.computeDistanceBetween returns for the two points is below 5.
     */
    public static boolean isNear(LatLng left, LatLng right) {
        // SphericalUtil returns meters, so near means closer than 5 m.
        return com.google.maps.android.SphericalUtil.computeDistanceBetween(left, right) < 5;
    }

    public static BoundingBox toBoundingBox(LatLngBounds bounds) {
        BoundingBox boundingBox = new BoundingBox();
        boundingBox.setNe(new GeoPoint().lat(toBigDecimal(bounds.northeast.latitude)).lng(toBigDecimal(bounds.northeast.longitude)));
        boundingBox.setSw(new GeoPoint().lat(toBigDecimal(bounds.southwest.latitude)).lng(toBigDecimal(bounds.southwest.longitude)));
        return boundingBox;
    }

    private static BigDecimal toBigDecimal(double value) {
        // valueOf goes through Double.toString, so 51.5 stays 51.5 rather than the long binary
        // expansion that new BigDecimal(double) would keep.
        return BigDecimal.valueOf(value);
    }

    public static GeoPoint toGeoPoint(LatLng latLng) {
        return new GeoPoint().lat(toBigDecimal(latLng.latitude)).lng(toBigDecimal(latLng.longitude));
    }

    public static SearchQuery expandBounds(SearchQuery query, long meters) {
        // Only the SSO types and the new box are set on the result; nothing else is read from the
        // input query.
        SearchQuery result = new SearchQuery();
        result.setSsoTypes(query.getSsoTypes());

        BoundingBox bbox = new BoundingBox();
        LatLng ne = query.getBoundingBox().getNe().toLatLng();
        LatLng sw = query.getBoundingBox().getSw().toLatLng();

        // Bearing 45 moves the NE corner diagonally north-east and bearing 225 moves the SW corner
        // south-west. Each corner travels the full distance along the diagonal, so 1000 m shifts
        // each side by about 707 m.
        LatLng expandedNe = com.google.maps.android.SphericalUtil.computeOffset(ne, meters, 45.0);
        LatLng expandedSw = com.google.maps.android.SphericalUtil.computeOffset(sw, meters, 225.0);

        bbox.setNe(toGeoPoint(expandedNe));
        bbox.setSw(toGeoPoint(expandedSw));

        result.setBoundingBox(bbox);
        return result;
    }

    @SuppressWarnings("ConstantConditions")
    public static LatLng toLatLng(GeoLocationDto location) {
        // Throws NullPointerException if either coordinate is null; the annotation only silences
        // the lint warning.
        return new LatLng(location.getLat().doubleValue(), location.getLng().doubleValue());
    }

    public static boolean openNavigation(Context context, LatLng destination) {
        // The doubles are joined into the URI as text, so LONDON becomes
        // "google.navigation:q=51.5,-0.116667".
        Intent navIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + destination.latitude + "," + destination.longitude)); //NON-NLS
        navIntent.setPackage("com.google.android.apps.maps");

        try {
            context.startActivity(navIntent);
            return true;
        } catch (ActivityNotFoundException ignored) {
            // False means no activity in that package took the intent, for example because the
            // package is absent.
            return false;
        }
    }
}
