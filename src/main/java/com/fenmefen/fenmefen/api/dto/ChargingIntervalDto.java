/*
 * Data holder for one interval: a Joda DateTime start and end, a duration, start and end values
 * and a consumption, all nullable, with getters and setters; equality, hash code and toString
 * cover all six fields.
 */
package com.fenmefen.fenmefen.api.dto;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

import org.joda.time.DateTime;

public class ChargingIntervalDto {

  /**
   * Joda DateTime equality compares the instant and the chronology, including the time zone, so
   * the same moment in two zones makes two intervals unequal.
   */
  private DateTime startsAt;
  private DateTime endsAt;
  /**
   * No field is checked against another; the setters store values as given, without comparing them
   * with endsAt minus startsAt or endValue minus startValue.
   */
  private Long duration;
  private Long startValue;
  private Long endValue;
  private Long consumption;

  @Override
  public boolean equals(Object obj) {
    if (obj == null) return false;
    if (obj == this) return true;
    if (obj.getClass() != getClass()) return false;
    ChargingIntervalDto other = (ChargingIntervalDto) obj;
    // Boxed Long fields compare by value through the builder, so two separately created Long
    // values of 500 are equal, and null equals only null.
    return new EqualsBuilder()
      .append(startsAt, other.startsAt)
      .append(endsAt, other.endsAt)
      .append(duration, other.duration)
      .append(startValue, other.startValue)
      .append(endValue, other.endValue)
      .append(consumption, other.consumption)
      .isEquals();
  }

  public Long getConsumption() {
    return this.consumption;
  }

  public Long getDuration() {
    return this.duration;
  }

  public Long getEndValue() {
    return this.endValue;
  }

  public DateTime getEndsAt() {
    return this.endsAt;
  }

  public Long getStartValue() {
    return this.startValue;
  }

  public DateTime getStartsAt() {
    return this.startsAt;
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder()
      .append(startsAt)
      .append(endsAt)
      .append(duration)
      .append(startValue)
      .append(endValue)
      .append(consumption)
      .toHashCode();
  }

  public void setConsumption(
    Long consumption) {
    this.consumption = consumption;
  }

  public void setDuration(
    Long duration) {
    this.duration = duration;
  }

  public void setEndValue(
    Long endValue) {
    this.endValue = endValue;
  }

  public void setEndsAt(
    DateTime endsAt) {
    this.endsAt = endsAt;
  }

  public void setStartValue(
    Long startValue) {
    this.startValue = startValue;
  }

  public void setStartsAt(
    DateTime startsAt) {
    this.startsAt = startsAt;
  }

  @Override
  public String toString() {
    return new ToStringBuilder(this)
      .append("startsAt", startsAt)
      .append("endsAt", endsAt)
      .append("duration", duration)
      .append("startValue", startValue)
      .append("endValue", endValue)
      .append("consumption", consumption)
      .toString();
  }
}
