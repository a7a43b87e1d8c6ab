/*
 * A latitude and longitude pair held as BigDecimal, built by chaining the fluent lat and lng
 * setters. It compares and hashes by both fields and converts to a Google Maps LatLng.
 */
package com.fenmefen.fenmefen.api.dt;

import com.google.android.gms.maps.model.LatLng;

import java.math.BigDecimal;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * One corner of a BoundingBox, latitude and longitude in degrees.
 */
public class GeoPoint {

  private BigDecimal lat;
  private BigDecimal lng;

  /**
   * Compares with BigDecimal.equals, which counts scale, so 1.0 and 1.00 make different points. An
   * instance of a subclass never equals a GeoPoint.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == null) return false;
    if (obj == this) return true;
    if (obj.getClass() != getClass()) return false;
    GeoPoint other = (GeoPoint) obj;
    return new EqualsBuilder()
      .append(lat, other.lat)
      .append(lng, other.lng)
      .isEquals();
  }

  public BigDecimal getLat() {
    return this.lat;
  }

  public BigDecimal getLng() {
    return this.lng;
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder()
      .append(lat)
      .append(lng)
      .toHashCode();
  }

  /**
   * Returns this, so a point can be built as new GeoPoint().lat(a).lng(b).
   */
  public GeoPoint lat(BigDecimal lat) {
    this.lat = lat;
    return this;
  }

  public GeoPoint lng(BigDecimal lng) {
    this.lng = lng;
    return this;
  }

  /**
   * Both fields must be set, or doubleValue throws NullPointerException. Digits past double
   * precision are lost.
   */
  public LatLng toLatLng() {
    return new LatLng(lat.doubleValue(), lng.doubleValue());
  }

  @Override
  public String toString() {
    return new ToStringBuilder(this)
      .append("lat", lat)
      .append("lng", lng)
      .toString();
  }
}
