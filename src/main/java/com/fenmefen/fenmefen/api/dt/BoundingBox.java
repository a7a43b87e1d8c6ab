/*
 * Rectangle given by its southwest and northeast GeoPoint corners, with fluent and plain setters,
 * value equality over both corners, and conversions to a Maps centre LatLng and to LatLngBounds;
 * either corner may be null, and each conversion handles that in its own way.
 */
package com.fenmefen.fenmefen.api.dt;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.fenmefen.fenmefen.util.LocationManager;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class BoundingBox {

  private GeoPoint sw;
  private GeoPoint ne;

  @Override
  public boolean equals(Object obj) {
    if (obj == null) return false;
    if (obj == this) return true;
    if (obj.getClass() != getClass()) return false;
    BoundingBox other = (BoundingBox) obj;
    return new EqualsBuilder()
      .append(sw, other.sw)
      .append(ne, other.ne)
      .isEquals();
  }

  public LatLng getCenter() {
    // A missing corner yields the default location from LocationManager instead of a computed
    // centre.
    if (sw == null || ne == null) return LocationManager.getDefaultLatLng();

    LatLng swLatLng = sw.toLatLng();
    LatLng neLatLng = ne.toLatLng();

    // Arithmetic mean of the corners: sw (10, 20) and ne (30, 40) give (20, 30).
    return new LatLng(
      (swLatLng.latitude + neLatLng.latitude) / 2.0,
      (swLatLng.longitude + neLatLng.longitude) / 2.0
    );
  }

  public GeoPoint getNe() {
    return this.ne;
  }

  public GeoPoint getSw() {
    return this.sw;
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder()
      .append(sw)
      .append(ne)
      .toHashCode();
  }

  /**
   * Fluent setter returning this, so calls chain as new BoundingBox().sw(a).ne(b).
   */
  public BoundingBox ne(GeoPoint ne) {
    this.ne = ne;
    return this;
  }

  public void setNe(
    GeoPoint ne) {
    this.ne = ne;
  }

  public void setSw(
    GeoPoint sw) {
    this.sw = sw;
  }

  public BoundingBox sw(GeoPoint sw) {
    this.sw = sw;
    return this;
  }

  public LatLngBounds toLatLngBounds() {
    // Returns null rather than partial bounds, so callers must check the result before use.
    if (sw == null || ne == null) return null;

    return new LatLngBounds(sw.toLatLng(), ne.toLatLng());
  }

  @Override
  public String toString() {
    return new ToStringBuilder(this)
      .append("sw", sw)
      .append("ne", ne)
      .toString();
  }
}
